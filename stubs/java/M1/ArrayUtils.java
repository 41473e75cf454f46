package M1;

import java.util.Arrays;
import java.util.Comparator;

/** Stand-in for the Kotlin runtime's array helpers. */
public final class ArrayUtils {
    private ArrayUtils() {
    }

    /** Sorts the array in place, in the comparator's order. */
    @SuppressWarnings("unchecked")
    public static void sort(Object[] array, Comparator comparator) {
        Arrays.sort(array, comparator);
    }

    /** The first element, or null for an empty array. */
    public static Object firstOrNull(Object[] array) {
        return array.length == 0 ? null : array[0];
    }
}
