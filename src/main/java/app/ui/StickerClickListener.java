/*
 * Click listener for one sticker in the adapter: it decodes that sticker's drawable into the
 * static Select_Sticker.bitmap, reports RESULT_OK and finishes the activity.
 */
package app.ui;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.View;

import com.fentario.lovevideomaker.Select_Sticker;

public final class StickerClickListener implements View.OnClickListener {
    public final Select_Sticker.StickerAdapter owner;
    public final int index;

    public StickerClickListener(final Select_Sticker.StickerAdapter owner, final int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void onClick(final View view) {
            // No result Intent is set; the decoded bitmap reaches other code only through this
            // static field.
            Select_Sticker.bitmap = BitmapFactory.decodeResource(this.owner.activity.getResources(), this.owner.activity.stickerIds[this.index]);

            this.owner.activity.setResult(Activity.RESULT_OK);
            this.owner.activity.finish();

    }
}
