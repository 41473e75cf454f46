package X1;

import java.util.Objects;

/** Stand-in for the Kotlin runtime's equality check. */
public final class Checks {
    private Checks() {
    }

    public static boolean areEqual(Object first, Object second) {
        return Objects.equals(first, second);
    }
}
