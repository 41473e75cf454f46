package X1;

/** Stand-in for the Kotlin runtime's marker argument of synthetic constructors; never built. */
public final class ConstructorMarker {
    private ConstructorMarker() {
    }
}
