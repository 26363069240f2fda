/*
 * Contract for a grid adapter whose items can be moved between positions.
 */
package app.grid.adapter;

public interface Reorderable {
    int getColumnCount();

    boolean isReorderable(int position);

    void reorder(int from, int to);
}
