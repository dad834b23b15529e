package b.b.a.i.a;

import android.support.v4.util.Pools;

import android.util.Log;

/**
 * A {@link Pools.Pool} implementation that uses a {@link d} and a {@link g} to manipulate
 * instances as they are acquired and released.
 */
final class e implements Pools.Pool {

    private final Pools.Pool c;
    private final d a;
    private final g b_3;

    e(Pools.Pool pool, d factory, g resetter) {
        this.c = pool;
        this.a = factory;
        this.b_3 = resetter;
    }

    @Override
    public Object acquire() {
        // A null from the wrapped pool falls back to the factory, so callers never get null from a
        // non-null factory.
        Object result = c.acquire();
        if (result == null) {
            result = a.a();
            if (Log.isLoggable("FactoryPools", 2)) {
                new StringBuilder().append("Created new ").append(result.getClass()).toString();
            }
        }
        // The guard is marked unreleased before handing out, so a later b() check passes.
        if (result instanceof f) {
            ((f) result).d().a(false);
        }
        return result;
    }

    @Override
    public boolean release(Object instance) {
        if (instance instanceof f) {
            ((f) instance).d().a(true);
        }
        // The reset runs before the instance is offered back, and the wrapped pool's answer is
        // returned as is.
        b_3.a(instance);
        return c.release(instance);
    }
}
