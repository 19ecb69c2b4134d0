package click;

import android.view.View;

import app.feed.ProfileActivity;
import app.session4.RoomBean;

import com.lorvavan.letter.view.chat.viewholder.TopUserCardViewHolder;

/** A click on the chat's top user card: opens that user's profile, with the caller's source code. */
public class ProfileClick implements View.OnClickListener {
    public final TopUserCardViewHolder holder;
    public final RoomBean user;
    public final int source;

    public ProfileClick(TopUserCardViewHolder holder, RoomBean user, int source) {
        this.holder = holder;
        this.user = user;
        this.source = source;
    }

    @Override
    public void onClick(View v) {
        ProfileActivity.openProfile(source, v.getContext(), user.uid);
    }
}
