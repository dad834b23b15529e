package b.b.a.i.a;

import android.support.v4.util.Pools;

/**
 * Static methods for creating and using {@link Pools.Pool} instances.
 */
public final class h {
    /**
     * This single no-op resetter is shared by every pool built without its own resetter.
     */
    private static final g a = new a_2();

    /**
     * Wraps the provided {@link Pools.Pool} with a {@link g} that does nothing.
     */
    private static Pools.Pool a(Pools.Pool pool, d factory) {
        // Same as the three-argument overload, but released objects are not reset.
        g resetter = a;
        return new e(pool, factory, resetter);
    }

    public static Pools.Pool a() {
        // Lists come from b_2 and are cleared by c on release, so no list keeps old elements
        // between uses.
        Pools.Pool pool = new Pools.SynchronizedPool(20);
        b_2 factory = new b_2();
        c resetter = new c();
        return a(pool, factory, resetter);
    }

    /**
     * Creates a new instance.
     *
     * @param maxPoolSize The max pool size.
     * @param factory The {@link d} to use to create new instances.
     */
    public static Pools.Pool a(int maxPoolSize, d factory) {
        // This differs from b(int, d) only in wrapping SimplePool instead of SynchronizedPool; both use the no-op
        // resetter.
        return a(new Pools.SimplePool(maxPoolSize), factory);
    }

    /**
     * Wraps the provided {@link Pools.Pool} such that released objects have the provided {@link
     * g} applied before being deferred to the provided pool.
     */
    private static Pools.Pool a(Pools.Pool pool, d factory, g resetter) {
        return new e(pool, factory, resetter);
    }

    /**
     * @param maxPoolSize The max pool size.
     * @param factory The {@link d} to use to create new instances.
     * @return A new synchronized instance.
     */
    public static Pools.Pool b(int maxPoolSize, d factory) {
        // This is backed by SynchronizedPool, the same pool type that a() uses with a size of 20.
        return a(new Pools.SynchronizedPool(maxPoolSize), factory);
    }

}
