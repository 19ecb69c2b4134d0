/*
 * Keeps a shared RoomState in step with remote config results and with moderation messages aimed
 * at the current session. onRemoteEvent copies config fields into roomState.status and its flags,
 * while onGlobalForbid and onAdminForbid compare a target uid with the session id before changing
 * the same fields. When the initialized flag is turned on, onRemoteEvent and onGlobalForbid also
 * pass a number to the DelayedForbidNotifier singleton. The other callbacks leave roomState
 * unchanged. roomState must be assigned before any handler runs, and since several handlers write
 * the same fields, the last message to arrive decides their value.
 */
package app.chat;

import android.text.TextUtils;

import androidx.lifecycle.LifecycleObserver;

import com.galvatix.video.chat.msgcontent.AdminForbidMsgContent;
import com.galvatix.video.chat.msgcontent.AudioInteractMsgContent;
import com.galvatix.video.chat.msgcontent.ChatImageContent;
import com.galvatix.video.chat.msgcontent.ChatMsgContent;
import com.galvatix.video.chat.msgcontent.ForbidSpeakMsgContent;
import com.galvatix.video.chat.msgcontent.GlobalForbidMsgContent;
import com.galvatix.video.chat.msgcontent.InteractEndMsgContent;
import com.galvatix.video.chat.msgcontent.InteractEndUserMsgContent;
import com.galvatix.video.chat.msgcontent.InteractSuccessMsgContent;
import com.galvatix.video.chat.msgcontent.LeaveChatroomMsgContent;
import com.galvatix.video.chat.msgcontent.LiveVideoStopMsgContent;
import com.galvatix.video.chat.msgcontent.SelvaFenMsgContent;
import com.galvatix.video.chat.msgcontent.ManagerMsgContent;
import com.galvatix.video.chat.msgcontent.SysmsgControlMsgContent;
import com.galvatix.video.chat.msgcontent.audio.RoomFrozenMsgContent;
import com.galvatix.video.chat.msgcontent.audio.RoomHeartSyncMsgContent;
import com.galvatix.video.chat.msgcontent.audio.RoomInfoUpdateMsgContent;
import com.galvatix.video.chat.msgcontent.audio.RoomUserRoleManagerMsg;
import com.galvatix.video.chat.msgcontent.audio.auth.RoomAuthApplyMicMsgContent;
import com.galvatix.video.chat.msgcontent.audio.auth.RoomAuthOperateMsgContent;
import com.zalvirix.immsgmodel.ChatRoomGameMsgContent;
import com.zalvirix.immsgmodel.GiftMsgContent;
import com.zalvirix.immsgmodel.LMFirstRechargeMsgContent;
import com.zalvirix.immsgmodel.LiveMarqueeMsgContent;
import com.zalvirix.immsgmodel.MuteMsgContent;
import com.zalvirix.immsgmodel.RoomClsMsgContent;
import com.zalvirix.immsgmodel.RoomLevelUpMsgContent;
import com.zalvirix.immsgmodel.TaskSuccessMsgContent;
import com.zalvirix.immsgmodel.VideoGiftMsgContent;
import com.zalvirix.immsgmodel.VideoJoinChatRoomMsgContent;
import com.zalvirix.immsgmodel.WearSuccessMessage;
import com.lorvavan.audio.room.max.presenter.ambientsound.message.AmbientSoundMsgContent;
import com.lorvavan.audio.room.max.presenter.beam.request.BeamOperateMessage;
import com.lorvavan.game.pk.pkgame.message.PKGameEndMsgContent;
import com.lorvavan.game.pk.pkgame.message.PKGameSuccessMsgContent;
import com.lorvavan.letter.message.rong.ChatFollowMsg;
import com.lorvavan.match.msg.MatchPayMsg;
import com.lorvavan.videochat.msg.MatchViolationMsg;

import java.nio.charset.StandardCharsets;

import app.model7.RoomState;
import app.room.ui.RoomUiListenerAdapter;
import app.session4.SessionManager;
import app.chat.ui.DelayedForbidNotifier;
import app.net.request2.ConfigRequest;
import chat.message.ChatMessageListener;
import codec.DecoderHolder;
import codec.StringDecoder;

/** Updates the room state from incoming chat messages.
 */
public class ChatStateListener extends RoomUiListenerAdapter implements ChatMessageListener, LifecycleObserver {

    /**
     * Shared state that the handlers write into; every state-changing handler dereferences it
     * without a null check, so it must be set before messages or config results are delivered.
     */
    public RoomState roomState;

    // XORs the first count bytes in place with the repeating key
    private byte[] decode(byte[] encoded, byte[] keys, int count) {
        // Works in place: i walks the first count bytes of encoded, and k walks the key. encoded
        // must hold at least count bytes and keys at least two.
        int i = 0;
        int k = 0;
        while (i < count) {
            // k wraps back to 0 after 2, so only keys[0] and keys[1] are ever used. For count 5
            // the key indexes run 0,1,0,1,0.
            if (k >= 2) {
                k = 0;
            }
            encoded[i] ^= keys[k];
            i++;
            k++;
        }
        // Returns the same array it was given, now modified, not a copy.
        return encoded;
    }

    @Override
    public void onRemoteEvent(ConfigRequest.ConfigResult result) {
        // A null result, or one whose level is -500, leaves roomState untouched.
        if (result == null || result.level == -500) {
            return;
        }
        new String(decode(new byte[]{}, new byte[]{41, 31}, 15), StandardCharsets.UTF_8);
        new String(decode(new byte[]{}, new byte[]{-126, -73}, 16), StandardCharsets.UTF_8);

        // Field names do not line up one to one: enabled feeds status.initialized, visible feeds
        // flags.enabled, and flagged feeds flags.visible.
        roomState.status.initialized = result.enabled;
        if (roomState.status.initialized) {
            // The notifier is scheduled only when the copied value is true, with result.count as
            // its argument. A false value clears initialized but schedules nothing.
            DelayedForbidNotifier.getInstance().scheduleForbidMsg(result.count);
        }
        roomState.status.flags.enabled = result.visible;
        // onAdminForbid writes this same flag, so a later admin message overrides the config value
        // and the other way round.
        roomState.status.flags.visible = result.flagged;
    }

    @Override
    public void onSysmsgControl(SysmsgControlMsgContent msg) {
    }

    @Override
    public void onRoomAuthApplyMic(RoomAuthApplyMicMsgContent msg) {
    }

    @Override
    public void onAudioInteract(AudioInteractMsgContent msg) {
    }

    @Override
    public void onVideoGift(VideoGiftMsgContent msg) {
    }

    @Override
    public void onVideoJoinChatRoom(VideoJoinChatRoomMsgContent msg, boolean isEncrypt) {
    }

    @Override
    public void onChatImage(ChatImageContent msg) {
    }

    @Override
    public void onLiveVideoStop(LiveVideoStopMsgContent msg) {
    }

    @Override
    public void onChatRoomGame(ChatRoomGameMsgContent msg) {
    }

    @Override
    public void onGlobalForbid(GlobalForbidMsgContent msg) {
        // msg must not be null, because its fields are read directly.
        String targetUid = msg.uId;
        int type = msg.sMsgType;
        String mySession = SessionManager.instance.getSessionId();
        byte[] k = {};
        StringDecoder decoder = DecoderHolder.decoder;
        decoder.decode(k, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});

        // Only types 5 and 0 change state, and only when the target uid equals the current session
        // id. For example, type 5 for this session sets initialized and schedules the notifier
        // with sInterval, while type 0 for this session clears initialized. Types 1 and 3 and any
        // other value leave roomState as it was.
        switch (type) {
            case 1:
            case 3:
                boolean isMe = TextUtils.equals(targetUid, mySession);
                break;
            case 5:
                if (TextUtils.equals(msg.uId, mySession)) {
                    roomState.status.initialized = true;
                    DelayedForbidNotifier.getInstance().scheduleForbidMsg(msg.sInterval);
                }
                break;
            case 0:
                if (TextUtils.equals(targetUid, mySession)) {
                    roomState.status.initialized = false;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onChatMessage(ChatMsgContent msg) {
    }

    @Override
    public void onGiftMessage(GiftMsgContent msg) {
    }

    @Override
    public void onManagerMessage(ManagerMsgContent msg) {
        String uid = msg.getAdminUid();
        int type = msg.getType();
        String mySession = SessionManager.instance.getSessionId();
        // Only type 1 is checked, and only for the current session's uid; roomState is not touched
        // on any path.
        switch (type) {
            case 1:
                if (TextUtils.equals(uid, mySession)) {
                    msg.getIsSuper();
                }
                break;
        }
    }

    @Override
    public void onRoomInfoUpdate(RoomInfoUpdateMsgContent msg) {
    }

    @Override
    public void onAdminForbid(AdminForbidMsgContent msg) {
        String uid = msg.getForbidUid();
        int type = msg.getType();
        String mySession = SessionManager.instance.getSessionId();
        // Type 1 for this session sets flags.visible and type 2 clears it; other types, or another
        // user's uid, change nothing.
        if (type == 1) {
            if (TextUtils.equals(uid, mySession)) {
                roomState.status.flags.visible = true;
            }
        } else if (type == 2) {
            if (TextUtils.equals(uid, mySession)) {
                roomState.status.flags.visible = false;
            }
        }
    }

    @Override
    public void onChatFollow(ChatFollowMsg msg) {
    }

    @Override
    public void onMute(MuteMsgContent msg) {
    }

    @Override
    public void onWearSuccess(WearSuccessMessage msg) {
    }

    @Override
    public void onFirstRecharge(LMFirstRechargeMsgContent msg) {
    }

    @Override
    public void onSelvaFen(SelvaFenMsgContent msg) {
    }

    @Override
    public void onTaskSuccess(TaskSuccessMsgContent msg) {
    }

    @Override
    public void onInteractEndUser(InteractEndUserMsgContent msg) {
    }

    @Override
    public void onInteractSuccess(InteractSuccessMsgContent msg) {
    }

    @Override
    public void onInteractEnd(InteractEndMsgContent msg) {
    }

    @Override
    public void onForbidSpeak(ForbidSpeakMsgContent msg) {
    }

    @Override
    public void onChatMessageFlagged(ChatMsgContent msg, boolean isSystem) {
    }

    @Override
    public void onBeamOperate(BeamOperateMessage msg) {
    }

    @Override
    public void onRoomCls(RoomClsMsgContent msg) {
    }

    @Override
    public void onPkGameSuccess(PKGameSuccessMsgContent msg) {
    }

    @Override
    public void onAmbientSound(AmbientSoundMsgContent msg) {
    }

    @Override
    public void onMatchPay(MatchPayMsg msg) {
    }

    @Override
    public void onMatchViolation(MatchViolationMsg msg) {
    }

    @Override
    public void onLeaveChatroom(LeaveChatroomMsgContent msg) {
    }

    @Override
    public void onRoomUserRole(RoomUserRoleManagerMsg msg) {
    }

    @Override
    public void onRoomAuthOperate(RoomAuthOperateMsgContent msg) {
    }

    @Override
    public void onRoomLevelUp(RoomLevelUpMsgContent msg) {
    }

    @Override
    public void onPkGameEnd(PKGameEndMsgContent msg) {
    }

    @Override
    public void onLiveMarquee(LiveMarqueeMsgContent msg) {
    }

    @Override
    public void onRoomHeartSync(RoomHeartSyncMsgContent msg) {
    }

    @Override
    public void onRoomFrozen(RoomFrozenMsgContent msg) {
    }
}
