/*
 * Presenter contract for creating a room. One call uploads a cover bitmap and reports a Boolean
 * with a string. The other sends the room fields and reports a RoomResponseCode with the resulting
 * RoomState.
 */
package room.home.listener;

import android.graphics.Bitmap;

import app.base2.BasePresenter;
import app.base2.PresenterView;
import app.result.ResultCallback;
import app.model7.RoomState;
import com.lorvavan.audio.room.home.request.RoomResponseCode;

public abstract class RoomCreateRequester extends BasePresenter<PresenterView> {

    abstract public void uploadRoomCover(Bitmap bitmap,
                                         ResultCallback<Boolean, String> callback);

    /**
     * Results come back through the callback rather than as a return value.
     */
    abstract public void createRoom(int roomType, String roomName,
                                    String skinId, String roomDesc, String coverUrl,
                                    ResultCallback<RoomResponseCode, RoomState> callback);
}
