package app.chat.letter;

import android.view.View;

/**
 * Forwards clicks to openLink only when the clicked view carries the ActionInfo that the adapter set on it. The index and
 * itemId constructor arguments are not kept.
 */
public class ItemClickListener implements View.OnClickListener {

    public final ChatAdapter fragment;
    public final ChatMessage item;

    public ItemClickListener(final ChatAdapter fragment, ChatMessage chatMessage, int index, long itemId) {
        this.fragment = fragment;
        this.item = chatMessage;
    }

    @Override
    public void onClick(View view) {
        final Object tag = view.getTag();
        if (tag == null || !(tag instanceof ChatMessage.ActionInfo)) return ;
        ChatMessage.ActionInfo actionInfo = (ChatMessage.ActionInfo) tag;
        fragment.openLink(item, actionInfo);
    }
}
