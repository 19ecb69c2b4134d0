/*
 * Scrolls the flow panel's list to its last item and turns auto scroll back on, undoing the false
 * value that TouchResetListener sets during drags.
 */
package s0;

import room.messageflow.view.MessageFlowPanel;

public class ScrollToBottomTask implements Runnable {
    public final MessageFlowPanel panel;

    public ScrollToBottomTask(MessageFlowPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        panel.recyclerView.scrollToPosition(panel.adapter.getItemCount() - 1);
        //user should resume to autoscroll.
        panel.autoScroll = true;
    }
}
