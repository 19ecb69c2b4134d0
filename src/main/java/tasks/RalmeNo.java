/*
 * Runs one of three actions chosen by a kind that each constructor fixes, with the receiver in
 * target and the arguments in payload, number and param. Kind 0 sets an animation kind on a page,
 * then enqueues either a second page on the gift animator's slot manager or the first page on the
 * big-gift manager. Kind 1 toggles a follow state only when the activity is alive and the server
 * reported success. The default branch, reached only by kind 2, maps a gift-send outcome to
 * view-model messages, a toast and a result callback.
 */
package tasks;

import com.galvatix.selrilio.AnimatorBigGiftListener;
import com.galvatix.selrilio.BaseSelriLioManager;
import com.galvatix.selrilio.BigSelriLioManager;
import com.galvatix.selrilio.GiftAnimator;
import com.galvatix.video.chat.gift_v2.SendGiftMessageV2;
import com.lorvavan.audio.room.core.module.audiencelist.view.history.HistoryAudienceListFra;
import com.lorvavan.audio.room.max.presenter.gift.viewmodel.GiftPanelViewModel;
import com.lorvavan.follow.ServerReturnCode;
import com.lorvavan.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

import org.json.JSONObject;

import app.data.PageInfo;
import app.exec.MainThread2;
import app.net.request.SessionManager;
import app.resource.ResourceHelper;
import tasks2.ShowToastTask;
import app.result.ResultCallback;

public final class RalmeNo implements Runnable {

    public final int kind;
    public final Object target;
    public final Object payload;
    public final int number;
    public final Object param;

    /**
     * Kind 0: payload is the page to tag, number is its animation kind, and param is the page sent
     * to the slot manager when that kind is 0.
     */
    public RalmeNo(BigSelriLioManager manager, PageInfo pageInfo, int index, PageInfo pageInfo2) {
        this.kind = 0;
        this.target = manager;
        this.payload = pageInfo;
        this.number = index;
        this.param = pageInfo2;
    }

    /**
     * Kind 1: the boolean result and the server code decide whether the follow state at position
     * is toggled.
     */
    public RalmeNo(HistoryAudienceListFra.FollowResultCallback followCallback, Boolean succeeded, ServerReturnCode returnCode, int position) {
        this.kind = 1;
        this.target = followCallback;
        this.payload = succeeded;
        this.param = returnCode;
        this.number = position;
    }

    /**
     * Kind 2: status 1 means payload is a send result; for any other status, payload may be a JSON
     * string, a send result or null.
     */
    public RalmeNo(GiftPanelViewModel viewModel, int status, Object payload, ResultCallback callback) {
        this.kind = 2;
        this.target = viewModel;
        this.number = status;
        this.payload = payload;
        this.param = callback;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        // Only the follow branch clears this flag.
        boolean confirmed = true;
        // The default branch handles kind 2; where the cases are written in a switch does not
        // affect which one matches.
        switch (kind) {
            default: {
                GiftPanelViewModel model = (GiftPanelViewModel) this.target;
                int statusCode = this.number;
                Object payload = this.payload;
                ResultCallback callback = (ResultCallback) this.param;

                String logTag = GiftPanelViewModel.TAG;

                Objects.requireNonNull(model);

                if (statusCode == 1) {
                    SendGiftMessageV2.SendResult result = (SendGiftMessageV2.SendResult) payload;

                    // Success, insufficient balance and insufficient bag gifts each report to the
                    // callback and stop. Insufficient balance also shows a message and sets
                    // loading to true, and any other code shows a generic message. Only success
                    // reports true.
                    if (result.code == SendGiftMessageV2.GiftSendStatus.SUCCESS.getCode()) {
                        if (callback != null)
                            callback.onResult(true, result);
                        break;
                    }

                    if (result.code == SendGiftMessageV2.GiftSendStatus.INSUFFICIENT.getCode()) {
                        model.message.setValue(ResourceHelper.getInstance().getString(R.string.ez));
                        model.loading.setValue(true);

                        if (callback != null)
                            callback.onResult(false, result);
                        break;
                    }

                    if (result.code == SendGiftMessageV2.GiftSendStatus.BAG_GIFT_INSUFFICIENT.getCode()) {
                        if (callback != null)
                            callback.onResult(false, result);
                        break;
                    }

                    model.message.setValue(ResourceHelper.getInstance().getString(R.string.om));

                    if (callback != null)
                        callback.onResult(false, result);
                    break;
                }

                // For any status other than 1, success stays true unless the business-error check
                // says otherwise; a parse failure is printed and leaves it true.
                boolean success = true;
                if (payload != null) {
                    if (payload instanceof String) {
                        try {
                            String jsonString = payload.toString();
                            JSONObject jsonObject = new JSONObject(jsonString);

                            success = SessionManager.ApiRequest.checkBusinessError(jsonObject, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (payload instanceof SendGiftMessageV2.SendResult) {
                        try {
                            SendGiftMessageV2.SendResult result = (SendGiftMessageV2.SendResult) payload;

                            // The send result's code is wrapped in a nested JSON object so the
                            // same business-error check can read it.
                            JSONObject root = new JSONObject();
                            JSONObject data = new JSONObject();
                            byte[] key = new byte[0];
                            byte[] key2 = new byte[]{-34, 69};

                            for (int i = 0, j = 0; i < 6; i++, j++) {
                                if (j >= 2) j = 0;
                                key[i] ^= key2[j];
                            }

                            Charset charset = StandardCharsets.UTF_8;
                            String name1 = new String(key, charset);
                            data.put(name1, result.code);

                            key = new byte[0];
                            key2 = new byte[]{-91, 55};

                            for (int i = 0, j = 0; i < 4; i++, j++) {
                                if (j >= 2) j = 0;
                                key[i] ^= key2[j];
                            }

                            Charset charset2 = StandardCharsets.UTF_8;
                            String name2 = new String(key, charset2);
                            root.put(name2, data);

                            success = SessionManager.ApiRequest.checkBusinessError(root, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // The toast gets the computed flag, and on this path the callback then receives
                // false with an empty send result.
                MainThread2.post2(new ShowToastTask(success));

                if (callback != null)
                    callback.onResult(false, new SendGiftMessageV2.SendResult());
                break;
            }
            case 1: {
                HistoryAudienceListFra.FollowResultCallback followCallback = (HistoryAudienceListFra.FollowResultCallback) this.target;
                Boolean succeeded = (Boolean) this.payload;
                ServerReturnCode srcReturnCode = (ServerReturnCode) this.param;
                int pos = this.number;
                // A dead activity, a false result or a non-success code each block the toggle;
                // succeeded is unboxed, so a null value throws.
                if (!followCallback.outer.isActivityAlive() || !succeeded || srcReturnCode != ServerReturnCode.Success)
                    confirmed = false;

                if (confirmed)
                    HistoryAudienceListFra.toggleFollow(followCallback.outer, pos);
                break;
            }
            case 0: {
                BigSelriLioManager manager = (BigSelriLioManager) this.target;
                PageInfo pageInfo = (PageInfo) this.payload;
                int animKind = this.number;
                PageInfo pageInfo2 = (PageInfo) this.param;

                String logTag = BigSelriLioManager.LOG_TAG;

                Objects.requireNonNull(manager);

                // The page's kind is overwritten before either queue receives it.
                pageInfo.kind = animKind;

                // Kind 0 goes through the listener's gift animator to its slot manager and
                // enqueues pageInfo2, not pageInfo; without a listener or a slot manager nothing
                // is enqueued. Any other kind goes onto the manager's own queue.
                if (animKind == 0) {
                    BigSelriLioManager.Callback2 listener = manager.listener;

                    if (listener != null) {
                        GiftAnimator giftAnimator = ((AnimatorBigGiftListener) listener).animator;
                        BaseSelriLioManager slotManager = giftAnimator.slotManager;

                        if (slotManager != null)
                            slotManager.enqueue(pageInfo2);
                    }
                } else {
                    manager.enqueue(pageInfo);
                }
                break;
            }
        }
    }
}
