package androidx.activity.result;

/** Stand-in for the activity library's result callback. */
public interface ActivityResultCallback<O> {
    void onActivityResult(O result);
}
