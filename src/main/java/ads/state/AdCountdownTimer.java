package ads.state;

import android.os.CountDownTimer;

import com.fentario.lovevideomaker.unified.GalaxyAdsUtils;

/**
 * timerFinished stays false while ticks arrive and becomes true only when the countdown
 * finishes.
 */
public class AdCountdownTimer extends CountDownTimer {
    public final GalaxyAdsUtils utils;

    @Override
    public void onFinish() {
        this.utils.timerFinished = true;
    }

    public AdCountdownTimer(GalaxyAdsUtils galaxyAdsUtils, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.utils = galaxyAdsUtils;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        this.utils.timerFinished = false;
    }
}
