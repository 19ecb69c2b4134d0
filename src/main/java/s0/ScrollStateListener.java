/*
 * Watches the message list after each scroll state change. It decides whether auto scroll stays on
 * and clears the new-message marker once that item has come into view.
 */
package s0;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import room.messageflow.view.MessageFlowPanel;

/**
 * Scroll states change listener.
 */
public class ScrollStateListener extends RecyclerView.OnScrollListener {
    public final MessageFlowPanel panel;

    public ScrollStateListener(MessageFlowPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        panel.autoScroll = MessageFlowPanel.isNearBottom(panel);

        RecyclerView.LayoutManager layout = recyclerView.getLayoutManager();
        if (layout instanceof LinearLayoutManager) {
            // This holds the last visible position. For example, with newMessageIndex at 30, a
            // last visible item at position 30 or higher resets the marker to -1.
            int firstVisible = ((LinearLayoutManager) layout).findLastVisibleItemPosition();
            if (firstVisible >= panel.newMessageIndex) {
                panel.newMessageIndex = -1;
            }
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }
}
