package b.b.a.i.a;

import a.b.e.e.p;
import a.b.e.e.q;
import a.b.e.e.r;

/**
 * Static methods for creating and using {@link p} instances.
 */
public final class h {
    /**
     * This single no-op resetter is shared by every pool built without its own resetter.
     */
    private static final g a = new a_2();

    /**
     * Wraps the provided {@link p} with a {@link g} that does nothing.
     */
    private static p a(p pool, d factory) {
        // Same as the three-argument overload, but released objects are not reset.
        g resetter = a;
        return new e(pool, factory, resetter);
    }

    public static p a() {
        // Lists come from b_2 and are cleared by c on release, so no list keeps old elements
        // between uses.
        p pool = new r(20);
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
    public static p a(int maxPoolSize, d factory) {
        // This differs from b(int, d) only in wrapping q instead of r; both use the no-op
        // resetter.
        return a(new q(maxPoolSize), factory);
    }

    /**
     * Wraps the provided {@link p} such that released objects have the provided {@link
     * g} applied before being deferred to the provided pool.
     */
    private static p a(p pool, d factory, g resetter) {
        return new e(pool, factory, resetter);
    }

    /**
     * @param maxPoolSize The max pool size.
     * @param factory The {@link d} to use to create new instances.
     * @return A new synchronized instance.
     */
    public static p b(int maxPoolSize, d factory) {
        // This is backed by r, the same pool type that a() uses with a size of 20.
        return a(new r(maxPoolSize), factory);
    }

}
