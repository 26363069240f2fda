/*
 * Creates a named background looper thread and starts it in the constructor, so the thread can
 * serve handlers as soon as the holder exists.
 */
package app.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.HandlerThread;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class RecorderThreadHolder {
    public HandlerThread thread = new HandlerThread("GLMovieRecorder");

    public RecorderThreadHolder(Context context){

        context.getApplicationContext();
        thread.start();
    }
}
