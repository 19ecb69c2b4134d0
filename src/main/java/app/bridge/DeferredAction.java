/*
 * Packs a target, an int and a payload into a Runnable whose run method performs the job picked by
 * kind, casting receiver and payload to the types that job expects. Kinds 0 to 4 have their own
 * branches, and any other value goes to the default branch, which expects a TagSelectActivity.
 * ResultListener posts kind 1 through the reseller view model's handler, with the event code as
 * intArg.
 */
package app.bridge;

import android.content.Intent;
import android.os.Message;

import app.chat.letter.LetterChatActivity;

import chat.message.ChatMessageManager;

import app.net.request.HttpHelper;
import app.net.request.TagSelectActivity;
import app.model7.ItemListInfo;
import app.session4.RoomBean;
import app.session4.SessionManager;

import com.app.reseller.viewmodel.LMResellerViewModel;
import com.galvatix.money.PaymentCallbackListener;
import com.galvatix.money.RechargePresenter;
import com.galvatix.video.chat.msgcontent.ChatImageContent;
import com.lanvitor.rtc.internal.network.LVHttpUtils;
import com.live.imutil.IMManager;
import com.lorvavan.audio.im.IMStateMachine;

import app.chat4.ImSendListener;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** Runnable that performs one of several deferred actions on {@code receiver}, {@code intArg} and {@code payload}, chosen by {@code kind}. */
public final class DeferredAction implements Runnable {

    public final int kind; public final Object receiver; public final int intArg; public final Object payload;

    /**
     * Both four-argument constructors take kind last and differ only in the order of the int and
     * the payload.
     */
    public DeferredAction(Object recv, int _first, Object p_, int _second) { kind = _second; receiver = recv; intArg = _first; payload = p_; }

    public DeferredAction(Object recv, Object p_, int _first, int _second) { kind = _second; receiver = recv; payload = p_; intArg = _first; }

    /**
     * Fixes kind at 3, matching the branch that reads receiver and payload back as the URL and
     * message Strings.
     */
    public DeferredAction(int intArg, String url, String msg) { kind = 3; this.intArg = intArg; receiver = url; payload = msg; }

    @Override
    public final void run() { switch (kind) {
        case 0:
        {
            LetterChatActivity activity = (LetterChatActivity) receiver;
            Object img = payload;
            int arg1 = intArg;
            // what is 103, obj carries the image and arg1 carries the int, for the activity's
            // uiHandler to act on.
            Message msg = activity.uiHandler.obtainMessage(103);
            msg.obj = img;
            msg.arg1 = arg1;
            activity.uiHandler.sendMessage(msg);
            return;
        }
        case 1:
        {
            LMResellerViewModel model = (LMResellerViewModel) receiver;
            int p1 = intArg; Object p2 = payload;
            // Only code 1 with an ItemListInfo payload updates items; any other code or payload
            // leaves the model unchanged.
            if (p1 == 1) {
                if (p2 instanceof ItemListInfo) {
                    ItemListInfo result = (ItemListInfo) p2;
                    if (result != null) {
                        model.items.setValue(result.items);
                    }
                }
            }
            return;
        }
        case 2:
        {
            RechargePresenter presenter = (RechargePresenter) receiver;
            int result = intArg;
            Runnable action = (Runnable) payload;
            // A result of 1 runs the action at once. Any other value sends a request with the
            // current session id and hands the presenter and action to a PaymentCallbackListener
            // instead.
            if (result == 1) { action.run(); return; }
            HttpHelper.dispatch(SessionManager.instance.getSessionId(),
                    new PaymentCallbackListener(presenter, action), null);
            return;
        }
        case 3:
        {
            String url = (String) receiver;
            String msg = (String) payload;
            LVHttpUtils.doPostWithRetry(intArg, url, msg);
            return;
        }
        case 4:
        {
            ImSendListener desti = (ImSendListener) receiver;
            ChatImageContent imgContent = (ChatImageContent) payload;
            int status = intArg;
            IMStateMachine stateMachine = desti.machine;

            IMManager.UploadCallback callback = imgContent.mUploadImageListener;
            // The upload listener is optional; when it is set it gets intArg as the status before
            // the message manager is told about the image.
            if (callback != null) {
                callback.onUploadResult(status);
            }
            ChatMessageManager manager = stateMachine.messageManager;
            if (manager != null) {
                manager.delegate.handleChatImage(null);
            }

            return;
        }
        default:
        {
            TagSelectActivity activity = (TagSelectActivity) receiver;
            int arg1 = intArg;
            RoomBean data = (RoomBean) payload;
            // The dialog is dismissed for every result; the session update and the return to the
            // caller happen only when arg1 is 1.
            activity.dismissTipDialog();
            if (arg1 == 1) {
                SessionManager.instance.updateSession(data);
                Intent intent = new Intent();
                byte[] encoded = {};
                byte[] mask = {83, 47};
                int pos = 0;
                int maskIndex = 0;
                // Each byte is XORed with mask[maskIndex], which wraps back to 0 after 1, so the
                // two mask bytes alternate along the array.
                while (pos < encoded.length) {
                    if (maskIndex >= 2) {
                        maskIndex = 0;
                    }
                    encoded[pos] ^= mask[maskIndex];
                    pos++;
                    maskIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                intent.putParcelableArrayListExtra(new String(encoded, charset), activity.selectedTags);
                // -1 is Activity.RESULT_OK, so the caller receives the selected tags in the intent
                // before this screen finishes.
                activity.setResult(-1, intent);
                activity.finish();
            }
            return;
        }
    }}
}
