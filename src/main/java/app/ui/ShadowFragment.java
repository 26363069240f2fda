/*
 * Inflates shadow_fragment2 and wires three controls to the shadow of the static
 * Text_Activity2.maintext: a button that opens an AmbilWarna colour dialog, a radius seek bar and
 * a seek-bar colour picker. Every control writes its field first and then calls setShadowLayer
 * with the stored radius, offsets and colour, so a later control keeps what an earlier one set.
 * The dialog's OK path moves the old colour into previousColor, which seeds the next dialog; the
 * picker path does not touch previousColor.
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

import com.fentario.lovevideomaker.R;
import com.fentario.lovevideomaker.SeekBarColorPicker;
import com.fentario.lovevideomaker.Text_Activity2;

/**
 * Edits the shadow of the static Text_Activity2.maintext. Radius, offsets and color are kept in
 * fields so each control reapplies all four.
 */
public class ShadowFragment extends Fragment {

    public Text_Activity2 textActivity;
    public SeekBar radiusSeekBar;


    /**
     * Starts at 0, so the first dialog opens on colour 0; only the dialog's OK updates it.
     */
    public int previousColor;
    /**
     * Set by the seek bar, or forced from 0 to 1 by the colour picker's fallback.
     */
    public int radius;
    /**
     * offsetX and offsetY stay 0 until the colour picker's first change sets both to 2; nothing
     * else writes them.
     */
    public int offsetX;
    public int offsetY;
    public int color = Color.BLACK;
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
     * Reads the screen width before sizing the picker from it. All listeners call maintext
     * directly, so the static maintext must be set before any control is used.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflated with attachToRoot false; the returned root is what the fragment shows.
        this.root = inflater.inflate(R.layout.shadow_fragment2, container, false);

        final DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.screenWidth = metrics.widthPixels;

        this.colorButton = this.root.findViewById(R.id.picker2);

        this.colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                ShadowFragment.this.colorButton.startAnimation(AnimationUtils.loadAnimation(ShadowFragment.this.getActivity(), R.anim.bounce));
                // Example: after OKs on red then blue, previousColor is red, so the next dialog
                // opens on red rather than the current blue.
                ShadowFragment.this.colorPickerDialog = new AmbilWarnaDialog(ShadowFragment.this.getActivity(), ShadowFragment.this.previousColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onOk(final AmbilWarnaDialog dialog, final int color) {
                        ShadowFragment.this.previousColor = ShadowFragment.this.color;
                        ShadowFragment.this.color = color;

                        // Offsets are still 0 here until the colour picker has changed once, so an
                        // early OK draws the shadow straight under the text.
                        Text_Activity2.maintext.setShadowLayer(ShadowFragment.this.radius, ShadowFragment.this.offsetX, ShadowFragment.this.offsetY, color);
                    }

                    @Override
                    public void onCancel(final AmbilWarnaDialog dialog) {

                    }
                });

                // Shown first; the filter then multiplies each RGB channel by 0 and adds 255, so
                // the dialog's window background draws white.
                ShadowFragment.this.colorPickerDialog.getDialog().show();
                (ShadowFragment.this.colorPickerDialog.getDialog().getWindow().getDecorView().getBackground())
                        .setColorFilter(new LightingColorFilter(0xFF000000, 0xffffffff));
            }
        });

        this.colorPicker = this.root.findViewById(R.id.sc);
        // 80% of the screen width, truncated: 1080 px gives 864 px.
        this.colorPicker.getLayoutParams().width = (int) (this.screenWidth * 0.8);
        this.radiusSeekBar = this.root.findViewById(R.id.radius);

        this.radiusSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {

                ShadowFragment.this.radius = progress;

                // Progress 0 stores radius 0, which sends the next colour-picker change down its
                // fallback and bumps radius back to 1.
                Text_Activity2.maintext.setShadowLayer(progress, ShadowFragment.this.offsetX, ShadowFragment.this.offsetY, ShadowFragment.this.color);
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
                // Falls back to a default shadow until every shadow parameter is set
                if (ShadowFragment.this.color == 0 || ShadowFragment.this.offsetX == 0 || ShadowFragment.this.offsetY == 0 || ShadowFragment.this.radius == 0) {
                    // Offsets start at 0 and only change here. So the first color change applies
                    // offset 2,2 and newColor, with radius 1 while the radius bar is at 0, its
                    // start. Radius 0 or color 0 triggers this again later.
                    if (ShadowFragment.this.radius == 0) {
                        ShadowFragment.this.radius = 1;
                    }
                    ShadowFragment.this.color = newColor;
                    ShadowFragment.this.offsetX = 2;
                    ShadowFragment.this.offsetY = 2;
                    Text_Activity2.maintext.setShadowLayer(ShadowFragment.this.radius, 2, 2, newColor);
                    return;
                }

                // Only this path clears the text paint's shader before applying the shadow; the
                // fallback above keeps it.
                Text_Activity2.maintext.getPaint().setShader(null);
                ShadowFragment.this.color = newColor;
                Text_Activity2.maintext.setShadowLayer(ShadowFragment.this.radius, ShadowFragment.this.offsetX, ShadowFragment.this.offsetY, newColor);

            }
        });
        return this.root;
    }
}
