/*
 * Screen that shows a grid of 38 bundled sticker images, with an adaptive banner ad above it when
 * the device has a network connection. onCreate sets up the ad, the toolbar font and the grid.
 * StickerAdapter loads each image with Glide and passes taps to StickerClickListener along with
 * the tapped position. onDestroy tears the ad down.
 */
package com.fentario.lovevideomaker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import app.ui.MediaUtils;
import app.ui.StickerClickListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class Select_Sticker extends AppCompatActivity {
    public static Bitmap bitmap;
    public FrameLayout adContainer;
    public AdView adView;
    /**
     * The order here sets the grid order and the position StickerClickListener receives for each
     * sticker.
     */
    public int[] stickerIds = {R.mipmap.sticker1, R.mipmap.sticker2, R.mipmap.sticker3, R.mipmap.sticker4, R.mipmap.sticker5, R.mipmap.sticker6, R.mipmap.sticker7, R.mipmap.sticker8, R.mipmap.sticker9, R.mipmap.sticker10, R.mipmap.sticker11, R.mipmap.sticker12, R.mipmap.sticker13, R.mipmap.sticker14, R.mipmap.sticker15, R.mipmap.sticker16, R.mipmap.sticker17, R.mipmap.sticker18, R.mipmap.sticker19, R.mipmap.sticker20, R.mipmap.sticker21, R.mipmap.sticker22, R.mipmap.sticker23, R.mipmap.sticker24, R.mipmap.sticker25, R.mipmap.sticker26, R.mipmap.sticker27, R.mipmap.sticker28, R.mipmap.sticker29, R.mipmap.sticker30, R.mipmap.sticker31, R.mipmap.sticker32, R.mipmap.sticker33, R.mipmap.sticker34, R.mipmap.sticker35, R.mipmap.sticker36, R.mipmap.sticker37, R.mipmap.sticker38};

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_select__sticker);
        this.adContainer = (FrameLayout) findViewById(R.id.frameLayout);
        // Without a connection no AdView is created and the container is hidden, so onDestroy has
        // nothing to release.
        if (MediaUtils.isNetworkConnected(getApplicationContext())) {
            this.adView = new AdView(getApplicationContext());
            this.adView.setAdUnitId(getString(R.string.banner_id));
            this.adContainer.addView(this.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            Display defaultDisplay = getWindowManager().getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            defaultDisplay.getMetrics(displayMetrics);
            // Banner width is the screen width in dp; for example, 1080 px at density 2.625 gives
            // 411 dp.
            this.adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getApplicationContext(), (int) (displayMetrics.widthPixels / displayMetrics.density)));
            // The size must be set before loadAd, which requests the banner.
            this.adView.loadAd(adRequest);
        } else {
            this.adContainer.setVisibility(View.GONE);
        }
        GridView gridView = (GridView) findViewById(R.id.sticker_grid);
        Typeface createFromAsset = Typeface.createFromAsset(getAssets(), "Servus_text_display.otf");
        ((TextView) findViewById(R.id.toolbarText)).setTypeface(createFromAsset);
        gridView.setAdapter(new StickerAdapter(getApplicationContext(), this.stickerIds));
    }

    /**
     * Inner class, so it can reach the activity; getItem returns the raw resource id and getItemId
     * the position itself.
     */
    public class StickerAdapter extends BaseAdapter {
        public Context context;
        public LayoutInflater inflater;
        public int[] stickerIds;
        public final Select_Sticker activity = Select_Sticker.this;

        @Override
        public long getItemId(int position) {
            return (long) position;
        }

        public StickerAdapter(Context context, int[] stickerIds) {
            this.context = context;
            this.stickerIds = stickerIds;
        }

        @Override
        public int getCount() {
            return this.stickerIds.length;
        }

        @Override
        public Object getItem(int position) {
            return this.stickerIds[position];
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // Inflates a new cell on every call and does not use the recycled view passed in.
            this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View inflate = this.inflater.inflate(R.layout.sticker, viewGroup, false);
            // thumbnail(0.1f) shows a tenth-size preview first, and the loading drawable fills the
            // cell until either image arrives.
            Glide.with(Select_Sticker.this.getApplicationContext()).load(this.stickerIds[position]).thumbnail(0.1f).placeholder(R.drawable.loading).into((ImageView) inflate.findViewById(R.id.newtag));
            // The listener gets this adapter and the position, which indexes stickerIds.
            inflate.setOnClickListener(new StickerClickListener(this, position));
            return inflate;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // adView is only set when a connection was found in onCreate; nulling it marks the ad as
        // released.
        if (this.adView != null) {
            this.adView.destroy();
            this.adView = null;
            this.adContainer.removeAllViews();
        }
    }
}
