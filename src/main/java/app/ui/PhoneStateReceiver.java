/*
 * Broadcast receiver tied to the song fragment that stops its preview playback when a broadcast
 * arrives.
 */
package app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.fentario.lovevideomaker.MusicActivity;

public class PhoneStateReceiver extends BroadcastReceiver {
    public final MusicActivity.StorageSongsFragment fragment;

    @Override
    public void onReceive(Context context, Intent intent) {
        ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getCallState();
        // Playback stops for every broadcast delivered, whatever call state was reported.
        this.fragment.adapter.stopPlayback();
    }
    public PhoneStateReceiver(MusicActivity.StorageSongsFragment fragment) {
        this.fragment = fragment;
    }

}
