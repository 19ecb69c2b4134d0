/*
 * Consumer for the result of a room password action: on true it sends a chat message to the room
 * owner and shows one toast, on false it shows another. The message is built from the owner's
 * profile in the dialog's roomState. It is wrapped in a MessageRequest2 for the current session
 * and handed to ChatLoader's payload as a ChatCallback.
 */
package room.home.listener;

import androidx.core.util.Consumer;

import app.dispatch3.MessageItem;
import app.dispatch3.TaskInfo;
import app.analytics3.ChatCallback;
import app.analytics3.ChatLoader;
import app.model7.RoomState;
import app.request6.MessageRequest2;
import app.resource.ResourceHelper;
import app.session4.RoomBean;
import app.session4.SessionManager;
import com.lorvavan.audio.room.home.RoomPasswordDialog;
import com.lorvavan.letter.message.rong.MsgScene;
import com.lorvavan.live.R;

public class RoomPasswordResultConsumer implements Consumer {

    public final RoomPasswordDialog dialog;

    public RoomPasswordResultConsumer(RoomPasswordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void accept(Object _success) {
        // The input must be a non-null Boolean; null fails during unboxing.
        boolean cbResult = (Boolean) _success;
        boolean success = cbResult;
        if (success) {
            RoomState roomState = this.dialog.roomState;
            // Sends a message to the room owner
            TaskInfo messageItem = new TaskInfo();
            // roomState.userInfo must be present; every owner field is copied from it.
            RoomBean owner = roomState.userInfo;
            messageItem.nickname = owner.nickname;
            messageItem.userId = owner.userId;
            // gender is held as a string and must parse as an int; otherwise NumberFormatException
            // stops the send and no toast appears.
            messageItem.gender = Integer.parseInt(owner.gender);
            messageItem.avatar = owner.avatar;
            messageItem.headFrame = owner.headFrame;
            messageItem.content = ResourceHelper.getInstance().getString(R.string.ch);
            // The item time and the request time (expireTime) are read separately, so they can differ by
            // a few milliseconds.
            messageItem.time = System.currentTimeMillis();
            // The recipient is the owner's user id, the content is the same resource text as the
            // item, and the scene is MsgScene.IM.
            MessageRequest2 messageRequest = new MessageRequest2(SessionManager.instance.getSessionId(), messageItem.userId,
                    messageItem.content, 1, "", 1, 1, MsgScene.IM.getScene());
            messageRequest.expireTime = System.currentTimeMillis();
            ((ChatCallback) ChatLoader.getInstance().payload).onUpdateState(
                    new MessageItem(messageRequest, messageItem, 262, System.currentTimeMillis()));
            // The success toast shows only after the message was handed over; any exception above
            // skips it.
            this.dialog.showToast(R.string.bat);
        } else {
            this.dialog.showToast(R.string.akm);
        }
    }
}
