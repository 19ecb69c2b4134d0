/*
 * Routes a view click to one of three actions, chosen by the integer type given at construction.
 * The target and payload are cast to types that depend on that value. Type 0 may start a report
 * from the letter chat activity, type 2 passes a node to a whisper adapter's click listener, and
 * any other value binds a report click for a video call holder.
 */
package app.bridge;

import android.view.View;

import app.chat.letter.ChatAdapter;
import app.chat.letter.ChatMessage;
import app.chat.letter.LetterChatActivity;
import app.media.SortableNode;

import com.lorvavan.audio.room.whisper.RoomWhisperAdapter;
import com.lorvavan.letter.view.chat.viewholder.VideoSelfCallViewHolder;

public final class ClickHandler implements View.OnClickListener {
    public final int type;
    public final Object target;
    public final Object payload;

    public ClickHandler(Object owner, Object arg2, int arg3) {
        this.type = arg3;
        this.target = owner;
        this.payload = arg2;
    }

    @Override  // android.view.View$OnClickListener
    public final void onClick(View view) {
        switch(this.type) {
            case 0: {
                ChatAdapter adapter = (ChatAdapter)this.target;
                ChatAdapter.ChatHost host = adapter.host;
                if(host != null) {
                    int status = ((LetterChatActivity)host).conversation.status;
                    // A report starts only when a host exists, is a LetterChatActivity, and its
                    // conversation status is 1 or 3; other statuses ignore the click.
                    if(status == 3 || status == 1) {
                        ((LetterChatActivity)host).report();
                    }
                }

                return;
            }
            case 2: {
                RoomWhisperAdapter whisperAdapter = (RoomWhisperAdapter)this.target;
                whisperAdapter.itemClickListener.accept(((SortableNode)this.payload));
                return;
            }
            default: {
                // In this branch, target is the view holder and payload is the message, whereas
                // case 2 uses target as the adapter.
                ChatAdapter.bindReportClick(((ChatMessage)this.payload), ((VideoSelfCallViewHolder)this.target).avatarView);
                return;
            }
        }
    }
}
