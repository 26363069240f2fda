package app.ui;

import com.fentario.lovevideomaker.R;

/**
 * The slideshow themes. Its name names the theme's temp folder and is the saved preference value;
 * the overlay type picks the preview's overlay (1 ImageFrameOverlay, 2 SecondaryCounter).
 */
public enum EffectType {
    Whole3D_BT(R.drawable.theme_whole3d_bt, 1),
    Shine(R.drawable.theme_shine, 2);

    private final int thumbnail;
    private final int overlayType;

    EffectType(int thumbnail, int overlayType) {
        this.thumbnail = thumbnail;
        this.overlayType = overlayType;
    }

    public int getThumbnail() {
        return thumbnail;
    }

    public int getOverlayType() {
        return overlayType;
    }
}
