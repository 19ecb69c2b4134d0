/*
 * When run, shows a short toast in the chat input view's context, with the bjg string resolved at
 * that moment through ResourceHelper.
 */
package app.bridge;

import app.chat.letter.ChatInputView;
import app.live.config.ToastUtils;
import app.resource.ResourceHelper;

import com.lorvavan.live.R;

public class ToastRunnable implements Runnable {
    public final ChatInputView owner;

    public ToastRunnable(ChatInputView chatInputView) {
        owner = chatInputView;
    }

    @Override
    public void run() {
        ToastUtils.showToastText(owner.context, ResourceHelper.getInstance().getString(R.string.bjg), 0);
    }
}
