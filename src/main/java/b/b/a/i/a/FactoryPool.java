package b.b.a.i.a;

import android.support.v4.util.Pools;

import android.util.Log;

/**
 * A {@link Pools.Pool} implementation that uses a {@link Factory} and a {@link Resetter} to
 * manipulate instances as they are acquired and released.
 */
final class FactoryPool implements Pools.Pool {

    /**
     * The wrapped pool sets capacity and thread safety. This class only adds creation, reset and
     * guard marking.
     */
    private final Pools.Pool pool;
    private final Factory factory;
    private final Resetter resetter;

    FactoryPool(Pools.Pool pool, Factory factory, Resetter resetter) {
        this.pool = pool;
        this.factory = factory;
        this.resetter = resetter;
    }

    @Override
    public Object acquire() {
        // A null from the wrapped pool falls back to the factory, so callers never get null from a
        // non-null factory.
        Object result = pool.acquire();
        if (result == null) {
            result = factory.create();
            if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                new StringBuilder().append("Created new ").append(result.getClass()).toString();
            }
        }
        // The guard is marked unreleased before handing out, so a later throwIfReleased() check
        // passes.
        if (result instanceof Poolable) {
            ((Poolable) result).getReleaseGuard().setReleased(false);
        }
        return result;
    }

    @Override
    public boolean release(Object instance) {
        // The guard is marked released first, so a throwIfReleased() during or after the reset
        // throws.
        if (instance instanceof Poolable) {
            ((Poolable) instance).getReleaseGuard().setReleased(true);
        }
        // The reset runs before the instance is offered back, and the wrapped pool's answer is
        // returned as is.
        resetter.reset(instance);
        // A full wrapped pool answers false and keeps nothing, so the reset instance is left to
        // the caller.
        return pool.release(instance);
    }
}
