/*
 * Implements the room-creation presenter over HttpManager: createRoom sends a ProfileRequest and
 * uploadRoomCover sends an image upload request. Both network callbacks hand their result to the
 * caller through a handler on the main looper, so callers receive results on the main thread.
 * createRoom also maps the raw event code and payload to a RoomResponseCode and records an
 * analytics event for success or failure. release clears the view and drops results still waiting
 * in the handler.
 */
package room.home.listener;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import app.exposure.EventReporter;
import app.model7.RoomState;
import app.net.request.HttpHelper;
import app.net.request.ImageCompressor;
import app.network6.ProfileRequest;
import app.result.ResultCallback;
import app.session4.SessionManager;
import app.util5.EventCallback;
import com.lorvavan.audio.bean.RoomInfo;
import com.lorvavan.audio.room.home.request.RoomResponseCode;
import com.lorvavan.common.http.HttpManager;

public class RoomCreateRequesterImpl extends RoomCreateRequester {

    /**
     * Shared by both requests; release() empties its queue.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void release() {
        view = null;
        // Removing every callback drops results that arrived but were not yet delivered, so no
        // caller callback runs after release.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void createRoom(int roomType, String roomName, String skinId, String roomDesc, String coverUrl,
                           ResultCallback<RoomResponseCode, RoomState> callback) {
        ProfileRequest profileRequest = new ProfileRequest(roomType, roomName, skinId, roomDesc, coverUrl,
                new EventCallback() {
                    @Override
                    public void onEvent(final int code, Object arg) {
                        // Only code 1 counts as success; the payload is treated as a RoomState
                        // only when it has that type, otherwise null.
                        boolean success = code == 1;
                        final RoomState roomInfo = arg instanceof RoomState ? (RoomState) arg : null;
                        RoomResponseCode responseCode = null;
                        if (success) {
                            HttpHelper.sendReport(null, "");
                            responseCode = RoomResponseCode.Success;
                        } else {
                            // Parse results
                            responseCode = RoomResponseCode.parse(arg);
                        }
                        // A final copy is needed because the posted Runnable captures it.
                        final RoomResponseCode finalResponseCode = responseCode;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The callback may be null; the result is then dropped, but the
                                // report below still runs.
                                if (callback != null) {
                                    callback.onResult(finalResponseCode, roomInfo);
                                }
                            }
                        });

                        // The analytics report runs inside onEvent itself, not in the posted
                        // Runnable, so it does not wait for main-thread delivery.
                        if (success) {
                            if (roomInfo != null) {
                                // On success with a state, its roomInfo is dereferenced without a
                                // check and must be present.
                                RoomInfo ri = roomInfo.roomInfo;
                                EventReporter.saveMixed(ri.roomNumber, 1,
                                        1, "",
                                        ri.roomType);
                            }
                        } else {
                            // Failure reports use the Others type unless the payload carried a
                            // room state, and the payload text is sent only when it is a String.
                            int roomType = RoomInfo.RoomType.Others.getType();
                            if (roomInfo != null) {
                                roomType = roomInfo.roomInfo.roomType;
                            }
                            EventReporter.saveMixed("", 0,
                                    -1, arg instanceof String ? (String) arg : "",
                                    roomType);
                        }
                    }
                });
        HttpManager.getInstance().send(profileRequest);
    }

    @Override
    public void uploadRoomCover(Bitmap bitmap, final ResultCallback<Boolean, String> callback) {
        EventCallback eventListener = new EventCallback() {
            @Override
            public void onEvent(final int code, Object arg) {
                // Both outcomes are posted to the main looper before the callback is used; the
                // callback is not null-checked and must be supplied.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // On success the string passed back is the session's startTime field, not
                        // anything read from the event argument; on failure it is the empty
                        // string.
                        if (code == 1) {
                            callback.onResult(true, SessionManager.instance.getSession().startTime);
                        } else {
                            callback.onResult(false, "");
                        }
                    }
                });
            }
        };
        // The bitmap is sent together with its ImageCompressor.encode form.
        ImageCompressor.ImageUploadRequest uploadRequest = new ImageCompressor.ImageUploadRequest(true,
                bitmap, ImageCompressor.encode(bitmap), eventListener);
        HttpManager.getInstance().send(uploadRequest);
    }
}
