/*
 * Writes two ad-unit values into one JSON file at config.numbersFile. Each value is nested under
 * config.numbersKey inside "exit_ads" and "main_ads". With key k and texts a and b, the output is
 * {"exit_ads":{"k":"a"},"main_ads":{"k":"b"}}. The file is written only if the JSON was built, and
 * file errors are printed.
 */
package ads.loader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public final class ExitAndMainAdsWriter implements Runnable {
    public final AdsLoader config;
    /**
     * Supplies the value stored under "exit_ads".
     */
    public final LabelHolder exitAdUnit;
    /**
     * Supplies the value stored under "main_ads".
     */
    public final LabelHolder mainAdUnit;

    @Override
    public final void run() {
        Objects.requireNonNull(config);
        JSONObject jsonObject = new JSONObject();
        String text = null;
        try {
            JSONObject jsonObject2 = new JSONObject();
            // The same config.numbersKey is used inside both nested objects.
            jsonObject2.put(config.numbersKey, exitAdUnit.text);
            JSONObject jsonObject3 = new JSONObject();
            jsonObject3.put(config.numbersKey, mainAdUnit.text);
            jsonObject.put("exit_ads", jsonObject2);
            jsonObject.put("main_ads", jsonObject3);
            text = jsonObject.toString();
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        // A JSONException leaves text null, so the existing file is not touched.
        if (text != null) {
            FileOutputStream fos = null;
            try {
                File file = new File(config.numbersFile);
                if (file.getParentFile() != null) {
                    System.out.println(file.getParentFile().mkdirs());
                }
                // The previous file is removed first; the printed booleans show whether mkdirs and
                // delete succeeded.
                if (file.exists()) {
                    System.out.println(file.delete());
                }
                fos = new FileOutputStream(file);
                fos.write(text.getBytes());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // fos is only non-null if the stream opened, so close runs just in that case.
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

    public ExitAndMainAdsWriter(AdsLoader config, LabelHolder exitAdUnit, LabelHolder mainAdUnit) {
        this.config = config;
        this.exitAdUnit = exitAdUnit;
        this.mainAdUnit = mainAdUnit;
    }

}
