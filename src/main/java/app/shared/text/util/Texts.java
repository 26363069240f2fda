package app.shared.text.util;

/**
 * Small text helpers.
 */
public final class Texts {
    private Texts() {
    }

    /**
     * A builder that already holds the given prefix.
     */
    public static StringBuilder builder(String prefix) {
        return new StringBuilder(prefix);
    }
}
