package app.giftpanel;

/**
 * Told when a receiver in the gift panel's top row is selected or unselected.
 */
public interface GiftPanelTopItemListener {
}
