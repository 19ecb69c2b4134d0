/*
 * Lets the recharge page launcher drive a recharge dialog: it reports the dialog's page style,
 * toggles its loading view, and installs a created page as the dialog's child fragment. A page is
 * always recorded and given a listener first, even when the host activity is gone and nothing is
 * shown.
 */
package app.recharge;

import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.galvatix.money.RechargePageLauncher;
import com.lorvavan.live.R;

import app.recharge2.DialogRechargeListener;
import app.recharge2.PageStyle;
import app.recharge2.RechargeDialog;
import app.recharge2.RechargeFragment;

public class RechargeFragmentCallbacks implements RechargePageLauncher.PageHost {

    public final RechargeDialog owner;

    public RechargeFragmentCallbacks(RechargeDialog owner) {
        this.owner = owner;
    }

    @Override
    public PageStyle getPageType() {
        return owner.pageMode;
    }

    @Override
    public void setLoading(boolean loading) {
        if (owner.contentView != null) {
            // contentView is visible while loading and GONE otherwise, so it takes no layout space
            // when hidden.
            owner.contentView.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showPage(RechargeFragment fragment) {
        owner.contentFragment = fragment;
        fragment.listener = new DialogRechargeListener(owner);
        if (owner.activity == null || owner.activity.isFinishing()
                || owner.activity.isDestroyed()) {
            return;
        }
        FragmentTransaction childFragment = owner.getChildManager().beginTransaction();
        childFragment.replace(R.id.abm, owner.contentFragment);
        childFragment.addToBackStack(null);
        // commitAllowingStateLoss lets the commit proceed after state has been saved, at the risk
        // of the change being lost on restore. The back-stack entry lets back pop this page.
        childFragment.commitAllowingStateLoss();
    }
}
