/*
 * Callback that receives the directory list once image loading finishes.
 */
package app.photopicker;

import java.util.List;

public interface DirectoriesCallback {
    void onDirectoriesLoaded(List<ImageDirectory> list);
}
