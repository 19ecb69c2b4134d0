package h5;

import app.recharge2.PageStyle;
import app.recharge2.RechargeDialog;
import app.ui.tasks.OwnerHolder;
import codec.DecoderHolder;

/**
 * The web page's "start recharge": opens the full recharge page for the product the page names, with the page's
 * extra parameter as its source and the page's recharge type, while the page's activity lives.
 */
public class RechargeActivityTask implements Runnable {
    public final OwnerHolder holder;
    public final String productId;
    public final String extraParam;
    public final int rechargeType;

    public RechargeActivityTask(OwnerHolder holder, String productId, String extraParam, int rechargeType) {
        this.holder = holder;
        this.productId = productId;
        this.extraParam = extraParam;
        this.rechargeType = rechargeType;
    }

    @Override
    public void run() {
        if (!holder.owner.isActivityAlive()) {
            return;
        }
        RechargeDialog dialog = new RechargeDialog();
        dialog.productId = productId;
        dialog.source = extraParam;
        dialog.rechargeType = rechargeType;
        dialog.createTime = System.currentTimeMillis();
        dialog.pageMode = PageStyle.PAGE_H5;
        dialog.showDialog(holder.owner.getChildFragmentManager(), DecoderHolder.decode(new byte[]{}, new byte[]{}));
    }
}
