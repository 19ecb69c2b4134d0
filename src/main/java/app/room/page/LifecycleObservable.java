package app.room.page;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.lorvavan.audio.room.request.RoomJoinRequest;
import com.lorvavan.audio.room.request.RoomLeaveType;

import java.util.ArrayList;
import java.util.List;

import app.model7.RoomState;
import app.model7.Settings2;
import observable.BaseObservable;

/**
 * The life of a room page for its parts: the RoomPageCallback listeners hear of the room's settings, the page
 * being hidden and the leave request and end; the room state, the join result and the system messages are
 * live data to observe.
 */
public class LifecycleObservable extends BaseObservable {

    public final MutableLiveData<Object> sysMessage = new MutableLiveData<>();
    public final MutableLiveData<Pair<RoomState, RoomJoinRequest.Result>> roomState = new MutableLiveData<>();
    public final MutableLiveData<Pair<RoomState, RoomJoinRequest.JoinResult>> joinResult = new MutableLiveData<>();
    /** Whether the room's data manager was created. */
    public boolean created;

    private List<RoomPageCallback> callbacks() {
        List<RoomPageCallback> callbacks = new ArrayList<>();
        for (Object listener : new ArrayList<>(listeners)) {
            if (listener instanceof RoomPageCallback) {
                callbacks.add((RoomPageCallback) listener);
            }
        }
        return callbacks;
    }

    public void dispatchCreate() {
        created = true;
    }

    public void dispatchRoomStateChanged(Settings2 settings) {
        for (RoomPageCallback callback : callbacks()) {
            callback.onRoomStateChanged(settings);
        }
    }

    public void dispatchPageHidden() {
        for (RoomPageCallback callback : callbacks()) {
            callback.onPageHidden();
        }
    }

    public void dispatchLeaveRequested(RoomLeaveType leaveType) {
        for (RoomPageCallback callback : callbacks()) {
            callback.onLeaveRequested(leaveType);
        }
    }

    public void dispatchLeaveFinished(RoomLeaveType leaveType) {
        for (RoomPageCallback callback : callbacks()) {
            callback.onLeaveFinished(leaveType);
        }
    }

    /** The room's settings from a heart sync message: the listeners hear of them. */
    public void updateHeartInfo(Settings2 settings) {
        dispatchRoomStateChanged(settings);
    }

    public void onSettingsUpdated(Settings2 settings) {
        updateHeartInfo(settings);
    }

    public void observeRoomState(@NonNull LifecycleOwner owner,
            @NonNull Observer<Pair<RoomState, RoomJoinRequest.Result>> observer) {
        roomState.observe(owner, observer);
    }

    public void observe(@NonNull LifecycleOwner owner,
            @NonNull Observer<Pair<RoomState, RoomJoinRequest.JoinResult>> observer) {
        joinResult.observe(owner, observer);
    }
}
