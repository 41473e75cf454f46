package androidx.activity.result.contract;

import android.content.Context;
import android.content.Intent;

/** Stand-in for the activity library's contract: how an input becomes an intent and a result. */
public abstract class ActivityResultContract<I, O> {
    public abstract Intent createIntent(Context context, I input);

    public abstract O parseResult(int resultCode, Intent intent);
}
