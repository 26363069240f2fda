/*
 * Serializes a list of AppItem entries into {"exit_ads":[...]} and writes it to
 * config.exitAdsFile, replacing any existing file. The JSON text is built fully before the file is
 * touched. A JSON failure leaves text null and skips the write. File errors are printed, not
 * thrown.
 */
package ads.loader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ExitAdsWriter implements Runnable {
    public final AdsLoader config;
    /**
     * Raw list; every element is cast to AppItem.
     */
    public final ArrayList apps;

    @Override
    public final void run() {
        Objects.requireNonNull(config);
        JSONObject ad = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        String text = null;
        try {
            // Element i holds label, packageName, link, imageUrl and order under the five keys
            // below, so the array order follows the list order.
            for (int i = 0; i < apps.size(); i++) {
                AppItem item = (AppItem) apps.get(i);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("app_name", item.label);
                jsonObject.put("app_icon_link", item.packageName);
                jsonObject.put("app_play_store_link", item.link);
                jsonObject.put("local_path_for_app_icon", item.imageUrl);
                jsonObject.put("version_number", item.order);
                jsonArray.put(i, jsonObject);
            }
            ad.put("exit_ads", jsonArray);
            text = ad.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Writing only happens when serialization succeeded, which keeps the previous file intact
        // on a JSON error.
        if (text != null) {
            FileOutputStream fos = null;
            try {
                File file = new File(config.exitAdsFile);
                if (file.getParentFile() != null) {
                    System.out.println(file.getParentFile().mkdirs());
                }
                // The old file is deleted before a new stream is opened; the printed booleans
                // report whether mkdirs and delete did anything.
                if (file.exists()) {
                    System.out.println(file.delete());
                }
                fos = new FileOutputStream(file);
                // Bytes use the platform default charset.
                fos.write(text.getBytes());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Close only a stream that was actually opened.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException ioException) {
                        ioException.printStackTrace();
                    }
                }
            }
        }
    }

    public ExitAdsWriter(AdsLoader config, ArrayList apps) {
        this.config = config;
        this.apps = apps;
    }

}
