package call;

import android.view.View;

import app.chat.letter.ChatAdapter;
import app.chat.letter.ChatMessage;

import com.lorvavan.letter.view.chat.viewholder.VideoOtherCallViewHolder;

/**
 * Clicks on the avatar of a call record in the letters chat. Case 4, the other side's call record:
 * the same as the own record's avatar (ChatAdapter.bindReportClick on the row's avatar).
 */
public final class AvatarClickListener implements View.OnClickListener {
    public final Object owner;
    public final Object message;
    public final int type;

    public AvatarClickListener(Object owner, Object message, int type) {
        this.owner = owner;
        this.message = message;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        if (type == 4) {
            ChatAdapter.bindReportClick((ChatMessage) message, ((VideoOtherCallViewHolder) owner).avatarView);
        }
    }
}
