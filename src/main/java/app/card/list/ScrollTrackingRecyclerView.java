/*
 * A RecyclerView that reports scroll state and visible range to a CardAdapter through its
 * ScrollCallback. A listener added in each constructor marks the list as scrolling while dragging
 * or settling and records the first drag on the adapter. When the list goes idle and a preload
 * listener is set, it posts a ScrollPrefetchTask on the adapter's handler with a 500 ms delay. On
 * each scroll it copies the first and last visible positions into the adapter and, until the first
 * drag, scrolls back to the top.
 */
package app.card.list;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Enhanced RecyclerView with scroll state management.
 */
public class ScrollTrackingRecyclerView extends RecyclerView {

    /**
     * True while dragging or settling, false once idle; any other state leaves the previous value.
     */
    public boolean isUserScrolling;
    /**
     * Both listener methods cast this to CardScrollBridge, so any other ScrollCallback
     * implementation throws ClassCastException.
     */
    public ScrollCallback scrollCallback;
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            switch (newState) {
                //The View is completely stationary.
                case RecyclerView.SCROLL_STATE_IDLE:
                    isUserScrolling = false;
                    break;
                //The RecyclerView is being dragged, and the finger is not released
                case RecyclerView.SCROLL_STATE_DRAGGING:
                //RecyclerView is in the process of automatically scrolling after finger lift.
                case RecyclerView.SCROLL_STATE_SETTLING:
                    isUserScrolling = true;
                    break;
                default:
            }
            ScrollTrackingRecyclerView.ScrollCallback callback = ScrollTrackingRecyclerView.this.scrollCallback;
            if (callback != null) {
                boolean scrolling = isUserScrolling;
                // hasDragged is set only on a DRAGGING transition, so settling from a programmatic
                // scroll does not count as a drag.
                CardScrollBridge bridge = (CardScrollBridge) callback;
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    bridge.cardAdapter.hasDragged = true;
                }
                CardAdapter adapter = bridge.cardAdapter;
                adapter.isScrolling = scrolling;
                // Schedule the prefetch pass once scrolling has stopped
                if (adapter.preloadListener != null && !scrolling) {
                    // Every idle transition posts a new task; if scrolling starts again within the
                    // 500 ms, the task sees isScrolling and returns without work.
                    adapter.handler.postDelayed(new ScrollPrefetchTask(bridge), 500L);
                }
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (recyclerView != null) {
                // The cast requires a LinearLayoutManager or a subclass such as GridLayoutManager.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    // Both positions are RecyclerView.NO_POSITION (-1) when nothing is visible;
                    // ScrollPrefetchTask rejects that range because -1 is below 10.
                    int firstVisiblePos = layoutManager.findFirstVisibleItemPosition();
                    int lastVisiblePos = layoutManager.findLastVisibleItemPosition();
                    ScrollTrackingRecyclerView.ScrollCallback callback = ScrollTrackingRecyclerView.this.scrollCallback;
                    if (callback != null) {
                        CardAdapter adapter = ((CardScrollBridge) callback).cardAdapter;
                        adapter.firstVisiblePos = firstVisiblePos;
                        adapter.lastVisiblePos = lastVisiblePos;
                        // Stay at the top until the user has dragged the list
                        if (!adapter.hasDragged && firstVisiblePos != 0) {
                            // adapter.recyclerView must be set before the first scroll event, or
                            // this line throws NullPointerException.
                            adapter.recyclerView.scrollToPosition(0);
                        }
                    }
                }
            }
        }
    };

    public ScrollTrackingRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // With no item animator, inserts, removals and changes appear at once without animation.
        setItemAnimator(null);
        isUserScrolling = false;
        addOnScrollListener(scrollListener);
    }

    public ScrollTrackingRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setItemAnimator(null);
        isUserScrolling = false;
        addOnScrollListener(scrollListener);
    }

    /**
     * The listener reads this field on each event, so a new callback takes effect at the next
     * event, and null stops all updates to the adapter.
     */
    public void setOnCustomScrollListener(ScrollCallback scrollCallback) {
        this.scrollCallback = scrollCallback;
    }

    public interface ScrollCallback {

    }
}
