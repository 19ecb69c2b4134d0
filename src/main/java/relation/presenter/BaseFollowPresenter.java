/*
 * Presenter base for lists bound to a FollowListView that also registers as a RoomEventListener.
 * Every room event handler here is empty, so subclasses override only the events they care about.
 */
package relation.presenter;

import com.zalvirix.immsgmodel.RoomInviteGameMessage;
import com.lorvavan.letter.message.rong.audio.RoomInviteMessage;
import com.lorvavan.letter.message.rong.audio.RoomKickOutMessage;
import com.lorvavan.letter.message.rong.audio.UserBlockMessage;

import app.base2.BasePresenter;
import im.room.event.RoomEventListener;
import app.auth3.TokenHolder;

public abstract class BaseFollowPresenter extends BasePresenter<FollowListView> implements RoomEventListener {

    // RoomEventListener
    @Override
    public void onRoomInviteGame(RoomInviteGameMessage message) {

    }

    // RoomEventListener
    @Override
    public void onBeamFreezeNotice(TokenHolder tokenHolder) {

    }

    // RoomEventListener
    @Override
    public void onRoomKickOut(RoomKickOutMessage message) {

    }

    /**
     * A user block event is ignored at this level.
     */
    @Override
    public void onUserBlock(UserBlockMessage message) {

    }

    // RoomEventListener
    @Override
    public void onRoomInvite(RoomInviteMessage message) {

    }
}
