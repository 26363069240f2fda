/*
 * Renders a frame-by-frame animation on a square canvas whose side is size. Four drop images fall
 * in columns, and as each column becomes active it fades in a masked slice of the photo, raises a
 * patterned bar and releases confetti. After the last drop passes the bottom edge, a final image
 * fades in over everything. The constructor prepares the masked layers, the bar shader and the
 * confetti, and getBitmap both draws a new frame and advances all animation state, so each call
 * moves the animation one step forward. onDraw calls getBitmap on every redraw; while running is
 * set it also hands 270 frames to the FrameRecorder listener and reports progress and the finished
 * file through the context.
 */
package app.effects2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.View;

import app.ui.MediaUtils;
import app.callbacks.FileCallback;
import video.app.ui.encoder.FrameRecorder;
import app.particles.Confetti;

import java.io.File;
import java.util.ArrayList;

public class LoveProgressView extends View {
    public LoveProgressView(Context c, Bitmap photo, Bitmap dropImage, Bitmap mask, int s, ArrayList<Bitmap> images, Bitmap dropTexture, Bitmap finalImage, Bitmap background, boolean scaleImage) {
        super(c);
        context = c;
        scaled = scaleImage;
        this.photo = photo;
        this.dropImage = dropImage;
        this.size = (float)s;
        this.mask = mask;
        this.pieces = images;
        this.dropTexture = dropTexture;
        this.finalImage = finalImage;
        this.background = background;
        // Integer division: s = 1080 gives 10 pixels per frame, and any s below 100 gives 0, so
        // the drops would not move.
        step = s / 100;


        outputFile = new File(MediaUtils.videoDir, MediaUtils.newVideoFileName());
        // Bars start below the bottom edge (1080 + 270 = 1350 for s = 1080) and rise toward size /
        // 1.3 once their column is active.
        barHeight = s + s / 4;
        barBottoms = new float[]{barHeight, barHeight, barHeight, barHeight};
        dropX = new float[]{size / 9.5f, size / 3.5f, size / 1.8f, size / 1.35f};
        // Start heights per column: the outer drops start higher on the canvas than the middle
        // ones; for size 1080 that is about 253.7 against 432.
        progressY = new float[]{size / 4.25625f, size / 2.5f, size / 2.5f, size / 4.25625f};

        // Each column's layer starts fully transparent; getBitmap raises its alpha by alphaStep
        // per frame once that column is active.
        alphas = new int[]{0, 0, 0, 0};
        for (int i = 0; i < alphas.length; i++) {
            Paint p = new Paint();
            p.setAlpha(alphas[i]);
            alphaPaints.add(p);
        }

        // Fifteen confetti per column, each list with its own horizontal argument; getBitmap
        // removes particles as they fade and nothing here refills the lists, so each burst plays
        // once per view.
        for (int i = 0; i < 15; i++) {
            leftDrops.add(new Confetti(size, s / 10, size / 1.2f, dropTexture));
            midLeftDrops.add(new Confetti(size, size / 4f, size / 1.2f, dropTexture));
            midRightDrops.add(new Confetti(size, size / 1.9f, size / 1.2f, dropTexture));
            rightDrops.add(new Confetti(size, size / 1.45f, size / 1.2f, dropTexture));
        }

        // Indexes 0, 1 and 2 of images feed the 25, 50 and 75 percent layers, so the list needs at
        // least three entries.
        layerFull = applyMask(photo, 1f);
        layer75 = applyMask(pieces.get(2), 0.75f);
        layer50 = applyMask(pieces.get(1), 0.5f);
        layer25 = applyMask(pieces.get(0), 0.25f);

        // Builds a size by size tile of the background with the four letters in red; as a
        // repeating shader it makes each bar show the part of this tile it covers.
        Bitmap bar = Bitmap.createBitmap((int) size, (int) size, Bitmap.Config.ARGB_8888);
        Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "paris_love.ttf");
        Canvas canvas = new Canvas(bar);
        TextPaint paint = new TextPaint();
        paint.setTextSize(size / 4.5f);
        paint.setStrokeWidth(size / 25);
        paint.setColor(Color.parseColor("#FFF20B1A"));
        paint.setTypeface(myTypeface);
        canvas.drawBitmap(background, 0, 0, paint);
        canvas.drawText("L", size / 5.5f, size / 1.1f, paint);
        canvas.drawText("O", size / 3.05f, size / 1.1f, paint);
        canvas.drawText("V", size / 1.95f, size / 1.1f, paint);
        canvas.drawText("E", size / 1.5f, size / 1.1f, paint);
        BitmapShader shader = new BitmapShader(bar, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

        barPaint = new Paint();
        barPaint.setAntiAlias(true);
        barPaint.setDither(true);
        barPaint.setColor(Color.GRAY);
        barPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        barPaint.setStrokeJoin(Paint.Join.MITER);
        barPaint.setStrokeCap(Paint.Cap.SQUARE);
        barPaint.setStrokeWidth(50f);
        barPaint.setColor(Color.WHITE);
        barPaint.setShader(shader);

    }

    /**
     * Returns the mask kept only where piece is opaque, cut to the left countf share of the
     * photo's width. The mask is drawn first, at 0.7 scale when scaled is set, then DST_IN keeps
     * each mask pixel in proportion to the piece's alpha at that spot. For a photo 800 wide and
     * countf 0.75 the result is 600 wide and as tall as the photo.
     */
    public final Bitmap applyMask(Bitmap piece, float countf) {
        Bitmap result = Bitmap.createBitmap((int) (photo.getWidth() * countf), photo.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        if (scaled) {
            Matrix matrix = new Matrix();
            matrix.setScale(0.7f, 0.7f);
            canvas.drawBitmap(mask, matrix, paint);
        } else {
            canvas.drawBitmap(mask, 0, 0, paint);
        }
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(piece, 0, 0, paint);
        paint.setXfermode(null);
        return result;
    }

    /**
     * Allocates a fresh frame on each call and mutates progressY, alphas, barBottoms, the confetti
     * lists and fadeAlpha, so two calls advance the animation two steps.
     */
    public Bitmap getBitmap() {
        frameBitmap = Bitmap.createBitmap((int) size, (int) size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frameBitmap);
        canvas.drawBitmap(background, 0, 0, null);

        // The plain photo sits under the layers until the final image is fully opaque, then stops
        // being drawn.
        if (fadeAlpha < 255) {
            canvas.drawBitmap(photo, (size - photo.getWidth()) / 2f, 0, null);
        }

        // All layers are centered like the photo; layer25 is drawn last and its alpha rises first,
        // so the wider slices show through as later columns become active.
        canvas.drawBitmap(layerFull, (size - photo.getWidth()) / 2f, 0, alphaPaints.get(3));
        canvas.drawBitmap(layer75, (size - photo.getWidth()) / 2f, 0, alphaPaints.get(2));
        canvas.drawBitmap(layer50, (size - photo.getWidth()) / 2f, 0, alphaPaints.get(1));
        canvas.drawBitmap(layer25, (size - photo.getWidth()) / 2f, 0, alphaPaints.get(0));

        // Column 0 moves on every frame; each later column moves only once the previous drop's y
        // passes size minus the drop's height.
        progressY[0] += step;
        alphas[0] += alphaStep;
        if (alphas[0] > 255) alphas[0] = 255;
        alphaPaints.get(0).setAlpha(alphas[0]);

        // With size 1080 and step 10, progressY[0] passes 720 after 47 frames, starting the bar;
        // it then rises 9 pixels per frame from 1350 and stops at or below about 830.8 after 58
        // frames.
        if (progressY[0] > size / 1.5f) {
            if (barBottoms[0] > size / 1.3f) {
                barBottoms[0] -= size / 120;
            }
            // The rectangle runs vertically from barBottoms[0] to a line below the canvas, so only
            // its upper part shows, from the left edge to width / 3.6.
            canvas.drawRect(0, size + size / 10, canvas.getWidth() / 3.6f, barBottoms[0], barPaint);

            if (progressY[0] > size / 1.2f) {
                // Draw, advance, then remove a particle once faded; i-- keeps the element that
                // shifts into slot i from being skipped.
                for (int i = 0; i < leftDrops.size(); i++) {
                    leftDrops.get(i).draw(canvas, new Paint());
                    leftDrops.get(i).update();
                    if (leftDrops.get(i).alpha <= 0) leftDrops.remove(i--);
                }
            }
            if (progressY[0] > size - dropImage.getHeight()) {
                progressY[1] += step;
                alphas[1] += alphaStep;
                if (alphas[1] > 255) alphas[1] = 255;
                alphaPaints.get(1).setAlpha(alphas[1]);
            }
        }
        // The same sequence repeats for columns 1 to 3, each with its own bar span and confetti
        // list; column 2 starts its confetti later, above size / 1.17, and column 3 starts no
        // further column.
        if (progressY[1] > size / 1.5f) {
            if (barBottoms[1] > size / 1.3) {
                barBottoms[1] -= size / 120;
            }
            canvas.drawRect(canvas.getWidth() / 3.6f, canvas.getHeight() + size / 10, canvas.getWidth() / 2.2f, barBottoms[1], barPaint);
            if (progressY[1] > size / 1.2f) {
                for (int i = 0; i < midLeftDrops.size(); i++) {
                    midLeftDrops.get(i).draw(canvas, new Paint());
                    midLeftDrops.get(i).update();
                    if (midLeftDrops.get(i).alpha <= 0) midLeftDrops.remove(i--);
                }
            }
            if (progressY[1] > size - dropImage.getHeight()) {
                progressY[2] += step;
                alphas[2] += alphaStep;
                if (alphas[2] > 255) alphas[2] = 255;
                alphaPaints.get(2).setAlpha(alphas[2]);
            }
        }

        if (progressY[2] > size / 1.5f) {
            if (barBottoms[2] > size / 1.3) {
                barBottoms[2] -= size / 120;
            }
            canvas.drawRect(canvas.getWidth() / 1.85f, canvas.getHeight() + size / 10, canvas.getWidth() / 1.63f, barBottoms[2], barPaint);
            if (progressY[2] > size / 1.17f) {
                for (int i = 0; i < midRightDrops.size(); i++) {
                    midRightDrops.get(i).draw(canvas, new Paint());
                    midRightDrops.get(i).update();
                    if (midRightDrops.get(i).alpha <= 0) midRightDrops.remove(i--);
                }
            }
            if (progressY[2] > size - dropImage.getHeight()) {
                progressY[3] += step;
                alphas[3] += alphaStep;
                if (alphas[3] > 255) alphas[3] = 255;
                alphaPaints.get(3).setAlpha(alphas[3]);
            }
        }

        if (progressY[3] > size / 1.5f) {
            if (barBottoms[3] > size / 1.3) {
                barBottoms[3] -= size / 120;
            }
            canvas.drawRect(canvas.getWidth() / 1.63f, canvas.getHeight() + size / 10, canvas.getWidth(), barBottoms[3], barPaint);
            if (progressY[3] > size / 1.2f) {
                for (int i = 0; i < rightDrops.size(); i++) {
                    rightDrops.get(i).draw(canvas, new Paint());
                    rightDrops.get(i).update();
                    if (rightDrops.get(i).alpha <= 0) rightDrops.remove(i--);
                }
            }
        }

        // Drops are drawn after bars and confetti so they stay on top; progressY keeps growing, so
        // each drop eventually moves below the canvas.
        for (int i = 0; i < dropX.length; i++) {
            canvas.drawBitmap(dropImage, dropX[i], progressY[i], null);
        }

        // After the last drop passes the bottom edge, fadeAlpha rises 3 per frame, reaching 255
        // after 85 frames, and the centered final image covers everything except the overlay.
        if (progressY[3] > size) {
            fadeAlpha += 3;
            if (fadeAlpha > 255) fadeAlpha = 255;

            fadePaint.setAlpha(fadeAlpha);
            canvas.drawBitmap(finalImage, (size - finalImage.getWidth()) / 2, 0, fadePaint);
        }
        // The optional overlay is drawn last, at full opacity, over every other element.
        if (overlay != null) {
            canvas.drawBitmap(overlay, 0, 0, null);
        }

        return frameBitmap;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before running is set, listener must be assigned and the context must implement
        // FileCallback, since both are used without checks.
        if (running) {
            // while recording, a fixed count of 270 frames is handed to the listener
            if (progress < 270) {
                // Each getBitmap call advances the animation, so one frame is shown on screen and
                // passed to the listener.
                Bitmap bitmap = getBitmap();
                canvas.drawBitmap(bitmap, 0, 0, null);
                // Share of the 270 frames done; frame 135 reports 50.
                int percent = (int) ((progress / 270f) * 100);
                ((FileCallback) context).onProgress(percent);
                listener.onFrame(bitmap);
                invalidate();
                progress++;
            } else {
                canvas.drawBitmap(getBitmap(), 0, 0, null);
                // No invalidate here, so the redraw loop stops after the file is reported, and
                // progress and running are reset for the next recording.
                listener.onFinish();
                progress = 0;
                running = false;
                ((FileCallback) context).onFileReady(outputFile);
            }
        } else {
            // Outside recording the view keeps redrawing and advancing the same state, so a
            // recording starts from whatever point the preview has reached.
            canvas.drawBitmap(getBitmap(), 0, 0, null);
            invalidate();
        }
    }

    public float size;

    /**
     * Added to a column's alpha each frame; at 3, a layer reaches full opacity after 85 frames.
     */
    public int alphaStep = 3;
    public Context context;
    public Bitmap photo;
    public Bitmap dropImage;
    public Bitmap mask;
    public Bitmap dropTexture;
    public Bitmap finalImage;
    public Bitmap background;
    public Bitmap overlay;
    public boolean scaled;

    public File outputFile;
    public boolean running;
    /**
     * Replaced on each getBitmap call rather than reused, so a frame handed to the listener is not
     * overwritten by the next one.
     */
    public Bitmap frameBitmap;

    public int timeout = 2000;
    public FrameRecorder listener;

    public Bitmap layerFull;
    public Bitmap layer75;
    public Bitmap layer50;
    public Bitmap layer25;
    public ArrayList<Bitmap> pieces = new ArrayList<>();
    public ArrayList<Paint> alphaPaints = new ArrayList<>();
    public ArrayList<Confetti> leftDrops = new ArrayList<>();
    public ArrayList<Confetti> midLeftDrops = new ArrayList<>();
    public ArrayList<Confetti> midRightDrops = new ArrayList<>();
    public ArrayList<Confetti> rightDrops = new ArrayList<>();

    public Paint barPaint;
    /**
     * Per-column arrays are indexed 0 to 3 from left to right: bar tops, drop heights, drop x
     * positions and layer alphas.
     */
    public float[] barBottoms;
    public float[] progressY;
    public float[] dropX;
    public int[] alphas;
    public float barHeight;
    public String label;
    /**
     * Count of frames handed to the listener in the current recording; reset to 0 when it ends.
     */
    public int progress;
    public int step;

    public Paint fadePaint = new Paint();
    /**
     * Opacity of finalImage; once it reaches 255 the plain photo is no longer drawn.
     */
    public int fadeAlpha = 0;
}
