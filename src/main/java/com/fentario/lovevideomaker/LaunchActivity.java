/*
 * Shows a launch screen with a bouncing start button and a grid of six app promotions, and opens
 * an exit screen when Back is pressed. onCreate binds the six icon/name view pairs into slots,
 * then fills adItems either from a JSON text saved under the app's files folder or, when that text
 * is empty, from the bundled names and links. loadIcons then draws each slot. Glide loads each
 * icon from a local file path, and LinkListAdapter swaps in the bundled icon, name and link for
 * any slot whose load fails, so adItems can change after setup. When a network is connected, an
 * AdsLoader is started with a LaunchCallbackHolder wrapping this activity.
 */
package com.fentario.lovevideomaker;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fentario.lovevideomaker.exit.ExitActivity1;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import ads.loader.AdsLoader;
import ads.loader.AppItem;
import ads.loader.Marker;
import app.ui.LaunchAnimationListener;
import app.ui.LaunchCallbackHolder;
import app.ui.LaunchAnimListener;
import app.ui.UrlOpenListener;
import app.ui.LaunchUrlListener;
import app.ui.LinkClickListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LaunchActivity extends AppCompatActivity {
    /**
     * One promotion cell: the icon view and the name view taken from the same index of iconIds and
     * nameIds.
     */
    public static class AppSlot {

        public ImageView icon;
        public TextView name;
    }
    /**
     * iconIds and nameIds are read in pairs by index, so both keep the same length and order;
     * their length sets how many slots onCreate builds.
     */
    public int[] iconIds = {R.id.iapp1, R.id.iapp2, R.id.iapp3, R.id.iapp4, R.id.iapp5, R.id.iapp6};
    public int[] nameIds = {R.id.app1n, R.id.app2n, R.id.app3n, R.id.app4n, R.id.app5n, R.id.app6n};

    /**
     * Filled once in onCreate in the order of iconIds; slot i always shows adItems entry i.
     */
    public ArrayList<AppSlot> slots = new ArrayList<>();
    public AdsLoader adLoader;
    public Marker adListener;

    public Animation startBounceAnim, buttonAnim;
    public String adsJson;
    /**
     * Only the first slots.size() entries are shown, and LinkListAdapter may replace an entry in
     * place when its icon fails to load.
     */
    public ArrayList<AppItem> adItems;
    public static boolean adsShown = false;
    /**
     * storeLinks, iconDrawables and appNames are read by the same index, both for the bundled list
     * in onCreate and for the per-slot fallback in LinkListAdapter, so each needs at least as many
     * entries as there are slots.
     */
    public String[] storeLinks = {"market://details?id=com.example.promo.app1", "market://details?id=com.example.promo.app2", "market://details?id=com.example.promo.app3",
            "market://details?id=com.example.promo.app4", "market://details?id=com.example.promo.app5", "market://details?id=com.example.promo.app6"};

    public int[] iconDrawables = {R.drawable.app1, R.drawable.app2, R.drawable.app3, R.drawable.app4, R.drawable.app5, R.drawable.app6};

    public String[] appNames = {"Face Projector", "Photo On Birthday Cake", "Name On Birthday Cake - Photo, birthday, cake", "Water Drop Photo Frames",
            "Birthday Cake with Name Photo", "My Photo Old Phone Dialer"};

    public int screenWidth, iconSize;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main11);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        iconSize = -1;
        // Derived from the screen width, e.g. 1080 px / 2.87 gives 376.3, truncated to 376.
        iconSize = (int) (((double) screenWidth) / 2.87d);
        RelativeLayout startbut = findViewById(R.id.start_b);
        this.startBounceAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.start_bounce);
        findViewById(R.id.start_b).startAnimation(this.startBounceAnim);
        this.buttonAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.buttonsanim);
        this.buttonAnim.setAnimationListener(new LaunchAnimationListener(LaunchActivity.this));


        findViewById(R.id.start_b).setOnClickListener(new LaunchAnimListener(LaunchActivity.this));

        for (int i = 0; i < iconIds.length; i++) {
            AppSlot appSlot = new AppSlot();
            appSlot.icon = findViewById(iconIds[i]);
            appSlot.name = findViewById(nameIds[i]);
            slots.add(appSlot);
        }

        adItems = new ArrayList<>();

        // Any exception while reading leaves adsJson null, which the check below treats like an
        // empty file.
        try {
            adsJson = readAdsFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without a saved ads file the bundled apps are shown
        if (adsJson == null || adsJson.length() <= 0) {
            // The bundled list pairs appNames[i] with storeLinks[i]; these items get no imageUrl.
            for (int i = 0; i < appNames.length; i++) {
                AppItem app = new AppItem();
                app.label = appNames[i];
                app.link = storeLinks[i];
                adItems.add(app);
            }
        } else {
            // A file that yields no entries gives an empty list, and then loadIcons fills no slot.
            adItems = parseAds(adsJson);
        }

        // Runs before the ad loader starts, so the slots show the saved or bundled entries right
        // away.
        loadIcons();
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Without an active connection no AdsLoader is created and adLoader stays null.
        if (activeNetwork != null && activeNetwork.isConnected()) {
            adListener = new LaunchCallbackHolder(this);
            adLoader = new AdsLoader(getApplicationContext(), adListener);
            adLoader.start();
        }
    }

    /**
     * A JSONException anywhere, such as a missing "main_ads" key or a missing required field,
     * stops the loop and returns only the entries added before it, so bad input yields a shorter
     * or empty list rather than an error.
     */
    public final ArrayList<AppItem> parseAds(String jsonText) {
        ArrayList<AppItem> ads = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(jsonText);
            if (!json.equals(JSONObject.NULL)) {
                JSONArray array = json.getJSONArray("main_ads");
                if (array.length() > 0) {
                    for (int j = 0; j < array.length(); j++) {
                        JSONObject object = array.getJSONObject(j);
                        if (!object.equals(JSONObject.NULL)) {
                            AppItem nextAd = new AppItem();
                            nextAd.label = object.getString("app_name");
                            // The "app_icon_link" value is stored in packageName, while imageUrl
                            // takes the local icon path that loadIcons reads.
                            nextAd.packageName = object.getString("app_icon_link");
                            // The local path is optional: without it imageUrl is left unset and
                            // the entry is still added.
                            try {
                                nextAd.imageUrl = object.getString("local_path_for_app_icon");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            nextAd.link = object.getString("app_play_store_link");
                            // version_number has to be readable as an int, or the JSONException
                            // ends parsing.
                            nextAd.order = object.getInt("version_number");
                            ads.add(nextAd);
                        }
                    }
                }
            }
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        return ads;
    }

    /**
     * Fills each slot that has a matching adItems entry; slots past the end of adItems keep their
     * layout content. The label and a LaunchUrlListener are set at once, and the Glide listener
     * replaces the click listener again when the load succeeds or fails.
     */
    public final void loadIcons() {
        for (int i = 0; i < slots.size(); i++) {
            AppSlot slot = slots.get(i);
            if (i < adItems.size()) {
                try {
                    Glide.with(getApplicationContext()).load("file://" + adItems.get(i).imageUrl).set(GifOptions.DISABLE_ANIMATION, Boolean.TRUE).diskCacheStrategy(DiskCacheStrategy.NONE).listener(new LinkListAdapter(this, slot, i)).into(slot.icon);
                } catch (Exception e) {
                    System.out.println(e.getMessage());
                }
                // Set even when the Glide call above threw, so the slot still gets its label.
                slot.name.setText(adItems.get(i).label);
                slot.icon.setOnClickListener(new LaunchUrlListener(LaunchActivity.this, i));
            }
        }
    }

    /**
     * Returns the contents of files/.appads/mainAds.txt with line breaks dropped, or "" if the
     * file does not exist.
     */
    public String readAdsFile() {
        StringBuilder sb = new StringBuilder();
        String filePath = getFilesDir().getPath() + "/.appads/mainAds.txt";
        File fl = new File(filePath);
        if (fl.exists()) {
            BufferedReader br = null;
            try {
                br = new BufferedReader(new FileReader(fl));
                while (true) {
                    String line = br.readLine();
                    if (line == null) {
                        break;
                    }
                    // Lines are joined with no separator, which suits JSON, where line breaks
                    // between tokens carry no meaning.
                    sb.append(line);

                }
            } catch (IOException e) {
                e.printStackTrace();
                // A read error drops any partial text, so the caller sees "" and falls back to the
                // bundled apps instead of parsing a cut-off document.
                if (sb.length() > 0) {
                    sb.setLength(0);
                }
            } catch (Throwable th) {
                // Any other error closes the reader and is rethrown to onCreate, which catches it.
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
                throw th;
            }
            // The normal and IOException paths close the reader here.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e22) {
                    e22.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    /**
     * Glide's listener for one slot's icon. Here this is the listener, not the activity.
     */
    public static class LinkListAdapter implements RequestListener<Drawable> {
        /**
         * position is both the slot index and the adItems index; it stays below slots.size() and
         * adItems.size() because loadIcons only builds a listener within those bounds.
         */
        public final LaunchActivity activity;
        public final AppSlot slot;
        public final int position;

        public LinkListAdapter(LaunchActivity activity, AppSlot slot, int position) {
            this.activity = activity;
            this.slot = slot;
            this.position = position;
        }

        /**
         * On success the label is refreshed from adItems and clicks go to UrlOpenListener;
         * returning false lets Glide put the drawable into the icon view itself.
         */
        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            slot.name.setText(activity.adItems.get(position).label);
            slot.icon.setOnClickListener(new UrlOpenListener(this, position));
            return false;
        }

        /**
         * Returning true tells Glide the failure is handled, so Glide does not also apply an error
         * drawable to the target.
         */
        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            // Fall back to the bundled icon and link
            AppItem app = new AppItem();
            slot.icon.setImageResource(activity.iconDrawables[position]);
            app.label = activity.appNames[position];
            app.link = activity.storeLinks[position];
            // Later clicks and labels read adItems, so the list holds the replacement rather than
            // the failed entry.
            activity.adItems.set(position, app);
            slot.name.setText(activity.adItems.get(position).label);
            slot.icon.setOnClickListener(new LinkClickListener(this, position));
            System.out.println("FAIL" + position);
            return true;
        }
    }

    /**
     * Request 222 comes from onBackPressed; only a result of -1 (Activity.RESULT_OK) from the exit
     * screen closes this activity, and any other result keeps it open.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 222 && resultCode == -1) {
            // Asks the runtime for garbage collection before finishing; both calls are only hints.
            System.gc();
            Runtime.getRuntime().gc();
            finish();
        }
    }

    /**
     * Back does not close the screen directly; it opens ExitActivity1 and waits for its result
     * under code 222.
     */
    @Override
    public void onBackPressed() {
        startActivityForResult(new Intent(getApplicationContext(), ExitActivity1.class), 222);
    }


}
