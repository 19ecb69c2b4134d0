/*
 * Fills ScrollTrackingRecyclerView's callback slot and gives the scroll listener the CardAdapter
 * whose state it updates.
 */
package app.card.list;

public class CardScrollBridge implements ScrollTrackingRecyclerView.ScrollCallback {

    public final CardAdapter cardAdapter;

    public CardScrollBridge(CardAdapter adapter) {
        this.cardAdapter = adapter;
    }
}
