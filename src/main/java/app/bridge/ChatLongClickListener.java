/*
 * Consumes every long click on a chat item by returning true, so Android does not also deliver the
 * press as an ordinary click.
 */
package app.bridge;

import android.view.View;

import app.chat.letter.ChatAdapter;
import app.chat.letter.ChatMessage;

public final class ChatLongClickListener implements View.OnLongClickListener {
    public final ChatAdapter chatPresenter;

    public ChatLongClickListener(ChatAdapter presenter, ChatMessage message) {
        super();
        this.chatPresenter = presenter;
    }

    @Override
    public final boolean onLongClick(View view) {
        ChatAdapter.ChatHost host = this.chatPresenter.host;
        return true;
    }
}
