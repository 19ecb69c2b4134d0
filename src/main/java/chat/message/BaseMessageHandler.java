package chat.message;

import com.galvatix.video.chat.msgcontent.AudioInteractMsgContent;
import com.galvatix.video.chat.msgcontent.ChatImageContent;
import com.galvatix.video.chat.msgcontent.ChatMsgContent;
import com.galvatix.video.chat.msgcontent.ForbidSpeakMsgContent;
import com.galvatix.video.chat.msgcontent.LeaveChatroomMsgContent;
import com.galvatix.video.chat.msgcontent.LiveVideoStopMsgContent;
import com.galvatix.video.chat.msgcontent.SelvaFenMsgContent;
import com.galvatix.video.chat.msgcontent.SysmsgControlMsgContent;
import com.galvatix.video.chat.msgcontent.audio.RoomInfoUpdateMsgContent;
import com.galvatix.video.chat.msgcontent.audio.RoomUserRoleManagerMsg;
import com.lorvavan.audio.room.max.presenter.ambientsound.message.AmbientSoundMsgContent;
import com.lorvavan.audio.room.max.presenter.beam.request.BeamOperateMessage;
import com.lorvavan.letter.message.rong.ChatFollowMsg;
import com.lorvavan.match.msg.MatchPayMsg;
import com.lorvavan.videochat.msg.MatchViolationMsg;
import com.zalvirix.immsgmodel.ChatRoomGameMsgContent;
import com.zalvirix.immsgmodel.GiftMsgContent;
import com.zalvirix.immsgmodel.LiveMarqueeMsgContent;
import com.zalvirix.immsgmodel.MuteMsgContent;
import com.zalvirix.immsgmodel.RoomClsMsgContent;
import com.zalvirix.immsgmodel.RoomLevelUpMsgContent;
import com.zalvirix.immsgmodel.VideoGiftMsgContent;
import com.zalvirix.immsgmodel.VideoJoinChatRoomMsgContent;
import com.zalvirix.immsgmodel.WearSuccessMessage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the registered ChatMessageListeners and hands each message to all of them, in the order
 * they were added.
 */
public class BaseMessageHandler {

    public final List<ChatMessageListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(ChatMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ChatMessageListener listener) {
        listeners.remove(listener);
    }

    public void handleSelvaFen(SelvaFenMsgContent msg) {
        for (ChatMessageListener listener : listeners) {
            listener.onSelvaFen(msg);
        }
    }

    public void handleChatImage(ChatImageContent msg) {
        for (ChatMessageListener listener : listeners) {
            listener.onChatImage(msg);
        }
    }

    public void handleForbidSpeak(ForbidSpeakMsgContent msg) {
        for (ChatMessageListener listener : listeners) {
            listener.onForbidSpeak(msg);
        }
    }

    public void handleRoleManager(RoomUserRoleManagerMsg msg) {
        for (ChatMessageListener listener : listeners) {
            listener.onRoomUserRole(msg);
        }
    }

    public void handleChatMsg(ChatMsgContent msg) {
        for (ChatMessageListener listener : listeners) {
            listener.onChatMessage(msg);
        }
    }

    public void handleChatMsgWithFlag(ChatMsgContent msg, boolean flag) {
        for (ChatMessageListener listener : listeners) {
            listener.onChatMessageFlagged(msg, flag);
        }
    }

    public void handleVideoGift(VideoGiftMsgContent msg) {
        for (ChatMessageListener listener : listeners) {
            listener.onVideoGift(msg);
        }
    }

    public void handleChatFollow(ChatFollowMsg msg) {
        for (ChatMessageListener listener : listeners) {
            listener.onChatFollow(msg);
        }
    }

    public void handleVideoJoinRoom(VideoJoinChatRoomMsgContent msg, boolean join) {
        for (ChatMessageListener listener : listeners) {
            listener.onVideoJoinChatRoom(msg, join);
        }
    }

    public void handleWearSuccess(WearSuccessMessage msg) {
        for (ChatMessageListener listener : listeners) {
            listener.onWearSuccess(msg);
        }
    }

    public void handleRoomLevelUp(RoomLevelUpMsgContent msg) {
        for (ChatMessageListener listener : listeners) {
            listener.onRoomLevelUp(msg);
        }
    }

    public void handleLiveMarquee(LiveMarqueeMsgContent msg) {
        for (ChatMessageListener listener : listeners) {
            listener.onLiveMarquee(msg);
        }
    }

    public void handleGift(GiftMsgContent msg) {
        for (ChatMessageListener listener : listeners) {
            listener.onGiftMessage(msg);
        }
    }

    public void handleRoomInfoUpdate(RoomInfoUpdateMsgContent msg) {
        for (ChatMessageListener listener : listeners) {
            listener.onRoomInfoUpdate(msg);
        }
    }

    public void handleRoomGame(ChatRoomGameMsgContent msg) {
        for (ChatMessageListener listener : listeners) {
            listener.onChatRoomGame(msg);
        }
    }

    public void handleAudioInteract(AudioInteractMsgContent msg) {
        for (ChatMessageListener listener : listeners) {
            listener.onAudioInteract(msg);
        }
    }

    public void handleLeaveChatroom(LeaveChatroomMsgContent msg) {
        for (ChatMessageListener listener : listeners) {
            listener.onLeaveChatroom(msg);
        }
    }

    public void handleLiveVideoStop(LiveVideoStopMsgContent msg) {
        for (ChatMessageListener listener : listeners) {
            listener.onLiveVideoStop(msg);
        }
    }

    public void handleSysControl(SysmsgControlMsgContent msg) {
        for (ChatMessageListener listener : listeners) {
            listener.onSysmsgControl(msg);
        }
    }

    public void handleRoomCls(RoomClsMsgContent msg) {
        for (ChatMessageListener listener : listeners) {
            listener.onRoomCls(msg);
        }
    }

    public void handleMute(MuteMsgContent msg) {
        for (ChatMessageListener listener : listeners) {
            listener.onMute(msg);
        }
    }

    public void handleBeamOperate(BeamOperateMessage msg) {
        for (ChatMessageListener listener : listeners) {
            listener.onBeamOperate(msg);
        }
    }

    public void handleMatchViolation(MatchViolationMsg msg) {
        for (ChatMessageListener listener : listeners) {
            listener.onMatchViolation(msg);
        }
    }

    public void handleMatchPay(MatchPayMsg msg) {
        for (ChatMessageListener listener : listeners) {
            listener.onMatchPay(msg);
        }
    }

    public void handleAmbientSound(AmbientSoundMsgContent msg) {
        for (ChatMessageListener listener : listeners) {
            listener.onAmbientSound(msg);
        }
    }
}
