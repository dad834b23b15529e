package b.b.a.i.a;

/**
 * An interface that enables objects to expose a {@link ReleaseGuard} that can assert released
 * semantics.
 */
public interface Poolable {
    /** Returns the {@link ReleaseGuard} of this object. */
    ReleaseGuard getReleaseGuard();
}
