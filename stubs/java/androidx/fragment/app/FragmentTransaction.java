package androidx.fragment.app;

/** Stand-in for the support library's fragment transaction, handing on to the framework's. */
public class FragmentTransaction {
    public static final int TRANSIT_FRAGMENT_OPEN = android.app.FragmentTransaction.TRANSIT_FRAGMENT_OPEN;

    private final android.app.FragmentTransaction transaction;

    FragmentTransaction(android.app.FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /** replace */
    public FragmentTransaction p(int containerViewId, Fragment fragment) {
        transaction.replace(containerViewId, fragment);
        return this;
    }

    /** addToBackStack */
    public FragmentTransaction g(String name) {
        transaction.addToBackStack(name);
        return this;
    }

    /** setTransition */
    public FragmentTransaction t(int transition) {
        transaction.setTransition(transition);
        return this;
    }

    /** commitAllowingStateLoss */
    public int h() {
        return transaction.commitAllowingStateLoss();
    }
}
