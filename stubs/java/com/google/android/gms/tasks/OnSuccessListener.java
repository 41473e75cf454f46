package com.google.android.gms.tasks;

/** Stand-in for the play services' success listener of a task. */
public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
