/*
 * Host-side stand-in (see README): Robolectric's VideoView plays nothing. This shadow opens the
 * file on Robolectric's MediaPlayer (whose duration MediaHost reads from the file) and reports it
 * prepared, as the device's video engine would. Registered in robolectric.properties.
 */
package host;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.widget.VideoView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVideoView;

@Implements(VideoView.class)
public class VideoShadow extends ShadowVideoView {
    @Implementation
    @Override
    protected void setVideoPath(String path) {
        super.setVideoPath(path);
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.prepare();
        } catch (Exception unreadable) {
            return;
        }
        setDuration(player.getDuration());
        new Handler(Looper.getMainLooper()).post(() -> {
            if (getOnPreparedListener() != null) {
                getOnPreparedListener().onPrepared(player);
            }
        });
    }
}
