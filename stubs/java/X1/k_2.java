package X1;

/** Stand-in for the Kotlin runtime's null checks, under the names the files call. */
public final class k_2 {
    private k_2() {
    }

    /** A parameter that must not be null. */
    public static void e(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    /** An expression's value that must not be null. */
    public static void d(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    /** A late-initialised property read before it was set. */
    public static void m(String name) {
        throw new IllegalStateException("lateinit property " + name + " has not been initialized");
    }
}
