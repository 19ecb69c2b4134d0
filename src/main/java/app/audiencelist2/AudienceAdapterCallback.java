/*
 * Gives the card adapter an action listener that keeps references to the audience panel and the
 * hosting activity.
 */
package app.audiencelist2;

import android.app.Activity;

import app.card.list.CardAdapter;

public class AudienceAdapterCallback implements CardAdapter.CardActionListener {
    public final AudienceListPanel owner;
    public final Activity activity;

    public AudienceAdapterCallback(AudienceListPanel ap, Activity activity) {
        this.owner = ap;
        this.activity = activity;
    }

}
