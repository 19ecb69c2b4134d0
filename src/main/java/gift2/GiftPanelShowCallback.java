/*
 * Runs when the gift panel dialog is shown. It passes the fragment's send model, panel listener
 * and source to the observable proxy, then refreshes the gift button, updates the banner's
 * visibility and resumes the countdown manager. Each optional part is skipped when it is null. It
 * is also typed as the tab strip's click listener, with no click method declared here.
 */
package gift2;

import app.gift.GiftPanelController;
import app.tabs.TabStripView;
import app.widget.FirstChargeBannerView;

import com.lorbenix.lmdialogcomponent.DialogContract;
import com.lorvavan.audio.room.max.presenter.gift.GiftPanelFragment;
import com.lorvavan.audio.room.max.presenter.gift.countdown.CountDownManager;

public final class GiftPanelShowCallback implements DialogContract.OnShowListener, TabStripView.OnTabClickListener {
    public final GiftPanelFragment fragment;

    @Override
    public void onShow(DialogContract dialog) {
        GiftPanelFragment fragment = this.fragment;
        // The proxy is used through the GiftPanelController type, so it receives the same onShow
        // the controller defines.
        GiftPanelController cache = fragment.observableProxy;
        if (cache != null) {
            cache.onShow(fragment.sendModel, fragment.panelListener, fragment.giftPanelSource);
        }

        fragment.refreshGiftButton();
        FirstChargeBannerView bannerView = fragment.userListView;
        if (bannerView != null) {
            bannerView.refreshVisibility();
        }

        CountDownManager countDownManager = fragment.countDownManager;
        if (countDownManager != null) {
            countDownManager.onResume();
        }

    }

    public GiftPanelShowCallback(GiftPanelFragment fragment) {
        this.fragment = fragment;
    }
}
