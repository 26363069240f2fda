/*
 * On its own thread, deletes the folder named by dirName under MediaUtils.tempDir through
 * MediaUtils.deleteRecursive, creating it first if it is absent.
 */
package app.effects;

import app.ui.MediaUtils;

import java.io.File;

public class CacheDirThread extends Thread {
    public final String dirName;

    @Override
    public void run() {
        String dir_name = dirName;
        int fileCnt = MediaUtils.fileCounter;
        File file = new File(MediaUtils.tempDir, dir_name);
        if (!file.exists()) {
            file.mkdirs();
        }
        MediaUtils.deleteRecursive(file);
    }

    public CacheDirThread(String dirName) {
        this.dirName = dirName;
    }
}
