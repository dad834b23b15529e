package b.b.a.i.a;

import java.util.ArrayList;

/**
 * {@link d} that creates new List objects.
 */
class b_2 implements d {
    @Override
    public Object a() {
        // Every call returns a fresh, empty list, and nothing is reused here.
        return new ArrayList<Object>();
    }
}
