/*
 * Shared state for picker adapters: the image directories, the index of the one being shown, and
 * the picks made so far.
 */
package app.photopicker;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSelectionAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public List<SelectedItem> selectedItems = new ArrayList<>();
    public int selectedDirIndex = 0;
    public List<ImageDirectory> directories = new ArrayList<>();

    /**
     * Each call bumps the item's own count and appends a new entry, so picking one image twice
     * gives two entries and a count of 2.
     */
    public void addItem(ImageItem item) {
        item.count++;
        selectedItems.add(new SelectedItem(item.path, item));
    }

    public int getSelectedCount() {
        return selectedItems.size();
    }
}
