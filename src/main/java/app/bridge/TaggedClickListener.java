/*
 * Opens the page from AppInfo.getPageUrl when the clicked view's tag is a ChatMessage that
 * MessageFilter.shouldFilter does not reject. Views without a ChatMessage tag, and filtered
 * messages, are ignored. It follows the same steps as GuardedClickListener, with the filter check
 * in place of the status test.
 */
package app.bridge;

import android.view.View;

import app.analytics3.MessageFilter;
import app.chat.letter.ChatAdapter;
import app.chat.letter.ChatMessage;
import app.context.AppGlobals;
import app.util5.AppInfo;

import com.lorvavan.live.utils.CommonsSDK;

public class TaggedClickListener implements View.OnClickListener {
    public final ChatAdapter chatPresenter;


    public TaggedClickListener(ChatAdapter presenter) {
        super();
        this.chatPresenter = presenter;
    }

    @Override
    public void onClick(View view) {
        ChatMessage msg;
        if (view != null && view.getTag() != null && view.getTag() instanceof ChatMessage) {
            msg = (ChatMessage) view.getTag();
            if (!MessageFilter.shouldFilter(msg)) {
                CommonsSDK.openPage(AppGlobals.getContext(), AppInfo.getPageUrl());
            }
        }
    }
}
