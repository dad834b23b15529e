package b.b.a.i.a;

/**
 * Does nothing.
 */
class NoOpResetter implements Resetter {
    /**
     * Shared no-op resetter, so released objects keep their state unchanged.
     */
    @Override
    public void reset(Object object) {
        // Do nothing.
    }
}
