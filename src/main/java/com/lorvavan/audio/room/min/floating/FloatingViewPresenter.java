/*
 * Runs a small draggable overlay window that stands in for a minimized audio room and shows the
 * room owner's avatar and room title. attachView must run first: it treats the passed callback as
 * the RoomService and as the Context, builds one WindowManager.LayoutParams, and inflates the view
 * with its drag, touch and click listeners. show reads the service's current roomState, binds it
 * and adds the view to the window manager, while hide and destroy remove it; all three catch and
 * log any exception. Of the many room, beam and chat callbacks, only owner changes and
 * wear-success messages do anything here; the rest have empty bodies.
 */
package com.lorvavan.audio.room.min.floating;

import app.widget.AudioWaveView;
import app.widget.ServerImageView;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import app.floating.FloatingView;
import app.floating.FloatingDragListener;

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
import com.lorvavan.audio.bean.GroupAudioUser;
import com.lorvavan.audio.bean.RoomInfo;
import com.lorvavan.audio.bean.SimpleUserInfo;
import com.lorvavan.audio.privilege.UserUpgradeRelate;
import com.lorvavan.audio.room.core.module.beam.BeamStopReason;
import com.lorvavan.audio.room.core.module.beam.room.micmode.ApplyRejectReason;
import com.lorvavan.audio.room.core.module.beam.room.micmode.ApplyStatus;
import com.lorvavan.audio.room.info.RoomInfoUpdate;
import com.lorvavan.audio.room.max.presenter.ambientsound.message.AmbientSoundMsgContent;
import com.lorvavan.audio.room.max.presenter.beam.invite.TakeMicType;
import com.lorvavan.audio.room.max.presenter.beam.request.BeamOperateMessage;
import com.lorvavan.game.pk.pkgame.message.PKGameEndMsgContent;
import com.lorvavan.game.pk.pkgame.message.PKGameSuccessMsgContent;
import com.lorvavan.letter.message.rong.ChatFollowMsg;
import com.lorvavan.live.R;
import com.lorvavan.match.msg.MatchPayMsg;
import com.lorvavan.videochat.msg.MatchViolationMsg;

import app.room.service.RoomService;

import app.net.request2.ConfigRequest;

import java.nio.charset.StandardCharsets;
import java.util.List;

import app.util3.DeviceLocale;

import room.action.RoomLeaveCallback;

import app.util5.DensityUtil;

import app.room.floating.FloatingPresenterHolder;
import app.room.floating.FloatingRecoverClickListener;

import app.model7.RoomState;

import app.model7.StringPair;

import ui.LayoutSizes;

import app.context.AppGlobals;

import app.logging4.FileLogger;

public class FloatingViewPresenter implements IFloatingViewPresenter {

    /**
     * Tag passed to every FileLogger call in this class; it is stored masked and unmasked once, at
     * class load, through xorDecode.
     */
    public static final String logTag = xorDecode(
            new byte[]{39, -85, 14, -90, 21, -82, 15, -96, 55, -82, 4, -80, 49, -75, 4, -76, 4, -87, 21, -94, 19},
            new byte[]{97, -57});

    /**
     * Set by attachView and later cast to RoomService for the room state and room id, and to use
     * as a Context, so the object passed in must be a RoomService or those casts throw
     * ClassCastException.
     */
    public RoomLeaveCallback attachedView;
    public WindowManager windowManager;
    public FloatingView floatingView;
    /**
     * The same object is also assigned to floatingView and given to FloatingDragListener, so all
     * three hold one shared LayoutParams instance.
     */
    public WindowManager.LayoutParams layoutParams;

    /**
     * Both views stay null until attachView runs, and bindRoomInfo returns early while either is
     * null.
     */
    public ServerImageView avatarView;
    public LMTextView titleView;

    /**
     * Screen width in pixels, read once in attachView and used only for the right-to-left x
     * offset.
     */
    public int screenWidth;
    /**
     * Sum of the cj and ck dimensions; for example 40 px plus 8 px gives 48.
     */
    public int contentWidth;

    // Decodes a string stored XOR-masked with a repeating key.
    private static String xorDecode(byte[] data, byte[] key) {
        // k walks the key and wraps to 0 past its end, so the key repeats: with 5 data bytes and a
        // 2-byte key, the key indices used are 0, 1, 0, 1, 0. The data array is changed in place,
        // and each caller here passes a fresh literal.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        // The unmasked bytes are read as UTF-8.
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * show, hide and destroy rely on the fields set here; if show runs before this, addView fails
     * and the catch only logs it.
     */
    public void attachView(@NonNull RoomLeaveCallback view) {
        attachedView = view;

        Context context = (RoomService) attachedView;
        Float density = DensityUtil.density;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int titleAvatarSize = (int) AppGlobals.application.getResources()
                .getDimension(R.dimen.cj);
        int contentGap = (int) AppGlobals.application.getResources().
                getDimension(R.dimen.ck);
        contentWidth = titleAvatarSize + contentGap;

        windowManager = (WindowManager) context.
                getSystemService(xorDecode(new byte[]{49, -93, 40, -82, 41, -67}, new byte[]{70, -54}));
        layoutParams = new WindowManager.LayoutParams();
        // TYPE_APPLICATION_OVERLAY exists from Android O (API 26); older releases fall back to
        // TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.flags = 33554984;
        // With END and BOTTOM gravity, the window's x and y are offsets from the end and bottom
        // edges rather than from the top-left corner.
        layoutParams.gravity = Gravity.END | Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        boolean isRtl = DeviceLocale.isRtl();
        // Lifts the view above the bottom edge by LayoutSizes.imageSize pixels.
        layoutParams.y = LayoutSizes.imageSize;
        // Worked example: with screenWidth 1080, avatar size 40, spacing 16 and contentWidth 48,
        // right-to-left gives x = 1080 - 40 - 16 - 48 = 976, while left-to-right gives x = 16.
        if (isRtl) {
            layoutParams.x = screenWidth - titleAvatarSize - LayoutSizes.spacing - contentWidth;
        } else {
            layoutParams.x = LayoutSizes.spacing;
        }
        // The layout is inflated with a null root, so its XML root layout params are not applied,
        // and the window's layoutParams decide the size.
        floatingView = (FloatingView) LayoutInflater.from(context)
                .inflate(R.layout.ob, null);
        // The view gets the same window manager and params as the touch listener; the click
        // listener receives this presenter and the service context.
        floatingView.setOnDragListener(new FloatingPresenterHolder(this));
        floatingView.windowManager = windowManager;
        floatingView.layoutParams = layoutParams;
        floatingView.setOnTouchListener(new FloatingDragListener(floatingView,
                layoutParams, windowManager));
        floatingView.setOnClickListener(new FloatingRecoverClickListener(this, context));

        // findViewById returns null if an id is missing; bindRoomInfo tolerates that for these two
        // views, but the wave view below is used without a check.
        avatarView = floatingView.findViewById(R.id.dep);
        titleView = floatingView.findViewById(R.id.deq);
        AudioWaveView audioWaveView = floatingView.findViewById(R.id.diz);
        audioWaveView.setItemBackground(R.drawable.dj);
    }

    @Override
    public void show() {
        try {
            // The state is read fresh from the service on each show, so a reshow picks up the
            // current owner and title.
            RoomState roomState = ((RoomService) attachedView).roomState;
            FileLogger.logInfo(logTag, xorDecode(
                    new byte[]{68, 18, 12, 14, 19, 39, 8, 14, 5, 21, 13, 15, 3, 55, 13, 4, 19, 65, 22, 14, 11, 12,
                            49, 18, 1, 19, 45, 15, 2, 14, 68, 92, 68},
                    new byte[]{100, 97}) + roomState, true);
            // With no room state the view is neither bound nor added, so nothing appears.
            if (roomState == null) {
                return;
            }
            // Binding before addView means the window first appears with the owner's data already
            // set.
            bindRoomInfo(roomState);
            // Calling show again without a hide makes addView throw on the already attached view;
            // the catch below only logs it.
            windowManager.addView(floatingView, layoutParams);
        } catch (Exception e) {
            FileLogger.logException(logTag, e, true);
        }
    }

    @Override
    public void hide() {
        try {
            FileLogger.logInfo(logTag, xorDecode(
                    new byte[]{82, 22, 30, 26, 1, 16, 52, 25, 29, 20, 6, 28, 28, 18, 36, 28, 23, 2, 82, 19, 30, 26,
                            19, 1, 36, 28, 23, 2, 82, 72, 82},
                    new byte[]{114, 117}) + floatingView, true);
            // Only floatingView is checked here; removing a view that is not currently in the
            // window throws, and the catch logs it.
            if (floatingView != null) {
                windowManager.removeView(floatingView);
            }
        } catch (Exception e) {
            FileLogger.logException(logTag, e, true);
        }
    }

    @Override
    public void destroy() {
        try {
            // This path checks windowManager instead of floatingView; if hide already removed the
            // view, this removeView throws and is logged.
            if (windowManager != null) {
                windowManager.removeView(floatingView);
            }
        } catch (Exception e) {
            FileLogger.logException(logTag, e, true);
        }
    }

    @Override
    public void onOwnerChanged(RoomState oldOwner, RoomState newOwner) {
        // oldOwner is ignored; the overlay is simply rebound with the new state.
        bindRoomInfo(newOwner);
    }

    /**
     * bindRoomInfo is called only from show and onOwnerChanged; roomState.roomInfo is dereferenced
     * without a check.
     */
    public void bindRoomInfo(@NonNull RoomState roomState) {
        if (avatarView == null || titleView == null) {
            return;
        }
        // Loads the owner avatar URL, with drawable alx as the placeholder argument.
        avatarView.loadUrlWithPlaceholder(roomState.roomInfo.ownerAvatarUrl, R.drawable.alx);
        titleView.setAppText(roomState.roomInfo.roomTitle);
    }


    @Override
    public void onWearSuccess(WearSuccessMessage wearSuccessMessage) {
        if (wearSuccessMessage == null) {
            return;
        }
        if (attachedView == null) {
            return;
        }
        String roomId = ((RoomService) attachedView).getRoomId();
        // A message for another room is ignored; TextUtils.equals also treats two null ids as
        // equal.
        if (!TextUtils.equals(roomId, wearSuccessMessage.getRoomId())) {
            return;
        }
        List<Integer> goodsTypeList = wearSuccessMessage.getGoodsTypeList();
        if (goodsTypeList == null || goodsTypeList.isEmpty()) {
            return;
        }

        // Scans goods types in order, skipping null entries, and acts only on the first
        // Room_Background entry; for example, with [null, 3, background] the null and 3 are passed
        // over and the background entry is handled.
        for (int i = 0; i < goodsTypeList.size(); i++) {
            Integer goodsType = goodsTypeList.get(i);
            if (goodsType == null) {
                continue;
            }
            if (UserUpgradeRelate.PrivilegeType.Room_Background
                    .getType() == goodsType) {
                // A null background stops the scan without any change; otherwise its JSON form
                // replaces the room info's background string and the method returns.
                StringPair room_background = wearSuccessMessage.getRoomBackGround();
                if (room_background == null) {
                    return;
                }
                ((RoomService) attachedView).roomState.roomInfo.roomBackground = String.valueOf(StringPair.toJson(room_background));
                return;
            }
        }
    }

    /**
     * From here to the end every listener method has an empty body, so these room, chat and beam
     * events change nothing in the overlay.
     */
    @Override
    public void onChatMessage(ChatMsgContent content) {}

    @Override
    public void onCoinsChanged(long value) {}

    @Override
    public void onGiftMessage(GiftMsgContent content) {}

    @Override
    public void onSysmsgControl(SysmsgControlMsgContent content) {}

    @Override
    public void onRoomAuthApplyMic(RoomAuthApplyMicMsgContent content) {}

    @Override
    public void onAudioInteract(AudioInteractMsgContent content) {}

    @Override
    public void onMicModeChanged(RoomInfo.MicMode oldMode, RoomInfo.MicMode newMode) {}

    @Override
    public void onVideoGift(VideoGiftMsgContent content) {}

    @Override
    public void onVideoJoinChatRoom(VideoJoinChatRoomMsgContent content, boolean flag) {}

    @Override
    public void onRemoteEvent(ConfigRequest.ConfigResult configResult) {}

    @Override
    public void onChatImage(ChatImageContent content) {}

    @Override
    public void onLiveVideoStop(LiveVideoStopMsgContent content) {}

    @Override
    public void onChatRoomGame(ChatRoomGameMsgContent content) {}

    @Override
    public void onSeatChanged(int oldValue, int newValue) {}

    @Override
    public void onGlobalForbid(GlobalForbidMsgContent content) {}

    @Override
    public void onSelvaFen(SelvaFenMsgContent content) {}

    @Override
    public void onFirstRecharge(LMFirstRechargeMsgContent content) {}

    @Override
    public void onInteractEndUser(InteractEndUserMsgContent content) {}

    @Override
    public void onMuteChanged(boolean enabled) {}

    @Override
    public void onChatMessageFlagged(ChatMsgContent content, boolean flag) {}

    @Override
    public void onInteractEnd(InteractEndMsgContent content) {}

    @Override
    public void onMatchViolation(MatchViolationMsg msg) {}

    @Override
    public void onInteractSuccess(InteractSuccessMsgContent content) {}

    @Override
    public void onForbidSpeak(ForbidSpeakMsgContent content) {}

    @Override
    public void onLeaveChatroom(LeaveChatroomMsgContent content) {}

    @Override
    public void onRoomHeartSync(RoomHeartSyncMsgContent content) {}

    @Override
    public void onPkGameSuccess(PKGameSuccessMsgContent content) {}

    @Override
    public void onRoomUserRole(RoomUserRoleManagerMsg msg) {}

    @Override
    public void onManagerMessage(ManagerMsgContent content) {}

    /**
     * Left empty, so a title change arriving here reaches the overlay only on the next show or
     * owner change.
     */
    @Override
    public void onRoomInfoUpdate(RoomInfoUpdateMsgContent content) {}

    @Override
    public void onMute(MuteMsgContent content) {}

    @Override
    public void onTaskSuccess(TaskSuccessMsgContent content) {}

    @Override
    public void onBeamOperate(BeamOperateMessage message) {}

    @Override
    public void onRoomCls(RoomClsMsgContent content) {}

    @Override
    public void onAmbientSound(AmbientSoundMsgContent content) {}

    @Override
    public void onMatchPay(MatchPayMsg msg) {}

    @Override
    public void onBeamApplyStatusChange(ApplyStatus status, ApplyRejectReason reason) {}

    @Override
    public void onBeamChangeByPosition(int position, GroupAudioUser user) {}

    @Override
    public void onBeamSelfMuteChange(boolean muted) {}

    @Override
    public void onBeamSelfTakeMicStart(TakeMicType type) {}

    @Override
    public void onBeamSelfTakeMicStop(BeamStopReason reason, TakeMicType type) {}

    /**
     * Takes a raw List, which the empty body never reads.
     */
    @Override
    public void onBeamTakeMicUserListChange(List list) {}

    @Override
    public void onHostSeatForAnimChange(boolean changed) {}

    @Override
    public void onShowApplyHostHot(boolean show) {}

    @Override
    public void onAdminForbid(AdminForbidMsgContent content) {}

    /**
     * Empty as well; room backgrounds are written only by onWearSuccess.
     */
    @Override
    public void onRoomUserChanged(StringPair background) {}

    @Override
    public void onNoticeChanged(String first, String second) {}

    @Override
    public void onChatFollow(ChatFollowMsg msg) {}

    @Override
    public void onRoomTypeChanged(RoomInfo.RoomType oldType, RoomInfo.RoomType newType, RoomInfoUpdate info) {}

    @Override
    public void onPkGameEnd(PKGameEndMsgContent content) {}

    @Override
    public void onRoomLevelUp(RoomLevelUpMsgContent content) {}

    @Override
    public void onRoomAuthOperate(RoomAuthOperateMsgContent content) {}

    @Override
    public void onLiveMarquee(LiveMarqueeMsgContent content) {}

    @Override
    public void onRoomFrozen(RoomFrozenMsgContent content) {}

    /**
     * Empty; user info changes do not rebind the avatar or title.
     */
    @Override
    public void onUserInfoChanged(SimpleUserInfo info) {}
}
