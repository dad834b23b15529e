package b.b.a.i.a;

import java.util.List;

/**
 * {@link Resetter} for reusable List objects.
 */
class ListResetter implements Resetter {
    /**
     * Only List objects may be passed, since anything else fails the cast. Clearing on release
     * means a reused list starts empty.
     */
    @Override
    public void reset(Object object) {
        ((List) object).clear();
    }
}
