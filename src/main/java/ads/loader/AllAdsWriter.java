/*
 * Serializes a list of AppItem entries plus a version number into one JSON object and writes it to
 * the path in config.allAppsFile, replacing any existing file. run builds the whole JSON text
 * first. Only if that succeeds does it create parent folders, delete the old file and write the
 * new bytes. JSON and file errors are printed rather than thrown, so the caller gets no signal of
 * failure.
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

public final class AllAdsWriter implements Runnable {
    public final AdsLoader config;
    /**
     * Raw list; each element is cast to AppItem, so it must hold only AppItem objects.
     */
    public final ArrayList apps;
    public final int version;

    @Override
    public final void run() {
        Objects.requireNonNull(config);
        JSONObject ad = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        String text = null;
        try {
            // Item i becomes array element i with label, packageName, link and order stored under
            // the four keys below.
            for (int i = 0; i < apps.size(); i++) {
                AppItem item = (AppItem) apps.get(i);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("app_name", item.label);
                jsonObject.put("app_icon_link", item.packageName);
                jsonObject.put("app_play_store_link", item.link);
                jsonObject.put("version_number", item.order);
                jsonArray.put(i, jsonObject);
            }
            JSONObject jsonObject = new JSONObject();
            // The version is wrapped in its own object, so version 3 gives
            // {"version":{"number":3},"all_ads":[...]}.
            jsonObject.put("number", version);
            ad.put("version", jsonObject);
            ad.put("all_ads", jsonArray);
            text = ad.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // text stays null when JSON building threw, in which case nothing is written and any old
        // file is kept.
        if (text != null) {
            FileOutputStream fos = null;
            try {
                File file = new File(config.allAppsFile);
                if (file.getParentFile() != null) {
                    System.out.println(file.getParentFile().mkdirs());
                }
                // The prints show the boolean results of mkdirs and delete; mkdirs gives false
                // when the folders already exist.
                if (file.exists()) {
                    System.out.println(file.delete());
                }
                fos = new FileOutputStream(file);
                // getBytes uses the platform default charset.
                fos.write(text.getBytes());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // fos is null when the stream could not be opened, so close is skipped.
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

    public AllAdsWriter(AdsLoader config, ArrayList apps, int version) {
        this.config = config;
        this.apps = apps;
        this.version = version;
    }

}
