package S0;

/** Stand-in for the app store's update information: the update availability. */
public final class a_2 {
    private final int availability;

    a_2(int availability) {
        this.availability = availability;
    }

    /** 1: no update, 2: an update is available. */
    public int a() {
        return availability;
    }
}
