package b.b.a.i.a;

import java.util.List;

/**
 * {@link g} for reusable List objects.
 */
class c implements g {
    /**
     * Only List objects may be passed, since anything else fails the cast. Clearing on release
     * means a reused list starts empty.
     */
    @Override
    public void a(Object object) {
        ((List) object).clear();
    }
}
