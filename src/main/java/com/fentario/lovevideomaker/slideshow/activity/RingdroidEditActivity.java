/*
 * Shows a trimming screen for one MP3, whose path arrives in the "music" extra. The file is parsed
 * into frames on a worker thread, and the result is posted back to the main thread through
 * handler. Two seek bars measured in whole frames choose the start and end, and their labels show
 * the matching times. save checks the range and starts an AudioSaveThread with a new temporary
 * output path and the two frame numbers.
 */
package com.fentario.lovevideomaker.slideshow.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fentario.lovevideomaker.R;

import java.io.File;

import app.listeners.AudioSaveThread;
import app.ui.MediaUtils;
import audio.editing.SoundFile;

/**
 * The trim screen: loads the song named by the extra "music", lets its start and end be chosen in
 * whole MP3 frames, and saves that part through AudioSaveThread, which hands it on as the video's
 * track.
 */
public class RingdroidEditActivity extends AppCompatActivity {
    public SoundFile soundFile;
    public ProgressDialog progressDialog;
    public final Handler handler = new Handler();
    public File outputLocation;
    public SeekBar startBar;
    public SeekBar endBar;
    public TextView startText;
    public TextView endText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ringdroid_edit);
        String path = getIntent().getStringExtra("music");
        ((TextView) findViewById(R.id.trim_title)).setText(new File(path).getName());
        startBar = findViewById(R.id.trim_start);
        endBar = findViewById(R.id.trim_end);
        startText = findViewById(R.id.trim_start_text);
        endText = findViewById(R.id.trim_end_text);
        Button save = findViewById(R.id.trim_save);
        save.setOnClickListener(v -> save());
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.trim_loading));
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Parsing reads the whole file, so it runs off the main thread; both outcomes are posted
        // through handler because views and dialogs may only be touched on the main thread.
        new Thread(() -> {
            try {
                // The listener always returns true, so reading never stops early.
                SoundFile loaded = SoundFile.create(path, fraction -> true);
                handler.post(() -> onLoaded(loaded));
            } catch (Exception e) {
                handler.post(() -> {
                    progressDialog.dismiss();
                    showErrorMessage(getText(R.string.trim_read_error), e);
                });
            }
        }).start();
    }

    private void onLoaded(SoundFile loaded) {
        soundFile = loaded;
        progressDialog.dismiss();
        int frames = loaded.getNumFrames();
        SeekBar.OnSeekBarChangeListener labels = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                startText.setText(MediaUtils.formatDuration(frameToMillis(startBar.getProgress())));
                endText.setText(MediaUtils.formatDuration(frameToMillis(endBar.getProgress())));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        // Both bars count frames, so their maximum is the frame count and end = frames means up to
        // the last frame.
        startBar.setMax(frames);
        endBar.setMax(frames);
        startBar.setOnSeekBarChangeListener(labels);
        endBar.setOnSeekBarChangeListener(labels);
        startBar.setProgress(0);
        endBar.setProgress(frames);
        // Called directly because setProgress(0) on a bar already at 0 may not notify; the
        // listener ignores its arguments and reads both bars.
        labels.onProgressChanged(endBar, frames, false);
    }

    /**
     * For 1152 samples at 44100 Hz a frame lasts about 0.026122 s, so frame 100 gives 2612 ms.
     */
    public long frameToMillis(int frame) {
        return Math.round(frame * soundFile.getSecondsPerFrame() * 1000);
    }


    public void save() {
        int start = startBar.getProgress();
        int end = endBar.getProgress();
        // soundFile stays null while loading or after a failure, and an empty or reversed range is
        // refused.
        if (soundFile == null || end <= start) {
            showErrorMessage(getText(R.string.trim_range_error), null);
            return;
        }
        MediaUtils.tempAudioDir.mkdirs();
        // A timestamp in the name gives each save a new file.
        outputLocation = new File(MediaUtils.tempAudioDir, "trim_" + System.currentTimeMillis() + ".mp3");
        progressDialog.setMessage(getString(R.string.trim_saving));
        progressDialog.show();
        new AudioSaveThread(this, outputLocation.getPath(), start, end).start();
    }

    public void showErrorMessage(CharSequence message, Exception exception) {
        new AlertDialog.Builder(this).setTitle(R.string.trim_error_title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
