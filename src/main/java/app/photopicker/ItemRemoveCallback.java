/*
 * Marker type for the selected strip's remove handler; the click listeners cast it to
 * PhotoPickerActivity.SelectedItemListener.
 */
package app.photopicker;

public interface ItemRemoveCallback {
}
