/*
 * When a delete animation finishes, shows a centred, untitled confirmation dialog with a
 * transparent background over the video player. Confirming deletes the file at the activity's
 * videoPath and finishes the activity. Cancelling is handled by DialogCancelListener, and keys by
 * the shared BackKeyDismissListener.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.fentario.lovevideomaker.R;
import com.fentario.lovevideomaker.slideshow.activity.VideoPlayActivity;

import java.io.File;

public class DeleteDialogAnimationListener implements Animation.AnimationListener {

	public final VideoPlayActivity activity;
	
	public DeleteDialogAnimationListener(VideoPlayActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onAnimationStart(Animation arg0) {

	}

	@Override
	public void onAnimationRepeat(Animation arg0) {

	}

	@Override
	public void onAnimationEnd(Animation arg0) {
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.delete_dialog);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// With cancel disabled, the dialog closes only through its buttons or the key listener
		// attached below.
		dialog.setCancelable(false);

		dialog.show();
		// The views are looked up in the dialog's own layout, set above, not in the activity's.
		final TextView tv1 = (TextView) dialog.findViewById(R.id.text_dialog2);

		tv1.setTypeface(activity.typeface);

		Button delete = (Button) dialog.findViewById(R.id.btn_yes);
		Button cancel = (Button) dialog.findViewById(R.id.btn_no);

		delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Result code 212 with "deleted"=true is set only when the file existed at the
				// time of the tap and was deleted.
				if(activity.videoPath != null){
					File file = new File(activity.videoPath);
					if(file.exists() && file.delete()) {
						Intent returnIntent = new Intent();
						returnIntent.putExtra("deleted",true);
						activity.setResult(212,returnIntent);
						activity.finish();
					}
					dialog.dismiss();
					// The dialog is dismissed and the toast shown whenever a path is set, after
					// the delete attempt.
					Toast.makeText(activity.getApplicationContext(), "Video Deleted!", Toast.LENGTH_LONG).show();
				}


				// Every tap on the delete button ends by finishing the activity, including when
				// videoPath is null.
				activity.finish();
			}
		});
		cancel.setOnClickListener(new DialogCancelListener(dialog));
		dialog.setOnKeyListener(BackKeyDismissListener.INSTANCE);
	}

}
