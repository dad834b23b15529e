package b.b.a.i.a;

/**
 * A guard to help ensure that instances get returned to pools and are not used after being returned.
 */
public abstract class k {

    /** Creates a new instance. */
    public static k a() {
        // j is the only subclass shown. The constructor that takes the package-private marker i
        // keeps other packages from subclassing k.
        return new j();
    }

    /**
     * A constructor for subclasses to use so that we can ensure that instances of this class can
     * only be created using {@link #a()}.
     */
    k(i ignored) {}

    /**
     * Sets whether or not this instance has been released.
     *
     * @param released True if the instance has been released.
     */
    abstract void a(boolean released);

    /**
     * Asserts that the instance has not been released.
     *
     * @throws IllegalStateException If the instance has been released.
     */
    public abstract void b();
}
