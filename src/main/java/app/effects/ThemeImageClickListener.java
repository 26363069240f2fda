/*
 * Makes the tapped frame the selected one and shows it over the preview, then rebinds the list so
 * the shrink moves to it.
 */
package app.effects;

import android.view.View;

public class ThemeImageClickListener implements View.OnClickListener {
    public final ThemeAdapter adapter;
    public final int position;

    public ThemeImageClickListener(ThemeAdapter themeAdapter, int position) {
        this.adapter = themeAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.selected = this.position;
        if (adapter.selected == 0) {
            // Position 0 means no frame: resource id 0 clears the image.
            adapter.activity.ivFrame.setImageResource(0);
        } else {
            adapter.activity.ivFrame.setImageResource(adapter.activity.frameDrawables[adapter.selected]);
        }
        adapter.notifyDataSetChanged();
    }
}
