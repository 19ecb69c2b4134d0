/*
 * Reacts to the outcome of a keep request for the room held in a RoomRefHolder. On Success it
 * releases the room page without closing it, using the MinMode leave type, reports a
 * sideslip-close minimize point and writes a file log entry. On Fail it schedules a Normal leave.
 * On Fail and on any other result it rebinds the slide layout's target view.
 */
package app.room.callback2;

import com.lorvavan.audio.room.core.keep.KeepResult;
import com.lorvavan.audio.room.min.point.RoomMinimizePoint;
import com.lorvavan.audio.room.request.RoomLeaveType;

import app.room.control.RoomFragment;
import app.room.manager.ManagerCallback;
import app.logging4.FileLogger;

import java.nio.charset.StandardCharsets;

public class KeepResultHandler implements ManagerCallback {
    public final RoomRefHolder roomRef;

    public KeepResultHandler(RoomRefHolder roomRef) {
        this.roomRef = roomRef;
    }

    @Override
    public void onResult(KeepResult result) {
        // Only Success goes through the static releaseWithoutClose with MinMode instead of a
        // leave; this branch does not rebind the slide layout.
        if (result == KeepResult.Success) {
            RoomFragment.releaseWithoutClose(roomRef.room, RoomLeaveType.MinMode);
            RoomMinimizePoint.report(roomRef.room.roomId, RoomMinimizePoint.Type.Sideslip_CLOSE.getValue());
            final String TAG;
            {
                // XOR-decode with a repeating two-byte mask
                byte[] bytes = new byte[]{};
                // Each byte is XORed with mask[index], and index wraps to 0 after the second mask
                // byte; the message block below repeats this loop with its own mask.
                byte[] mask = new byte[]{2, 120};
                for (int i = 0, index = 0; i < bytes.length; i++, index++) {
                    if (index >= mask.length) {
                        index = 0;
                    }
                    bytes[i] = (byte) (bytes[i] ^ mask[index]);
                }
                TAG = (new String(bytes, StandardCharsets.UTF_8));
            }
            final String message;
            {
                byte[] bytes = new byte[]{};
                byte[] mask = new byte[]{-92, -125};
                for (int i = 0, index = 0; i < bytes.length; i++, index++) {
                    if (index >= mask.length) {
                        index = 0;
                    }
                    bytes[i] = (byte) (bytes[i] ^ mask[index]);
                }
                message = (new String(bytes, StandardCharsets.UTF_8));
            }
            FileLogger.logInfo(TAG, message, true);

        } else if (result == KeepResult.Fail) {
            RoomFragment room = roomRef.room;
            RoomLeaveType type = RoomLeaveType.Normal;
            String tag = RoomFragment.logTag;
            room.scheduleLeave(type);
            roomRef.room.slideLayout.bindTargetView();
        } else {
            roomRef.room.slideLayout.bindTargetView();
        }
    }

}
