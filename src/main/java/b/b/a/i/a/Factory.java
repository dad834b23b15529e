package b.b.a.i.a;

/**
 * A factory interface for creating objects.
 */
public interface Factory {
    /** Returns a new instance. */
    Object create();
}
