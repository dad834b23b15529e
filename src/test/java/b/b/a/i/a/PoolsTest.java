/*
 * Checks the FactoryPools wrappers. The list pool empties lists on release and hands them out
 * again. The simple and synchronized pools keep at most their size and return a released object
 * unchanged. A Poolable's ReleaseGuard throws only between a release and the next acquire.
 */
package b.b.a.i.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.support.v4.util.Pools;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PoolsTest {

    static class Guarded implements Poolable {
        final ReleaseGuard guard = ReleaseGuard.newInstance();

        @Override
        public ReleaseGuard getReleaseGuard() {
            return guard;
        }
    }

    @Test
    public void listPoolClearsReleasedListsAndMakesNewOnesWhenEmpty() {
        Pools.Pool pool = FactoryPools.synchronizedListPool();
        List first = (List) pool.acquire();
        // Both acquires find the pool empty, so the factory makes two distinct lists.
        List second = (List) pool.acquire();
        assertNotSame(first, second);
        first.add("item");
        pool.release(first);
        assertTrue(first.isEmpty());
        // The next acquire hands back the list that was just released.
        assertSame(first, pool.acquire());
    }

    @Test
    public void simpleAndSynchronizedPoolsReuseFactoryObjects() {
        for (Pools.Pool pool : new Pools.Pool[] {FactoryPools.simplePool(1, StringBuilder::new),
                FactoryPools.synchronizedPool(1, StringBuilder::new)}) {
            StringBuilder made = (StringBuilder) pool.acquire();
            made.append("kept");
            assertTrue(pool.release(made));
            // The size-1 pool is already full, so a second release returns false and the extra
            // object is not kept.
            assertEquals(false, pool.release(new StringBuilder()));
            assertSame(made, pool.acquire());
            // The no-op resetter leaves the contents as they were.
            assertEquals("kept", made.toString());
        }
    }

    @Test
    public void guardThrowsOnceReleasedAndNotAfterAcquire() {
        Pools.Pool pool = FactoryPools.simplePool(1, Guarded::new);
        Guarded item = (Guarded) pool.acquire();
        // acquire marked the guard unreleased, so this does not throw.
        item.getReleaseGuard().throwIfReleased();
        pool.release(item);
        assertThrows(IllegalStateException.class, () -> item.getReleaseGuard().throwIfReleased());
        assertSame(item, pool.acquire());
        // Acquiring the same object again clears the released mark, so the guard passes once more.
        item.getReleaseGuard().throwIfReleased();
    }
}
