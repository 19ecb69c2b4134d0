/*
 * Holds the owning presenter so that queue callbacks and GuideResultCallback can reach its queue
 * and listener list.
 */
package app.room.guide;

public class GuideStateListener implements GuideQueue.GuideQueueListener {
    public final RoomGuidePresenter presenter;

    public GuideStateListener(RoomGuidePresenter outerHolder) {
        presenter = outerHolder;
    }
}
