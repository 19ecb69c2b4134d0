/*
 * Runs the word check for one outgoing chat text, then sends it through the presenter's room
 * message handler, passing the check result along as a flag rather than blocking on it. Senders
 * whose session is not verified and whose room state lacks a follow entry first go through an
 * AuthRequest. Code 1 from that request sends the message, and any other code shows a recharge
 * dialog on the main thread. The presenter is re-checked at each asynchronous step because it can
 * become null or leave live state between steps.
 */
package app.chat.input;

import androidx.core.util.Consumer;

import app.api.AuthRequest;
import app.chat.send.ChatMessageSender;
import app.exec.MainThread2;
import app.session4.SessionManager;
import app.text3.NamePair;
import app.util5.EventCallback;

import com.galvatix.video.chat.wordcheck.WordChecker;
import com.lorvavan.common.http.HttpManager;

import recharge.RechargeDialog;

import textmsg.TextMessageRequest;

public class WordCheckSendTask implements Runnable {

    /**
     * This field is read only when callbacks fire, so the presenter and room state seen are those
     * current when the answer arrives, not at tap time.
     */
    public final MsgInputController handler;

    public final String text;

    public final String roomId;

    /**
     * Never called here; it is handed to TextMessageRequest as its third argument on both send
     * paths.
     */
    public final NamePair callback;

    public WordCheckSendTask(MsgInputController handler, String text, String roomId, NamePair callback) {
        this.handler = handler;
        this.text = text;
        this.roomId = roomId;
        this.callback = callback;
    }

    public void run() {
        WordChecker.getInstance().check(this.text, this.roomId, true, new WordChecker.CheckCallback() {
            @Override
            public void onResult(boolean sensitive) {
                // The result is dropped if the host is gone by the time the check finishes.
                if (WordCheckSendTask.this.handler.presenter == null) {
                    return;
                }
                // An unverified session with no follow entry forces the auth round trip. A
                // verified session, or a room state with follow set, skips straight to the direct
                // send below.
                if (!SessionManager.instance.getSession().isVerified() && (WordCheckSendTask.this.handler.roomState == null || WordCheckSendTask.this.handler.roomState.follow == null)) {
                    AuthRequest nickNameRequest = new AuthRequest(new EventCallback() {
                        @Override
                        public void onEvent(int code, Object data) {
                            // The auth answer can arrive after the room has ended, so nothing is
                            // sent or shown unless the presenter is still present and live.
                            if (WordCheckSendTask.this.handler.presenter != null && WordCheckSendTask.this.handler.presenter.isLiveState()) {
                                if (code == 1) {
                                    ChatMessageSender chatSender = WordCheckSendTask.this.handler.presenter.getRoomMessageHandler();
                                    if (chatSender != null) {
                                        chatSender.sendMessage(new TextMessageRequest(WordCheckSendTask.this.text, sensitive, WordCheckSendTask.this.callback), new Consumer() {
                                            public void accept(Object obj) {
                                                Boolean bool = (Boolean) obj;
                                            }
                                        });
                                        return;
                                    }
                                    return;
                                }
                                // Any code other than 1 leads to the recharge dialog. The live
                                // check is repeated inside the Runnable because the state can
                                // change before it runs.
                                MainThread2.post2(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (WordCheckSendTask.this.handler.presenter != null && WordCheckSendTask.this.handler.presenter.isLiveState()) {
                                            RechargeDialog.newInstance(0, 14, "").showDialog(WordCheckSendTask.this.handler.presenter.getChildFragmentManager(), RechargeDialog.DEFAULT_TEXT);
                                        }
                                    }
                                });
                            }
                        }
                    }, WordCheckSendTask.this.handler.presenter.getRoomConfig().userInfo.userId);
                    // Sending the request ends this path; any message goes out later from the auth
                    // callback instead.
                    HttpManager.getInstance().send(nickNameRequest);
                    return;
                }
                // On the direct path, a missing room message handler means the text is dropped
                // without notice.
                ChatMessageSender chatSender = WordCheckSendTask.this.handler.presenter.getRoomMessageHandler();
                if (chatSender != null) {
                    chatSender.sendMessage(new TextMessageRequest(WordCheckSendTask.this.text, sensitive, WordCheckSendTask.this.callback), new Consumer() {
                        public void accept(Object obj) {
                            Boolean bool = (Boolean) obj;
                        }
                    });
                }
            }
        });
    }
}
