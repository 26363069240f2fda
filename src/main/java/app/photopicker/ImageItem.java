package app.photopicker;

/**
 * One device photo: its MediaStore id and path, and how many times it is picked.
 */
public class ImageItem {
    public int id;
    public String path;
    public int count;

    public ImageItem(int id, String path) {
        this.id = id;
        this.path = path;
    }
}
