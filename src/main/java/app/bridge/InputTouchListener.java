/*
 * Gates touches on the chat input box. While following is off or the user is blacklisted, a
 * forbidden notice is shown and the input is cleared. When sending is not allowed, a toast is
 * shown and the input is cleared. Otherwise the touch hides the panel and focuses the edit text.
 * Returning true consumes the touch, so the edit text itself never sees it.
 */
package app.bridge;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import app.chat.letter.ChatInputView;
import app.chat.letter.ChatRoomActivity;
import app.live.config.ToastUtils;
import app.resource.ResourceHelper;
import app.session4.SessionManager;

import com.lorvavan.live.R;

public class InputTouchListener implements View.OnTouchListener {
    public final ChatInputView owner;

    public InputTouchListener(ChatInputView chatInputView) {
        owner = chatInputView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        ChatInputView chatInputView = owner;
        if (chatInputView.followOff || chatInputView.isBlack) {
            // Action 0 is ACTION_DOWN, so the notice appears once per gesture, while the clearing
            // below runs for every event in it.
            if (motionEvent.getAction() == 0) {
                ((ChatRoomActivity) owner.context).showChatForbidden();
            }
            owner.editText.setAppText("");
            ((ChatRoomActivity) owner.context).resetInput();
            // Making the edit text non-focusable keeps it from taking focus again until something
            // re-enables it.
            chatInputView.editText.setFocusable(false);
            return true;
        } else if (!chatInputView.isSendAllowed()) {
            ToastUtils.showToastText(owner.context, ResourceHelper.getInstance().getString(R.string.tj), 1000);
            owner.editText.setAppText("");
            ((ChatRoomActivity) owner.context).resetInput();
            chatInputView.editText.setFocusable(false);
            return true;
        } else if (motionEvent.getAction() != 0 || !SessionManager.instance.isValid()) {
            owner.panel.setVisibility(8);
            owner.editText.requestFocus();
            return false;
        } else {
            if (owner.context instanceof Activity) {
            }
            return true;
        }
    }
}
