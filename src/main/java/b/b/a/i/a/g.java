package b.b.a.i.a;

/**
 * An interface for resetting objects.
 */
public interface g {
    /** Resets the internal state of {@code object} before reuse. */
    void a(Object object);
}
