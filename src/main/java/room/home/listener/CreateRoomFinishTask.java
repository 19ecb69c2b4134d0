/*
 * Runnable scheduled after a room is created: it opens the new room with RoomFromType.Create, then
 * finishes the activity of the fragment held by the callback that scheduled it.
 */
package room.home.listener;

import android.content.Context;

import app.context.AppGlobals;
import app.model7.RoomState;
import app.room.callback2.RoomLauncher;
import com.lorvavan.audio.room.page.RoomFromType;

public class CreateRoomFinishTask implements Runnable {

    public final CreateRoomResultCallback resultCallback;
    public final RoomState roomInfo;

    public CreateRoomFinishTask(CreateRoomResultCallback resultCallback, RoomState roomInfo) {
        this.resultCallback = resultCallback;
        this.roomInfo = roomInfo;
    }

    @Override
    public void run() {
        Context context = AppGlobals.getContext();
        // The room opens only when both the state and the app context exist; the finish step below
        // runs either way.
        if (roomInfo != null && context != null) {
            RoomLauncher.openRoom(context, roomInfo, RoomFromType.Create, false);
        }

        // A detached fragment has no activity, so there is nothing to finish.
        if (resultCallback.createFragment.getActivity() == null) {
            return;
        }
        resultCallback.createFragment.getActivity().finish();
    }
}
