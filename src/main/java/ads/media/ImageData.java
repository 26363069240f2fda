/*
 * Holds an image path and count, and renders them as a readable string once a path is set.
 */
package ads.media;

import android.text.TextUtils;

public class ImageData {
    public int imageCount = 0;
    public String imagePath;

    @Override
    public String toString() {
        // With a null or empty path the default Object string is returned; otherwise folderName
        // always prints as the literal text null.
        if (TextUtils.isEmpty(this.imagePath)) {
            return super.toString();
        }
        StringBuilder builder = new StringBuilder("ImageData { imagePath=");
        builder.append(this.imagePath);
        builder.append(",folderName=");
        builder.append((String) null);
        builder.append(",imageCount=");
        builder.append(this.imageCount);
        builder.append(" }");
        return builder.toString();
    }
}
