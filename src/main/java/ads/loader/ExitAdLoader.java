/*
 * Reads cached ad text through the task's activity, parses it into the activity's ads list and
 * then starts icon loading. An exception while reading is printed and treated as no cache.
 */
package ads.loader;

import com.fentario.lovevideomaker.exit.ExitActivity1;

import java.util.Objects;

public final class ExitAdLoader implements Runnable {
    public final ExitActivity1.ExitAdsLoadTask loadTask;

    @Override
    public final void run() {
        Objects.requireNonNull(loadTask);
        String cachedApps = null;
        try {
            cachedApps = loadTask.activity.readCachedAds();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null or empty text leaves the current ads untouched and loads no icons.
        if (cachedApps != null && cachedApps.length() > 0) {
            loadTask.activity.ads = loadTask.activity.parseAds(cachedApps);
            loadTask.activity.loadIcons();
        }
    }

    public ExitAdLoader(ExitActivity1.ExitAdsLoadTask task) {
        this.loadTask = task;
    }
}
