/*
 * A single Runnable type carries deferred work for several callers, chosen by caseId, with target,
 * data and extra cast differently in each case. Case 0 copies a message's send status into the
 * chat list, then posts a system-message intent to the service bridge's handler. Case 4 shows a
 * dialog through a proxy. Case 5 tells every registered listener that a stage stopped. Any other
 * id, including 1 to 3, sends an image through the IM state machine.
 */
package app.bridge;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.core.util.Consumer;
import androidx.fragment.app.FragmentManager;

import app.chat.letter.ChatAdapter;
import app.chat.letter.ChatMessage;
import app.chat.letter.LetterChatActivity;
import app.chat4.SendStatusCallback;
import codec.StringDecoder;
import app.crypto.UiUtils;
import app.data.Dimensions;
import app.data.PageInfo;
import app.dispatch3.BundleReceiver;
import app.dispatch3.ChatDataIntentHandler;
import app.dispatch3.IntentCommandTask;
import app.dispatch3.ServiceBridge;
import app.listener.registry.ListenerRegistry;
import tasks.SelriLioListener;

import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.galvatix.selrilio.BigSelriLioManager;
import com.galvatix.video.chat.msgcontent.ChatImageContent;
import com.lorvavan.audio.im.IMStateMachine;
import com.lorvavan.letter.message.rong.LetterSysMsgContent;

import java.util.Objects;

public final class DispatchRunnable implements Runnable {
    public final Object data;
    public final Object extra;
    public final int caseId;
    public final Object target;

    public DispatchRunnable(Object target, Object data, Object extra, int caseId) {
        this.caseId = caseId;
        this.target = target;
        this.data = data;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch(caseId) {
            case 0: {
                LetterChatActivity.ChatEventCallback callback = (LetterChatActivity.ChatEventCallback) this.target;
                ChatMessage msg = (ChatMessage) this.data;
                LetterSysMsgContent sysMsg = (LetterSysMsgContent) this.extra;
                ChatAdapter adapter = callback.activity.adapter;
                // A null adapter or message skips the list update, but the intent below is still
                // built and posted.
                if (adapter != null && msg != null) {
                    // Only the status of the first list entry equal to msg is copied. The whole
                    // adapter is redrawn even when nothing matched.
                    for (ChatMessage next : adapter.messages) {
                        if (next != null && next.equals(msg)) {
                            next.status = msg.status;
                            break;
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
                ServiceBridge bridge = ServiceBridge.getInstance();
                Objects.requireNonNull(bridge);
                // The intent carries the system message, a BundleReceiver bound to the bridge, and
                // the integer 0x51, each under a key produced by the primary decoder.
                Intent intent = new Intent();
                StringDecoder decoder = UiUtils.primaryDecoder;
                intent.putExtra(decoder.decode(new byte[]{}, new byte[]{}), sysMsg);
                intent.putExtra(decoder.decode(new byte[]{}, new byte[]{}), new BundleReceiver(bridge, null));
                intent.putExtra(decoder.decode(new byte[]{}, new byte[]{}), 0x51);
                ChatDataIntentHandler sender = bridge.sender;
                Handler handler = sender.handler;
                // With no handler the intent is dropped without notice; otherwise
                // IntentCommandTask runs it on that handler's thread.
                if (handler != null) {
                    handler.post(new IntentCommandTask(sender, intent));
                }
                break;
            }
            case 4:
                ((LMDialogFragmentProxy) this.target).showDialog(((FragmentManager) this.data), ((String) this.extra));
                break;
            case 5: {
                BigSelriLioManager manager = (BigSelriLioManager) this.target;
                PageInfo pageInfo = (PageInfo) this.data;
                Dimensions dimensions = (Dimensions) this.extra;
                ListenerRegistry registry = manager.config;
                // The size is read once before the loop, so listeners appended while the loop runs
                // are not called this time. Every entry must be a SelriLioListener, or the cast
                // throws.
                int size = registry.listeners.size();
                for (int i = 0; i < size; i++) {
                    ((SelriLioListener) registry.listeners.get(i)).onStageStop(pageInfo, dimensions);
                }
                break;
            }
            default: {
                SendStatusCallback callback = (SendStatusCallback) this.target;
                ChatImageContent content = (ChatImageContent) this.data;
                Consumer consumer = (Consumer) this.extra;
                // Hands the image and the completion consumer to the state machine owned by the
                // callback; the two trailing arguments are passed as null.
                IMStateMachine.sendImage(callback.machine, content, consumer, null, null);
            }
        }
    }
}
