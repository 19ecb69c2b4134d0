package h5;

import app.bridge2.AppBridge;
import app.context.AppGlobals;
import app.session4.SessionManager;
import app.ui.tasks.OwnerHolder;

/**
 * The web page's "open half-screen recharge": shows the half-screen recharge page over the web page, with the
 * page's recharge parameter as its source id (as the countdown card opens it), while the page's activity lives.
 */
public class RechargePanelTask implements Runnable {
    public final OwnerHolder holder;
    public final String rechargeParam;

    public RechargePanelTask(OwnerHolder holder, String rechargeParam) {
        this.holder = holder;
        this.rechargeParam = rechargeParam;
    }

    @Override
    public void run() {
        if (!holder.owner.isActivityAlive()) {
            return;
        }
        ((AppBridge) AppGlobals.settings).showHalfScreenPage(SessionManager.instance.getSessionId(), -1,
                rechargeParam, holder.owner.getChildFragmentManager(), null);
    }
}
