/*
 * Reports a RecyclerView's scrolling to one listener. State changes pass straight through, and
 * each scroll step reports the first attached child view together with its adapter position.
 * setOnItemScrollChangeListener replaces the single listener slot; when no listener is set, both
 * callbacks do nothing.
 */
package app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemScrollRecyclerView extends RecyclerView {

    public View firstChild;

    public ItemScrollListener itemScrollListener;

    protected ItemScrollRecyclerView() {
        super(null);
    }

    public ItemScrollRecyclerView(Context context) {
        super(context);
    }

    public ItemScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    public void onScrollStateChanged(int state) {
        if (itemScrollListener != null) {
            itemScrollListener.onScrollStateChanged2(state);
        }
    }

    public void onScrolled(int dx, int dy) {
        // Child 0 is the first laid-out child, which may be only partly visible; it is cached in
        // firstChild even when no listener is set.
        firstChild = getChildAt(0);
        if (itemScrollListener != null &&  firstChild != null) {
            int scrolledItemPosition = getChildPosition(firstChild);
            itemScrollListener.onItemScrolled(firstChild, scrolledItemPosition);
        }
    }

    public void setOnItemScrollChangeListener(ItemScrollListener itemScrollListener) {
        this.itemScrollListener = itemScrollListener;
    }

    public interface ItemScrollListener {
        void onScrollStateChanged2(int state);
        void onItemScrolled(View item, int position);
    }
}
