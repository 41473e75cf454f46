package androidx.appcompat.app;

/**
 * Stand-in for the support library's app-wide night mode: AppCompatActivity applies the mode set
 * here to each activity it creates (-1 follow the device, 1 no, 2 yes).
 */
public final class h_2 {
    static int defaultNightMode = -1;

    private h_2() {
    }

    /** setDefaultNightMode */
    public static void S(int mode) {
        defaultNightMode = mode;
    }
}
