package listeners;

/** Told when the member asks to try a failed request again. */
public interface RegisterCallbacks {
    void onRetry();
}
