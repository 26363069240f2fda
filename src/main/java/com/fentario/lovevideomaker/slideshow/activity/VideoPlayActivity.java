/*
 * Plays a finished video file passed in the launching intent and keeps a seek bar and two time
 * labels in step with playback. It also offers sharing, email, deletion and a return to the launch
 * screen, with a native ad card shown when a network is up. A Handler-posted runnable polls
 * progress every 100 ms until the completion listener sets the completed flag, and a click that
 * restarts playback clears it. The prepared listener sizes the seek bar in milliseconds, so seek
 * bar progress and player position share one unit. Shared files go out as a FileProvider content
 * URI above API 22 and as a plain file URI below.
 */
package com.fentario.lovevideomaker.slideshow.activity;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import com.fentario.lovevideomaker.MainLaunchPage;
import com.fentario.lovevideomaker.MyApplication;
import com.fentario.lovevideomaker.MyVideoView;
import com.fentario.lovevideomaker.R;
import com.fentario.lovevideomaker.unified.GalaxyAdsUtils;
import com.google.android.gms.ads.nativead.NativeAdView;

import app.ui.MediaUtils;
import app.listeners.BounceAnimClickListener;

import java.io.File;
import java.util.List;

public class VideoPlayActivity extends androidx.appcompat.app.AppCompatActivity implements MyVideoView.OnPlayPauseListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    public TextView titleText;
    public Typeface typeface;
    public MyApplication application;


    /**
     * While completed is false, copies the player position into seekPosition, refreshes both
     * labels and the seek bar, then reposts itself 100 ms later, so the loop ends on the first run
     * after completion is set.
     */
    public class ProgressUpdater implements Runnable {
       @Override
       public void run() {
          if (!VideoPlayActivity.this.completed) {
             VideoPlayActivity.this.seekPosition = VideoPlayActivity.this.videoView.getCurrentPosition();
             // Counts ticks rather than reading the player, so after 30 runs it holds 3000 however
             // far playback actually moved.
             VideoPlayActivity.this.elapsedMillis= VideoPlayActivity.this.elapsedMillis+100L;
             VideoPlayActivity.this.currentTimeText.setText(MediaUtils.formatDuration(VideoPlayActivity.this.videoView.getCurrentPosition()));
             VideoPlayActivity.this.durationText.setText(MediaUtils.formatDuration(VideoPlayActivity.this.videoView.getDuration()));
             VideoPlayActivity.this.seekBar.setProgress(VideoPlayActivity.this.seekPosition);
             VideoPlayActivity.this.handler.postDelayed(this,100L);
          }
       }
    }
    /**
     * Set when playback reaches its end and cleared when a click starts playback again;
     * ProgressUpdater reposts only while it is false.
     */
    public boolean completed;
    public MyVideoView videoView;
    public TextView durationText;
    public TextView currentTimeText;
    public ImageView playPauseButton;
    public SeekBar seekBar;
    public int seekPosition;
    /**
     * Created while the activity is constructed on the main thread, so posted runnables run on the
     * UI thread and may touch views.
     */
    public Handler handler = new Handler();
    public Runnable progressRunnable = new ProgressUpdater();
    public Long elapsedMillis  = 0L;
    public String videoPath;
    public File videoFile;

    // Percentage of the duration in whole seconds, returned in milliseconds
    public int percentToDuration(int percent, int videoDuration) {
       // Truncates the duration to whole seconds before scaling and again after: for percent 50
       // and 125400 ms it computes 125400/1000 = 125, 0.5 × 125 = 62.5, cast to 62, and returns
       // 62000.
       return (int)((double)percent / 100d * (double)(videoDuration / 1000)) * 1000;
    }

    public void startProgressUpdates() {
       try {
          // Dropping any pending post first keeps a single loop alive; two queued copies would
          // each repost themselves and refresh twice per interval.
          this.handler.removeCallbacks(this.progressRunnable);
       } catch (Exception e) {
          e.printStackTrace();
       }

       this.handler.postDelayed(this.progressRunnable, 100L);
    }

    /**
     * Read from the application singleton when the activity is constructed; onDestroy clears its
     * listener and sets this field to null.
     */
    public GalaxyAdsUtils adsUtils = MyApplication.instance.adsUtils;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_video_play);
        CardView ad_main_layout = (CardView) findViewById(R.id.half_ad);
        // With no network the whole ad card is hidden and no ad is requested.
        if (!MediaUtils.isNetworkConnected(getApplicationContext())) {
            ad_main_layout.setVisibility(View.GONE);
        }else {
            FrameLayout mainadlayout = (FrameLayout) this.findViewById(R.id.frameLayout);
            TextView adload = (TextView) this.findViewById(R.id.adload);

            // Load ad if already avaliable
            if (this.adsUtils.secondAdLoader != null && this.adsUtils.secondAdLoader.loaded) {
                // An ad that is already loaded is bound into a freshly inflated layout and
                // replaces whatever the frame held; otherwise the helper is asked to load one into
                // the same frame and label.
                LayoutInflater inflater = (LayoutInflater) this.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(R.layout.ad_unified, mainadlayout, false);
                this.nativeAdView = (NativeAdView) view.findViewById(R.id.ad);
                this.adsUtils.populateNativeAdView(adload, this.adsUtils.secondAdLoader.ad, this.nativeAdView);
                mainadlayout.removeAllViews();
                mainadlayout.addView(nativeAdView);
                mainadlayout.invalidate();
            }else {
                // Load New ad if not avaliable
                adsUtils.loadNativeAd(mainadlayout, adload);
            }
        }

        MediaUtils.busy = false;
        typeface = Typeface.createFromAsset(getAssets(),"Servus_text_display.otf");
        this.titleText = findViewById(R.id.text_id);
        this.titleText.setTypeface(typeface);
        application = MyApplication.instance;
        ImageView delete = (ImageView)this.findViewById(R.id.delete);
        delete.setOnClickListener(new BounceAnimClickListener(this,delete));
        this.videoView = (MyVideoView)this.findViewById(R.id.videoView);
        this.currentTimeText = (TextView)this.findViewById(R.id.tvDuration1);
        this.durationText = (TextView)this.findViewById(R.id.tvDuration);
        this.playPauseButton = (ImageView)this.findViewById(R.id.ivPlayPause);
        this.seekBar = (SeekBar)this.findViewById(R.id.sbVideo);
        try {
           // The path arrives as the EXTRA_TEXT string; when it is missing, new File(null) throws
           // NullPointerException and the activity is finished.
           this.videoPath = this.getIntent().getStringExtra(Intent.EXTRA_TEXT);
           this.videoFile = new File (videoPath);
           this.videoView.setVideoPath(videoPath);
        } catch (Exception ex) {
           this.finish();
        }

       this.videoView.setOnPlayPauseListner(this);
       this.videoView.setOnPreparedListener(new VideoPlayActivity.PreparedListener());
       this.findViewById(R.id.list_item_video_clicker).setOnClickListener(this);
       this.findViewById(R.id.imgFacebook).setOnClickListener(this);
       this.findViewById(R.id.imgWhatsApp).setOnClickListener(this);
       this.findViewById(R.id.imgInstagram).setOnClickListener(this);
       this.findViewById(R.id.imgShare).setOnClickListener(this);
       this.findViewById(R.id.mail).setOnClickListener(this);
       this.findViewById(R.id.twitter).setOnClickListener(this);
       this.videoView.setOnClickListener(this);
       this.playPauseButton.setOnClickListener(this);
       this.seekBar.setOnSeekBarChangeListener(this);
       // All listeners are set before start() so the prepared and completion callbacks are in
       // place for the first playback.
       this.videoView.setOnCompletionListener(new CompletionListener());
       this.videoView.start();
       final ImageView e = this.findViewById(R.id.home_button);
       e.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
             Animation myAnim = AnimationUtils.loadAnimation (getApplicationContext(), R.anim.bounce_anim);
             e.startAnimation (myAnim);
             myAnim.setAnimationListener (new Animation.AnimationListener(){
                @Override
                public void onAnimationStart(Animation animation) {}
                @Override
                public void onAnimationRepeat(Animation animation) {}
                @Override
                public void onAnimationEnd(Animation animation) {
                   // FLAG_ACTIVITY_CLEAR_TOP brings an existing launch page forward and closes
                   // activities above it, instead of stacking a new copy.
                   VideoPlayActivity.this.startActivity(new Intent(VideoPlayActivity.this.getApplicationContext(),MainLaunchPage.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                }
             });
          }

       });
       ((NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1001);
    }

    /**
     * Bounces the tapped view and, when the animation ends, pauses playback and asks for
     * confirmation in a full-screen dialog with a transparent background.
     */
    public void delete(final View e) {
       Animation myAnim = AnimationUtils.loadAnimation (getApplicationContext(), R.anim.bounce_anim);
       e.startAnimation (myAnim);
       myAnim.setAnimationListener (new Animation.AnimationListener(){
          @Override
          public void onAnimationStart(Animation animation) {}
          @Override
          public void onAnimationRepeat(Animation animation) {}
          @Override
          public void onAnimationEnd(Animation animation) {
             videoView.pause();
             final Dialog e = new Dialog(VideoPlayActivity.this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
             e.requestWindowFeature(Window.FEATURE_NO_TITLE);
             e.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
             e.setContentView(R.layout.delete_dialog2);
             if (!e.isShowing()) {
                e.show();
             }
             e.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {
                      // Confirming finishes the activity and then deletes the file recursively;
                      // declining only closes the dialog and leaves playback paused.
                      finish();
                      MediaUtils.deleteRecursive(new File(videoPath));
                      e.dismiss();
                   }
                });
             e.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {
                      e.dismiss();
                   }
                });
          }
       });
    }

    @Override
    public void onPause() {
       super.onPause();
       this.videoView.pause();
    }
    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
       // Stops the progress loop while the thumb is dragged so the loop does not pull the thumb
       // back to the playing position.
       this.handler.removeCallbacks(this.progressRunnable);
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
       this.handler.removeCallbacks(this.progressRunnable);
       this.seekPosition = this.percentToDuration(bar.getProgress(), this.videoView.getDuration());
       // The raw progress is already in milliseconds because the seek bar maximum is the duration
       // in milliseconds.
       this.videoView.seekTo(bar.getProgress());
       // The loop restarts only while the player is playing; a paused player leaves the seek bar
       // where the user dropped it.
       if (this.videoView.isPlaying()) {
          this.startProgressUpdates();
       }
    }

    /**
     * Shows the play/pause button as soon as an animation it listens to starts; the end and repeat
     * callbacks do nothing.
     */
    public class PlayButtonShowListener implements Animation.AnimationListener {
       @Override
       public void onAnimationEnd(Animation animation) {
       }

       @Override
       public void onAnimationRepeat(Animation animation) {
       }

       @Override
       public void onAnimationStart(Animation animation) {
          VideoPlayActivity.this.playPauseButton.setVisibility(View.VISIBLE);
       }
    }

   @Override
   public void onBackPressed() {
        // Sets the application-wide adsReady flag before closing this screen.
        MyApplication.adsReady=true;
        finish();
   }
    public class PlayButtonRevealListener implements Animation.AnimationListener {
       @Override
       public void onAnimationEnd(Animation animation) {
       }

       @Override
       public void onAnimationRepeat(Animation animation) {
       }

       @Override
       public void onAnimationStart(Animation animation) {
          VideoPlayActivity.this.playPauseButton.setVisibility(View.VISIBLE);
       }
    }

    @Override
    public void onClick(View view) {
       int id = view.getId();
       Intent mailIntent;
       Intent shareIntent;
       switch(id) {
          case R.id.imgWhatsApp:
             shareVideo("com.whatsapp", "Whatsapp");
             break;
          case R.id.imgFacebook:
             shareVideo("com.facebook.katana", "Facebook");
             break;
          case R.id.imgInstagram:
             shareVideo("com.instagram.android", "Instagram");
             break;
          case R.id.imgShare:
             shareIntent = new Intent(Intent.ACTION_SEND);
             shareIntent.setType("video/mp4");
             // FileProvider.getUriForFile throws IllegalArgumentException unless this authority
             // matches a provider the app declares.
             shareIntent.putExtra(Intent.EXTRA_STREAM, android.os.Build.VERSION.SDK_INT > 22 ? androidx.core.content.FileProvider.getUriForFile(this.getApplicationContext(), "com.fentario.lovevideomaker.fileprovider", this.videoFile) : Uri.fromFile(this.videoFile));
             this.startActivity(Intent.createChooser(shareIntent, "Share Video"));
             break;
          case R.id.mail:
             try {
                Uri emailUri;
                if (android.os.Build.VERSION.SDK_INT > 22) {
                   emailUri = androidx.core.content.FileProvider.getUriForFile(getApplicationContext(), "com.fentario.lovevideomaker.fileprovider", videoFile);
                } else {
                   emailUri = Uri.fromFile(videoFile);
                }
                mailIntent = new Intent(Intent.ACTION_SEND);
                mailIntent.setType("video/mp4");
                PackageManager packageManager = getPackageManager();
                // Grants read and write access on the URI to every activity that accepts a
                // video/mp4 send, since the intent itself carries no grant flags.
                List<ResolveInfo> resolvedInfoList = packageManager.queryIntentActivities(mailIntent, PackageManager.MATCH_DEFAULT_ONLY);
                for(ResolveInfo info : resolvedInfoList)
                   grantUriPermission(info.activityInfo.packageName, emailUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                if (emailUri != null) {
                   mailIntent.putExtra(Intent.EXTRA_STREAM, emailUri);
                }
                startActivity(Intent.createChooser(mailIntent, "Sending email..."));
             } catch (Throwable ex) {
                // Any failure while building or launching the chooser is reported in a long toast
                // with the exception text.
                Toast.makeText(this.getApplicationContext(), "Request failed try again: "
                        + ex.toString(), Toast.LENGTH_LONG).show();
             } break;
          case R.id.twitter:
             shareVideo("com.twitter.android", "Twitter");
             break;
          case R.id.ivPlayPause:
          case  R.id.list_item_video_clicker:
          case R.id.videoView:
             // Starting again clears completed so a later post of the progress loop keeps running.
             if (videoView.isPlaying()) {
                videoView.pause();
             } else {
                videoView.start();
                completed = false;
             }
       }
    }
    /**
     * Sends the video to the one app named by package_name, or shows a toast asking to install it
     * when that package is absent.
     */
    public void shareVideo(String package_name,String name) {
        Intent shareIntent= new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM,Build.VERSION.SDK_INT > 22 ? FileProvider.getUriForFile(this.getApplicationContext(), "com.fentario.lovevideomaker.fileprovider", this.videoFile) : Uri.fromFile(this.videoFile));
        shareIntent.setType("video/mp4");
        boolean installed =false;
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which is how installed is decided.
            getPackageManager().getPackageInfo(package_name, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        if (installed){
            // setPackage limits the chooser to activities of that one package.
            shareIntent.setPackage(package_name);
            startActivity(Intent.createChooser(shareIntent, "Share Video"));
        } else {
            //Not installed ...
            Toast.makeText(this, "Please Install "+name, Toast.LENGTH_SHORT).show();
        }
    }
    public class CompletionListener implements MediaPlayer.OnCompletionListener {
       @Override
       public void onCompletion(MediaPlayer player) {
          // Set before removing callbacks so a runnable already running also stops rescheduling.
          VideoPlayActivity.this.completed = true;
          VideoPlayActivity.this.handler.removeCallbacks(VideoPlayActivity.this.progressRunnable);
          if (player != null) {

             // Both labels show the duration, so at the end the current-time label reads the same
             // as the total.
             VideoPlayActivity.this.currentTimeText.setText(MediaUtils.formatDuration(player.getDuration()));
             VideoPlayActivity.this.durationText.setText(MediaUtils.formatDuration(player.getDuration()));
          }

          if (VideoPlayActivity.this.handler != null && VideoPlayActivity.this.progressRunnable != null) {
             VideoPlayActivity.this.handler.removeCallbacks(VideoPlayActivity.this.progressRunnable);
          }

          VideoPlayActivity.this.playPauseButton.setImageResource(R.drawable.ic_play_button);
          AlphaAnimation fadeIn = new AlphaAnimation(0.0F, 1.0F);
          fadeIn.setDuration(500L);
          // fillAfter keeps the button opaque after the 500 ms fade instead of jumping back to its
          // previous alpha.
          fadeIn.setFillAfter(true);
          VideoPlayActivity.this.playPauseButton.startAnimation(fadeIn);
          // Attaching after startAnimation still works because the animation begins on the next
          // drawn frame, when onAnimationStart fires.
          fadeIn.setAnimationListener(new PlayButtonFadeListener());
       }

       public class PlayButtonFadeListener implements Animation.AnimationListener {
          @Override
          public void onAnimationEnd(Animation animation) {
          }
          @Override
          public void onAnimationRepeat(Animation animation) {
          }
          @Override
          public void onAnimationStart(Animation animation) {
             VideoPlayActivity.this.playPauseButton.setVisibility(View.VISIBLE);
          }
       }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
       // The toolbar's up arrow goes through onBackPressed so it sets the same ads flag and
       // finishes.
       if (item.getItemId() == android.R.id.home) {
          this.onBackPressed();
       }

       return super.onOptionsItemSelected(item);
    }
    public class PreparedListener implements MediaPlayer.OnPreparedListener {
       @Override
       public void onPrepared(MediaPlayer player) {
          try {
             // Moves playback 100 ms in and sizes the seek bar to the duration in milliseconds; an
             // IllegalStateException from a player in the wrong state is printed and leaves the
             // controls unset.
             player.seekTo(100);
             VideoPlayActivity.this.seekBar.setMax(player.getDuration());
             VideoPlayActivity.this.percentToDuration(player.getDuration(), player.getDuration());
             VideoPlayActivity.this.currentTimeText.setText(MediaUtils.formatDuration(player.getCurrentPosition()));
             VideoPlayActivity.this.durationText.setText(MediaUtils.formatDuration(player.getDuration()));
          } catch (IllegalStateException e) {
             e.printStackTrace();
          }
       }

    }
    /**
     * Holds the inflated ad view when a preloaded ad was shown in onCreate; it stays null when a
     * new ad was requested instead.
     */
    public NativeAdView nativeAdView;
    @Override
    public void onDestroy() {
       // The null check means the ad helper's listener is cleared and its reference dropped only
       // once.
       if(adsUtils!=null) {
          adsUtils.clearAdListener();
          adsUtils =null;
       }
       this.videoView.stopPlayback();
       // Removes pending progress posts so the runnable does not touch views after the activity is
       // gone.
       this.handler.removeCallbacks(this.progressRunnable);
       super.onDestroy();
    }
}
