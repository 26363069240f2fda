/*
 * FinishCallback that, once onFinished is called, starts the AppGallery activity from the held
 * MainLaunchPage, building the Intent with its application context.
 */
package app.ui;

import android.content.Intent;

import com.fentario.lovevideomaker.MainLaunchPage;
import com.fentario.lovevideomaker.creations.AppGallery;

import ads.state.FinishCallback;

public final class GalleryOpener implements FinishCallback {
    public final MainLaunchPage activity;

    public GalleryOpener(final MainLaunchPage activity) {
        this.activity = activity;
    }

    @Override
    public final void onFinished() {
        this.activity.startActivity(new Intent(this.activity.getApplicationContext() , AppGallery.class));
    }
}
