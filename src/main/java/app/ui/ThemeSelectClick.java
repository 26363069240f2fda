/*
 * Click handler for one theme row. It resets every frame layout's background to the gradient,
 * highlights this row in white, records the old and new selection indexes, and starts loading
 * bitmaps for both.
 */
package app.ui;

import android.view.View;
import android.widget.RelativeLayout;

import com.fentario.lovevideomaker.LoveVideoSelection;
import com.fentario.lovevideomaker.R;

public final class ThemeSelectClick implements View.OnClickListener {
    public final int index;
    public final LoveVideoSelection selection;
    public final RelativeLayout row;

    public ThemeSelectClick(LoveVideoSelection loveVideoSelection, RelativeLayout relativeLayout, int index) {
        this.selection = loveVideoSelection;
        this.row = relativeLayout;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        int index2 = 0;
        // Runs once per frame layout and leaves through the final branch; with no frame layouts it
        // goes straight to the highlight.
        while (true) {
            if (index2 < selection.frameLayouts.size()) {
                selection.frameLayouts.get(index2).setBackgroundResource(R.drawable.gradient66);
                index2++;
            } else {
                row.setBackgroundColor(selection.getResources().getColor(R.color.white));
                // The previous index is saved before it is overwritten, so the task gets both;
                // moving from theme 2 to theme 5 passes 5 and then 2.
                selection.previousIndex = selection.selectedIndex;
                selection.selectedIndex = index;
                // While a load is running, the indexes still change but no new task starts.
                if (!selection.loading) {
                    selection.loadTask = selection.new LoadBitmapsTask();
                    selection.loadTask.execute(new Integer[]{selection.selectedIndex, selection.previousIndex});
                    return;
                }
                return;
            }
        }
    }
}
