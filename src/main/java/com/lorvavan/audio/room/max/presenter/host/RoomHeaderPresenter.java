/*
 * Drives the room header view. Once onViewCreated receives the root, it registers itself with the
 * room fragment, looks up the header's child views and fills them from the current room config:
 * notice text, host avatar, badge icon and level. Afterwards onOwnerChanged reloads the cover and
 * notice from the new state, and onRoomLevelUp writes level fields and the admin count back into
 * the shared room config. The other message callbacks have empty bodies, and onDestroy clears the
 * Handler.
 */
package com.lorvavan.audio.room.max.presenter.host;

import app.model7.RoomState;
import app.session4.RoomBean;
import app.ui.privilege.PrivilegeView;
import app.net.request2.ConfigRequest;
import app.text.HostUrls;
import app.widget.AsyncImageView;
import chat.message.ChatMessageListener;
import room.content.modify.BaseRoomDialog;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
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
import com.lorvavan.audio.bean.RoomInfo;
import com.lorvavan.audio.room.max.presenter.ambientsound.message.AmbientSoundMsgContent;
import com.lorvavan.audio.room.max.presenter.beam.request.BeamOperateMessage;
import com.lorvavan.game.pk.pkgame.message.PKGameEndMsgContent;
import com.lorvavan.game.pk.pkgame.message.PKGameSuccessMsgContent;
import com.lorvavan.letter.message.rong.ChatFollowMsg;
import com.lorvavan.live.R;
import com.lorvavan.match.msg.MatchPayMsg;
import com.lorvavan.videochat.msg.MatchViolationMsg;

import java.nio.charset.StandardCharsets;

/**
 * One instance acts as room listener, room callback and click listener for the header container,
 * so it receives both view clicks and room events.
 */
public class RoomHeaderPresenter extends BaseRoomDialog implements
        ChatMessageListener, View.OnClickListener {

    /**
     * Bound to the looper of the thread that constructs the presenter; onDestroy clears everything
     * queued on it.
     */
    public final Handler handler = new Handler();
    public View rootLayout;
    public View container;
    public AsyncImageView coverImage;
    public LMTextView noticeText;
    public PrivilegeView badgeView;
    public View extraView;

    @Override
    public void onViewCreated(@NonNull View rootView) {
        // rootView and rootLayout both refer to the root passed in.
        this.rootView = rootView;
        rootLayout = rootView;
        presenter.isAdminMode();

        // The callback is removed before being added, so a repeated onViewCreated does not stack a
        // second callback registration.
        presenter.fragment.removeRoomCallback(this);
        presenter.fragment.addRoomListener(this);
        presenter.fragment.addRoomCallback(this);
        //init view
        if (rootLayout != null) {
            // Every child lookup goes through container, so if R.id.aza is absent all other view
            // fields stay null and the method returns at the check below.
            container = rootLayout.findViewById(R.id.aza);
            if (container != null) {
                container.setOnClickListener(this);
                noticeText = container.findViewById(R.id.cav);
                coverImage = container.findViewById(R.id.arj);

                badgeView = container.findViewById(R.id.all);

                extraView = container.findViewById(R.id.dhp);
            }
        }

        // Without the header container there is nothing to fill, so the room config is not read at
        // all.
        if (container == null || presenter == null) {
            return;
        }

        // A null room config leaves the header views exactly as inflated.
        RoomState roomState = presenter.getRoomConfig();
        if (roomState != null) {
            updateNotice(roomState);
            if (container != null) {
                // Requires roomState.userInfo to be non-null here; updateNotice, by contrast,
                // returns early when it is null.
                RoomBean hostInfo = roomState.userInfo;
                String avatar = hostInfo.avatar;
                AsyncImageView imageView = this.coverImage;
                if (imageView != null) {
                    imageView.loadImageWithCallback(
                            avatar,
                            R.drawable.uy,
                            null);
                }
            }
            RoomInfo.RoomType.getRoomType(roomState.roomInfo.roomType);
            PrivilegeView privilegeView = this.badgeView;
            String icon = roomState.userInfo.badgeIcon;
            privilegeView.extraView.loadImage(HostUrls.toImageUrl(icon), R.drawable.uw);
            // TextUtils.isEmpty treats null and "" alike, so a missing icon hides the badge image
            // with GONE and it takes no layout space.
            privilegeView.extraView.setVisibility(TextUtils.isEmpty(icon) ? View.GONE : View.VISIBLE);
            // XOR-decode the string passed to setPrivilege
            byte[] encoded = {-128, -112};
            // The two-byte key is cycled over the encoded array: keyIndex wraps to 0 once it
            // reaches 2, so with both arrays of length 2, byte 0 is XORed with key byte 0 and byte
            // 1 with key byte 1.
            byte[] key = {-78, -92};
            int index = 0;
            int keyIndex = 0;
            while (index < 2) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                encoded[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            // The resulting bytes are read as UTF-8 and passed with the host's level to setLevel.
            privilegeView.setLevel(roomState.userInfo.level, new String(encoded, StandardCharsets.UTF_8));
        }

    }

    @Override
    public void onDestroy() {
        // Passing null removes every pending callback and message on this handler, so nothing it
        // queued runs after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Writes the host's address field into the notice text. It returns unchanged when container or
     * userInfo is null, and keeps the previous text when the address is null or empty rather than
     * clearing it.
     */
    public final void updateNotice(RoomState roomState) {
        if (container == null) {
            return;
        }

        RoomBean hostInfo = roomState.userInfo;
        if (hostInfo == null) {
            return;
        }

        String notice = hostInfo.address;
        if (noticeText != null && !TextUtils.isEmpty(notice)) {
            noticeText.setAppText(notice);
        }

    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * This and the other empty callbacks below take no action, so those message types leave the
     * header unchanged.
     */
    @Override
    public void onChatMessage(ChatMsgContent chatMsg) {

    }

    /**
     * Only newState is read. The cover is reloaded from roomPic only when roomPic is non-empty, so
     * an empty value keeps the picture already shown.
     */
    @Override
    public void onOwnerChanged(RoomState oldState, RoomState newState) {
        if (container != null) {
            String roomPic = newState.roomInfo.roomPic;
            if (coverImage != null && !TextUtils.isEmpty(roomPic)) {
                coverImage.loadImageWithCallback(roomPic, R.drawable.uy, null);
            }
        }

        updateNotice(newState);
        // Only backgroundType 1 sets drawable anf; any other value leaves the container's current
        // background in place.
        if (container != null && newState.roomInfo.backgroundType == 1) {
            container.setBackgroundResource(R.drawable.anf);
        }
    }

    /**
     * Copies level, level picture and title colour from the message into the shared room config
     * object in place, then the admin count; no header view is redrawn here.
     */
    @Override
    public void onRoomLevelUp(RoomLevelUpMsgContent msgContent) {
        int roomLevel = msgContent.roomLevel;
        String roomLevelPic = msgContent.roomLevelPic;
        String roomTitleColor = msgContent.roomTitleColor;

        if (presenter != null) {
            RoomInfo roomInfo = presenter.getRoomConfig().roomInfo;
            roomInfo.roomLevel = (roomLevel);
            roomInfo.roomLevelPic = (roomLevelPic);
            roomInfo.roomTitleColor = (roomTitleColor);
        }

        // This second read sits outside the presenter check above, so it requires a non-null
        // presenter and room config.
        RoomState sessionState = presenter.getRoomConfig();
        int adminCount = msgContent.adminCount;
        sessionState.roomInfo.adminCount = adminCount;
    }

    @Override
    public void onGiftMessage(GiftMsgContent chatMsg) {

    }

    @Override
    public void onSysmsgControl(SysmsgControlMsgContent sysmsgControlMsgContent) {

    }

    @Override
    public void onRoomAuthApplyMic(RoomAuthApplyMicMsgContent msg) {

    }

    @Override
    public void onAudioInteract(AudioInteractMsgContent content) {

    }

    @Override
    public void onVideoGift(VideoGiftMsgContent chatMsg) {

    }

    @Override
    public void onVideoJoinChatRoom(VideoJoinChatRoomMsgContent msgContent, boolean isAnchor) {

    }

    @Override
    public void onRemoteEvent(ConfigRequest.ConfigResult remoteEventMsg) {

    }

    @Override
    public void onChatImage(ChatImageContent chatMsg) {

    }

    @Override
    public void onLiveVideoStop(LiveVideoStopMsgContent chatMsg) {

    }

    @Override
    public void onChatRoomGame(ChatRoomGameMsgContent chatMsg) {

    }

    @Override
    public void onGlobalForbid(GlobalForbidMsgContent chatMsg) {
    }

    @Override
    public void onSelvaFen(SelvaFenMsgContent msg) {

    }

    @Override
    public void onFirstRecharge(LMFirstRechargeMsgContent chatMsg) {

    }

    @Override
    public void onInteractEndUser(InteractEndUserMsgContent msg) {

    }


    @Override
    public void onChatMessageFlagged(ChatMsgContent chatMsg, boolean allowed) {

    }

    @Override
    public void onInteractEnd(InteractEndMsgContent msg) {

    }

    @Override
    public void onMatchViolation(MatchViolationMsg msg) {

    }

    @Override
    public void onInteractSuccess(InteractSuccessMsgContent msg) {

    }

    @Override
    public void onForbidSpeak(ForbidSpeakMsgContent msg) {

    }


    @Override
    public void onLeaveChatroom(LeaveChatroomMsgContent chatMsg) {

    }

    @Override
    public void onRoomHeartSync(RoomHeartSyncMsgContent msgContent) {

    }

    @Override
    public void onPkGameSuccess(PKGameSuccessMsgContent chatMsg) {

    }

    @Override
    public void onRoomUserRole(RoomUserRoleManagerMsg msg) {

    }

    @Override
    public void onManagerMessage(ManagerMsgContent chatMsg) {

    }

    @Override
    public void onRoomInfoUpdate(RoomInfoUpdateMsgContent msg) {

    }

    @Override
    public void onMute(MuteMsgContent chatMsg) {

    }

    @Override
    public void onWearSuccess(WearSuccessMessage chatMsg) {

    }

    @Override
    public void onTaskSuccess(TaskSuccessMsgContent chatMsg) {

    }

    @Override
    public void onBeamOperate(BeamOperateMessage msg) {

    }

    @Override
    public void onRoomCls(RoomClsMsgContent msg) {

    }

    @Override
    public void onAmbientSound(AmbientSoundMsgContent msg) {

    }

    @Override
    public void onMatchPay(MatchPayMsg chatMsg) {

    }

    @Override
    public void onAdminForbid(AdminForbidMsgContent msgContent) {
    }

    @Override
    public void onChatFollow(ChatFollowMsg msg) {}

    @Override
    public void onPkGameEnd(PKGameEndMsgContent msgContent) {

    }

    @Override
    public void onRoomAuthOperate(RoomAuthOperateMsgContent msg) {

    }

    @Override
    public void onLiveMarquee(LiveMarqueeMsgContent msgContent) {
    }

    /**
     * Ignored like the other empty callbacks; the header is not updated when the room is frozen.
     */
    @Override
    public void onRoomFrozen(RoomFrozenMsgContent msgContent) {

    }
}
