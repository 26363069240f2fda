/*
 * Posts an ExitAdLoader for the given task to a new Handler with a 500 ms delay, so the cached
 * exit ads are read half a second after run.
 */
package ads.loader;

import android.os.Handler;

import com.fentario.lovevideomaker.exit.ExitActivity1;

import java.util.Objects;

public final class DelayedExitAdLoader implements Runnable {
    public final ExitActivity1.ExitAdsLoadTask exitTask;

    @Override
    public final void run() {
        Objects.requireNonNull(exitTask);
        // Handler() binds to the calling thread's Looper, so run must be called on a thread that
        // has one.
        new Handler().postDelayed(new ExitAdLoader(exitTask), 500L);
    }

    public DelayedExitAdLoader(ExitActivity1.ExitAdsLoadTask task) {
        this.exitTask = task;
    }
}
