/*
 * Inflates stroke_fragment and wires three controls to the stroke of the static
 * Text_Activity2.maintext: a button opening an AmbilWarna colour dialog, a radius seek bar and a
 * seek-bar colour picker. The dialog and seek bar both push colour and radius together, while the
 * picker pushes colour alone. Both colour sources move the old colour into previousColor, which
 * seeds the next dialog.
 */
package app.ui;

import androidx.fragment.app.Fragment;

import yuku.ambilwarna.AmbilWarnaDialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fentario.lovevideomaker.R;
import com.fentario.lovevideomaker.SeekBarColorPicker;
import com.fentario.lovevideomaker.Text_Activity2;

/**
 * Edits the stroke of the static Text_Activity2.maintext. Color starts yellow, and radius
 * starts 0 until the seek bar moves.
 */
public class StrokeFragment extends Fragment {

    public Text_Activity2 textActivity;
    public SeekBar radiusSeekBar;


    /**
     * Starts at 0, so the dialog opens on 0 until some colour change has run.
     */
    public int previousColor;
    /**
     * Holds the seek bar's last progress; the dialog reuses it on OK.
     */
    public int radius;
    public int color = Color.YELLOW;
    public View root;
    public AmbilWarnaDialog colorPickerDialog;
    public ImageView colorButton;
    public SeekBarColorPicker colorPicker;
    public int screenWidth;

    @Override
    public void onAttach(final Context context) {
        // textActivity stays null when getActivity() is not a Text_Activity2. The ClassCastException is
        // swallowed.
        super.onAttach(context);
        try {
            this.textActivity = (Text_Activity2) getActivity();
        } catch (final ClassCastException ignored) {
        }
    }

    /**
     * The screen width is read before the picker is sized from it. Every listener calls the static
     * maintext directly, so it must be set before any control is used.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflated with attachToRoot false; the returned root is what the fragment shows.
        this.root = inflater.inflate(R.layout.stroke_fragment, container, false);
        TextView textView;

        final DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.screenWidth = metrics.widthPixels;

        textView = new TextView(getContext());
        textView.setText("dcdcdv");

        this.colorButton = this.root.findViewById(R.id.picker2);


        this.colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                StrokeFragment.this.colorButton.startAnimation(AnimationUtils.loadAnimation(StrokeFragment.this.getActivity(), R.anim.bounce));
                // Example: from the yellow start, pick red then blue: previousColor is red, so the
                // dialog opens on red, not on the current blue.
                StrokeFragment.this.colorPickerDialog = new AmbilWarnaDialog(StrokeFragment.this.getActivity(), StrokeFragment.this.previousColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onOk(final AmbilWarnaDialog dialog, final int color) {
                        StrokeFragment.this.previousColor = StrokeFragment.this.color;
                        StrokeFragment.this.color = color;
                        // Color and radius are both reapplied, so maintext always gets the
                        // current pair.
                        Text_Activity2.maintext.setStrokeColor(StrokeFragment.this.color);
                        Text_Activity2.maintext.setStrokeRadius(StrokeFragment.this.radius);
                    }

                    @Override
                    public void onCancel(final AmbilWarnaDialog dialog) {

                    }
                });

                // Shown first; the filter multiplies each RGB channel by 0 and adds 255, so the
                // dialog's window background draws white.
                StrokeFragment.this.colorPickerDialog.getDialog().show();
                (StrokeFragment.this.colorPickerDialog.getDialog().getWindow().getDecorView().getBackground())
                        .setColorFilter(new LightingColorFilter(0xFF000000, 0xffffffff));
            }
        });

        this.colorPicker = this.root.findViewById(R.id.sc);
        // 80% of the screen width, truncated: 720 px gives 576 px.
        this.colorPicker.getLayoutParams().width = (int) (this.screenWidth * 0.8);
        this.radiusSeekBar = this.root.findViewById(R.id.radius);

        this.radiusSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
                // Colour is reapplied on each step too, so a radius is never set without the
                // current colour; e.g. progress 5 after the picker chose red gives a red stroke of
                // radius 5.
                StrokeFragment.this.radius = progress;
                Text_Activity2.maintext.setStrokeColor(StrokeFragment.this.color);
                Text_Activity2.maintext.setStrokeRadius(StrokeFragment.this.radius);
            }

            @Override
            public void onStartTrackingTouch(final SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(final SeekBar seekBar) {

            }
        });
        this.colorPicker.setOnSeekBarColorChangedListener(new SeekBarColorPicker.OnColorChangeListener() {
            @Override
            public void onColorPickStart(final int min, final int max) {
            }

            @Override
            public void onColorPickStop(final int min, final int max) {
            }

            @Override
            public void onColorChanged(final int newColor, final int color) {
                // Records the outgoing colour first so the dialog can offer it next.
                StrokeFragment.this.previousColor = StrokeFragment.this.color;
                StrokeFragment.this.color = newColor;
                // Only the colour is pushed; the stroke radius on maintext stays whatever the seek
                // bar or dialog last set.
                Text_Activity2.maintext.setStrokeColor(StrokeFragment.this.color);

            }
        });
        return this.root;
    }
}
