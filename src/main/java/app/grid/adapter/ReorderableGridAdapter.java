/*
 * Base grid adapter over string items that can be moved between positions. Each item gets an id
 * from a counter when the adapter is built. Ids are looked up by item value, so an item keeps its
 * id after reordering.
 */
package app.grid.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class ReorderableGridAdapter extends BaseAdapter implements Reorderable {

    public Context context;
    public int columnCount;
    public HashMap<Object, Integer> itemIds = new HashMap<>();
    public ArrayList<String> items;

    public int nextId = 0;

    public ReorderableGridAdapter(Context context, ArrayList<String> list, int columnCount) {
        this.items = new ArrayList();
        this.context = context;
        this.columnCount = columnCount;
        // Equal strings share one map key, so a duplicate takes the later id and both copies
        // report it.
        for (Object photoPath : list) {
            itemIds.put(photoPath, nextId++);
        }
        items.addAll(list);
    }

    public int getColumnCount() {
        return columnCount;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * Positions outside the list return -1.
     */
    public final long getItemId(int position) {
        if (position >= 0 && position < getCount()) {
            return itemIds.get(getItem(position));
        }
        return -1;
    }

    public final boolean hasStableIds() {
        return true;
    }

    public boolean isReorderable(int position) {
        return true;
    }

    public void reorder(int from, int to) {
        // A target at or past the end is ignored; otherwise the item is removed, then inserted, so
        // moving 0 to 2 in [a,b,c] gives [b,c,a].
        if (to < getCount()) {
            items.add(to, items.remove(from));
            notifyDataSetChanged();
        }
    }
}
