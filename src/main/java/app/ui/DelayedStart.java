/*
 * When run, schedules a LoadContentRunnable for the same owner 500 ms later on the calling
 * thread's Looper.
 */
package app.ui;

import android.os.Handler;

public final class DelayedStart implements Runnable {
    public final LaunchCallbackHolder owner;

    public DelayedStart(final LaunchCallbackHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        new Handler().postDelayed(new LoadContentRunnable(this.owner), 500L);
    }
}
