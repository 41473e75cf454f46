package listeners;

/** Told when the member has read a result and is done. */
public interface ResultListener {
    void onDoneClicked();
}
