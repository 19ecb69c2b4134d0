/*
 * Clickable text span in RoomPasswordDialog. On tap it sends a SessionRequest for the dialog's
 * room and routes the reply through RoomInfoUpdateCallback into a RoomPasswordResultConsumer,
 * which messages the room owner and shows a toast.
 */
package room.home.listener;

import android.text.style.ClickableSpan;
import android.view.View;

import app.network6.SessionRequest;
import com.lorvavan.audio.room.home.RoomInfoUpdateCallback;
import com.lorvavan.audio.room.home.RoomInfoUpdateViewModel;
import com.lorvavan.audio.room.home.RoomPasswordDialog;
import com.lorvavan.common.http.HttpManager;

/**
 * Sends a request for the current room and notifies the owner on success
 */
public class RoomPasswordLinkSpan extends ClickableSpan {

    public final RoomPasswordDialog dialog;

    public RoomPasswordLinkSpan(RoomPasswordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View widget) {
        RoomInfoUpdateViewModel viewModel = this.dialog.viewModel;
        // The dialog's roomState and its roomInfo must be set before the span is tapped, or this
        // throws NullPointerException.
        String roomId = this.dialog.roomState.roomInfo.roomId;
        RoomPasswordResultConsumer resultConsumer = new RoomPasswordResultConsumer(this.dialog);
        // The room id fills both of the first two parameters.
        SessionRequest sessionRequest = new SessionRequest(roomId, roomId, 1, new RoomInfoUpdateCallback(viewModel, resultConsumer));
        HttpManager.getInstance().send(sessionRequest);
    }
}
