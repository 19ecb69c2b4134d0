/*
 * On a long press of an avatar, hands the user's id and name to the room's chat input handler as a
 * NamePair. This happens only when a long-click listener is registered and the presenter exists.
 */
package room.messageflow.view;

import android.text.TextUtils;
import android.view.View;

import app.session4.SessionManager;
import app.room.presenter.BaseRoomPage;
import app.chat.input.BaseChatInputHandler;
import app.text3.NamePair;

public class PersonLongClickListener implements View.OnLongClickListener {
    public final PersonCardView view;
    public final String userId;
    public final String userName;

    public PersonLongClickListener(PersonCardView view, String userId, String userName) {
        this.view = view;
        this.userId = userId;
        this.userName = userName;
    }

    @Override
    public boolean onLongClick(View v) {
        MessageFlowPanel.OnListLongClickListener longClickListener = this.view.longClickListener;
        if (longClickListener != null) {
            String userId = this.userId;
            String userName = this.userName;
            // The registered listener must be a MessageFlowFragment, or this cast throws
            // ClassCastException.
            BaseRoomPage page = (MessageFlowFragment) longClickListener;
            // Ignore long clicks on the current user's own avatar
            if (page.presenter != null && !TextUtils.equals(SessionManager.instance.getSessionId(), userId)) {
                BaseChatInputHandler inputHandler = page.presenter.getRoomCardManager();
                if (inputHandler != null) {
                    inputHandler.setSendCallback(new NamePair(userId, userName));
                }
            }
        }
        // Returns true in every case, so the long press is consumed and no click follows it.
        return true;
    }
}
