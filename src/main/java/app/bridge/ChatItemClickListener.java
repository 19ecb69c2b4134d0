/*
 * Handles a click on a chat item for one of two adapter kinds, chosen by which constructor ran.
 * The constructor records a type tag and keeps the adapter-like object, the message and the view
 * holder as untyped fields, and onClick casts them back according to that tag. Both branches set
 * the message status to 0x107 and hide a view on the holder, then pass the message on, either to
 * the adapter's presenter or to the whisper adapter's item click listener.
 */
package app.bridge;

import android.view.View;

import app.chat.letter.ChatAdapter;
import app.chat.letter.ChatMessage;

import com.lorvavan.audio.room.whisper.RoomWhisperChatAdapter;
import com.lorvavan.audio.room.whisper.WhisperChatBaseViewHolder;
import com.lorvavan.letter.view.chat.viewholder.LetterChatViewHolder;

public final class ChatItemClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 comes from the letter chat constructor and 1 from the
     * whisper constructor, and state and holder must match the casts used for that value.
     */
    public final int type;
    public final Object state;
    public final ChatMessage message;
    public final Object holder;

    public ChatItemClickListener(ChatAdapter adapter, ChatMessage message, LetterChatViewHolder holder) {
        this.type = 0;
        this.state = adapter;
        this.message = message;
        this.holder = holder;
    }

    public ChatItemClickListener(ChatMessage message, ListenerAdapter account, WhisperChatBaseViewHolder holder) {
        this.type = 1;
        this.message = message;
        this.state = account;
        this.holder = holder;
    }

    @Override  // android.view.View$OnClickListener
    public final void onClick(View view) {
        switch(this.type) {
            case 0: {
                ChatAdapter adapter = (ChatAdapter)this.state;
                // The status is set before the view changes and the dispatch, so the presenter
                // receives the message already at 0x107; the 8 and 0 passed to setVisibility below
                // are View.GONE and View.VISIBLE.
                this.message.status = 0x107;
                ((LetterChatViewHolder)this.holder).imageView.setVisibility(8);
                // The content layout is shown only when it exists and adjustImageSize returns true
                // for this holder; otherwise its visibility is left as it was.
                if(((LetterChatViewHolder)this.holder).contentLayout != null && adapter.adjustImageSize(((LetterChatViewHolder)this.holder))) {
                    ((LetterChatViewHolder)this.holder).contentLayout.setVisibility(0);
                }

                if(((LetterChatViewHolder)this.holder).iconView != null) {
                    ((LetterChatViewHolder)this.holder).iconView.setVisibility(0);
                }

                adapter.presenter.dispatch(this.message);
                return;
            }
            default: {
                ListenerAdapter account = (ListenerAdapter)this.state;
                // A whisper click acts only for a non-null message with msgType 1 and a non-null
                // account; any other click does nothing.
                if(this.message != null && this.message.msgType == 1 && account != null) {
                    this.message.status = 0x107;
                    ((WhisperChatBaseViewHolder)this.holder).statusView.setVisibility(8);
                    ((RoomWhisperChatAdapter)account.target).itemClickListener.accept(this.message);
                }
            }
        }
    }
}
