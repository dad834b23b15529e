package b.b.a.i.a;

/**
 * Does nothing.
 */
class a_2 implements g {
    /**
     * Shared no-op resetter, so released objects keep their state unchanged.
     */
    @Override
    public void a(Object object) {
        // Do nothing.
    }
}
