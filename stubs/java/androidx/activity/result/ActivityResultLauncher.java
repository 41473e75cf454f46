package androidx.activity.result;

/** Stand-in for the activity library's launcher: starts its contract's intent for a result. */
public interface ActivityResultLauncher<I> {
    void launch(I input);
}
