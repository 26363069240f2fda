package app.util.pool;

/**
 * Whether a pooled object is currently in its pool.
 */
public abstract class PoolState {
    public static class Default extends PoolState {
        public boolean released;
    }
}
