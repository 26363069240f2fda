/*
 * Process-wide map from a key string to a loaded Typeface, shared through a static field.
 */
package app.ui;

import android.graphics.Typeface;

import java.util.HashMap;

public class TypefaceCache {
    public static HashMap<String, Typeface> typefaces = new HashMap<>();
}
