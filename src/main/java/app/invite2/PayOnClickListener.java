/*
 * On a click that is neither a rapid repeat nor made before the profile is loaded, counts an event
 * and copies the preview fragment's profile into an ad item, which the app bridge opens as a live
 * panel.
 */
package app.invite2;

import android.view.View;

import app.bridge2.AppBridge;
import app.context.AppGlobals;
import app.exposure.EventReporter;
import app.feed.VideoPreviewFragment;
import app.ad.AdItem;

import com.lorvavan.live.utils.CommonsSDK;

public class PayOnClickListener implements View.OnClickListener {
    public final VideoPreviewFragment owner;

    public PayOnClickListener(VideoPreviewFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (CommonsSDK.isFastClick() || owner.userProfile == null) {
            return;
        }
        EventReporter.saveCounts(3, 346);
        AdItem adItem = new AdItem();
        adItem.title = owner.userProfile.name;
        try {
            adItem.mode = Integer.parseInt(owner.userProfile.rankName);
        } catch (NumberFormatException e) {
            // a rank name that is no number (such as the empty default) leaves the mode at 0
        }
        // The description and the button text both take the profile title.
        adItem.description = adItem.buttonText = owner.userProfile.title;
        // The numeric id is turned into a string, so an id of 42 becomes "42".
        adItem.clickUrl = owner.userProfile.getId() + "";
        adItem.landingUrl = owner.userProfile.notice;
        adItem.iconUrl = owner.userProfile.rankIcon;
        adItem.weight = owner.userProfile.getServerId();
        ((AppBridge) AppGlobals.settings).openLivePanel(owner.activity, 1, 2, 8, adItem);
    }
}
