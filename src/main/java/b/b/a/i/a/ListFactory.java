package b.b.a.i.a;

import java.util.ArrayList;

/**
 * {@link Factory} that creates new List objects.
 */
class ListFactory implements Factory {
    /**
     * Elements are typed as Object, so a pooled list can hold anything until it is cleared on
     * release.
     */
    @Override
    public Object create() {
        // Every call returns a fresh, empty list, and nothing is reused here.
        return new ArrayList<Object>();
    }
}
