/*
 * Handles a tap on a grid cell by playing a bounce animation and, once it ends, opening the crop
 * screen for that cell's image. The image at the tapped position is decoded, capped at about
 * 800000 pixels, and placed in the static GridBitmaps_Activity2.sharedBitmap for ImageCropActivity
 * to pick up. The crop screen is started with request code 100. If decoding fails, it still opens,
 * with a null shared bitmap.
 */
package app.listeners;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.fentario.lovevideomaker.R;
import com.fentario.lovevideomaker.slideshow.activity.GridBitmaps_Activity2;
import com.fentario.lovevideomaker.slideshow.activity.ImageCropActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class CropImageClickListener implements View.OnClickListener {

    public final GridBitmaps_Activity2.GridAdapter.ViewHolder outer;
	public final int position;

	public CropImageClickListener(GridBitmaps_Activity2.GridAdapter.ViewHolder v, final int position) {

        this.outer = v;
        this.position = position;
	}

	@Override
	public void onClick(View v) {
		Animation myAnim = AnimationUtils.loadAnimation(outer.adapter.activity, R.anim.bounce5);
        myAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(final Animation animation) {
            }

            @Override
            public void onAnimationEnd(final Animation animation) {
                GridBitmaps_Activity2 activity = outer.adapter.activity;
                // selectedIndex is set before the size check, so it changes even when the list is
                // empty and nothing opens.
                activity.selectedIndex = position;
                if (activity.imageItems.size() > 0) {
                    String imgPath = activity.imageItems.get(activity.selectedIndex).path;

                    Bitmap bitmap = null;
                    Uri selectedImage = Uri.fromFile(new File(imgPath));
                    InputStream imageStream = null;
                    try {
                        imageStream = activity.getContentResolver().openInputStream(selectedImage);
                        // Decode image size
                        BitmapFactory.Options o = new BitmapFactory.Options();
                        o.inJustDecodeBounds = true;

                        BitmapFactory.decodeStream(imageStream, null, o);
                        // The bounds-only decode consumes the stream, so it is reopened below for
                        // the real decode.
                        imageStream.close();

                        int scale = 1;
                        // This finds the smallest integer scale where the area divided by scale
                        // squared is at most 800000. For a 4000x3000 image (12,000,000 pixels),
                        // scale 3 still gives about 1,333,333 pixels, and scale 4 gives 750,000,
                        // so the loop stops at 4.
                        while ((o.outWidth * o.outHeight) * (1 / Math.pow(scale, 2)) > 800000) {
                            scale++;
                        }
                        imageStream = activity.getContentResolver().openInputStream(selectedImage);
                        if (scale > 1) {
                            // Stepping back one gives a sample size where the area was still above
                            // 800000 pixels (scale 3 in the 4000x3000 case). The decoded bitmap is
                            // therefore at least as large as the target, and the resize below
                            // shrinks it rather than enlarging it.
                            scale--;
                            BitmapFactory.Options o2 = new BitmapFactory.Options();
                            o2.inSampleSize = scale;
                            Bitmap tempBitmap = BitmapFactory.decodeStream(imageStream, null, o2);

                            // Scale down to about 800000 pixels, keeping the aspect ratio
                            double y = Math.sqrt(800000 / (((double) tempBitmap.getWidth()) / tempBitmap.getHeight()));
                            // Height is chosen so that width times height is 800000 at the decoded
                            // aspect ratio. For 4:3, y = sqrt(800000 / 1.333) ≈ 774.6 and x ≈
                            // 1032.8, which truncates to 1032x774, or 798,768 pixels.
                            double x = (y / tempBitmap.getHeight()) * tempBitmap.getWidth();

                            bitmap = Bitmap.createScaledBitmap(tempBitmap, (int) x, (int) y, true);
                            // The intermediate full-sample bitmap is freed at once because only
                            // the scaled copy is kept.
                            tempBitmap.recycle();
                            System.gc();
                        } else {
                            // An image of at most 800000 pixels is decoded at full size with no
                            // resizing.
                            bitmap = BitmapFactory.decodeStream(imageStream);
                        }
                        imageStream.close();
                    } catch (IOException e) {
                        bitmap = null;
                    }

                    GridBitmaps_Activity2.sharedBitmap = bitmap;
                    Intent intent = new Intent(activity, ImageCropActivity.class);
                    activity.startActivityForResult(intent, 100);
                }
            }

            @Override
            public void onAnimationRepeat(final Animation animation) {
            }
        });
        v.startAnimation(myAnim);
	}

}
