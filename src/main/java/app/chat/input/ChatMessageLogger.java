/*
 * Counts a few kinds of incoming room messages and writes a running total for each to the file
 * log, while every other room callback it overrides is left empty. Four handlers do work: chat
 * text, audio interaction, chat image, and flagged-but-unreported messages. Each one bumps a
 * public counter and then builds a log prefix at runtime. It does this by XORing a byte array
 * against a repeating two-byte key and decoding the result as UTF-8. The new count is appended to
 * that prefix, and the line is written through FileLogger under the class tag. Audio events are
 * split into self and other by comparing the sender uid with currentUid, which the caller sets.
 */
package app.chat.input;

import android.text.TextUtils;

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
import com.lorvavan.audio.im.IMStateMachine;
import com.lorvavan.audio.room.max.presenter.ambientsound.message.AmbientSoundMsgContent;
import com.lorvavan.audio.room.max.presenter.beam.request.BeamOperateMessage;
import com.lorvavan.game.pk.pkgame.message.PKGameEndMsgContent;
import com.lorvavan.game.pk.pkgame.message.PKGameSuccessMsgContent;
import com.lorvavan.letter.message.rong.ChatFollowMsg;
import com.lorvavan.match.msg.MatchPayMsg;
import com.lorvavan.videochat.msg.MatchViolationMsg;

import java.nio.charset.StandardCharsets;

import app.logging4.FileLogger;
import app.net.request2.ConfigRequest;
import app.room.ui.RoomUiListenerAdapter;
import chat.message.ChatMessageListener;

public class ChatMessageLogger extends RoomUiListenerAdapter implements ChatMessageListener {

    /**
     * Log tag shared by every FileLogger call in this class, filled once by the static block below
     * before any instance can log.
     */
    public static final String tag;

    static {
        // The tag is stored as bytes XORed with a repeating two-byte key, and the loop XORs each
        // byte back in place. Even indexes use key[0] and odd indexes use key[1], and the result
        // is read as UTF-8. Every handler below builds its log prefix with the same loop, each
        // against its own key.
        byte[] bytes = {-26, 44, -40, 58, -54, 46, -50, 0, -59, 57, -34, 61, -8, 61, -54, 61, -62, 58, -33, 32, -56, 58,
                -5, 59, -60, 42, -50, 58, -40, 38, -39};
        byte[] key = {-85, 73};
        int index = 0;
        int keyIndex = 0;
        while (index < bytes.length) {
            // Wraps the key index so the short key repeats over longer data. After key[1] the next
            // byte uses key[0] again, so a 31-byte array cycles the two-byte key sixteen times,
            // with the last pass using only key[0].
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            bytes[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        tag = new String(bytes, StandardCharsets.UTF_8);
    }

    public IMStateMachine imStateMachine;
    /**
     * Running totals for the logged events. Each starts at zero and is incremented before its log
     * line is written, so the first logged event of a kind reports 1.
     */
    public int chatMsgCount = 0;
    public int chatImageCount = 0;
    public int selfAudioCount = 0;
    public int otherAudioCount = 0;
    /**
     * Uid that onAudioInteract compares against to tell the local user's audio events from
     * everyone else's. TextUtils.equals treats two nulls as equal, so if this is null, a sender
     * with a null uid counts as self.
     */
    public String currentUid;

    @Override
    public void onChatMessage(ChatMsgContent content) {
        // Counted before logging so the number written includes this message; for example, the
        // third text message logs its prefix followed by 3.
        chatMsgCount++;
        // Prefix decoded with the same XOR loop as the tag, against this method's own two-byte
        // key; the count is concatenated after it.
        byte[] bytes = {-89, -104, -17, -102, -13, -74, -12, -100, -60, -108, -23, -113, -30, -107, -13, -37, -70, -37};
        byte[] key = {-121, -5};
        int index = 0;
        int keyIndex = 0;
        while (index < bytes.length) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            bytes[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        FileLogger.logInfo(tag, new String(bytes, StandardCharsets.UTF_8) + chatMsgCount, true);
    }
    @Override
    public void onAudioInteract(AudioInteractMsgContent content) {
        // A uid matching currentUid bumps selfAudioCount, and anything else bumps otherAudioCount,
        // including a null uid while currentUid is set. Each branch logs only its own counter, so
        // two self events then one other event log 1, 2 and then 1.
        if (TextUtils.equals(content.getUid(), currentUid)) {
            selfAudioCount++;
            byte[] bytes = {-43, -13, -112, -18, -111, -59, -104, -17, -127, -23, -102, -18, -74, -17, -128, -18, -127,
                    -96, -56, -96};
            byte[] key = {-11, -128};
            int index = 0;
            int keyIndex = 0;
            while (index < bytes.length) {
                if (keyIndex >= key.length) {
                    keyIndex = 0;
                }
                bytes[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            FileLogger.logInfo(tag, new String(bytes, StandardCharsets.UTF_8) + selfAudioCount, true);
        } else {
            otherAudioCount++;
            // Other-user prefix, decoded like the self branch but from a different array and key.
            byte[] bytes = {-71, 124, -4, 109, -4, 103, -17, 107, -36, 99, -10, 122, -16, 97, -9, 77, -10, 123, -9, 122,
                    -71, 51, -71};
            byte[] key = {-103, 14};
            int index = 0;
            int keyIndex = 0;
            while (index < bytes.length) {
                if (keyIndex >= key.length) {
                    keyIndex = 0;
                }
                bytes[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            FileLogger.logInfo(tag, new String(bytes, StandardCharsets.UTF_8) + otherAudioCount, true);
        }
    }

    /**
     * Empty overrides like this one accept the event and do nothing. Only chat text, audio
     * interaction, images and unreported flagged messages reach the file log.
     */
    @Override
    public void onGiftMessage(GiftMsgContent content) {

    }

    @Override
    public void onChatImage(ChatImageContent content) {
        // Image messages keep a count apart from text messages, so one of each logs 1 on both
        // lines.
        chatImageCount++;
        // Decoded with the same loop; the prefix is followed by the image count.
        byte[] bytes = {114, -44, 55, -59, 55, -49, 36, -61, 31, -43, 53, -27, 61, -45, 60, -46, 114, -101, 114};
        byte[] key = {82, -90};
        int index = 0;
        int keyIndex = 0;
        while (index < bytes.length) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            bytes[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        FileLogger.logInfo(tag, new String(bytes, StandardCharsets.UTF_8) + chatImageCount, true);
    }

    @Override
    public void onSysmsgControl(SysmsgControlMsgContent ctrlMsg) {

    }

    @Override
    public void onRoomAuthApplyMic(RoomAuthApplyMicMsgContent msgContent) {

    }

    @Override
    public void onVideoGift(VideoGiftMsgContent msgContent) {

    }

    @Override
    public void onLiveVideoStop(LiveVideoStopMsgContent content) {

    }

    @Override
    public void onFirstRecharge(LMFirstRechargeMsgContent content) {

    }

    @Override
    public void onAdminForbid(AdminForbidMsgContent content) {

    }

    @Override
    public void onInteractSuccess(InteractSuccessMsgContent content) {

    }

    @Override
    public void onInteractEnd(InteractEndMsgContent content) {

    }

    @Override
    public void onInteractEndUser(InteractEndUserMsgContent content) {

    }

    @Override
    public void onSelvaFen(SelvaFenMsgContent content) {

    }

    @Override
    public void onGlobalForbid(GlobalForbidMsgContent content) {

    }

    @Override
    public void onRoomFrozen(RoomFrozenMsgContent msg) {

    }

    @Override
    public void onMute(MuteMsgContent msg) {

    }

    @Override
    public void onChatRoomGame(ChatRoomGameMsgContent content) {

    }

    @Override
    public void onRoomCls(RoomClsMsgContent rcm) {

    }

    @Override
    public void onRemoteEvent(ConfigRequest.ConfigResult result) {

    }

    @Override
    public void onChatMessageFlagged(ChatMsgContent msg, boolean isReported) {
        // A reported message returns before anything is counted or logged; only the not-reported
        // case reaches the counter and log line below.
        if (isReported) {
            return;
        }
        // Shares chatImageCount with onChatImage, so an image followed by an unreported flagged
        // message logs 1 and then 2.
        chatImageCount++;
        // Decoded with the same XOR loop against this method's own key before the shared count is
        // appended.
        byte[] bytes = {19, -21, 86, -6, 86, -16, 69, -4, 126, -22, 84, -38, 92, -20, 93, -19, 19, -92, 19};
        byte[] key = {51, -103};
        int index = 0;
        int keyIndex = 0;
        while (index < bytes.length) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            bytes[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        FileLogger.logInfo(tag, new String(bytes, StandardCharsets.UTF_8) + chatImageCount, true);
    }


    @Override
    public void onVideoJoinChatRoom(VideoJoinChatRoomMsgContent jm, boolean isLocalGen) {

    }

    @Override
    public void onRoomHeartSync(RoomHeartSyncMsgContent msg) {

    }

    @Override
    public void onTaskSuccess(TaskSuccessMsgContent msg) {

    }

    @Override
    public void onForbidSpeak(ForbidSpeakMsgContent msg) {

    }

    @Override
    public void onPkGameSuccess(PKGameSuccessMsgContent pkGameSuccessMsgContent) {

    }

    @Override
    public void onPkGameEnd(PKGameEndMsgContent pkGameEndMsgContent) {

    }

    @Override
    public void onMatchPay(MatchPayMsg msg) {

    }

    @Override
    public void onChatFollow(ChatFollowMsg msg) {

    }

    @Override
    public void onMatchViolation(MatchViolationMsg msg) {

    }

    @Override
    public void onRoomUserRole(RoomUserRoleManagerMsg msg) {
        // 暂时不做处理
    }

    @Override
    public void onRoomAuthOperate(RoomAuthOperateMsgContent msg) {

    }

    @Override
    public void onLiveMarquee(LiveMarqueeMsgContent msg) {

    }

    @Override
    public void onRoomInfoUpdate(RoomInfoUpdateMsgContent msg) {

    }

    @Override
    public void onManagerMessage(ManagerMsgContent msg) {

    }



    @Override
    public void onWearSuccess(WearSuccessMessage msg) {

    }
    @Override
    public void onLeaveChatroom(LeaveChatroomMsgContent msg) {

    }

    @Override
    public void onBeamOperate(BeamOperateMessage bc) {

    }

    @Override
    public void onRoomLevelUp(RoomLevelUpMsgContent content) {
    }

    @Override
    public void onAmbientSound(AmbientSoundMsgContent msg) {

    }

}
