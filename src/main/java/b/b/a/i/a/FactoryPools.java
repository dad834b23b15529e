package b.b.a.i.a;

import android.support.v4.util.Pools;

/**
 * Static methods for creating and using {@link Pools.Pool} instances.
 */
public final class FactoryPools {
    /**
     * This single no-op resetter is shared by every pool built without its own resetter.
     */
    private static final Resetter NO_OP_RESETTER = new NoOpResetter();

    /**
     * Wraps the provided {@link Pools.Pool} with a {@link Resetter} that does nothing.
     */
    private static Pools.Pool build(Pools.Pool pool, Factory factory) {
        // Same as the three-argument overload, but released objects are not reset.
        return new FactoryPool(pool, factory, NO_OP_RESETTER);
    }

    /**
     * Holds at most 20 idle lists and can be used from several threads.
     */
    public static Pools.Pool synchronizedListPool() {
        // Lists come from ListFactory and are cleared by ListResetter on release, so no list keeps
        // old elements between uses.
        return build(new Pools.SynchronizedPool(20), new ListFactory(), new ListResetter());
    }

    /**
     * Creates a new instance.
     *
     * @param maxPoolSize The max pool size.
     * @param factory The {@link Factory} to use to create new instances.
     */
    public static Pools.Pool simplePool(int maxPoolSize, Factory factory) {
        // This differs from synchronizedPool(int, Factory) only in wrapping SimplePool instead of
        // SynchronizedPool; both use the no-op resetter.
        return build(new Pools.SimplePool(maxPoolSize), factory);
    }

    /**
     * Wraps the provided {@link Pools.Pool} such that released objects have the provided {@link
     * Resetter} applied before being deferred to the provided pool.
     */
    private static Pools.Pool build(Pools.Pool pool, Factory factory, Resetter resetter) {
        // Every pool goes through here, and it keeps the given resetter for its whole life. The
        // Pools constructors have already run, so a maxPoolSize of 0 or less has thrown before
        // this point.
        return new FactoryPool(pool, factory, resetter);
    }

    /**
     * @param maxPoolSize The max pool size.
     * @param factory The {@link Factory} to use to create new instances.
     * @return A new synchronized instance.
     */
    public static Pools.Pool synchronizedPool(int maxPoolSize, Factory factory) {
        // This is backed by SynchronizedPool, the same pool type that synchronizedListPool() uses
        // with a size of 20.
        return build(new Pools.SynchronizedPool(maxPoolSize), factory);
    }

}
