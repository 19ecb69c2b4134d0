/*
 * Handles a tap on send. It reads the input text and mention pair, sends users whose session is
 * not customized to phone login, and otherwise applies the room-state gates before posting a
 * WordCheckSendTask to the IO handler. The gates are checked in a fixed order, and the first that
 * matches shows its toast, hides the input and stops. Nothing happens at all when the controller
 * has no presenter.
 */
package app.chat.input;

import android.app.Application;
import android.text.TextUtils;
import android.view.View;

import app.bridge2.AppBridge;
import app.context.AppGlobals;
import app.exposure.EventReporter;
import app.live.config.ThreadHandlers;
import app.live.config.ToastUtils;
import app.login.PhoneLoginActivity;
import app.modules.ModuleHostDelegate;
import app.session4.SessionManager;
import app.text3.NamePair;
import app.util4.AppUtils;

import com.lorvavan.live.R;

import java.nio.charset.StandardCharsets;

public class SendMessageClickListener implements View.OnClickListener {

    public final MsgInputController handler;

    public SendMessageClickListener(MsgInputController handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        // The text is used exactly as getInputText returns it; an empty or null value is rejected
        // only on the customized branch below.
        String trim = handler.inputFragment.getInputText();
        NamePair namePair = handler.inputFragment.mentionHelper;
        ModuleHostDelegate presenter = handler.presenter;
        if (presenter != null) {
            // This value is passed on as the room id for the word check, though it comes from the
            // presenter's title.
            String roomId = presenter.getTitle();
            if (SessionManager.instance.isCustomized()) {
                if (TextUtils.isEmpty(trim)) {
                    return;
                }
                // This count is recorded before the gates below, so a send that a gate then blocks
                // is still counted.
                if (handler.roomState != null && handler.roomState.follow != null) {
                    EventReporter.saveCounts(10, 427);
                }
                if (handler.roomState != null) {
                    // Order matters: if initialized and a flag are both true, only the first toast
                    // shows. When roomState is null, all three gates are skipped and the text goes
                    // straight to the check.
                    if (handler.roomState.status.initialized) {
                        ToastUtils.showToastRes(presenter.getActivity(), R.string.nq, 1000);
                        handler.hideInput();
                        return;
                    } else if (handler.roomState.status.flags.enabled) {
                        // XORed in place with a repeating two-byte key, these bytes form the log
                        // message written before this gate's toast.
                        byte[] bs = {-123, 120, -104, 121, -69, 110, -111, 61, -97, 110, -42, 116, -123, 91, -103, 111,
                                -108, 116, -110, 121, -109, 115};
                        byte[] key = {-10, 29};
                        for (int i = 0, j = 0; i < bs.length; i++, j++) {
                            if (j >= key.length) {
                                j = 0;
                            }
                            bs[i] ^= key[j];
                        }
                        AppUtils.logWithTag(MsgInputController.logTag, new String(bs, StandardCharsets.UTF_8));
                        ToastUtils.showToastRes(presenter.getActivity(), R.string.ex, 1000);
                        handler.hideInput();
                        return;
                    } else if (handler.roomState.status.flags.visible) {
                        // This is the same in-place XOR loop with its own key, giving the log text
                        // for this gate.
                        byte[] bs = {-117, -36, -106, -35, -75, -54, -97, -103, -111, -54, -40, -48, -117, -1, -105,
                                -53, -102, -48, -100, -5, -127, -8, -100, -44, -111, -41};
                        byte[] key = {-8, -71};
                        for (int i = 0, j = 0; i < bs.length; i++, j++) {
                            if (j >= key.length) {
                                j = 0;
                            }
                            bs[i] ^= key[j];
                        }
                        AppUtils.logWithTag(MsgInputController.logTag, new String(bs, StandardCharsets.UTF_8));
                        ToastUtils.showToastRes(presenter.getActivity(), R.string.bj, 1000);
                        handler.hideInput();
                        return;
                    }
                }
                // The word check and send run off the main thread, and the task re-reads the
                // controller's presenter when the check answers.
                ThreadHandlers.getIoHandler().post(new WordCheckSendTask(handler, trim, roomId, namePair));
            } else {
                // For a session that is not customized, the user is sent to phone login with
                // arguments 3 and 8 instead, and the typed text is left in the input.
                AppGlobals.Settings2 settings = AppGlobals.settings;
                Application context2 = AppGlobals.application;
                AppBridge settings2 = (AppBridge) settings;
                settings2.getClass();
                PhoneLoginActivity.launch(context2, 3, 8);
            }
        }
    }
}
