package b.b.a.i.a;

/**
 * A {@link ReleaseGuard} implementation that keeps the released state in a volatile flag.
 */
class VolatileReleaseGuard extends ReleaseGuard {
    /**
     * The flag is volatile so a release set on one thread is seen by throwIfReleased() on
     * another.
     */
    private volatile boolean released;

    VolatileReleaseGuard() {
        // The marker argument is null because ReleaseGuard ignores it.
        super(null);
    }

    @Override
    public void setReleased(boolean released) {
        // A plain write is enough, since acquire and release each only set the flag and never read
        // it first.
        this.released = released;
    }

    @Override
    public void throwIfReleased() {
        // Throws for an instance that was released and not acquired again.
        if (released) {
            throw new IllegalStateException("Already released");
        }
    }
}
