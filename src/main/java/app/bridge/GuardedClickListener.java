/*
 * Opens the page from AppInfo.getPageUrl when the clicked view's tag is a ChatMessage whose status
 * is above 1. Views without such a tag, and messages with status 1 or lower, are ignored.
 */
package app.bridge;

import android.view.View;

import app.chat.letter.ChatAdapter;
import app.chat.letter.ChatMessage;
import app.context.AppGlobals;
import app.util5.AppInfo;

import com.lorvavan.live.utils.CommonsSDK;

public class GuardedClickListener implements View.OnClickListener {
    public final ChatAdapter chatPresenter;


    public GuardedClickListener(ChatAdapter presenter) {
        super();
        this.chatPresenter = presenter;
    }

    @Override
    public void onClick(View view) {
        ChatMessage msg;
        if (view != null && view.getTag() != null && view.getTag() instanceof ChatMessage) {
            msg = (ChatMessage) view.getTag();
            if (1 < msg.status) {
                CommonsSDK.openPage(AppGlobals.getContext(), AppInfo.getPageUrl());
            }
        }
    }
}
