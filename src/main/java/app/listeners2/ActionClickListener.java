/*
 * Routes a click to one of several actions chosen by mode, with first and second holding that
 * action's objects, cast to the types each branch expects. Mode 0 turns an Offer into an AdItem
 * and opens a panel through the app bridge. Mode 2 drops a tag from a TagSelectActivity's
 * selection. Mode 4 opens a crush profile and records counts. Every mode other than 0, 1, 2 and 4
 * forwards the click to a wrapped listener and then dismisses a dialog.
 */
package app.listeners2;

import android.app.Activity;
import android.view.View;

import app.ad.Offer;
import app.ad.AdItem;
import app.banner3.RelationAdapter;
import app.bridge2.AppBridge;
import app.context.AppGlobals;
import app.net.request.TagSelectActivity;
import app.exposure.EventReporter;
import app.tag.TagItem;
import app.crush.CrushProfile;

import com.lorvavan.audio.room.max.presenter.bottombutton.fold.dialog.EvdeRixAdapter;
import com.lorvavan.live.utils.CommonsSDK;
import com.lorvavan.user.relation.holder.CrushURelationBaseViewHolder;
import com.lorvavan.user.relation.holder.CrushURelationViewHolder;
import com.lorbenix.lmdialogcomponent.DialogContract;
import match.search.MatchSearchAdapter;

import java.util.Objects;

public final class ActionClickListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick; 3 and any value without its own case fall to the default
     * branch, so first and second must then be a click listener and a DialogContract.
     */
    public final int mode;
    public final Object first;
    public final Object second;

    public ActionClickListener(Object first, Object second, int mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                MatchSearchAdapter adapter = (MatchSearchAdapter) first;
                Offer offer = (Offer) second;
                Activity activity = adapter.activity;
                // Nothing opens when CommonsSDK reports blocked or no offer was passed, but the
                // adapter cast has already run, so first must be a MatchSearchAdapter even then.
                if (!CommonsSDK.isBlocked() && offer != null) {
                    AdItem item = new AdItem();
                    item.title = offer.productId;
                    item.mode = offer.priority;
                    item.buttonText = offer.description;
                    item.description = offer.title;
                    item.clickUrl = offer.url;
                    item.landingUrl = offer.imageUrl;
                    item.iconUrl = offer.buttonText;
                    item.weight = offer.createdAt;
                    ((AppBridge) AppGlobals.settings).openLivePanel(activity, 4, 2, 9, item);
                }
                return;
            }
            case 1:
                Objects.requireNonNull((EvdeRixAdapter) first);
                return;
            case 2: {
                RelationAdapter adapter = (RelationAdapter) first;
                TagItem tag = (TagItem) second;
                RelationAdapter.ItemClickListener listener = adapter.listener;
                // A null listener skips the update; a non-null one must be a TagSelectActivity or
                // the cast throws ClassCastException.
                if (listener != null) {
                    TagSelectActivity activity = (TagSelectActivity) listener;
                    // Each adapter is notified right after its data changes: the selected list
                    // after the removal, the full tag list after the tag is unchecked, with the
                    // count view refreshed last.
                    activity.selectedTags.remove(tag);
                    activity.selectedAdapter.notifyDataSetChanged();
                    activity.updateItemChecked(tag, false);
                    activity.tagAdapter.notifyDataSetChanged();
                    activity.refreshCountView();
                }
                return;
            }
            case 4: {
                CrushURelationBaseViewHolder holder = (CrushURelationViewHolder) first;
                CrushProfile profile = (CrushProfile) second;
                holder.openProfile(profile, 4);
                EventReporter.saveCounts(2, 4);
                return;
            }
            default: {
                // The wrapped listener gets the same view and runs before the dialog is dismissed.
                View.OnClickListener listener = (View.OnClickListener) first;
                DialogContract dialog = (DialogContract) second;
                listener.onClick(view);
                dialog.dismiss();
                return;
            }
        }
    }
}
