/*
 * Static media helpers: output and temporary folders, hue rotation for colour matrices, recursive
 * deletion, RenderScript blur, a loading dialog, duration text, timestamped video names and a
 * network check. Loading the class sets up the folder fields and creates some folders, so the
 * first use of any member may touch external storage. The only state the methods share is
 * totalBytes, which deleteRecursive adds to.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import app.shared.text.util.Texts;

import com.fentario.lovevideomaker.MainLaunchPage;
import com.fentario.lovevideomaker.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MediaUtils {
    public static int fileCounter;
    public static File moviesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath());
    public static File appDir = new File(moviesDir, "/LoveVideoMaker/");
    public static final File creationsDir = new File(appDir, "creations");
    public static File videoDir = new File(appDir, "/my_video/");
    public static boolean busy = false;

    /**
     * The temp folders sit under MainLaunchPage.videoDir, so that class is initialised first and
     * its value fixes these paths.
     */
    public static final File tempDir = new File(MainLaunchPage.videoDir, "temp");
    public static final File tempImageDir = new File(MainLaunchPage.videoDir, "temp-Image");
    public static final File tempAudioDir = new File(MainLaunchPage.videoDir, "temp_audio");
    public static final File tempVideoDir = new File(MainLaunchPage.videoDir, "temp_vid");
    public static long totalBytes = 0;

    static {
        // Only these four folders are created here; creationsDir, tempImageDir and tempAudioDir
        // are not.
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        if (!videoDir.exists()) {
            videoDir.mkdirs();
        }
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }
        if (!tempVideoDir.exists()) {
            tempVideoDir.mkdirs();
        }
    }

    public static void applyHue(ColorMatrix colorMatrix, float degrees) {
        // Degrees are reduced modulo 360 before conversion; 720 gives 0 and leaves the matrix
        // untouched, while -90 keeps its sign and rotates the other way.
        float radians = ((degrees % 360.0f) * ((float) Math.PI)) / 180.0f;
        if (radians != 0.0f) {
            float cos = (float) Math.cos((double) radians);
            float sin = (float) Math.sin((double) radians);
            // At angle 0 the rows reduce to the identity, and each row sums to 1 at any angle, so
            // greys stay grey; alpha is untouched, and postConcat applies the rotation after the
            // existing matrix.
            colorMatrix.postConcat(new ColorMatrix(new float[]{((cos * 0.787f) + 0.213f) + (sin * -0.213f), (cos * -0.715f) + 0.715f + (sin * -0.715f), (cos * -0.072f) + 0.072f + (sin * 0.928f), 0.0f, 0.0f, (sin * 0.143f) + ((cos * -0.213f) + 0.213f), (sin * 0.14f) + ((cos * 0.28500003f) + 0.715f), (cos * -0.072f) + 0.072f + (sin * -0.283f), 0.0f, 0.0f, (sin * -0.787f) + ((cos * -0.213f) + 0.213f), (sin * 0.715f) + ((cos * -0.715f) + 0.715f), (cos * 0.928f) + 0.072f + (sin * 0.072f), 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f}));
        }
    }

    /**
     * Deletes depth first, children before their folder, since File.delete fails on a non-empty
     * folder. Returns only whether the top entry was deleted; it returns false for null or a
     * missing path.
     */
    public static boolean deleteRecursive(File file) {
        if (file == null) {
            return false;
        }
        boolean deleted = false;
        if (file.exists()) {
            if (file.isDirectory()) {
                File[] listFiles = file.listFiles();
                if (listFiles != null && listFiles.length > 0) {
                    for (File child : listFiles) {
                        // totalBytes is static and never reset here; each child's length is added
                        // before recursing, and the child's own call adds it again.
                        long length = totalBytes;
                        totalBytes = child.length() + length;
                        deleteRecursive(child);
                    }
                }
            }
            long total = totalBytes;
            totalBytes = file.length() + total;
            if (file.delete()) {
                deleted = true;
            }
        }
        return deleted;
    }

    public static Bitmap blurBitmap(Bitmap bitmap, float radius, Context context) {
        // Radius is clamped to the 0.1 to 25 range that ScriptIntrinsicBlur accepts; 0 or less
        // becomes 0.1, and 40 becomes 25.
        if (radius <= 0.0f) {
            radius = 0.1f;
        } else if (radius > 25.0f) {
            radius = 25.0f;
        }
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        RenderScript renderScript = RenderScript.create(context);
        Allocation input = Allocation.createFromBitmap(renderScript, bitmap);
        Allocation outputAllocation = Allocation.createFromBitmap(renderScript, output);
        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        blur.setInput(input);
        blur.setRadius(radius);
        blur.forEach(outputAllocation);
        outputAllocation.copyTo(output);
        // The RenderScript context is destroyed only after copyTo has moved the blurred pixels
        // into output.
        renderScript.destroy();
        return output;
    }

    public static Dialog createLoadingDialog(Context context, String message) {
        Dialog dialog = new Dialog(context);
        // Feature 1 drops the title bar and must be requested before setContentView; the colour 0
        // background makes the window transparent.
        dialog.requestWindowFeature(1);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(R.layout.loading);
        TextView textView = (TextView) dialog.findViewById(R.id.textview);
        ((ImageView) dialog.findViewById(R.id.imageview)).startAnimation(AnimationUtils.loadAnimation(context, R.anim.roation));
        textView.setText(message);
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        // The dialog is returned unshown; the caller shows and dismisses it.
        return dialog;
    }

    @SuppressLint("DefaultLocale")
    public static String formatDuration(long millis) {
        // Under one second the result is 00:00. For 3,725,000 ms, that is 3725 s: hours 1, minutes
        // 125/60 = 2 and seconds 3725 - 3720 = 5, giving 01:02:05. With no hours, 65,000 ms gives
        // 01:05.
        if (millis < 1000) {
            return String.format("%02d:%02d", 0, 0);
        }
        long totalSeconds = millis / 1000;
        long hours = totalSeconds / 3600;
        long seconds = totalSeconds - (((totalSeconds - (3600 * hours)) / 60) * 60 + (3600 * hours));
        long minutes = (totalSeconds % 3600) / 60;
        return hours == 0 ? String.format("%02d:%02d", Long.valueOf(minutes), Long.valueOf(seconds)) : String.format("%02d:%02d:%02d", Long.valueOf(hours), Long.valueOf(minutes), Long.valueOf(seconds));
    }

    public static String newVideoFileName() {
        StringBuilder builder = Texts.builder("video_");
        // Locale.ENGLISH keeps the month abbreviation the same on every device; names resolve to
        // the second, so two calls within one second give the same name.
        builder.append(new SimpleDateFormat("yyyy_MMM_dd_HH_mm_ss", Locale.ENGLISH).format(new Date()));
        builder.append(".mp4");
        return builder.toString();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public enum TransitionMode {
        CLASSIC,
        CROSS,
        SHAPE
    }
}
