/*
 * Callback receiving an integer progress value and, through its other method, a finished File.
 */
package app.callbacks;

import java.io.File;

public interface FileCallback {
    void onFileReady(File file);

    void onProgress(int i);
}
