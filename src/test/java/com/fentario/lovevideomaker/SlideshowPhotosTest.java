/*
 * Before each test, writes four solid 120×90 PNGs under the public Pictures directory, the first
 * two in Holiday and the last two in Family, and records their paths in that order. The tests walk
 * PhotoPickerActivity (album tabs, selection counts and the done check), GridBitmaps_Activity2
 * (drag reorder, delete, and done into MyApplication.pendingItems) and ImageCropActivity (sliders,
 * filters and the saved result). RecyclerView cells are bound and clicked by hand through tapCell,
 * and the grid is measured and laid out by hand so that its children exist.
 */
package com.fentario.lovevideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import app.photopicker.GalleryAdapter;
import app.photopicker.SelectedAdapter;
import app.ui.MediaUtils;
import com.fentario.lovevideomaker.slideshow.activity.GridBitmaps_Activity2;
import com.fentario.lovevideomaker.slideshow.activity.ImageCropActivity;
import com.fentario.lovevideomaker.slideshow.multi_imagepicker.PhotoPickerActivity;

/** Slideshow photos: the picker, the arrange grid and photo adjust. */
@RunWith(RobolectricTestRunner.class)
public class SlideshowPhotosTest {
    final ArrayList<String> photos = new ArrayList<>();

    @Before
    public void albums() throws Exception {
        host.MediaHost.install();
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        int[] colours = {0xFFE53935, 0xFF43A047, 0xFF1E88E5, 0xFFFDD835};
        for (int i = 0; i < 4; i++) {
            File album = new File(pictures, i < 2 ? "Holiday" : "Family");
            album.mkdirs();
            File photo = new File(album, "photo" + i + ".png");
            Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(colours[i]);
            try (FileOutputStream out = new FileOutputStream(photo)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            photos.add(photo.getAbsolutePath());
        }
    }

    /** Binds cell position of the adapter and clicks the view with id in it, as a tap would. */
    static void tapCell(RecyclerView.Adapter adapter, int position, int id, Activity activity) {
        // Creates a holder with a throwaway FrameLayout parent and view type 0, then binds the
        // given position so the click reaches that cell's listener.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(activity), 0);
        adapter.bindViewHolder(holder, position);
        holder.itemView.findViewById(id).performClick();
    }

    @Test
    public void picksByAlbumCountedAndRemoved() throws Exception {
        // Opens the picker outside home mode with the CLASSIC transition mode.
        Intent launch = new Intent().putExtra("home", false).putExtra("key_frame_type", MediaUtils.TransitionMode.CLASSIC);
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, launch).setup().get();
        // Three directories: "All" first, then the two albums, each with two photos.
        LoveVideoTest.waitFor(() -> picker.directories.size() == 3);
        TabLayout tabs = picker.findViewById(R.id.picker_tabs);
        assertEquals("All", tabs.getTabAt(0).getText().toString());
        assertEquals(4, picker.directories.get(0).images.size());
        assertEquals(2, picker.directories.get(1).images.size());
        assertEquals(2, picker.directories.get(2).images.size());

        GalleryAdapter gallery = picker.galleryView.adapter;
        tapCell(gallery, 0, R.id.iv_photo, picker);
        tapCell(gallery, 1, R.id.iv_photo, picker);
        // Tapping photo 1 twice selects it twice, so its count is 2 and the total is 3.
        tapCell(gallery, 1, R.id.iv_photo, picker);
        assertEquals(3, picker.selectedCount);
        assertEquals(2, picker.directories.get(0).images.get(1).count);
        assertEquals(3, picker.selectedAdapter.getItemCount());

        // Deleting the third selected entry, the second copy of photo 1, lowers that photo's count
        // back to 1.
        tapCell(picker.selectedAdapter, 2, R.id.v_del, picker);
        assertEquals(2, picker.selectedAdapter.getItemCount());
        assertEquals(1, picker.directories.get(0).images.get(1).count);

        picker.doneButton.performClick();
        LoveVideoTest.idle(1000);
        // With only 2 selected, done is refused with a toast and no screen is started.
        assertEquals("Please select 3 the images", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(picker).getNextStartedActivity());

        // Adding photo 3 brings the selection to 3, and done then starts the grid with 3 paths.
        tapCell(gallery, 3, R.id.iv_photo, picker);
        picker.doneButton.performClick();
        LoveVideoTest.idle(1000);
        Intent grid = shadowOf(picker).getNextStartedActivity();
        assertEquals(GridBitmaps_Activity2.class.getName(), grid.getComponent().getClassName());
        assertEquals(3, grid.getStringArrayListExtra("values").size());
    }

    GridBitmaps_Activity2 grid() {
        GridBitmaps_Activity2 grid = Robolectric.buildActivity(GridBitmaps_Activity2.class,
                new Intent().putStringArrayListExtra("values", photos)).setup().get();
        // Exact 300×600 specs followed by a layout create the grid's child views, which the tests
        // read through getChildAt.
        grid.gridView.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        grid.gridView.layout(0, 0, 300, 600);
        return grid;
    }

    @Test
    public void gridReordersOnADragAndDeletes() {
        GridBitmaps_Activity2 grid = grid();
        View target = grid.gridView.getChildAt(2);
        // A long click on cell 0 starts dragging that item.
        grid.gridView.getOnItemLongClickListener().onItemLongClick(grid.gridView, grid.gridView.getChildAt(0), 0, 0);
        long now = SystemClock.uptimeMillis();
        float x = target.getLeft() + target.getWidth() / 2f, y = target.getTop() + target.getHeight() / 2f;
        grid.gridView.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y, 0));
        // A move to the centre of cell 2 followed by an up drops the item there. The list [p0, p1,
        // p2, p3] then has p1 first and p0 at index 2.
        grid.gridView.onTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals(photos.get(1), grid.adapter.getItem(0));
        assertEquals(photos.get(0), grid.adapter.getItem(2));

        View[] wobbling = new View[grid.gridView.getChildCount()];
        for (int i = 0; i < wobbling.length; i++) {
            wobbling[i] = grid.gridView.getChildAt(i);
            // After the drop, every visible cell carries an animation.
            assertNotNull(wobbling[i].getAnimation());
        }
        // Deletes the item now in cell 1, which is photos.get(1).
        grid.gridView.getChildAt(1).findViewById(R.id.grid_delete_img).performClick();
        LoveVideoTest.idle(600);
        assertEquals(3, grid.imageItems.size());
        assertFalse(grid.imagePathList.contains(photos.get(1)));
        for (View old : wobbling) {
            // After the delete the grid's old cell views are all detached, meaning the cells were
            // rebuilt.
            assertFalse(old.isAttachedToWindow());
        }

        grid.findViewById(R.id.toolbardone).performClick();
        LoveVideoTest.idle(1000);
        ArrayList<String> slides = new ArrayList<>();
        for (ads.media.ImageData item : MyApplication.pendingItems) {
            slides.add(item.imagePath);
        }
        // Done passes the remaining photos to MyApplication.pendingItems, in the order p0, p2, p3.
        assertEquals(java.util.List.of(photos.get(0), photos.get(2), photos.get(3)), slides);
    }

    @Test
    public void aDoubleTapOnTheLastDeleteRemovesOnlyThatPhoto() {
        GridBitmaps_Activity2 grid = grid();
        View delete = grid.gridView.getChildAt(3).findViewById(R.id.grid_delete_img);
        delete.performClick();
        // Two clicks before the looper runs must still remove only the last photo.
        delete.performClick();
        LoveVideoTest.idle(600);
        assertEquals(photos.subList(0, 3), grid.imagePathList);
    }

    /** Opens the adjust screen on the grid's second photo, with its filter strip loaded. */
    static ImageCropActivity editor(GridBitmaps_Activity2 grid) throws Exception {
        grid.gridView.getChildAt(1).findViewById(R.id.edit_image).performClick();
        LoveVideoTest.idle(1000);
        // Peeks rather than takes, so the adjust intent stays queued for a test that later reads
        // it with getNextStartedActivity.
        Intent adjust = shadowOf(grid).peekNextStartedActivity();
        ImageCropActivity editor = Robolectric.buildActivity(ImageCropActivity.class, adjust).setup().get();
        // The filter strip is ready once 30 effect bitmaps have been made.
        LoveVideoTest.waitFor(() -> editor.effectBitmaps.size() == 30);
        LoveVideoTest.idle(200);
        return editor;
    }

    /** Touches a slider's thumb and lets go without moving it. */
    static void touch(SeekBar slider) {
        // Start and stop with no progress change in between, as a touch without a move.
        shadowOf(slider).getOnSeekBarChangeListener().onStartTrackingTouch(slider);
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
    }

    @Test
    public void aSliderTouchedWithoutAMoveKeepsTheEditsAndAFailedSaveIsNoResult() throws Exception {
        ImageCropActivity editor = editor(grid());
        touch(editor.findViewById(R.id.seek_bar_red));
        SeekBar brightness = editor.findViewById(R.id.seek_bar_bright_ness);
        brightness.setProgress(40);
        assertFalse(editor.isFinishing());
        touch(brightness);
        SeekBar contrast = editor.findViewById(R.id.seek_bar_cont_rast);
        contrast.setProgress(2);
        shadowOf(contrast).getOnSeekBarChangeListener().onStopTrackingTouch(contrast);
        touch(brightness);
        // After the untouched slides, the current image must still be the contrast result.
        assertEquals(editor.contrastBitmap, editor.currentBitmap);

        MediaUtils.deleteRecursive(MediaUtils.tempImageDir);
        // Replaces the temp image directory with an empty file so saving fails; the finally block
        // restores the directory.
        java.nio.file.Files.write(MediaUtils.tempImageDir.toPath(), new byte[0]);
        try {
            editor.findViewById(R.id.done).performClick();
            LoveVideoTest.waitFor(editor::isFinishing);
            // A failed save still finishes the screen, but without RESULT_OK.
            assertNotEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        } finally {
            MediaUtils.tempImageDir.delete();
            MediaUtils.tempImageDir.mkdirs();
        }
    }

    @Test
    public void adjustedPhotoReplacesTheGridItem() throws Exception {
        GridBitmaps_Activity2 grid = grid();
        ImageCropActivity editor = editor(grid);
        Intent adjust = shadowOf(grid).getNextStartedActivity();
        // Applies the first filter before the sliders are used.
        tapCell(editor.effectsAdapter, 0, R.id.root_layout, editor);
        LoveVideoTest.waitFor(() -> editor.selectedImageView.getDrawable() != null);
        SeekBar saturation = editor.findViewById(R.id.seek_bar_red);
        int start = saturation.getProgress();
        saturation.setProgress(1);
        saturation.setProgress(start);
        // Moving saturation away and back to its start value must give the same pixel as the
        // saturated image.
        assertEquals(editor.currentBitmap.getPixel(10, 10), editor.saturatedBitmap.getPixel(10, 10));
        SeekBar brightness = editor.findViewById(R.id.seek_bar_bright_ness);
        brightness.setProgress(40);
        editor.findViewById(R.id.done).performClick();
        LoveVideoTest.waitFor(editor::isFinishing);
        String path = shadowOf(editor).getResultIntent().getStringExtra("path");
        assertTrue(new File(path).isFile());

        // Delivers the editor's result intent, which makes the grid replace item 1's path with the
        // saved file.
        shadowOf(grid).receiveResult(adjust, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        assertEquals(path, grid.imageItems.get(1).path);
        assertNotEquals(photos.get(1), path);
    }
}
