package app.ui;

import android.content.Context;

/**
 * The ColorFragment argument is ignored. Only the context reaches the superclass.
 */
public class NoSnapScroller extends c.t.b.o {
    public NoSnapScroller(ColorFragment colorFragment, Context context) {
        super(context);
    }

    /**
     * Always -1, whatever the state of the scroll.
     */
    @Override // c.t.b.o
    public int f() {
        return -1;
    }
}
