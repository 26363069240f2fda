/*
 * A picked image: its file path plus the gallery item it came from.
 */
package app.photopicker;

public class SelectedItem {
    public String path;
    public ImageItem item;

    public SelectedItem(String path, ImageItem item) {
        this.path = path;
        this.item = item;
    }
}
