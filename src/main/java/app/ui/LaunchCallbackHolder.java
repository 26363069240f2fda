/*
 * Holds a reference to the launch activity under the Marker type and adds no behavior of its own.
 */
package app.ui;

import ads.loader.Marker;

import com.fentario.lovevideomaker.LaunchActivity;

public class LaunchCallbackHolder implements Marker {
    public final LaunchActivity activity;

    public LaunchCallbackHolder(LaunchActivity activity) {
        this.activity = activity;
    }

}
