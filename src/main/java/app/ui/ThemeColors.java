/*
 * Keeps five raw resource ids in a fixed array, to be looked up by index.
 */
package app.ui;

public final class ThemeColors {
    // Resource ids
    public static final int[] themeColorIds = new int[]{
            2130969132,
            2130969257,
            2130969258,
            2130969259,
            2130969260,
    };
}
