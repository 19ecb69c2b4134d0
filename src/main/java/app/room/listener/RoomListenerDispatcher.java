package app.room.listener;

import androidx.lifecycle.MutableLiveData;

import com.lorvavan.audio.bean.RoomInfo;
import com.lorvavan.audio.bean.SimpleUserInfo;
import com.lorvavan.audio.room.info.RoomInfoUpdate;

import app.model7.RoomState;
import app.model7.StringPair;
import app.listener.registry.ListenerRegistry;

/**
 * Hands the changes of a room's user info to its RoomEventListeners (by position of the arguments, old value
 * first), and keeps the latest room user pair as live data.
 */
public class RoomListenerDispatcher extends ListenerRegistry<RoomEventListener> {

    public final MutableLiveData<StringPair> roomUserDetailResult = new MutableLiveData<>();

    /** Copy of the listeners, so a listener may unregister itself while being called. */
    private RoomEventListener[] targets() {
        synchronized (listeners) {
            return listeners.toArray(new RoomEventListener[0]);
        }
    }

    public void addListener(RoomEventListener listener) {
        register(listener);
    }

    public void removeListener(RoomEventListener listener) {
        unregister(listener);
    }

    public void notifyCoinsChanged(long coins) {
        for (RoomEventListener listener : targets()) {
            listener.onCoinsChanged(coins);
        }
    }

    public void notifySeatChanged(int id, int seatIndex) {
        for (RoomEventListener listener : targets()) {
            listener.onSeatChanged(id, seatIndex);
        }
    }

    public void notifyMicModeChanged(RoomInfo.MicMode previous, RoomInfo.MicMode current) {
        for (RoomEventListener listener : targets()) {
            listener.onMicModeChanged(previous, current);
        }
    }

    public void notifyRoomTypeChanged(RoomInfo.RoomType oldType, RoomInfo.RoomType newType, RoomInfoUpdate update) {
        for (RoomEventListener listener : targets()) {
            listener.onRoomTypeChanged(oldType, newType, update);
        }
    }

    public void notifyMuteChanged(boolean muted) {
        for (RoomEventListener listener : targets()) {
            listener.onMuteChanged(muted);
        }
    }

    public void notifyUserInfoChanged(SimpleUserInfo info) {
        for (RoomEventListener listener : targets()) {
            listener.onUserInfoChanged(info);
        }
    }

    public void notifyOwnerChanged(RoomState oldState, RoomState newState) {
        for (RoomEventListener listener : targets()) {
            listener.onOwnerChanged(oldState, newState);
        }
    }

    public void notifyNoticeChanged(String oldNotice, String newNotice) {
        for (RoomEventListener listener : targets()) {
            listener.onNoticeChanged(oldNotice, newNotice);
        }
    }

    /** Keeps the pair as the latest room user detail, then tells the listeners. */
    public void notifyRoomUserChanged(StringPair pair) {
        roomUserDetailResult.postValue(pair);
        for (RoomEventListener listener : targets()) {
            listener.onRoomUserChanged(pair);
        }
    }

    // The names RoomUserInfoManager calls; each is the same event as the listener-named method.

    public void notifyIncome(long totalIncome) {
        notifyCoinsChanged(totalIncome);
    }

    public void notifyRoleChanged(int previousRole, int role) {
        notifySeatChanged(previousRole, role);
    }

    public void notifyPrivateChanged(boolean isPrivate) {
        notifyMuteChanged(isPrivate);
    }

    public void notifyUserInfoUpdated(SimpleUserInfo info) {
        notifyUserInfoChanged(info);
    }

    public void notifyRoomChanged(RoomState oldState, RoomState newState) {
        notifyOwnerChanged(oldState, newState);
    }

    public void notifyOwnerChanged(String previousOwner, String owner) {
        notifyNoticeChanged(previousOwner, owner);
    }

    public void notifyPairChanged(StringPair pair) {
        notifyRoomUserChanged(pair);
    }
}
