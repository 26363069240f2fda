/*
 * Lists the entries of the "ringtones" asset folder and wraps each name in a Ringtone.
 */
package app.ui;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RingtoneLoader {
    private static final String MANIFEST_PATH = "ringtones";

    public static List<Ringtone> loadRingtones(Context context) {
        List<Ringtone> ringtones = new ArrayList<>();

        try {
            // AssetManager.list returns names relative to the folder, so each Ringtone gets a bare
            // file name rather than a full asset path.
            String[] ringtonePathList = context.getAssets().list(MANIFEST_PATH);
            for (String ringtonePath : ringtonePathList) {

                ringtones.add(new Ringtone(ringtonePath));
            }
        } catch (IOException e) {
            // On an IOException the error is only printed, and an empty list is returned.
            e.printStackTrace();
        }
        return ringtones;
    }
}
