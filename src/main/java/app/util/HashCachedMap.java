package app.util;

/**
 * Caches the value of hashCode(). Each override below that changes contents resets cachedHashCode
 * to 0 before delegating, so the next hashCode() call recomputes it.
 */
public final class HashCachedMap<K, V> extends c.f.a<K, V> {
    public int cachedHashCode;

    @Override
    public V k(final int index, final V value) {
        // Setting a value changes the hash, so the cache is cleared here too. For example, index 2
        // writes to array slot 5.
        this.cachedHashCode = 0;
        // Values sit at the odd slots of the backing array
        final int valueIndex = (index << 1) + 1;
        final Object[] array = this.j;
        final Object oldValue = array[valueIndex];
        array[valueIndex] = value;
        return (V) oldValue;
    }

    @Override
    public void clear() {
        this.cachedHashCode = 0;
        super.clear();
    }

    @Override
    public int hashCode() {
        // Zero means "not computed yet". A map whose real hash is 0 is therefore recomputed on
        // every call.
        if (this.cachedHashCode == 0)
            this.cachedHashCode = super.hashCode();

        return this.cachedHashCode;
    }

    @Override
    public void i(final c.f.h_2<? extends K, ? extends V> map) {
        this.cachedHashCode = 0;
        super.i(map);
    }

    @Override
    public V j(final int index) {
        this.cachedHashCode = 0;
        return super.j(index);
    }

    @Override
    public V put(final K key, final V value) {
        this.cachedHashCode = 0;
        return super.put(key, value);
    }
}
