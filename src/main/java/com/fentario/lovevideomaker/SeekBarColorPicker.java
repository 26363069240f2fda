/*
 * Seek bar that acts as a colour picker. Its track is painted as a rounded gradient through eight
 * colours, and colorForProgress turns each progress value in 0..1791 into the matching RGB colour.
 * User drags, touch start and touch stop each recompute the colour, store it in currentColor and
 * pass it to the registered OnColorChangeListener.
 */
package com.fentario.lovevideomaker;

import androidx.appcompat.widget.AppCompatSeekBar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.SeekBar;


public class SeekBarColorPicker extends AppCompatSeekBar implements SeekBar.OnSeekBarChangeListener {
    /**
     * Last colour picked; stays 0 (transparent black) until the user first touches the bar, since
     * programmatic progress changes don't update it.
     */
    public int currentColor;
    public OnColorChangeListener obs;

    /**
     * Start and stop receive 0 as the progress argument; only onColorChanged gets the real
     * progress.
     */
    public interface OnColorChangeListener {
        void onColorPickStart(int color, int progress);

        void onColorPickStop(int color, int progress);

        void onColorChanged(int color, int progress);
    }

    public SeekBarColorPicker(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // 1792 steps, which makes seven gradient segments of 256 each, matching the branches in
        // colorForProgress.
        setMax(1791);
        setOnSeekBarChangeListener(this);
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Corner radii of half the height round both ends into a pill; integer division means a
        // height of 25 gives radii of 12.
        ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(new float[]{(float) (height / 2), (float) (height / 2), (float) (height / 2), (float) (height / 2), (float) (height / 2), (float) (height / 2), (float) (height / 2), (float) (height / 2)}, null, null));
        // Rebuilt on each size change so the gradient spans the current width; CLAMP holds the end
        // colours beyond it.
        shapeDrawable.getPaint().setShader(new LinearGradient(0.0f, 0.0f, (float) width, 0.0f, new int[]{Color.BLACK, Color.BLUE, Color.GREEN, Color.CYAN, Color.RED, Color.MAGENTA, Color.YELLOW, Color.WHITE}, null, Shader.TileMode.CLAMP));
        setProgressDrawable(shapeDrawable);
    }

    // Maps the progress onto the gradient drawn in onSizeChanged, 256 steps per segment.
    public int colorForProgress(int progress) {
        int red;
        int green;
        int blue;
        Log.d("progress", "progress: " + progress);
        // Example: progress 900 falls in the fourth segment, and 900 % 256 = 132, giving red 132
        // with green and blue 123, partway from cyan to red.
        if (progress < 256) {
            red = 0;
            green = 0;
            blue = progress;
        } else if (progress < 512) {
            red = 0;
            green = progress % 256;
            blue = 255 - (progress % 256);
        } else if (progress < 768) {
            red = 0;
            green = 255;
            blue = progress % 256;
        } else if (progress < 1024) {
            red = progress % 256;
            green = 255 - (progress % 256);
            blue = green;
        } else if (progress < 1280) {
            red = 255;
            green = 0;
            blue = progress % 256;
        } else if (progress < 1536) {
            red = 255;
            green = progress % 256;
            blue = 255 - (progress % 256);
        } else if (progress < 1792) {
            red = 255;
            green = 255;
            blue = progress % 256;
        } else {
            red = 0;
            green = 0;
            blue = 0;
        }
        return Color.argb(255, red, green, blue);
    }

    public int getCurrentColor() {
        return this.currentColor;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Programmatic setProgress calls are skipped, so they neither change currentColor nor
        // notify the listener.
        if (fromUser) {
            int colorForProgress = colorForProgress(progress);
            this.currentColor = colorForProgress;
            OnColorChangeListener onColorChangeListener = this.obs;
            if (onColorChangeListener != null) {
                onColorChangeListener.onColorChanged(colorForProgress, progress);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        int colorForProgress = colorForProgress(seekBar.getProgress());
        this.currentColor = colorForProgress;
        OnColorChangeListener onColorChangeListener = this.obs;
        if (onColorChangeListener != null) {
            onColorChangeListener.onColorPickStart(colorForProgress, 0);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int colorForProgress = colorForProgress(seekBar.getProgress());
        this.currentColor = colorForProgress;
        OnColorChangeListener onColorChangeListener = this.obs;
        if (onColorChangeListener != null) {
            onColorChangeListener.onColorPickStop(colorForProgress, 0);
        }
    }

    public void setOnSeekBarColorChangedListener(OnColorChangeListener onColorChangeListener) {
        this.obs = onColorChangeListener;
    }
}
