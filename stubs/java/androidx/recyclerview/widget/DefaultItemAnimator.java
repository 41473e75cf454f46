package androidx.recyclerview.widget;

/** Stand-in for the support library's item animator; the stand-in list does not animate. */
public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
}
