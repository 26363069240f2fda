/*
 * Joins several files into one output file on a background thread, then hands the result to the
 * preview screen. onPreExecute shows the loader, doInBackground copies the bytes of each existing
 * source file in array order into the output, and onPostExecute hides the loader and calls
 * createVideo. The output path is passed to setMusic once the loop over the sources has ended.
 */
package app.listeners;

import android.os.AsyncTask;
import android.view.View;

import com.fentario.lovevideomaker.slideshow.activity.Video_preview_activity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.SequenceInputStream;

public class MergeFilesTask extends AsyncTask<Void, Void, Void> {
    public final Video_preview_activity activity;
    public final File outputFile;
    public final File[] sourceFiles;

    public MergeFilesTask(Video_preview_activity activity, File outputFile, File[] sourceFiles) {
        this.activity = activity;
        this.outputFile = outputFile;
        this.sourceFiles = sourceFiles;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        this.activity.loaderLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public Void doInBackground(Void... voids) {
        FileOutputStream fileOutputStream = null;
        FileInputStream fileInputStream = null;
        try {
            // Opening without append empties any earlier output, so a rerun starts from zero
            // bytes.
            fileOutputStream = new FileOutputStream(this.outputFile);
            fileInputStream = new FileInputStream(this.outputFile);
            for (File audioFile : this.sourceFiles) {
                // A missing source adds nothing: with sources of 3000 bytes, missing and 500
                // bytes, the output holds 3500 bytes, copied as 1024, 1024, 952, then 500.
                if (audioFile.exists()) {
                    FileInputStream fileInputStream3 = new FileInputStream(audioFile);
                    SequenceInputStream sequenceInputStream = new SequenceInputStream(fileInputStream, fileInputStream3);
                    byte[] buffer = new byte[1024];
                    try {
                        while (true) {
                            int bytesRead = fileInputStream3.read(buffer);
                            if (bytesRead == -1) {
                                break;
                            }
                            fileOutputStream.write(buffer, 0, bytesRead);
                        }
                    } catch (Exception ignored) {
                        // Keep the remaining audio files if one part cannot be read.
                    } finally {
                        fileInputStream3.close();
                        sequenceInputStream.close();
                    }
                }
            }
            // Skipped when an IOException escapes the loop, for instance if the output cannot be
            // opened; that exception is only printed.
            this.activity.setMusic(this.outputFile.toString());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                }
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        this.activity.loaderLayout.setVisibility(View.INVISIBLE);
        // Runs on the UI thread whether or not the merge succeeded, since doInBackground catches
        // its IOExceptions itself.
        this.activity.createVideo();
    }
}
