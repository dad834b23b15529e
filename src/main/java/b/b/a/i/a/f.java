package b.b.a.i.a;

/**
 * An interface that enables objects to expose a {@link k} that can assert released
 * semantics.
 */
public interface f {
    /** Returns the {@link k} of this object. */
    k d();
}
