/*
 * Receives chat messages as a ChatMessageListener and passes the room-related ones, unchanged, to
 * a LetterMessageBase delegate; listener add and remove calls go to the same delegate. Several
 * user, follow, match and call callbacks are left empty. System messages are checked by subtype:
 * for a freeze notice, the content is wrapped in a TokenHolder and forwarded, and a freeze-cancel
 * subtype triggers nothing.
 */
package im.room.event;

import com.zalvirix.immsgmodel.RoomInviteGameMessage;
import com.lorvavan.letter.message.rong.ChatFollowMsg;
import com.lorvavan.letter.message.rong.LetterSysMsgContent;
import com.lorvavan.letter.message.rong.audio.RoomInviteMessage;
import com.lorvavan.letter.message.rong.audio.RoomKickOutMessage;
import com.lorvavan.letter.message.rong.audio.UserBlockMessage;
import com.lorvavan.videochat.msg.MatchTaskScheduleMsg;
import com.lorvavan.videochat.msg.VideoChatCallSuccessMsg;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.auth3.TokenHolder;
import app.analytics3.ChatMessageListener;
import app.dispatch3.TaskInfo;
import app.link2.MessageSession;
import app.request6.MessageRequest2;

public class RoomMessageHandler implements ChatMessageListener, RoomEventSource {

    /**
     * One object receives both the forwarded messages and the listener registrations, so events
     * and registrations meet in the same place; it is created once per handler instance.
     */
    public final LetterMessageBase delegate = new LetterMessageBase();

    static {
        // XOR-decodes an obfuscated string; the result is not used
        byte[] data = {};
        // Runs once when the class loads. The key is applied cyclically: with this two-byte key,
        // data bytes 0, 1, 2, 3 use key indexes 0, 1, 0, 1.
        byte[] key = {-120, 94};
        int dataLength = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < dataLength) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
    }

    public RoomMessageHandler() {
    }

    @Override
    public void onUserUpdated(TaskInfo userInfo, MessageRequest2 list) {

    }

    @Override
    public void onUserJoined(TaskInfo userInfo, MessageRequest2 list) {

    }

    @Override
    public void onFollowMessage(ChatFollowMsg msg) {

    }

    @Override
    public void onMessageReceived(MessageSession message) {

    }

    /**
     * Each room message callback forwards its argument to the delegate as is; nothing is filtered
     * or transformed in this class.
     */
    @Override
    public void onUserBlocked(UserBlockMessage message) {
        delegate.onUserBlocked(message);
    }

    @Override
    public void onGameInvite(RoomInviteGameMessage message) {
        delegate.onGameInvite(message);
    }

    @Override
    public void onRoomInvite(RoomInviteMessage message) {
        delegate.onRoomInvite(message);
    }

    @Override
    public void onRoomKickOut(RoomKickOutMessage message) {
        delegate.onRoomKickOut(message);
    }

    @Override
    public void onMatchTaskSchedule(MatchTaskScheduleMsg msg) {
    }

    @Override
    public void onVideoChatCallSuccess(VideoChatCallSuccessMsg callSuccessMsg) {
    }

    /**
     * No listener list is held here; registration is passed straight to the delegate.
     */
    @Override
    public void addListener(RoomEventListener listener) {
        delegate.addListener(listener);
    }

    @Override
    public void removeListener(RoomEventListener listener) {
        delegate.removeListener(listener);
    }

    @Override
    public void onSystemMessage(LetterSysMsgContent sysMsgContent) {
        // subType is compared with the numeric code of each SubType constant, so a message with
        // any other code falls through both branches and is ignored; a null argument throws
        // NullPointerException here.
        if (sysMsgContent.subType == LetterSysMsgContent.SubType.BeamFreeze.getCode()) {
            // A new TokenHolder is built for each notice, carrying the message content as its
            // token, so the delegate receives a non-null holder.
            TokenHolder tokenHolder = new TokenHolder();
            tokenHolder.token = sysMsgContent.content;
            delegate.onBeamFreezeNotice(tokenHolder);
        } else if (sysMsgContent.subType == LetterSysMsgContent.SubType.BeamFreezeCancel.getCode()) {
            //TODO 解禁
        }
    }
}
