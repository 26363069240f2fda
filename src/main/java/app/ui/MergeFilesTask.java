/*
 * Background task that joins a list of files into one output file and then gives that path to the
 * preview screen as its audio track. onPreExecute shows the preview's loading dialog when it
 * exists and is hidden. doInBackground copies the files off the main thread, and onPostExecute
 * calls the preview's render step on the main thread.
 */
package app.ui;

import android.app.Dialog;
import android.os.AsyncTask;

import com.fentario.lovevideomaker.LoveVideoPreview;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.SequenceInputStream;

public class MergeFilesTask extends AsyncTask<Void, Void, Void> {

    public final LoveVideoPreview preview;
    public final File outputFile;
    public final File[] inputFiles;

    public MergeFilesTask(LoveVideoPreview myCreationActivity, File out, File[] files) {
        this.preview = myCreationActivity;
        this.outputFile = out;
        this.inputFiles = files;
    }

    // Appends every existing input file to the output file, then hands it to the preview
    @Override
    public Void doInBackground(Void... params) {
        FileOutputStream fos = null;
        FileInputStream fis = null;
        try {
            // Opening the output truncates it, so earlier content is replaced, not added to.
            fos = new FileOutputStream(outputFile);
            fis = new FileInputStream(outputFile);
            for (File f : this.inputFiles) {
                // Missing inputs are skipped, so the list a, missing, b produces a followed by b.
                if (f.exists()) {
                    FileInputStream fis2 = new FileInputStream(f);
                    SequenceInputStream sis = new SequenceInputStream(fis, fis2);
                    byte[] buf = new byte[1024];
                    try {
                        // Copies in chunks of up to 1024 bytes; a read or write error ends this
                        // file's copy silently, and the loop moves on to the next file.
                        for (int l; (l = fis2.read(buf)) != -1; ) {
                            fos.write(buf, 0, l);
                        }
                    } catch (Exception ignore) {
                    } finally {
                        fis2.close();
                        sis.close();
                    }
                }
            }
            // Reached only when no IOException escaped the loop; runs on the background thread
            // before finally closes the streams.
            this.preview.setAudioTrack(this.outputFile.toString());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        super.onPostExecute(result);
        // Runs even when the merge failed, because doInBackground catches its exceptions and
        // returns normally.
        LoveVideoPreview.renderEffect(this.preview);
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        Dialog dialog = preview.loadingDialog;
        if (dialog != null && !dialog.isShowing()) {
            preview.loadingDialog.show();
        }
    }
}
