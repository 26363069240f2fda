/*
 * Switches the app to the tapped effect type and rebuilds the preview around it. The switch clears
 * the old type's cached folder and picked paths, saves the new type, pauses playback, drops
 * Glide's caches, restarts music and swaps the overlay view in centerLayout.
 */
package app.effects;

import android.content.SharedPreferences;
import android.view.View;

import com.fentario.lovevideomaker.MyApplication;
import com.fentario.lovevideomaker.slideshow.activity.Video_preview_activity;

import app.ui.EffectType;
import app.ui.ImageFrameOverlay;
import app.ui.SecondaryCounter;

import java.util.Objects;

public class ThemeItemClickListener implements View.OnClickListener {
    public final ThemeListAdapter adapter;
    public final int position;

    @Override
    public void onClick(View paramView) {
        EffectType localEffectType = (EffectType) adapter.items.get(position);
        EffectType currentType = MyApplication.effectType;

        // Tapping the type already in use does nothing, so no cache is cleared and no overlay
        // rebuilt.
        if (localEffectType != currentType) {
            adapter.selected = position;
            // Passes the old type's name, so the folder deleted belongs to the type being left.
            new CacheDirThread(currentType.toString()).start();
            adapter.application.selectedPaths.clear();
            EffectType newType = MyApplication.effectType = (EffectType) adapter.items.get(position);
            SharedPreferences.Editor editor = adapter.application.getSharedPreferences("theme", 0).edit();
            editor.putString("current_theme", newType.toString());
            // commit writes synchronously, so the stored theme is saved before the rebuild starts.
            editor.commit();
            Video_preview_activity activity = adapter.activity;
            Objects.requireNonNull(activity);
            boolean premium = MyApplication.adsReady;

            activity.app.selectedPaths.clear();
            activity.playbackHandler.removeCallbacks(activity.playbackController);
            activity.playbackController.pausePlayback();
            // clear Glide's memory caches
            com.bumptech.glide.Glide glide = com.bumptech.glide.Glide.get(activity);
            Objects.requireNonNull(glide);
            glide.clearMemory();
            // Memory is cleared here on the calling thread, while disk clearing runs on a separate
            // thread.
            activity.new GlideCacheClearThread().start();
            activity.glideManager = com.bumptech.glide.Glide.with(activity);

            activity.loaderLayout.setVisibility(View.VISIBLE);

            // A failure while preparing or resuming music is swallowed so the overlay below is
            // still rebuilt.
            try {
                activity.prepareMusicPlayer();
                activity.playbackController.resumePlayback();
            } catch (Exception ignored) {
            }
            // listener was set to this same activity in ThemeListAdapter's constructor.
            final Video_preview_activity activity1 = (Video_preview_activity) adapter.listener;
            activity1.centerLayout.removeAllViews();
            activity1.outputMode = MyApplication.effectType.getOverlayType();
            int overlay_item = activity1.outputMode;
            // Overlay type 1 adds an ImageFrameOverlay and type 2 a SecondaryCounter, both built
            // from frameBitmaps with height passed before width; any other type leaves
            // centerLayout empty.
            if (overlay_item == 1) {
                activity1.primaryOverlay = new ImageFrameOverlay(activity1, activity1.frameBitmaps, MyApplication.maxHeight, MyApplication.maxWidth);
                activity1.centerLayout.addView(activity1.primaryOverlay);
            } else if (overlay_item == 2) {
                activity1.secondaryOverlay = new SecondaryCounter(activity1, activity1.frameBitmaps, MyApplication.maxHeight, MyApplication.maxWidth);
                activity1.centerLayout.addView(activity1.secondaryOverlay);
            }
            activity1.loaderLayout.setVisibility(View.INVISIBLE);
            adapter.notifyDataSetChanged();
        }

    }

    public ThemeItemClickListener(ThemeListAdapter themeListAdapter, int paramInt) {
        adapter = themeListAdapter;
        position = paramInt;
    }
}
