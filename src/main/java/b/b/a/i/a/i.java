package b.b.a.i.a;

/**
 * Marker class used to support {@link k#k(i)}.
 */
class i {}
