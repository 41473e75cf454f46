package interfaces;

/** How a location search orders what it finds. */
public interface SearchOptions {
    enum Sort {
        /** Nearest first, each with its distance. */
        near
    }
}
