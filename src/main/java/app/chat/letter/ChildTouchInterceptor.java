/*
 * A RecyclerView item-touch listener that never intercepts: it looks up the child under the touch,
 * discards the result and returns false, so events reach children normally.
 */
package app.chat.letter;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class ChildTouchInterceptor implements RecyclerView.OnItemTouchListener {
    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        recyclerView.findChildViewUnder(e.getX(), e.getY());
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }
}
