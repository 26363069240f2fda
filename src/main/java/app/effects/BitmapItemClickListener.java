/*
 * Handles a tap on one bitmap item: it records the tapped position as selected, starts the crop
 * screen's ApplyFilterTask on that screen's original bitmap for this position, and rebinds every
 * item so only the new position is drawn black.
 */
package app.effects;

import android.graphics.Bitmap;
import android.view.View;

import com.fentario.lovevideomaker.slideshow.activity.ImageCropActivity;

public class BitmapItemClickListener implements View.OnClickListener {
    public final BitmapAdapter owner;
    public final int position;

    @Override
    public void onClick(View view) {
        owner.selected = position;
        Bitmap bitmap = ((ImageCropActivity) owner.listener).originalBitmap;
        ((ImageCropActivity) owner.listener).new ApplyFilterTask(position, bitmap).execute(new Bitmap[0]);
        owner.notifyDataSetChanged();
    }

    public BitmapItemClickListener(BitmapAdapter bitmapAdapter, int i) {
        owner = bitmapAdapter;
        position = i;
    }
}
