/*
 * Holds a Context and a path, which stays null until assigned.
 */
package app.photopicker;

import android.content.Context;

public class ContextHolder {
    public Context context;
    public String path;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
