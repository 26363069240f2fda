package app.listeners;

import com.fentario.lovevideomaker.slideshow.activity.ImageCropActivity;

/**
 * Holds the task only to reach its activity's effects adapter.
 */
public class CropTaskRunnable implements Runnable {

	public final ImageCropActivity.LoadEffectsTask task;
	
	public CropTaskRunnable(ImageCropActivity.LoadEffectsTask task) {
		this.task = task;
	}
	
	@Override
	public void run() {
		task.activity.effectsAdapter.notifyDataSetChanged();
	}

}
