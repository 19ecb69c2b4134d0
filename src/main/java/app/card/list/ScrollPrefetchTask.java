/*
 * Runs on the adapter's handler after the list goes idle and walks the visible positions, stopping
 * as soon as scrolling starts again.
 */
package app.card.list;

import java.util.Objects;

public class ScrollPrefetchTask implements Runnable {

    public final CardScrollBridge bridge;

    public ScrollPrefetchTask(CardScrollBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        // Abort while scrolling or when the visible range is out of bounds
        if (bridge.cardAdapter.isScrolling ||
            bridge.cardAdapter.firstVisiblePos < 10 ||
            (bridge.cardAdapter.lastVisiblePos <= bridge.cardAdapter.firstVisiblePos) ||
            bridge.cardAdapter.lastVisiblePos >= bridge.cardAdapter.getItemCount()) {
            // For example, with firstVisiblePos 12, lastVisiblePos 18 and 30 items the loop visits
            // 12 through 17; a firstVisiblePos of 9, or -1 when nothing is visible, returns here.
            return;
        }
        for (int i = bridge.cardAdapter.firstVisiblePos; i < bridge.cardAdapter.lastVisiblePos; i++) {
            // Stop once scrolling resumes
            if (bridge.cardAdapter.isScrolling) {
                break;
            }
            CardAdapter.PreloadListener listener = bridge.cardAdapter.preloadListener;
            CardItem item = bridge.cardAdapter.items.get(i);
            // requireNonNull throws here if preloadListener became null after the task was posted.
            Objects.requireNonNull(listener);
        }
    }
}
