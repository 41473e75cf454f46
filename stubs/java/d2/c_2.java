package d2;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** Stand-in for the Kotlin runtime's charsets. */
public final class c_2 {
    /** UTF-8 */
    public static final Charset b = StandardCharsets.UTF_8;

    private c_2() {
    }
}
