package N1;

import java.text.Collator;

/** Stand-in for the Kotlin runtime's text comparison: the locale's collation, nulls first. */
public final class TextCollator {
    private TextCollator() {
    }

    public static int compare(String first, String second) {
        if (first == null || second == null) {
            return first == second ? 0 : (first == null ? -1 : 1);
        }
        return Collator.getInstance().compare(first, second);
    }
}
