/*
 * Loads the device's images into directories. onPreExecute shows a blocking progress dialog.
 * doInBackground queries MediaStore for JPEG and PNG images, plus GIF when SHOW_GIF is set, newest
 * first. onPostExecute walks the cursor on the UI thread and groups images by bucket. It then
 * prepends an "all images" directory, hands the list to the callback and dismisses the dialog.
 */
package app.photopicker;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;

import com.fentario.lovevideomaker.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LoadImagesTask extends AsyncTask {
    /**
     * Columns read in onPostExecute; DATE_ADDED also sets the sort order.
     */
    public final String[] projection = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED};

    public boolean showGif;
    public Context context;
    public DirectoriesCallback callback;
    public ProgressDialog progressDialog;
    /**
     * Paths containing this text are skipped.
     */
    public String excludePrefix = "IMG_0000";

    @Override
    public Object doInBackground(Object[] objects) {
        String[] params = (String[]) objects;
        String selection;
        String[] args;
        Cursor cursor = null;

        // The selection uses ? placeholders bound to args, e.g. without GIFs, "mime_type=? or
        // mime_type=?" with image/jpeg and image/png.
        if (showGif) {
            selection = MediaStore.Images.ImageColumns.MIME_TYPE + "=? or " + MediaStore.Images.ImageColumns.MIME_TYPE
                    + "=? " + "or " + MediaStore.Images.ImageColumns.MIME_TYPE + "=?";
            args = new String[]{"image/jpeg", "image/png", "image/gif"};
        } else {
            selection = MediaStore.Images.ImageColumns.MIME_TYPE + "=? or " + MediaStore.Images.ImageColumns.MIME_TYPE
                    + "=? ";
            args = new String[]{"image/jpeg", "image/png"};
        }

        // With a null context no query runs and null is returned, which onPostExecute treats as
        // nothing to do.
        if (context != null) {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    selection, args, MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor != null)
                cursor.getCount();

        }

        return cursor;
    }

    @Override
    public void onPostExecute(Object o) {
        Cursor cursor = (Cursor) o;
        super.onPostExecute(cursor);
        // With no cursor the method returns before the callback runs and before the dialog is
        // dismissed.
        if (cursor == null)
            return;

        List<ImageDirectory> directories = new ArrayList<>();
        // Directory with bucket id "ALL" that collects every accepted image across folders.
        ImageDirectory all = new ImageDirectory();
        all.name = context.getString(R.string.all_image);
        all.bucketId = "ALL";

        while (cursor.moveToNext()) {
            int mediaId = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
            String bucketId = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID));
            String bucketDisplayName = cursor
                    .getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
            String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));

            // A new directory is built per row only to look up its bucket by id through equals.
            ImageDirectory directory = new ImageDirectory();
            directory.bucketId = bucketId;
            directory.name = bucketDisplayName;

            ImageItem item = null;

            // A row yields no item when its path is null, contains excludePrefix, or points to a
            // zero-length file. File.length also returns 0 for a missing file, so missing files
            // are skipped too.
            if (path != null && this.excludePrefix != null && !path.contains(this.excludePrefix)) {
                File file = new File(path);
                if (file.length() != 0.0d) {
                    item = new ImageItem(mediaId, path);
                }
            }

            // The first accepted image of a bucket becomes its cover, and since rows come newest
            // first, the cover is the newest image. A bucket whose rows are all rejected never
            // appears.
            if (!directories.contains(directory)) {
                if (item != null) {
                    directory.coverPath = path;
                    directory.images.add(item);
                    cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED));

                    directories.add(directory);
                }
            } else if (item != null) {

                // indexOf matches by bucket id through equals and scans the list once per row.
                directories.get(directories.indexOf(directory)).images.add(item);
            }
            if (item != null) {
                all.images.add(item);
            }
        }
        cursor.close();
        if (all.getImagePaths().size() > 0) {
            // The cover of "all" is its first path, which is the newest image. With no images, its
            // coverPath stays null.
            all.coverPath = all.getImagePaths().get(0);
        }
        // "All" always sits at index 0, so selectedDirIndex 0 shows every image.
        directories.add(0, all);
        if (callback != null) {
            callback.onDirectoriesLoaded(directories);
        }
        try {

            // Any failure here is rethrown as a RuntimeException.
            this.progressDialog.dismiss();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    public LoadImagesTask(Context context, Bundle bundle, DirectoriesCallback callback) {
        // bundle must be non-null; SHOW_GIF defaults to false.
        this.showGif = bundle.getBoolean("SHOW_GIF", false);
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        try {
            this.progressDialog = new ProgressDialog(context);
            this.progressDialog.setMessage("Loading...");
            // Style 0 is ProgressDialog.STYLE_SPINNER.
            this.progressDialog.setProgressStyle(0);
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
