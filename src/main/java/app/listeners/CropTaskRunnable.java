package app.listeners;

import com.fentario.lovevideomaker.slideshow.activity.ImageCropActivity;

/**
 * Holds the task only to reach its activity's crop view controller.
 */
public class CropTaskRunnable implements Runnable {

	public final ImageCropActivity.CropTask task;
	
	public CropTaskRunnable(ImageCropActivity.CropTask task) {
		this.task = task;
	}
	
	@Override
	public void run() {
		task.activity.cropView.controller.refresh();
	}

}
