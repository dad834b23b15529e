package b.b.a.i.a;

/**
 * A factory interface for creating objects.
 */
public interface d {
    /** Returns a new instance. */
    Object a();
}
