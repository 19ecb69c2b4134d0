package recharge;

import app.net5.ItemPage;
import callback.ResultCallback;

import com.lorvavan.videochat.dialog.MatchConvertVideoRechargeDialog;

/**
 * The commodity list that the match convert recharge dialog asked for: shown in the dialog on
 * the main thread once loaded (a null page, a failed load, shows nothing).
 */
public class CommodityListCallback implements ResultCallback<Boolean, ItemPage> {
    public final MatchConvertVideoRechargeDialog dialog;

    public CommodityListCallback(MatchConvertVideoRechargeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(Boolean ok, final ItemPage page) {
        dialog.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                dialog.bindRechargeInfo(page);
            }
        });
    }
}
