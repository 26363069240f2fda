/*
 * Runs on a background thread to save a chosen frame range of the editor activity's sound file to
 * a path and hand the result back to that activity. It writes the frames, then re-reads the
 * written file. Any exception dismisses the progress dialog and posts an error message to the
 * activity's handler. On success it posts a runnable that measures the output's duration, stores a
 * RingtoneInfo in the application-wide callback field and finishes the activity.
 */
package app.listeners;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.fentario.lovevideomaker.MyApplication;
import com.fentario.lovevideomaker.R;
import com.fentario.lovevideomaker.slideshow.activity.RingdroidEditActivity;

import ads.media.RingtoneInfo;
import audio.editing.SoundFile;

import java.io.File;
import java.io.FileDescriptor;

public class AudioSaveThread extends Thread {

	public final RingdroidEditActivity activity;
	
	public final int startFrame;
	public final int endFrame;
	public final String path;
	
	public AudioSaveThread(RingdroidEditActivity activity, String path, int startFrame, int endFrame) {
		this.activity = activity;
		this.path = path;
		this.startFrame = startFrame;
		this.endFrame = endFrame;
	}
	
	@Override
	public void run() {
		File outFile = new File(path);
		
		try {
			// The third argument is a frame count, not an end frame, so saving frames 100 to 250
			// writes 150 frames.
			activity.soundFile.writeFile(
					outFile, startFrame, endFrame - startFrame);

			// Reading the new file back with a listener that always returns true lets parsing run
			// to completion. A file that cannot be parsed then lands in the same catch as a failed
			// write.
			SoundFile.create(path, new SoundFile.ProgressListener() {
				
				@Override
				public boolean reportProgress(double fractionComplete) {
					return true;
				}
			});
		} catch (final Exception e) {    	
			
			activity.progressDialog.dismiss();
			
			final CharSequence message;
			final Exception exception;
			// Only this exact message gets the out-of-space text, and it passes a null exception
			// so no exception detail is shown. Every other failure shows the generic write error
			// together with the exception.
			if ("No space left on device".equals(e.getMessage())) {
				message = activity.getResources().getText(R.string.no_space_error);
				exception = null;
			} else {
				message = activity.getResources().getText(R.string.write_error);
				exception = e;
			}
			
			// Showing the message is posted to the activity's handler instead of being run on this
			// background thread.
			Runnable runnable = new Runnable() {
				public void run() {
					activity.showErrorMessage(message, exception);
				}
			};
			activity.handler.post(runnable);
			
			// Returning here keeps the success steps below from running after a failure.
			return;
		}
		
		activity.progressDialog.dismiss();
		Runnable runnable = new Runnable() {
			public void run() {
				int cursize = MyApplication.pendingItems.size();
				RingtoneInfo ringtoneInfo = new RingtoneInfo();
				
				ringtoneInfo.path = activity.outputLocation.toString();

				int duration=0;
				String s = activity.outputLocation.toString();
				// The duration comes from MediaPlayer in milliseconds. If setting the source or
				// prepare throws, duration stays 0, and the finally block releases the player
				// either way.
				MediaPlayer mPlayer = new MediaPlayer();
				try {
					Class clazz = s.getClass();
					if (clazz == Integer.class) {
					    AssetFileDescriptor afd = activity.getResources().openRawResourceFd((Integer) (Object) s);
					    long startOffset = afd.getStartOffset();
					    long length = afd.getLength();
					    FileDescriptor fd = afd.getFileDescriptor();
					    mPlayer.setDataSource(fd, startOffset, length);
					    afd.close();
					}

					else if (clazz == String.class) {
					    String path = (String) (Object) s;
					    mPlayer.setDataSource(path);
					}

					else if (clazz == File.class) {
					    mPlayer.setDataSource(((File) (Object) s).getAbsolutePath());
					}

					mPlayer.prepare();
					duration =  mPlayer.getDuration();

				} catch (Exception e) {
					// duration stays 0 when the file can't be read
				} finally {
					mPlayer.release();
				}
				ringtoneInfo.duration = duration;
				// The result reaches its reader only through this shared static field, so it must
				// be set before finish().
				MyApplication.instance.callback = ringtoneInfo;
				activity.finish();
			}
		};
		activity.handler.post(runnable);
	}
}
