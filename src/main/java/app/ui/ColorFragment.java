/*
 * Builds the colour panel for Text_Activity2: two horizontal lists, one of base colours and one of
 * a palette taken from colorGroups, plus a seek bar that sets the opacity of the shared preview
 * text. The adapters receive this fragment and the host activity, so colour picks flow through
 * them while the fragment only wires views in onCreateView. onAttach must run first, because the
 * adapters and the slide animation are given host.
 */
package app.ui;

import androidx.fragment.app.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.Listener;
import app.callbacks.Observer;
import app.effects.ColorAdapter;
import app.effects.ShadowColorAdapter;

import com.fentario.lovevideomaker.R;
import com.fentario.lovevideomaker.Text_Activity2;

public class ColorFragment extends Fragment implements Listener, Observer {
    public static final int DEFAULT_INDEX = 0;
    public Text_Activity2 host;
    public Animation slide;
    public int[] colors;
    public RecyclerView recyclerView;
    public ColorAdapter adapter;
    public RecyclerView recyclerView1;
    public int[] effectColors;
    public ShadowColorAdapter adapter1;
    public SeekBar alpha;
    public LinearLayoutManager layoutManager1;
    public View v;

    // Colour palettes shown in the second list; the first one is loaded initially
    public int[] colorGroups = {R.array.color_Grey, R.array.color_red, R.array.color_Pink, R.array.color_Purple, R.array.color_DeepPurple, R.array.color_Indigo, R.array.color_Blue, R.array.color_LightBlue, R.array.color_Cyan, R.array.color_Teal, R.array.color_Green, R.array.color_LightGreen, R.array.color_Lime, R.array.color_Yellow, R.array.color_Amber, R.array.color_Orange, R.array.color_DeepOrange, R.array.color_Brown, R.array.color_BlueGrey};

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // If the activity is not a Text_Activity2, the cast fails, the exception is only
            // printed, and host stays null and is passed on as such.
            host = (Text_Activity2) getActivity();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup vg, Bundle savedInstanceState) {
        // The root is inflated with attachToRoot false, since the fragment manager adds the
        // returned view to the container itself.
        v = inflater.inflate(R.layout.color_fragment, vg, false);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        recyclerView = v.findViewById(R.id.recyclerView1);
        recyclerView1 = v.findViewById(R.id.recyclerView2);
        // Orientation 0 is horizontal, not reversed; each list gets its own manager because one
        // manager can serve only one RecyclerView.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), 0, false);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager1 = new LinearLayoutManager(getContext(), 0, false);
        recyclerView1.setLayoutManager(layoutManager1);


        slide = AnimationUtils.loadAnimation(host, R.anim.slide_in_left);
        colors = this.getResources().getIntArray(R.array.color);
        effectColors = this.getResources().getIntArray(colorGroups[0]);
        adapter = new ColorAdapter(this, host, colors);
        adapter1 = new ShadowColorAdapter(this, host, effectColors);
        recyclerView.setAdapter(adapter);
        recyclerView1.setAdapter(adapter1);


        alpha = v.findViewById(R.id.alpha);

        // Only onProgressChanged acts; touch start and stop are ignored, so opacity follows the
        // thumb continuously while dragging.
        alpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps progress onto 0..1; for example, progress 128 with max 255 gives an alpha
                // of about 0.5.
                float a = (float) progress / (float) seekBar.getMax();
                // maintext is static, so this changes the shared preview whichever activity
                // instance hosts the fragment.
                Text_Activity2.maintext.setAlpha(a);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });


        return v;
    }
}
