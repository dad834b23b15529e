package b.b.a.i.a;

/**
 * An interface for resetting objects.
 */
public interface Resetter {
    /** Resets the internal state of {@code object} before reuse. */
    void reset(Object object);
}
