/*
 * Bottom close button of a room. For the host it first shows a countdown in place of the button:
 * 20 seconds when matchMode is 1, otherwise 30. The countdown ticks once a second on the main
 * thread, and closing is allowed only when it reaches zero. Other sessions see the button at once.
 * When closing is allowed and the host reports live state, a click opens a confirm dialog;
 * confirming logs a line and finishes the room through the host fragment.
 */
package app.room.bottombutton;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.audio.room.max.presenter.bottombutton.ButtonType;
import com.lorvavan.live.R;
import com.lorvavan.videochat.dialog.MatchConfirmDiaog;

import app.bridge.ViewUtils;
import app.log.FileLogger;
import app.modules.ModuleHostDelegate;
import app.resource.ResourceHelper;
import app.session4.SessionManager;
import app.widget.ShapeImageView;

import chat.ui.AbstractChatMsgHandler;

import java.nio.charset.StandardCharsets;

public class CloseButtonPresenter extends AbstractChatMsgHandler {

    /**
     * Seconds left. onViewCreated resets it to 20 or 30 before any tick, so this initial 30 is
     * only a default.
     */
    public int countdown = 30;
    public ShapeImageView closeButton;
    public LMTextView countdownText;
    /**
     * Bound to the main looper so countdown ticks update views on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set to false for the host while the countdown runs; clicks are ignored until it is true
     * again.
     */
    public boolean canClose = true;
    public Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // Decrements before display, so a countdown from 20 shows 19 on the first tick, one
            // second after start.
            countdown--;
            ViewUtils.setAppTextFromParts(new StringBuilder(), countdown, "", countdownText);
            // At zero the text is hidden and the button shown; otherwise the task reposts itself
            // one second later. A 20-second count therefore runs 20 times in all.
            if (countdown <= 0) {
                countdownText.setVisibility(View.GONE);
                closeButton.setVisibility(View.VISIBLE);
                canClose = true;
            } else {
                handler.postDelayed(countdownTask, 1000);
            }
        }
    };

    @Override
    public ButtonType getButtonType() {
        return ButtonType.CLOSE;
    }

    @Override
    public void onButtonClick(){
        // Both guards must pass: canClose from the countdown and isLiveState from the host.
        if (!canClose) {
            return;
        }
        if (!this.host.isLiveState()) {
            return;
        }
        ResourceHelper resourceHelper = ResourceHelper.getInstance();
        ModuleHostDelegate host = this.host;
        // The message resource depends on whether the room is a group room: R.string.aal for a
        // group room, R.string.ee otherwise.
        String msg = resourceHelper.getString((host != null && host.getRoomConfig().isGroupRoom()) ? R.string.aal : R.string.ee);
        final MatchConfirmDiaog dialog = new MatchConfirmDiaog(this.host.getActivity(), new MatchConfirmDiaog.ChoiceListener() {
            @Override
            public void onConfirm()
            {
                // XOR-encoded log tag and message
                byte[] tagData = {};
                byte[] tagKey = {47, 61};
                int tagLength = tagData.length;
                int tagKeyLength = tagKey.length;
                int index = 0;
                int keyIndex = 0;
                // Cyclic XOR of the tag bytes with a two-byte key, then the same for the message
                // bytes with their own key. Both results are logged before the room is finished.
                while (index < tagLength) {
                    if (keyIndex >= tagKeyLength) {
                        keyIndex = 0;
                    }
                    tagData[index] ^= tagKey[keyIndex];
                    index++;
                    keyIndex++;
                }
                String tag = new String(tagData, StandardCharsets.UTF_8);
                byte[] messageData = {};
                byte[] messageKey = {-64, -87};
                int messageLength = messageData.length;
                int messageKeyLength = messageKey.length;
                int messageIndex = 0;
                int messageKeyIndex = 0;
                while (messageIndex < messageLength) {
                    if (messageKeyIndex >= messageKeyLength) {
                        messageKeyIndex = 0;
                    }
                    messageData[messageIndex] ^= messageKey[messageKeyIndex];
                    messageIndex++;
                    messageKeyIndex++;
                }
                FileLogger.logTagged(tag, new String(messageData, StandardCharsets.UTF_8));
                // CloseButtonPresenter.this reaches the outer host field from inside the anonymous
                // listener.
                CloseButtonPresenter.this.host.fragment.finishRoom();
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show();
        dialog.setMessage(msg);
    }

    @Override
    public void onDestroy() {
        // Removing all callbacks and messages stops a countdown in progress, so the task does not
        // touch views after destroy.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onViewCreated(@NonNull View container) {
        // Countdown length is 20 for matchMode 1 and 30 otherwise.
        countdown = host.getRoomConfig().roomInfo.matchMode == 1 ? 20 : 30;
        closeButton = container.findViewById(R.id.os);
        countdownText = container.findViewById(R.id.ou);
        host.getRoomConfig();
        if (SessionManager.instance.getSession().isHost()) {
            closeButton.setVisibility(View.INVISIBLE);
            countdownText.setVisibility(View.VISIBLE);
            ViewUtils.setAppTextFromParts(new StringBuilder(), countdown, "", countdownText);
            // Host sessions cannot close until the countdown ends; the first tick comes one second
            // later.
            canClose = false;
            handler.postDelayed(countdownTask, 1000);
        } else {
            countdownText.setVisibility(View.GONE);
            closeButton.setVisibility(View.VISIBLE);
        }
    }
}
