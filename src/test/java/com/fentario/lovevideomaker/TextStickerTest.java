/*
 * Robolectric tests of the text-styling screen and the sticker grid opened from LoveVideoPreview.
 * Setup installs the media host, resets the static file counter, sets a blank 300 by 300 bitmap as
 * the static cropped image, and builds the preview. Each test taps a preview button, builds the
 * started screen from its intent, works it, returns its result with receiveResult and checks the
 * preview's StickerView; the empty-text test instead checks that the screen stays open.
 */
package com.fentario.lovevideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.xiaopo.flying.sticker.BitmapSticker;
import com.xiaopo.flying.sticker.TextSticker;
import com.xiaopo.flying.sticker.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.ui.ColorFragment;
import app.ui.MediaUtils;
import app.ui.ShadowFragment;
import app.ui.StrokeFragment;

/** The text screen and the sticker grid, and their stickers on the love-video preview. */
@RunWith(RobolectricTestRunner.class)
public class TextStickerTest {
    LoveVideoPreview preview;

    @Before
    public void preview() {
        host.MediaHost.install();
        Bitmap photo = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        MediaUtils.fileCounter = 0;
        LoveVideoSelection.croppedImage = photo;
        preview = Robolectric.buildActivity(LoveVideoPreview.class).setup().get();
        LoveVideoTest.idle(300);
    }

    Text_Activity2 openTextScreen() {
        preview.findViewById(R.id.text_stickers).performClick();
        // peek leaves the intent queued, so a later getNextStartedActivity can still take it and
        // pass it to receiveResult.
        Intent open = shadowOf(preview).peekNextStartedActivity();
        assertEquals(Text_Activity2.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(Text_Activity2.class, open).setup().get();
    }

    <T extends Fragment> T page(Text_Activity2 screen, int index, Class<T> type) {
        ((ViewPager) screen.findViewById(R.id.pager1)).setCurrentItem(index);
        // Idling lets the pager attach the page's fragment; the first attached fragment of the
        // wanted type is returned, and an AssertionError naming the type is thrown when none is.
        LoveVideoTest.idle(100);
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type);
    }

    @Test
    public void styledTextComesBackAsATextSticker() {
        Text_Activity2 screen = openTextScreen();
        Text_Activity2.ed.setText("Hello");
        assertEquals("Hello", Text_Activity2.maintext.getText().toString());

        ListView fonts = screen.findViewById(R.id.font_listview);
        // Chooses the font at position 1 with no row view; its typeface is kept to compare with
        // the sticker's paint.
        fonts.performItemClick(null, 1, 1);
        android.graphics.Typeface font = Text_Activity2.maintext.getTypeface();
        fonts.measure(0, 0);
        fonts.layout(0, 0, 320, 480);
        // Counts the TextWatchers on the edit field through TextView's private mListeners list,
        // then sets the text and lays the list out again; an equal count means rebinding font rows
        // added no watcher.
        int watchers = ((java.util.List<?>) org.robolectric.util.ReflectionHelpers.getField(Text_Activity2.ed, "mListeners")).size();
        Text_Activity2.ed.setText("Hello");
        fonts.measure(0, 0);
        fonts.layout(0, 0, 320, 480);
        assertEquals(watchers, ((java.util.List<?>) org.robolectric.util.ReflectionHelpers.getField(Text_Activity2.ed, "mListeners")).size());
        assertTrue(fonts.getChildCount() > 1);
        for (int row = 0; row < fonts.getChildCount(); row++) {
            assertEquals("Hello", ((TextView) fonts.getChildAt(row).findViewById(R.id.text_font1)).getText().toString());
        }

        RecyclerView colours = page(screen, 1, ColorFragment.class).recyclerView;
        // The RecyclerView creates view holders only after measure and layout, so it gets a 320 by
        // 56 box before position 1 is tapped.
        colours.measure(0, 0);
        colours.layout(0, 0, 320, 56);
        colours.findViewHolderForAdapterPosition(1).itemView.performClick();
        int colour = Text_Activity2.maintext.getColor();
        assertEquals(screen.getResources().getIntArray(R.array.color)[1], colour);

        ((SeekBar) page(screen, 2, ShadowFragment.class).getView().findViewById(R.id.radius)).setProgress(6);
        ((SeekBar) page(screen, 3, StrokeFragment.class).getView().findViewById(R.id.radius)).setProgress(4);
        // SeekBar progress reaches the text unchanged: 6 becomes a shadow radius of 6 and 4 a
        // stroke width of 4.
        assertEquals(6f, Text_Activity2.maintext.getShadowRadius(), 0);
        assertEquals(4f, Text_Activity2.maintext.getStrokeWidth(), 0);
        assertEquals(18, page(screen, 0, app.ui.FontListFragment.class).fontAdapter.getCount());
        com.fentario.lovevideomaker.SeekBarColorPicker shade = page(screen, 2, ShadowFragment.class).colorPicker;
        // Moving the shadow colour picker to half its range sets the shadow colour and must leave
        // the radius at 6.
        shade.onProgressChanged(shade, shade.getMax() / 2, true);
        assertEquals(shade.getCurrentColor(), Text_Activity2.maintext.getShadowColor());
        assertEquals(6f, Text_Activity2.maintext.getShadowRadius(), 0);

        screen.findViewById(R.id.next).performClick();
        LoveVideoTest.idle(1000);
        assertTrue(screen.isFinishing());
        shadowOf(preview).receiveResult(shadowOf(preview).getNextStartedActivity(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());

        StickerView stickers = preview.findViewById(R.id.sticker_view);
        assertEquals(1, stickers.getStickerCount());
        // The single sticker must be a TextSticker carrying the text, colour, font, shadow radius
        // and stroke width picked above.
        TextSticker text = (TextSticker) stickers.stickers.get(0);
        assertEquals("Hello", text.text.toString());
        assertEquals(colour, text.textPaint.getColor());
        assertEquals(font, text.textPaint.getTypeface());
        assertEquals(6f, text.textPaint.getShadowLayerRadius(), 0);
        assertEquals(4f, text.strokeWidth, 0);
    }

    @Test
    public void emptyTextStaysOnTheTextScreen() {
        Text_Activity2 screen = openTextScreen();
        Text_Activity2.ed.setText("");
        Text_Activity2.maintext.setCusomText("");
        screen.findViewById(R.id.next).performClick();
        LoveVideoTest.idle(1000);
        // Next with no text keeps the screen open and shows a toast instead.
        assertFalse(screen.isFinishing());
        assertEquals("Please Enter Something", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappedStickerLandsOnThePreview() {
        preview.findViewById(R.id.sticker_button).performClick();
        Intent open = shadowOf(preview).getNextStartedActivity();
        Select_Sticker screen = Robolectric.buildActivity(Select_Sticker.class, open).setup().get();
        GridView grid = screen.findViewById(R.id.sticker_grid);
        // The grid offers 38 stickers; getView builds the cell for position 2 without a layout
        // pass, and tapping it must set an OK result and the static bitmap.
        assertEquals(38, grid.getAdapter().getCount());
        grid.getAdapter().getView(2, null, grid).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertNotNull(Select_Sticker.bitmap);
        shadowOf(preview).receiveResult(open, Activity.RESULT_OK, null);

        StickerView stickers = preview.findViewById(R.id.sticker_view);
        assertEquals(1, stickers.getStickerCount());
        // The preview turns the OK result into one BitmapSticker holding the bitmap Select_Sticker
        // left.
        assertEquals(Select_Sticker.bitmap, ((BitmapSticker) stickers.stickers.get(0)).bitmap);
    }
}
