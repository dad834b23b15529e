package b.b.a.i.a;

/**
 * Marker class used to support {@link ReleaseGuard#ReleaseGuard(ReleaseGuardMarker)}.
 */
class ReleaseGuardMarker {}
