package b.b.a.i.a;

/**
 * A {@link k} implementation that keeps the released state in a volatile flag.
 */
class j extends k {
    /**
     * The flag is volatile so a release set on one thread is seen by b() on another.
     */
    private volatile boolean a;

    j() {
        // The marker argument is null because k ignores it.
        super(null);
    }

    @Override
    public void a(boolean released) {
        this.a = released;
    }

    @Override
    public void b() {
        if (a) {
            throw new IllegalStateException("Already released");
        }
    }
}
