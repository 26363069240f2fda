/*
 * One media bucket: its id, display name, cover path and the images in it. Equality compares
 * bucket ids only, which lets LoadImagesTask find an existing folder with contains and indexOf.
 */
package app.photopicker;

import java.util.ArrayList;
import java.util.List;

public class ImageDirectory {
    public List<ImageItem> images = new ArrayList<>();
    public String coverPath;

    public String name;
    public String bucketId;

    public List<String> getImagePaths() {
        List<String> paths = new ArrayList<>(images.size());
        for (ImageItem image : images)
            paths.add(image.path);
        return paths;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ImageDirectory)) {
            return false;
        }
        // Throws NullPointerException when this object's bucketId is null.
        return this.bucketId.equals(((ImageDirectory) obj).bucketId);
    }

    @Override
    public int hashCode() {
        if (this.bucketId != null) {
            try {
                // A null name throws inside the try and yields 0.
                return (this.bucketId.hashCode() * 31) + this.name.hashCode();
            } catch (Exception unused) {
                return 0;
            }
        } else {
            return 0;
        }
    }
}
