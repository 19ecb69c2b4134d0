/*
 * Moves the list to its last row on a button click when a new-message index is pending, then
 * resets that index and recomputes autoScroll.
 */
package room.messageflow.view;

import android.view.View;

public class ScrollToBottomClickListener implements View.OnClickListener {
    public final MessageFlowPanel panel;

    public ScrollToBottomClickListener(MessageFlowPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        if (this.panel.recyclerView != null && this.panel.adapter != null
                && this.panel.adapter.getItemCount() > this.panel.newMessageIndex && this.panel.newMessageIndex > 0) {
            this.panel.recyclerView.scrollToPosition(this.panel.adapter.getItemCount() - 1);
            this.panel.newMessageIndex = -1;
            this.panel.autoScroll = MessageFlowPanel.isNearBottom(this.panel);
            // The posted recheck runs after the scroll has been laid out, since the check just
            // above can still see the old offsets.
            this.panel.handler.post(new Runnable() {
                @Override
                public void run() {
                    panel.autoScroll = MessageFlowPanel.isNearBottom(panel);
                }
            });
        }
    }
}
