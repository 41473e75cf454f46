package intrinsics;

/** Stand-in for the Kotlin runtime's parameter null check. */
public final class ParamChecks {
    private ParamChecks() {
    }

    public static void requireNotNull(Object value, String name) {
        X1.k_2.e(value, name);
    }
}
