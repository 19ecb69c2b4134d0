/*
 * Dismiss listener for the gift panel dialog that clears the fragment's state when the dialog
 * closes. It is also typed as the first-charge banner's user click listener, though no click
 * method is declared in this class.
 */
package gift2;

import app.widget.FirstChargeBannerView;

import com.lorbenix.lmdialogcomponent.DialogContract;
import com.lorvavan.audio.room.max.presenter.gift.GiftPanelFragment;

public final class GiftPanelDismissCallback implements DialogContract.OnDismissListener, FirstChargeBannerView.OnUserClickListener {
    public final GiftPanelFragment fragment;

    @Override
    public void onDismiss(DialogContract dialog) {
        GiftPanelFragment fragment = this.fragment;
        int index = GiftPanelFragment.DEFAULT_INDEX;
        fragment.clearState();
    }

    public GiftPanelDismissCallback(GiftPanelFragment fragment) {
        this.fragment = fragment;
    }
}
