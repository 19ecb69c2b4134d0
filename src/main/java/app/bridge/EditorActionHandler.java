/*
 * Handles the send action of the chat input field. It takes the trimmed text and clears the field,
 * then either shows a rate-limit toast or hands non-empty text to the chat activity and records a
 * metric.
 */
package app.bridge;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import app.analytics3.LetterNotifier;
import app.chat.letter.ChatInputBar;
import app.chat.letter.LetterChatActivity;
import app.chat.letter.ActivityCallback;
import app.context.AppGlobals;
import app.imageload2.Metrics;
import app.live.config.ToastUtils;

import com.lorvavan.live.R;

import java.util.Objects;

public final class EditorActionHandler implements TextView.OnEditorActionListener {

    public final ChatInputBar inputBar;

    public EditorActionHandler(ChatInputBar chatInputBar) {
        this.inputBar = chatInputBar;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int i10, KeyEvent keyEvent) {
        ChatInputBar chatInputBar = this.inputBar;
        Objects.requireNonNull(chatInputBar);
        // 4 is the IME "send" action
        if (i10 != 4) {
            // Other actions return false, so the default editor handling still runs.
            return false;
        }
        String str = null;
        if (TextUtils.isEmpty(null)) {
            // The check on null always passes, so the text is always read here, before the field
            // is cleared below.
            str = ViewUtils.getTrimmedText(chatInputBar.inputEdit);
        }
        chatInputBar.inputEdit.setAppText("");
        // The field is already empty when the rate limit blocks the send, and returning true still
        // consumes the action.
        if (LetterNotifier.getInstance().isRateLimited()) {
            ToastUtils.showToastRes(AppGlobals.application, R.string.ti, 0);
            return true;
        }
        // Empty text sends nothing and records no metric, but the field has still been cleared.
        if (!TextUtils.isEmpty(str)) {
            ChatInputBar.ChatInputCallBack chatInputCallBack = chatInputBar.clickCallBack;
            if (chatInputCallBack != null) {
                LetterChatActivity activity = ((ActivityCallback) chatInputCallBack).activity;
                // recordState 1 blocks sending. Special mode sends 1048577, which is 1 plus bit 20
                // (0x100001).
                if (activity.recordState == 1) {
                    activity.showChatForbidden();
                } else {
                    activity.sendMessage(str, activity.secretMode ? 1048577 : 1);
                }
            }
            // The metric is recorded even when there is no callback or sending is blocked.
            Metrics.track(12, chatInputBar.from);
        }
        return true;
    }
}
