/*
 * Supplies the card adapter's preload listener; the constructor ignores the panel it receives.
 */
package app.audiencelist2;

import app.card.list.CardAdapter;

public class AudienceAdapterListener implements CardAdapter.PreloadListener {
    public AudienceAdapterListener(AudienceListPanel ap) {}
}
