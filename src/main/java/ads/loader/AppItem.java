/*
 * Serializable record of one listed app's label, link, package name, image URL and sort order.
 */
package ads.loader;

import java.io.Serializable;

public class AppItem implements Serializable {

    public String label;
    public String link;
    public String packageName;
    public String imageUrl;
    public int order;

    /**
     * Builds the new item from other's fields alone; the receiver's own fields are never read.
     */
    public AppItem copy(AppItem other) {
        AppItem copy = new AppItem();
        copy.label = other.label;
        copy.packageName = other.packageName;
        copy.link = other.link;
        copy.imageUrl = other.imageUrl;
        copy.order = other.order;
        return copy;
    }
}
