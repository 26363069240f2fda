/*
 * Marker type for the gallery's pick handler; ImageClickListener casts it to
 * PhotoPickerActivity.SelectionListener.
 */
package app.photopicker;

public interface SelectionCallback {
}
