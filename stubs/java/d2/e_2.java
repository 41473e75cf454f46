package d2;

import java.util.regex.Pattern;

/** Stand-in for the Kotlin runtime's regular expression. */
public final class e_2 {
    private final Pattern pattern;

    public e_2(String pattern) {
        this.pattern = Pattern.compile(pattern);
    }

    /** matches: the whole input matches. */
    public boolean a(CharSequence input) {
        return pattern.matcher(input).matches();
    }
}
