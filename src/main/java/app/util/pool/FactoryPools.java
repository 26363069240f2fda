package app.util.pool;

import android.util.Log;

import androidx.core.util.Pools;

/**
 * Creates object pools that build new instances through a {@link Factory} when they are empty.
 */

public final class FactoryPools {
    /**
     * One shared resetter that ignores its argument. That is why it can be cast to any Resetter
     * type.
     */
    public static final Resetter<Object> NOOP_RESETTER = new Resetter<Object>() {
        @Override
        public void reset(final Object object) {
        }
    };

    /**
     * Builds a FactoryPool around a delegate of size max, using factory and the no-op resetter. T
     * must be Poolable.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Poolable> Pools.Pool<T> createPool(final int max, final Factory<T> factory) {
        return new FactoryPool<>(new Pools.SynchronizedPool<T>(max), factory, (Resetter<T>) (Resetter<?>) FactoryPools.NOOP_RESETTER);
    }

    /**
     * Allows resetting the state of an object before it is re-used.
     *
     * @param <T> The type of object whose state will be reset.
     */
    public interface Resetter<T> {

        /**
         * Resets the object to its initial state before it is re-used.
         *
         * @param object The object to reset.
         */
        void reset(final T object);
    }

    public static final class FactoryPool<T> implements Pools.Pool<T> {
        public final Pools.Pool<T> delegate;
        public final Factory<T> factory;
        public final Resetter<T> resetter;

        public FactoryPool(final Pools.Pool<T> delegate, final Factory<T> factory, final Resetter<T> resetter) {
            this.delegate = delegate;
            this.factory = factory;
            this.resetter = resetter;
        }

        /**
         * Marks the element released, resets it, then hands it to the delegate and returns the
         * delegate's answer. getState() must return a PoolState.Default, or the cast throws
         * ClassCastException.
         */
        @Override
        public boolean release(T element) {
            if (element instanceof Poolable)
                ((PoolState.Default) ((Poolable) element).getState()).released = true;

            this.resetter.reset(element);
            return this.delegate.release(element);
        }

        /**
         * Takes from the delegate first. When that returns null, it creates a new instance with
         * factory. Pooled and new objects alike get released cleared before returning.
         */
        @Override
        public T acquire() {
            T result = this.delegate.acquire();
            if (result == null) {
                result = this.factory.create();
                // Logging happens only when verbose logging is enabled for TAG.
                if (Log.isLoggable(TAG, Log.VERBOSE))
                    Log.v(TAG, "Created new " + result.getClass());
            }
            if (result instanceof Poolable)
                ((PoolState.Default) ((Poolable) result).getState()).released = false;

            return result;
        }
    }

    /**
     * Allows implementing objects to be managed by a pool and check whether or not the objects are currently pooled.
     */
    public interface Poolable {

        /**
         * Get the current state of this object.
         *
         * @return The {@link PoolState} that represents what
         * state this object is in.
         */
        PoolState getState();
    }

    private static final String TAG = "FactoryPools";

    /**
     * Allows creating new instances of various objects.
     *
     * @param <T> The type of object that will be created.
     */
    public interface Factory<T> {

        /**
         * Creates a new instance.
         *
         * @return The new instance.
         */
        T create();
    }
}
