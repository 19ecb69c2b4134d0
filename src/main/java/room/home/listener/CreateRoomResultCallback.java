/*
 * Handles the outcome of a create-room request for CreateRoomFragment. It always hides the loading
 * overlay first. On success it writes the new room info into the session, notifies session
 * listeners and schedules CreateRoomFinishTask. On failure it shows a short toast with the error
 * tip for the response code.
 */
package room.home.listener;

import android.widget.Toast;

import app.exec.MainThread2;
import app.model7.RoomState;
import app.result.ResultCallback;
import app.session4.RoomBean;
import app.session4.SessionManager;
import app.live.config.ToastUtils;
import com.lorvavan.audio.room.home.CreateRoomFragment;
import com.lorvavan.audio.room.home.request.RoomResponseCode;

public class CreateRoomResultCallback implements ResultCallback {

    public final CreateRoomFragment createFragment;

    public CreateRoomResultCallback(CreateRoomFragment createFragment) {
        this.createFragment = createFragment;
    }

    @Override
    public void onResult(Object arg1, Object arg2) {
        // The arguments must be a RoomResponseCode and a RoomState; other types throw
        // ClassCastException.
        RoomResponseCode responseCode = (RoomResponseCode) arg1;
        RoomState roomInfo = (RoomState) arg2;

        if (createFragment.loadingOverlay != null) {
            createFragment.loadingOverlay.hide();
        }

        // Success alone is not enough: a null state, or a state without roomInfo, goes to the
        // error toast branch.
        if (responseCode == RoomResponseCode.Success && roomInfo != null
                && roomInfo.roomInfo != null) {
            RoomBean sessionRecord = SessionManager.instance.getSession();
            sessionRecord.roomInfo = roomInfo.roomInfo;
            SessionManager.instance.updateSession(sessionRecord);
            SessionManager.instance.notifyListeners(13);

            // The 300 ms delay runs the open-and-finish step after the session update and listener
            // notification above.
            MainThread2.postDelayed2(new CreateRoomFinishTask(this, roomInfo), 300L);
        } else {
            String errorTip = RoomResponseCode.getErrTip(responseCode);
            ToastUtils.showToastText(createFragment.getContext(), errorTip,
                    Toast.LENGTH_SHORT);
        }
    }
}
