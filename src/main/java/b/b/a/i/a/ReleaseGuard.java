package b.b.a.i.a;

/**
 * A guard to help ensure that instances get returned to pools and are not used after being returned.
 */
public abstract class ReleaseGuard {

    /** Creates a new instance. */
    public static ReleaseGuard newInstance() {
        // VolatileReleaseGuard is the only subclass shown. The constructor that takes the
        // package-private marker ReleaseGuardMarker keeps other packages from subclassing
        // ReleaseGuard.
        return new VolatileReleaseGuard();
    }

    /**
     * A constructor for subclasses to use so that we can ensure that instances of this class can
     * only be created using {@link #newInstance()}.
     */
    ReleaseGuard(ReleaseGuardMarker ignored) {}

    /**
     * Sets whether or not this instance has been released.
     *
     * @param released True if the instance has been released.
     */
    abstract void setReleased(boolean released);

    /**
     * Asserts that the instance has not been released.
     *
     * @throws IllegalStateException If the instance has been released.
     */
    public abstract void throwIfReleased();
}
