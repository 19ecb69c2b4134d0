/*
 * Runs one of three UI-side jobs chosen by kind. Each branch casts target to the type it expects,
 * so a kind that doesn't match the target throws ClassCastException in run(). Kind 0 reports an
 * animation stop to the client's resolved listener, and kind 1 applies an ItemPage to a
 * RechargePresenter and notifies its pay-result listener. Any other kind updates a ChatTaskHolder
 * owner's profile. The five-argument constructor takes kind last; the four-argument one fixes kind
 * at 1.
 */
package app.tasks;

import app.data.Dimensions;
import app.data.PageInfo;
import app.feed.ProfileActivity2.ChatTaskHolder;
import app.feed4.FeedLoader;
import app.live.config.ToastUtils;
import app.log5.DebugLog;
import app.net.request.HttpHelper;
import app.net5.ItemPage;
import app.session4.SessionManager;
import app.widget.AsyncImageView;

import com.galvatix.selrilio.anim.svga.SVGAAnimatorClient;
import com.galvatix.money.RechargePresenter;
import com.lorvavan.live.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import tasks.SelriLioObserver;

final public class TaskRunnable implements java.lang.Runnable {
    public final int kind;
    public final Object target;
    public final int arg;
    public final Object payload;
    public final int flag;

    public TaskRunnable(Object target, int arg, int flag, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
        this.flag = flag;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            // <editor-fold desc="default" defaultstate="collapsed">
            default: {
                // Every kind other than 0 or 1 lands here, and the tip dialog is dismissed first
                // on every path.
                ChatTaskHolder thisInstance = (ChatTaskHolder) this.target;
                int state1 = this.arg;
                int state1Detail = this.flag;
                Object data = this.payload;
                thisInstance.owner.dismissTipDialog();
                // When arg and flag are both 1, userInfo is replaced from the current session and
                // the R.string.en toast is shown. The avatar is reloaded if the name/head dialog
                // is showing, and the views are refreshed. When arg is 1 but flag is anything
                // else, only the R.string.em toast is shown.
                if (state1 == 1) {
                    if (state1Detail == 1) {
                        thisInstance.owner.userInfo = SessionManager.instance.getSession().clone();
                        ToastUtils.showToastRes(thisInstance.owner, R.string.en, 0);
                        if (thisInstance.owner.nameHeadDialog != null && thisInstance.owner.nameHeadDialog.isDialogShowing()) {
                            AsyncImageView avatarView = thisInstance.owner.nameHeadDialog.avatarImage;
                            if (avatarView != null) {
                                avatarView.loadImageWithCallback(thisInstance.owner.userInfo.avatarUrl, R.drawable.uy, null);
                            }
                        }
                        thisInstance.owner.refreshViews(thisInstance.owner.userInfo);
                    } else {
                        ToastUtils.showToastRes(thisInstance.owner, R.string.em, 0);
                    }
                    HttpHelper.sendReport(null, "");
                } else {
                    // For any other arg, flag 1 means payload is an ArrayList stored as
                    // userInfo.gifts before the refresh. Both outer paths end with the same
                    // sendReport call.
                    if (state1Detail == 1) {
                        thisInstance.owner.userInfo.gifts = (ArrayList) data;
                        thisInstance.owner.refreshViews(thisInstance.owner.userInfo);
                    }
                    HttpHelper.sendReport(null, "");
                }
                break;
            }
            // </editor-fold>
            case 0: {
                SVGAAnimatorClient thisInstance = (SVGAAnimatorClient) this.target;
                int width = this.arg;
                int height = this.flag;
                // Same Dimensions layout as SelriLioRunnable's non-zero mode, except that width
                // comes from arg and height from flag, and the listener gets onAnimStop.
                PageInfo msg3 = (PageInfo) payload;
                Dimensions event = new Dimensions();
                event.width = width;
                event.height = height;
                event.depth = 0;
                SelriLioObserver listener = thisInstance.resolveListener(thisInstance.listenerRef);
                if (listener != null) {
                    listener.onAnimStop(msg3, event);
                }
                break;
            }
            case 1: {
                RechargePresenter thisInstance = (RechargePresenter) this.target;
                int newState = this.arg;
                ItemPage newInfo = (ItemPage) payload;
                int batchId = this.flag;
                // Only state 1 with a non-null page stores the page, logs, passes it to FeedLoader
                // under batchId and refreshes the commodities.
                if (newState == 1 && newInfo != null) {
                    thisInstance.commodityInfo = newInfo;
                    byte[] message = {};
                    byte[] key = {-98, 41};
                    for (int i = 0, k = 0; i < message.length; i++, k++) {
                        if (k >= 2) {
                            k = 0;
                        }
                        message[i] ^= key[k];
                    }
                    DebugLog.report(RechargePresenter.logTag, new String(message, StandardCharsets.UTF_8), true);
                    FeedLoader.Holder.instance.applyResult(batchId, thisInstance.commodityInfo, null);
                    thisInstance.refreshCommodities(true);
                }
                // Called in every case with the stored commodityInfo, which keeps its earlier
                // value when the update above was skipped.
                if (thisInstance.payResultListener != null) {
                    thisInstance.payResultListener.onResult(thisInstance.commodityInfo, false);
                }
                break;
            }
        }
    }

    /**
     * @param target The target object of this {@link TaskRunnable}
     * @param arg1   The first argument of this {@link TaskRunnable}
     * @param pay    Data module.
     * @param arg2   The second argument of this {@link TaskRunnable}
     */
    public TaskRunnable(final RechargePresenter target, int arg1, ItemPage pay, int arg2) {
        // The argument order differs from the five-argument constructor: arg2 lands in flag, which
        // the kind 1 branch uses as the batch id.
        kind = 1;
        this.target = target;
        this.arg = arg1;
        this.payload = pay;
        this.flag = arg2;
    }

}
