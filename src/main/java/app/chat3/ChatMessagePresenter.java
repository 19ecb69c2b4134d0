/*
 * Receives chat-room, gift, role and mic events, filters them, and turns the accepted ones into
 * message-flow items appended to one shared list. Most accepted events go through addMessage,
 * which wraps the content in a MessageItem stamped with the current liveType. Gift, wheel, task
 * and first-recharge handlers build their items directly instead. After every change the whole
 * list is passed to the callback dispatcher, so listeners always receive the full current list.
 * Image messages are also kept in a second list with cross-indexes back into the main list, and
 * many callbacks are empty and simply drop their event.
 */
package app.chat3;

import ui.style.TextColorHelper;

import android.os.Handler;
import android.text.TextUtils;

import com.galvatix.video.chat.msgcontent.AdminForbidMsgContent;
import com.galvatix.video.chat.msgcontent.AnnounceMsgContent;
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
import com.zalvirix.immsgmodel.BadgeInfo;
import com.zalvirix.immsgmodel.BaseContent;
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
import com.lorvavan.audio.bean.GroupAudioUser;
import com.lorvavan.audio.bean.RoomInfo;
import com.lorvavan.audio.bean.SimpleUserInfo;
import com.lorvavan.audio.room.core.module.beam.BeamStopReason;
import com.lorvavan.audio.room.core.module.beam.room.micmode.ApplyRejectReason;
import com.lorvavan.audio.room.core.module.beam.room.micmode.ApplyStatus;
import com.lorvavan.audio.room.info.RoomInfoUpdate;
import com.lorvavan.audio.room.info.RoomUserRole;
import com.lorvavan.audio.room.max.presenter.ambientsound.message.AmbientSoundMsgContent;
import com.lorvavan.audio.room.max.presenter.beam.invite.TakeMicType;
import com.lorvavan.audio.room.max.presenter.beam.request.BeamOperateMessage;
import com.lorvavan.audio.room.max.presenter.messageflow.bean.MessageFlowLiveType;
import com.lorvavan.audio.room.point.RoomShowPoint;
import com.lorvavan.game.pk.pkgame.message.PKGameEndMsgContent;
import com.lorvavan.game.pk.pkgame.message.PKGameSuccessMsgContent;
import com.lorvavan.letter.message.rong.ChatFollowMsg;
import com.lorvavan.live.R;
import com.lorvavan.match.msg.MatchPayMsg;
import com.lorvavan.videochat.msg.MatchViolationMsg;

import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.model7.RoomState;
import app.model7.StringPair;
import app.net.request2.ConfigRequest;
import app.resource.ResourceHelper;
import app.room.view.RoomViewHost;
import app.session4.SessionManager;
import app.session4.SummaryInfo;
import chat.message.ChatMessageListener;
import app.room.listener.RoomEventListener;
import app.beam2.BeamCallback;
import app.room.ui.RoomUiListenerAdapter;
import messageflow.MessageItem;
import messageflow.UserListMessageItem;

/**
 *
 * 直播聊天室的消息管理类
 *
 */

public class ChatMessagePresenter extends RoomUiListenerAdapter implements ChatMessageStore, ChatMessageListener, RoomEventListener, BeamCallback {

    /**
     * Ordered items for the flow. Accepted handlers append to it, and only onRoomCls clears it.
     * getMessages and each notification hand out this same list reference, so holders see later
     * appends and clears.
     */
    public ArrayList<MessageItem> messages;
    /**
     * Images in arrival order. Each entry records its own position here and the position of its
     * item in messages.
     */
    public ArrayList<ChatImageContent> imageMessages;

    /**
     * Fans list updates out to the MessageListCallback instances registered through addListener
     * and removed through removeListener.
     */
    public final CallbackDispatcher callbackDispatcher;

    /**
     * Copied onto each item built by addMessage at build time, so changing it affects only later
     * messages. Items built directly by other handlers do not receive it.
     */
    public MessageFlowLiveType liveType;

    public ChatMessagePresenter() {
        callbackDispatcher = new CallbackDispatcher();
        new Handler();

        messages = new ArrayList<>();
        imageMessages = new ArrayList<>();
        liveType = MessageFlowLiveType.MATCH;
    }

    @Override
    public void addMessage(MessageContent message) {
        // A null message adds nothing and sends no notification.
        if (message == null) {
            return;
        }
        final MessageItem.Builder builder = new MessageItem.Builder();
        builder.message = message;
        builder.liveType = liveType;
        MessageItem messageItem = builder.build();
        messages.add(messageItem);
        // Listeners are notified once per added item, with the full list rather than just the new
        // entry.
        callbackDispatcher.notifyChanged(messages);
    }

    @Override
    public ArrayList<ChatImageContent> getImageMessages() {
        return imageMessages;
    }

    @Override
    public void onAdminForbid(AdminForbidMsgContent adminForbidMsgContent) {
        if (adminForbidMsgContent == null) return;

        addMessage(adminForbidMsgContent);
    }

    @Override
    public void onVideoJoinChatRoom(VideoJoinChatRoomMsgContent videoJoinChatRoomMsgContent, boolean gameOwn) {
        // A join event for the current user is dropped unless gameOwn is true. Joins by anyone
        // else are always added.
        if (videoJoinChatRoomMsgContent.isMine() && !gameOwn) {
            return;
        }
        addMessage(videoJoinChatRoomMsgContent);
    }

    /**
     * 发送一条公告消息
     */
    public void postAnnouncement(String s, AnnounceMsgContent.Type type) {
        // The type's numeric code becomes a string by concatenation, so a code of 1 is stored as
        // "1".
        addMessage(new AnnounceMsgContent(s, type.getType() + ""));
    }

    @Override
    public void onMicModeChanged(RoomInfo.MicMode oldMode, RoomInfo.MicMode newMode) {
    }

    @Override
    public void onRoomTypeChanged(RoomInfo.RoomType oldRoom, RoomInfo.RoomType newRoom, RoomInfoUpdate updateRoomType) {
    }

    @Override
    public void onRoomUserChanged(StringPair roomUser) {
    }

    @Override
    public void onMuteChanged(boolean show) {
        // Only show == true posts the announcement. A false value adds nothing.
        if (show) {
            postAnnouncement(ResourceHelper.getInstance().getString(R.string.bdc), AnnounceMsgContent.Type.Common);
        }
    }

    @Override
    public void onChatMessage(ChatMsgContent chatMessage) {

    }

    @Override
    public void onGiftMessage(GiftMsgContent giftMsgContent) {
        if (giftMsgContent == null) return;

        final String thisId = SessionManager.instance.getSessionId();
        // A gift is dropped when its sender id equals the session id, it is not flagged as mine,
        // and senderGetMsg is not 1. With senderGetMsg 1 the same gift is kept.
        boolean isSender = giftMsgContent.getSenderGetMsg() == 1;
        if (TextUtils.equals(giftMsgContent.getsUserId(), thisId) && !giftMsgContent.isMine() && !isSender) {
            return;
        }
        // Gifts with lock type 0x20 are never shown.
        if (giftMsgContent.getLockType() == 0x20) {
            return;
        }

        List<SimpleUserInfo> rUserList = giftMsgContent.getrUserList();
        // A gift with no receivers produces no item, because the item is built around the receiver
        // list.
        if (rUserList == null || rUserList.isEmpty()) return;

        // Built as a UserListMessageItem and appended directly, bypassing addMessage, so no
        // liveType is set on it.
        UserListMessageItem item = new UserListMessageItem();
        item.message = giftMsgContent;
        item.users = rUserList;
        messages.add(item);
        callbackDispatcher.notifyChanged(messages);
    }

    /**
     * 具体礼物详情消息
     */
    @Override
    public void onVideoGift(final VideoGiftMsgContent videoGiftMessage) {
        if (videoGiftMessage == null) {
            return;
        }
        // A single-entry receiver list is built from the gift's own receiver fields, with the gift
        // price stored as the user's gold.
        List<SimpleUserInfo> rUserList = new ArrayList<>();
        rUserList.add(SimpleUserInfo.newBuilder()
                .withUid(videoGiftMessage.getrUid())
                .withUserName(videoGiftMessage.getReceiverName())
                .withHeadImgUrl(videoGiftMessage.getrLogo())
                .withGold(videoGiftMessage.getPrice())
                .build());
        UserListMessageItem item = new UserListMessageItem();
        item.message = videoGiftMessage;
        item.users = rUserList;
        messages.add(item);
        callbackDispatcher.notifyChanged(messages);
    }

    @Override
    public void onSysmsgControl(final SysmsgControlMsgContent sysmsgControlMessage) {

    }

    /**
     * 全平台禁言的消息
     */
    @Override
    public void onGlobalForbid(GlobalForbidMsgContent message) {
        if (message == null) {
            return;
        }

        addMessage(message);
    }

    /**
     * 离开聊天室的消息
     */
    @Override
    public void onLeaveChatroom(LeaveChatroomMsgContent leaveChatroomMsgContent) {

    }

    /**
     * livestream结束的消息
     */
    @Override
    public void onLiveVideoStop(final LiveVideoStopMsgContent liveVideoStopMsgContent) {

    }

    @Override
    public void onCoinsChanged(long coins) {

    }

    /**
     * 禁言消息
     */
    @Override
    public void onForbidSpeak(ForbidSpeakMsgContent forbidSpeakMsg) {
    }

    /**
     * 跑马灯消息
     */
    @Override
    public void onLiveMarquee(LiveMarqueeMsgContent msg) {

    }

    @Override
    public void onRoomHeartSync(RoomHeartSyncMsgContent roomHeartSyncMsg) {
    }

    /**
     * 轮盘消息
     */
    @Override
    public void onSelvaFen(SelvaFenMsgContent msg) {
        String action = msg.getAction();
        // Only the action equal to the string that decode rebuilds on each call is handled. Every
        // other action is ignored, as is a matching one whose winner uid is empty.
        if (action.equals(decode(new byte[]{(byte) 0x10, (byte) 0x99, (byte) 0x35, (byte) 0x9c}, new byte[]{0x54, (byte) 0xeb}))) {
            if (TextUtils.isEmpty(msg.getWinner_uid())) {
                return;
            }
            // Appended without liveType, unlike items that go through addMessage.
            MessageItem.Builder builder = new MessageItem.Builder();
            builder.message = msg;
            MessageItem messageItem = builder.build();
            messages.add(messageItem);
            callbackDispatcher.notifyChanged(messages);
        }
    }

    /**
     * 管理员消息
     */
    @Override
    public void onManagerMessage(ManagerMsgContent managerMessage) {
        if (managerMessage == null) {
            return;
        }

        // Only manager messages of type 1 reach the list. Other types are discarded.
        if (managerMessage.getType() == 1) {
            addMessage(managerMessage);
        }
    }

    @Override
    public void onTaskSuccess(TaskSuccessMsgContent msg) {
        // Shown only when the task belongs to the current session user. A null message, an empty
        // userid or another user's id adds nothing.
        if (msg != null && !TextUtils.isEmpty(msg.getUserid()) && msg.getUserid().equals(SessionManager.instance.getSessionId())) {
            MessageItem.Builder builder = new MessageItem.Builder();
            builder.message = msg;
            MessageItem messageItem = builder.build();
            messages.add(messageItem);
            callbackDispatcher.notifyChanged(messages);
        }
    }

    /**
     * 清屏公告
     */
    @Override
    public void onRoomCls(RoomClsMsgContent roomClsMsgContent) {
        // Listeners first receive the emptied list. The announcement added next triggers a second
        // notification, with a list holding only that announcement.
        messages.clear();
        callbackDispatcher.notifyChanged(messages);
        postAnnouncement(roomClsMsgContent.message, AnnounceMsgContent.Type.Common);
    }

    /**
     * 房间信息更新消息
     */
    @Override
    public void onRoomInfoUpdate(RoomInfoUpdateMsgContent msg) {

    }

    @Override
    public void onChatFollow(ChatFollowMsg chatFollowMsg) {
        if (chatFollowMsg == null) {
            return;
        }
        // The follow-button show point is reported only when the inherited presenter and its room
        // info exist. The follow message is added either way.
        if (this.presenter != null && this.presenter.getRoomInfo() != null) {
            RoomShowPoint.report(this.presenter.getRoomInfo(), RoomShowPoint.RoomShowType.Room_Followed_Btn_Show);
        }
        addMessage(chatFollowMsg);
    }

    @Override
    public void onSeatChanged(int seatCount, int currentSize) {

    }

    @Override
    public void onNoticeChanged(String oldContent, String content) {
    }

    @Override
    public void onRoomFrozen(RoomFrozenMsgContent roomFrozenMsg) {

    }

    @Override
    public void onUserInfoChanged(SimpleUserInfo message) {
    }

    @Override
    public void onInteractEnd(InteractEndMsgContent interactEndMsgContent) {

    }

    @Override
    public void onInteractEndUser(InteractEndUserMsgContent msg) {

    }

    @Override
    public void onInteractSuccess(InteractSuccessMsgContent iSuccessMsg) {

    }

    @Override
    public void onRemoteEvent(final ConfigRequest.ConfigResult config) {

    }

    @Override
    public void onAudioInteract(AudioInteractMsgContent msg) {

    }

    @Override
    public void onPkGameEnd(final PKGameEndMsgContent model) {

    }

    @Override
    public void onPkGameSuccess(final PKGameSuccessMsgContent model) {

    }

    /**
     * 房间等级升级消息
     */
    @Override
    public void onRoomLevelUp(RoomLevelUpMsgContent msg) {

    }

    /**
     * 座位管理相关
     */
    @Override
    public void onRoomAuthApplyMic(RoomAuthApplyMicMsgContent msg) {

    }

    @Override
    public void onRoomAuthOperate(RoomAuthOperateMsgContent msg) {

    }

    /**
     * 角色变化消息
     */
    @Override
    public void onRoomUserRole(RoomUserRoleManagerMsg msg) {
        if (msg == null) return;
        int role = msg.getRole();

        // A non-admin role change produces an announcement only when it concerns the current user.
        // An admin change always announces, naming the user.
        boolean isAdmin = RoomUserRole.Admin.getRole() == role;
        if (!isAdmin) {
            final String thisId = SessionManager.instance.getSessionId();
            if (TextUtils.equals(msg.getUserId(), thisId)) {
                postAnnouncement(ResourceHelper.getInstance().getString(R.string.bmc), AnnounceMsgContent.Type.Common);
            }
        } else {
            String template = ResourceHelper.getInstance().getString(R.string.bmd);
            String userName = msg.getUserName();
            String placeholder = decode(new byte[]{-94, 127, -78, 126, -120, 98, -74, 97, -78}, new byte[]{-41, 12});
            // The user name is substituted for the decoded placeholder in the template and
            // highlighted with a color resource. The result is then turned into a String with
            // toString before posting.
            String announcement = TextColorHelper.buildHighlightedText(template, placeholder, userName, R.color.pi).toString();
            postAnnouncement(announcement, AnnounceMsgContent.Type.Common);
        }
    }

    @Override
    public void onAmbientSound(AmbientSoundMsgContent msg) {

    }


    @Override
    public void onBeamApplyStatusChange(final ApplyStatus applyTakeMic, final ApplyRejectReason applyRejectReason) {
    }

    @Override
    public void onBeamChangeByPosition(int i, GroupAudioUser groupAudioUser) {

    }

    @Override
    public void onBeamOperate(BeamOperateMessage msg) {

    }

    @Override
    public void onBeamSelfMuteChange(boolean b) {

    }

    @Override
    public void onBeamSelfTakeMicStart(final TakeMicType type) {

    }

    @Override
    public void onBeamSelfTakeMicStop(final BeamStopReason reason, final TakeMicType type) {
        // Only a stop caused by switching rooms posts an announcement. Other reasons and mic types
        // are ignored.
        if (reason == BeamStopReason.SwitchRoom) {
            this.postAnnouncement(ResourceHelper.getInstance().getString(R.string.bdd), AnnounceMsgContent.Type.Common);
        }
    }

    @Override
    public void onBeamTakeMicUserListChange(List list) {

    }

    @Override
    public void onWearSuccess(WearSuccessMessage wearSuccessMsgContent) {

    }

    @Override
    public void onMute(MuteMsgContent msg) {

    }

    @Override
    public void onFirstRecharge(LMFirstRechargeMsgContent message) {
        // The current user's own first recharge is never shown. Other users' recharges appear only
        // while the session tracker reports active.
        if (SessionManager.instance.getSessionId().equals(message.getUid())) {
            return;
        }
        if (SessionManager.instance.getTracker().isActive()) {
            final MessageItem.Builder builder = new MessageItem.Builder();
            builder.message = message;
            MessageItem messageItem = builder.build();
            messages.add(messageItem);
            callbackDispatcher.notifyChanged(messages);
        }
    }

    @Override
    public void onMatchPay(MatchPayMsg message) {
    }

    @Override
    public void onMatchViolation(MatchViolationMsg message) {
        if (message == null) return;
        // Nothing is shown for a flagged session, without the inherited presenter, without room
        // info, or when the room is not live.
        if (SessionManager.instance.getSession().isFlagged()) {
            return;
        }
        RoomViewHost provider = presenter;
        if (provider == null) {
            return;
        }
        RoomState currentRoomInfo = provider.getRoomInfo();
        if (currentRoomInfo == null) {
            return;
        }
        if (currentRoomInfo.isLive()) {
            final String thisId = SessionManager.instance.getSessionId();
            // Only a violation addressed to the current session user is handled. The room owner
            // must also be marked.
            if (!thisId.equals(message.getUid())) {
                return;
            }

            SummaryInfo owner = currentRoomInfo.userInfo;
            if (!owner.isMarked()) {
                return;
            }

            String text = ResourceHelper.getInstance().getString(R.string.abl);
            // Builds a chat line from the room owner with a fixed resource text. The badge takes
            // the owner's uid as name, name as icon and logo as url, the same mapping
            // onChatMessageFlagged uses.
            BaseContent chatMessage = new ChatMsgContent(owner.name, owner.logo, text, owner.uid);
            BadgeInfo.Builder behaviorInfo = new BadgeInfo.Builder();
            behaviorInfo.name = owner.uid;
            behaviorInfo.icon = owner.name;
            behaviorInfo.url = owner.logo;
            chatMessage.setPersonBean(new BadgeInfo(behaviorInfo));
            addMessage(chatMessage);
        }
    }

    @Override
    public void onChatImage(ChatImageContent image) {
        // A null image still triggers a notification with the unchanged list, but nothing is
        // stored.
        if (image == null) {
            callbackDispatcher.notifyChanged(messages);
            return;
        }
        // Indexes are taken before the image is stored and added. With 5 messages and 2 images
        // already present, indexMsg becomes 5, the slot its item takes in messages, and index
        // becomes 2, its slot in imageMessages.
        image.indexMsg = messages.size();
        image.index = imageMessages.size();
        imageMessages.add(image);
        addMessage(image);
    }

    @Override
    public ArrayList<MessageItem> getMessages() {
        return messages;
    }

    @Override
    public void addListener(MessageListCallback callback) {
        // Registration and removal are delegated to the dispatcher, which does the notifying.
        callbackDispatcher.addCallback(callback);
    }

    @Override
    public void removeListener(MessageListCallback callback) {
        callbackDispatcher.removeCallback(callback);
    }

    @Override
    public void onChatMessageFlagged(final ChatMsgContent chatMessage, boolean b) {
        if (chatMessage == null) {
            return;
        }

        // Copies the sender's id, name, logo, level, level picture, badge url, legion level,
        // legion name and badge list into a BadgeInfo attached to the message. The boolean
        // argument is not used.
        BadgeInfo.Builder senderInfo = new BadgeInfo.Builder();
        senderInfo.name = chatMessage.getsUid();
        senderInfo.icon = chatMessage.getName();
        senderInfo.url = chatMessage.getLogo();
        senderInfo.level = chatMessage.getLevel();
        senderInfo.desc = chatMessage.getLevelPic();
        senderInfo.tag = chatMessage.getNoblesBadgeUrl();
        senderInfo.priority = chatMessage.getLegionLevel();
        senderInfo.color = chatMessage.getLegionName();
        senderInfo.items = chatMessage.getBadgeInfo();
        chatMessage.setPersonBean(new BadgeInfo(senderInfo));
        addMessage(chatMessage);
    }

    @Override
    public void onShowApplyHostHot(final boolean isHot) {
    }

    @Override
    public void onHostSeatForAnimChange(final boolean isHost) {
    }

    @Override
    public void onChatRoomGame(ChatRoomGameMsgContent msg) {

    }

    @Override
    public void onOwnerChanged(RoomState previous, RoomState current) {
        // A missing previous or current state is ignored.
        if (previous == null || current == null) {
            return;
        }
        // Announces only when the room id actually changes, formatting the new room id into the
        // text. The announcement type string comes from decode.
        if (!TextUtils.equals(previous.getRoomId(), current.getRoomId())) {
            String text = ResourceHelper.getInstance().getFormattedString(R.string.bmv, current.getRoomId());
            AnnounceMsgContent announcement = new AnnounceMsgContent(text, decode(new byte[]{-17}, new byte[]{-36, 75}));
            addMessage(announcement);
        }
    }

    // XOR with a repeating key, read as UTF-8
    private static String decode(byte[] data, byte[] key) {
        // Each data byte is XORed with key[k], and k wraps to 0 at the key length. A 4-byte array
        // with a 2-byte key uses key indexes 0,1,0,1. The data array is overwritten in place, and
        // an empty key with non-empty data throws ArrayIndexOutOfBoundsException.
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
