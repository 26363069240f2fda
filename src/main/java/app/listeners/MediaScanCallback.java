/*
 * Logs the file path and the content URI that the media scanner reports when a scan finishes. The
 * owner field holds the task or activity passed to a constructor, and the protected constructor
 * accepts any owner for subclasses.
 */
package app.listeners;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

/**
 * Logs where the media scanner filed a saved photo.
 */
public class MediaScanCallback implements MediaScannerConnection.OnScanCompletedListener {
    public final Object owner;

    public MediaScanCallback(android.os.AsyncTask<?, ?, ?> task) {
        this.owner = task;
    }

    protected MediaScanCallback(Object owner) {
        this.owner = owner;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        Log.i("ExternalStorage", "Scanned " + path + " -> " + uri);
    }
}
