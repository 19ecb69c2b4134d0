/*
 * Keeps a working copy of the current room state, derives the room id, user id, self flag and role
 * from it, and turns state changes into listener callbacks on one dispatcher. onRoomInfoUpdated is
 * the main path: it refreshes the working copy, compares it field by field against
 * previousRoomState, sends one notification per changed aspect, then snapshots the working copy as
 * the next previous state. Gift and wear messages edit the working copy in place. A wear message
 * then re-enters onRoomInfoUpdated and may also update the session's own copy. Most message
 * callbacks are empty.
 */
package com.lorvavan.audio.room.info;

import android.text.TextUtils;

import androidx.annotation.CallSuper;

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
import com.lorvavan.audio.bean.RoomFollow;
import com.lorvavan.audio.bean.RoomInfo;
import com.lorvavan.audio.bean.SimpleUserInfo;
import com.lorvavan.audio.privilege.UserUpgradeRelate;
import com.lorvavan.audio.room.core.BaseRoomCoreDataManager;
import com.lorvavan.audio.room.max.presenter.ambientsound.message.AmbientSoundMsgContent;
import com.lorvavan.audio.room.max.presenter.beam.request.BeamOperateMessage;
import com.lorvavan.audio.room.page.IRoomPage;
import com.lorvavan.audio.room.page.RoomUIType;
import com.lorvavan.audio.room.request.RoomLeaveType;
import com.lorvavan.game.pk.pkgame.message.PKGameEndMsgContent;
import com.lorvavan.game.pk.pkgame.message.PKGameSuccessMsgContent;
import com.lorvavan.letter.message.rong.ChatFollowMsg;
import com.lorvavan.match.msg.MatchPayMsg;
import com.lorvavan.videochat.msg.MatchViolationMsg;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;

import app.net.request2.ConfigRequest;
import app.follow.FollowEvent;
import app.room.listener.RoomEventListener;
import app.room.listener.RoomListenerDispatcher;
import app.logging4.FileLogger;
import app.model7.RoomState;
import app.model7.Settings2;
import app.model7.StringPair;
import app.room.page.RoomPageCallback;
import app.listener.registry.ListenerRegistry;
import app.session4.RoomBean;
import app.session4.SessionManager;
import app.session4.SummaryInfo;

/**
 * 维护当前房间与用户的基本信息, 信息变化时通知 {@link RoomListenerDispatcher} 上的监听者
 */
public class RoomUserInfoManager implements IRoomUserInfoManager, RoomPageCallback {

    /**
     * Log tag for the FileLogger call in onRoomInfoUpdated, assigned once by the static
     * initializer below from XOR-decoded bytes.
     */
    public static final String logTag;

    /**
     * The single dispatcher that every notification in this class goes through; being final,
     * getDispatcher and addListener always work on the same instance.
     */
    public final RoomListenerDispatcher dispatcher = new RoomListenerDispatcher();

    /**
     * Values derived by refreshRoomState, which are only as fresh as the last refresh; userRole is
     * also set by updateUserRole.
     */
    public String roomId;
    public String userId;
    public boolean isSelf;
    public RoomUserRole userRole;

    /**
     * The state as of the last completed onRoomInfoUpdated, used as the before side of each
     * comparison there; it starts as a freshly constructed RoomState, so the first update compares
     * against that object's initial field values.
     */
    public RoomState previousRoomState = new RoomState();
    /**
     * Working copy overwritten by refreshRoomState through copyFrom; getRoomState returns this
     * instance itself, so callers see later in-place edits such as income or role changes.
     */
    public RoomState roomState = new RoomState();

    /**
     * Read only by onRoomStateChanged to reach the room page; while null, that method leaves the
     * room alone.
     */
    public BaseRoomCoreDataManager roomCoreDataManager;

    static {
        // 异或解码
        byte[] bytes = {-87, -74, -108, -76, -82, -86, -98, -85, -78, -73, -99, -74, -74, -72, -107, -72, -100, -68, -119};
        // The bytes are XORed in place with a two-byte key that repeats across them: byte 0 uses
        // key[0], byte 1 uses key[1], byte 2 uses key[0] again, and so on; the result is read as
        // UTF-8.
        byte[] key = {-5, -39};
        int length = bytes.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            // Resets the key position once it passes the key's end, so the two key bytes alternate
            // across all 19 data bytes.
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            bytes[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        logTag = new String(bytes, charset);
    }

    @Override
    public RoomListenerDispatcher getDispatcher() {
        return dispatcher;
    }

    /**
     * Listener registration goes to the shared dispatcher, so anything added here receives every
     * notify call made by this class.
     */
    @Override
    public void addListener(RoomEventListener listener) {
        dispatcher.addListener(listener);
    }

    @Override
    public void removeListener(RoomEventListener listener) {
        dispatcher.removeListener(listener);
    }

    /**
     * 用户信息更新的时候
     */
    @Override
    public void updateSimpleUserInfo(SimpleUserInfo info) {
        // A null info is dropped without notifying; otherwise it is passed to listeners as it is,
        // and none of this class's fields are updated from it.
        if(info == null) return;

        dispatcher.notifyUserInfoUpdated(info);
    }

    /**
     * 刷新 roomId / userId 等基本room参数, 并且传递事件
     */
    public final void refreshRoomState(RoomState oldRoomState, RoomState newRoomState) {
        // Compares references only: the working copy is overwritten from newRoomState whenever the
        // two arguments are different objects, and the derived fields below are recomputed either
        // way; being final, subclasses cannot change this derivation.
        if(oldRoomState != newRoomState) {
            roomState.copyFrom(newRoomState);
        }

        // The derived values are read from the working copy after the copy, and the user id comes
        // from the summary's name field.
        SummaryInfo summaryInfo = roomState.userInfo;
        String newRoomId = roomState.roomInfo.roomId;
        String newUserId = summaryInfo.name;
        String newAddress = summaryInfo.address;
        String newAvatar = summaryInfo.avatar;
        String sessionId = SessionManager.instance.getSessionId();
        // TextUtils.equals treats two nulls as equal, so a missing name together with a missing
        // session id also sets isSelf.
        boolean newIsSelf = TextUtils.equals(newUserId, sessionId);

        roomId = newRoomId;
        userId = newUserId;
        isSelf = newIsSelf;
        // The role is read from newRoomState's roleCode rather than from the working copy.
        userRole = RoomUserRole.get(newRoomState.roomInfo.roleCode);

        // 只要刷新了新的room信息, 就要把事件传递过去
        dispatcher.notifyRoomChanged(oldRoomState, roomState);
    }

    @Override
    public RoomState getRoomState() {
        return roomState;
    }

    @Override
    public String getRoomId() {
        // Reads the id straight from the working copy instead of the cached roomId field set in
        // refreshRoomState.
        return roomState == null ? "" : roomState.roomInfo.roomId;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public RoomUserRole getUserRole() {
        return userRole;
    }

    @Override
    public boolean isSelf() {
        return isSelf;
    }

    @Override
    public void updateUserRole(int roleCode) {
        if(roomState == null) return;

        RoomInfo roomInfo = roomState.roomInfo;
        int previousRoleCode = roomInfo.roleCode;
        // An unchanged code returns before anything is written. Example: going from role 1 to 2
        // sets the working copy's roleCode and userRole, then fires notifyRoleChanged(1, 2);
        // calling again with 2 fires nothing.
        if(previousRoleCode == roleCode) {
            return;
        }

        if(roomInfo != null) roomInfo.roleCode = roleCode;
        userRole = RoomUserRole.get(roleCode);

        dispatcher.notifyRoleChanged(previousRoleCode, roleCode);
    }

    /**
     * 相同的直播间信息更新事件
     * 单独的处理更新的事件 {@link RoomInfoUpdateReason}
     */
    @Override
    @CallSuper
    public void onRoomInfoUpdated(RoomState newRoomState, RoomInfoUpdateReason reason) {
        // The update object carries only the reason and reaches listeners only through
        // onRoomTypeChanged. Subclasses must call this method (CallSuper), or no notifications are
        // sent and the snapshot is never retaken.
        RoomInfoUpdate.Builder builder = new RoomInfoUpdate.Builder();
        builder.reason = reason;
        RoomInfoUpdate update = new RoomInfoUpdate(builder);

        //room
        refreshRoomState(previousRoomState, newRoomState);

        //role
        RoomInfo previousRoomInfo = previousRoomState.roomInfo;
        // Every check below reads previousRoomState, which is reassigned only near the end, so
        // each one sees the state from before this call even though refreshRoomState has already
        // rewritten the working copy and sent notifyRoomChanged.
        int previousRoleCode = previousRoomInfo.roleCode;
        int newRoleCode = newRoomState.roomInfo.roleCode;
        if (previousRoleCode != newRoleCode) {
            dispatcher.notifyRoleChanged(previousRoleCode, newRoleCode);
        }

        //room.owner
        RoomInfo newRoomInfo = newRoomState.roomInfo;
        String previousRoomOwner = previousRoomInfo.ownerId;
        String newRoomOwner = newRoomInfo.ownerId;
        int newRoomTypeCode = newRoomInfo.roomTypeCode;
        // Owner changes are reported only when the new room type is Game. Example: owner a to b
        // fires notifyOwnerChanged(a, b) in a Game room and nothing in any other type.
        if (RoomInfo.RoomType.getRoomType(newRoomTypeCode) == RoomInfo.RoomType.Game && !TextUtils.equals(
                previousRoomOwner, newRoomOwner)) {
            dispatcher.notifyOwnerChanged(previousRoomOwner, newRoomOwner);
        }

        //room.type
        int previousRoomTypeCode = previousRoomInfo.roomTypeCode;
        RoomInfo.RoomType previousRoomType = RoomInfo.RoomType.getRoomType(previousRoomTypeCode);
        RoomInfo.RoomType newRoomType = RoomInfo.RoomType.getRoomType(newRoomTypeCode);
        // Room type changes skip the dispatcher's notify helpers and call onRoomTypeChanged on
        // each registered listener directly, passing the update so the reason comes along. The
        // listener count is read once, before any callback runs.
        if (previousRoomType != newRoomType) {
            ListenerRegistry registry = dispatcher;
            int size = registry.listeners.size();
            for (int i = 0; i < size; i++) {
                ((RoomEventListener) registry.listeners.get(i)).onRoomTypeChanged(previousRoomType, newRoomType, update);
            }
        }

        //room.private
        boolean previousRoomPrivate = previousRoomInfo.isPrivate();
        boolean newRoomPrivate = newRoomInfo.isPrivate();
        // Only the new flag is sent; since the two values differ, the old one is its opposite.
        if (previousRoomPrivate != newRoomPrivate) {
            dispatcher.notifyPrivateChanged(newRoomPrivate);
        }

        //room.pair
        StringPair previousPair = previousRoomInfo.extraPair;
        StringPair newPair = newRoomInfo.extraPair;
        // Nothing fires when both pairs are null. If exactly one is null, listeners get the new
        // pair, which may itself be null. If both exist, only a change in second counts. Example:
        // second 1 to 2 fires; second 1 to 1 fires nothing, whatever else in the pair differs.
        if(previousPair != null || newPair != null) {
            if(previousPair == null || newPair == null) {
                dispatcher.notifyPairChanged(newPair);
            } else if(!TextUtils.equals(previousPair.second, newPair.second)) {
                dispatcher.notifyPairChanged(newPair);
            }
        }

        //room.mic mode
        int previousMicModeCode = previousRoomInfo.micMode;
        int newMicModeCode = newRoomInfo.micMode;
        RoomInfo.MicMode previousMicMode = RoomInfo.MicMode.getMicMode(previousMicModeCode);
        RoomInfo.MicMode newMicMode = RoomInfo.MicMode.getMicMode(newMicModeCode);
        // Codes are mapped to MicMode before comparing, so two different codes that map to the
        // same mode fire nothing.
        if (previousMicMode != newMicMode) {
            dispatcher.notifyMicModeChanged(previousMicMode, newMicMode);
        }

        // Taken only after every comparison and notification, so the next call compares against
        // the state as it stands at the end of this one.
        previousRoomState = roomState.clone();

        // room info update
        byte[] messageBytes = {110, -83, 127, -68, 111, -72, 73, -78, 116, -80, 78, -82, 126, -81, 82, -77, 125, -78, 59, -82,
                116, -88, 105, -66, 126, -3, 38, -3};
        // The same repeating two-byte XOR scheme as the static block, applied to 28 bytes on every
        // call; the decoded text is placed before the reason in the log line.
        byte[] messageKey = {27, -35};
        int messageLength = messageBytes.length;
        int messageKeyLength = messageKey.length;
        int index = 0;
        int keyIndex = 0;
        while (index < messageLength) {
            if (keyIndex >= messageKeyLength) {
                keyIndex = 0;
            }
            messageBytes[index] ^= messageKey[keyIndex];
            index++;
            keyIndex++;
        }
        // Logged after the snapshot, once every change notification for this update has been sent.
        FileLogger.logInfo(logTag, new StringBuilder().append(
                new String(messageBytes, StandardCharsets.UTF_8)).append(reason).toString(), true);
    }

    @Override
    public void onRoomStateChanged(Settings2 envelope) {
        if (envelope == null) return;

        int envelopeRetCode = envelope.timeoutMs;
        // The value is read from the envelope's timeoutMs field. When it equals 203007 and both
        // roomCoreDataManager and its room page exist, the page leaves the room with type Other;
        // any other value, or a missing manager or page, does nothing.
        if (envelopeRetCode == 203007) {
            BaseRoomCoreDataManager manager = roomCoreDataManager;
            if (manager == null) return;

            IRoomPage page = manager.roomPage;
            if (page == null) return;

            page.leaveRoom(RoomLeaveType.Other);
        }
    }

    @Override
    public void onGiftMessage(GiftMsgContent gift) {
        // 更改 income
        if(gift == null) return;

        // A gift is skipped only when it both comes from the session user and is marked as theirs;
        // either condition alone still lets it update income.
        if (TextUtils.equals(SessionManager.instance.getSessionId(), gift.getsUserId())
                && gift.isMine()) {
            return;
        }

        long totalIncome = gift.getTotalIncome();
        RoomInfo roomInfo = roomState.roomInfo;
        // Income only rises: a total at or below the stored one is dropped without notifying, so a
        // lower total that arrives after a higher one cannot reduce it. Example: stored 500; a
        // gift total of 480 is ignored, while 620 is stored and notified.
        if(totalIncome > roomInfo.totalIncome) {
            roomInfo.totalIncome = totalIncome;

            dispatcher.notifyIncome(totalIncome);
        }

    }

    @Override
    public void onWearSuccess(WearSuccessMessage message) {
        // 佩戴道具成功
        if(message == null) return;

        String roomId = message.getRoomId();
        // Messages for another room id are ignored, as are messages that arrive while the working
        // copy has no user info.
        if(!TextUtils.equals(roomState.roomInfo.roomId, roomId)) return;
        if(roomState.userInfo == null) {
            return;
        }

        // A null or empty type list leaves everything unchanged.
        List<Integer> goodsType = message.getGoodsTypeList();
        if (goodsType == null || goodsType.isEmpty()) {
            return;
        }

        // Each listed type is handled in turn, so a message carrying both the badge and the bubble
        // type triggers two onRoomInfoUpdated calls, one per reason. Null entries and unmatched
        // types are skipped.
        for (int i = 0; i < goodsType.size(); i++) {
            Integer type = goodsType.get(i);
            if (type == null) continue;

            if (UserUpgradeRelate.PrivilegeType.RoomHost_NobleBadge.getType()
                    == type) {
                // 贵族称号

                RoomBean userInfo = roomState.userInfo;
                String nobleMedal = message.getNobleMedal();
                if (userInfo.roomExtraInfo != null) {
                    userInfo.roomExtraInfo.nickname = nobleMedal;
                }
                // The nickname is written into the working copy first. onRoomInfoUpdated then runs
                // with roomState itself as the new state, so listeners see the edited values
                // compared against previousRoomState, and the snapshot is retaken.
                onRoomInfoUpdated(roomState, RoomInfoUpdateReason.RoomHost_NobleBadge);
                // The session's own copy is changed separately, and only when the wearer's uid
                // equals the session id.
                updateSession4NickName(message.getUid(), message.getNobleMedal());
            } else if (UserUpgradeRelate.PrivilegeType.RoomFollow_MessageBubble.getType()
                    == type) {
                // 消息气泡

                RoomBean userInfo = roomState.userInfo;
                String chatBubbleBg = message.getChatBubbleBg();
                if (userInfo.roomExtraInfo != null) {
                    userInfo.roomExtraInfo.description = chatBubbleBg;
                }
                // As with the badge, the bubble background goes into the working copy's
                // description before onRoomInfoUpdated runs with roomState as the new state.
                onRoomInfoUpdated(roomState, RoomInfoUpdateReason.RoomFollow_MessageBubble);
                updateSession4ChatBubble(message.getUid(), message.getChatBubbleBg());
            }
        }
    }

    /**
     * Edits a clone of the session, then hands the clone back through updateSession; a clone
     * without roomExtraInfo is still written back unchanged.
     */
    private void updateSession4NickName(String sWearUid, String nobleMedal) {
        if (TextUtils.equals(SessionManager.instance.getSessionId(), sWearUid)) {
            RoomBean clone = SessionManager.instance.getSession().clone();
            if (clone.roomExtraInfo != null) {
                clone.roomExtraInfo.nickname = nobleMedal;
            }
            SessionManager.instance.updateSession(clone);
        }
    }

    /**
     * The same clone, edit and write-back sequence as the nickname update, here storing the bubble
     * background in description.
     */
    private void updateSession4ChatBubble(String sWearUid, String wearBg) {
        if (TextUtils.equals(SessionManager.instance.getSessionId(), sWearUid)) {
            RoomBean clone = SessionManager.instance.getSession().clone();
            if (clone.roomExtraInfo != null) {
                clone.roomExtraInfo.description = wearBg;
            }
            SessionManager.instance.updateSession(clone);
        }
    }

    /**
     * Left empty, so UI type changes leave the cached room and user info untouched.
     */
    @Override
    public void onUiTypeChanged(RoomUIType uiType) {

    }

    @Override
    public void onMessageReceived(FollowEvent event) {
        if(event == null) return;

        String followuid = null;
        if(TextUtils.equals(followuid, roomId)) {
            roomState.roomInfo.followStatus = RoomFollow.getFollowStatus(false);
        }
    }

    @Override
    public void onPageHidden() { }


    // 新消息
    @Override
    public void onChatMessage(ChatMsgContent msgContent) { }

    @Override
    public void onVideoJoinChatRoom(VideoJoinChatRoomMsgContent videoJoinChatRoomContent, boolean isLiteMode) { }

    @Override
    public void onLeaveChatroom(LeaveChatroomMsgContent msgContent) {
        if(msgContent == null) return;

        String sessionId = SessionManager.instance.getSessionId();
        String leaveUserId = msgContent.getUid();
        if(TextUtils.equals(sessionId, leaveUserId)) return;
    }

    @Override
    public void onChatImage(ChatImageContent msgContent) { }

    @Override
    public void onAmbientSound(AmbientSoundMsgContent msgContent) { }

    @Override
    public void onRemoteEvent(ConfigRequest.ConfigResult configResult) { }

    @Override
    public void onPageShown(IRoomPage page, RoomUIType newUiType) { }

    @Override
    public void onRoomAuthApplyMic(RoomAuthApplyMicMsgContent content) {

    }

    @Override
    public void onRoomAuthOperate(RoomAuthOperateMsgContent content) {

    }

    @Override
    public void onAudioInteract(AudioInteractMsgContent interactMsgContent) { }

    @Override
    public void onInteractSuccess(InteractSuccessMsgContent mInteractSuccess) {

    }

    @Override
    public void onInteractEndUser(InteractEndUserMsgContent mInteractEndUser) {

    }

    @Override
    public void onInteractEnd(InteractEndMsgContent mInteractEnd) {

    }

    @Override
    public void onLeaveRequested(RoomLeaveType type) {

    }

    @Override
    public void onLeaveFinished(RoomLeaveType type) {

    }

    @Override
    public void onRoomFrozen(RoomFrozenMsgContent content) {

    }

    @Override
    public void onUiTypeSwitched(RoomUIType uiType) {

    }

    @Override
    public void onMatchViolation(MatchViolationMsg violationMsg) {

    }

    @Override
    public void onVideoGift(VideoGiftMsgContent giftMsgContent) {

    }

    @Override
    public void onChatRoomGame(ChatRoomGameMsgContent msgContent) {

    }


    @Override
    public void onSysmsgControl(SysmsgControlMsgContent msgContent) {

    }

    @Override
    public void onGlobalForbid(GlobalForbidMsgContent forbidMsgContent) {

    }

    @Override
    public void onLiveMarquee(LiveMarqueeMsgContent liveMarqueeContent) {

    }

    @Override
    public void onMute(MuteMsgContent content) {

    }

    @Override
    public void onSelvaFen(SelvaFenMsgContent msgContent) {

    }

    @Override
    public void onTaskSuccess(TaskSuccessMsgContent msgContent) {

    }

    @Override
    public void onFirstRecharge(LMFirstRechargeMsgContent msgContent) {

    }

    @Override
    public void onBeamOperate(BeamOperateMessage beamOperateMessage) {

    }

    @Override
    public void onLiveVideoStop(LiveVideoStopMsgContent stopMsgContent) {

    }

    /**
     * Left empty, so heartbeat sync messages do not refresh the working copy.
     */
    @Override
    public void onRoomHeartSync(RoomHeartSyncMsgContent liteSyncMsgContent) {

    }

    @Override
    public void onRoomCls(RoomClsMsgContent roomClsContent) {

    }

    @Override
    public void onChatFollow(ChatFollowMsg chatFollowContent) {

    }

    @Override
    public void onForbidSpeak(ForbidSpeakMsgContent msgContent) {

    }

    @Override
    public void onAdminForbid(AdminForbidMsgContent adminForbidRetContent) {

    }

    /**
     * Left empty; a role message does not change userRole, which is set by refreshRoomState or
     * updateUserRole.
     */
    @Override
    public void onRoomUserRole(RoomUserRoleManagerMsg msgContent) {

    }

    @Override
    public void onManagerMessage(ManagerMsgContent managerMsgContent) {

    }

    @Override
    public void onMatchPay(MatchPayMsg matchPayMsg) {

    }

    @Override
    public void onRoomLevelUp(RoomLevelUpMsgContent roomLevelUpMsgContent) {

    }

    /**
     * Left empty, so a room info update message changes nothing here by itself; the state changes
     * through onRoomInfoUpdated or refreshRoomState.
     */
    @Override
    public void onRoomInfoUpdate(RoomInfoUpdateMsgContent roomInfoUpdateMsgContent) {

    }

    @Override
    public void onChatMessageFlagged(ChatMsgContent msgContent, boolean flagType) {

    }

    @Override
    public void onPkGameSuccess(PKGameSuccessMsgContent msgContent) {

    }

    @Override
    public void onPkGameEnd(PKGameEndMsgContent msgContent) {

    }
}
