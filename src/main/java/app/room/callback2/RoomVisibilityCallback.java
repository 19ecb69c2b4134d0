/*
 * Handles the result of a room support check. The loading view fades from alpha 1 to 0 over 500 ms
 * and is then hidden. If the fragment is neither detached nor being removed, a supported result
 * copies the returned state into the room parameters and initialises the room; otherwise the room
 * is released as NotSupportRoom.
 */
package app.room.callback2;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

import com.lorvavan.audio.room.request.RoomLeaveType;

import app.model7.RoomState;
import app.room.control.RoomFragment;
import result.ResultCallback;

public class RoomVisibilityCallback implements ResultCallback {
    public final RoomFragment room;

    public RoomVisibilityCallback(RoomFragment fragment) {
        this.room = fragment;
    }

    @Override
    public void onResult(Object obj, Object data) {
        // obj must be a Boolean and data a RoomState, or the casts throw; a null obj would throw
        // when unboxed at the supported check.
        Boolean supported = (Boolean) obj;
        RoomState state = (RoomState) data;
        if (room.loadingView != null) {
            PropertyValuesHolder holder = PropertyValuesHolder.ofFloat(View.ALPHA, new float[]{1.0f, 0.0f});
            ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(room.loadingView, new PropertyValuesHolder[]{holder});
            animator.addListener(new HideViewOnEndListener(room));
            animator.setDuration(500L).start();
        }
        // The fade still runs for a detached or removing fragment, but no room state is touched
        // then.
        if (!room.isDetached() && !room.isRemoving()) {
            if (supported) {
                room.roomParam.copyFrom(state);
                room.initRoom();
                return;
            }
            room.releaseRoom(RoomLeaveType.NotSupportRoom);
        }
    }
}
