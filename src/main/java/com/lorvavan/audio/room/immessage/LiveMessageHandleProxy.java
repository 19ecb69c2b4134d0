/*
 * The handler field is the one piece of state that attachHandler, onDestroy and onErrorMessage
 * share, so attachHandler has to run first for either of the others to act. Incoming events flow
 * from the registry into the listener object and on to the handle methods this class inherits, and
 * several of them arrive under a callback name that differs from the handle method that receives
 * them. Lifecycle cleanup and error reporting go the other way, back to the stored registry.
 */
package com.lorvavan.audio.room.immessage;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.net.request2.ConfigRequest;

import chat.message.BaseMessageHandler;
import chat.message.ChatMessageListener;
import chat.message.ChatMessageRegistry;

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

/**
 * Relays each ChatMessageListener callback to the matching handle method of BaseMessageHandler. It
 * subscribes to a registry through attachHandler and unsubscribes on ON_DESTROY. That happens only
 * if it is added as an observer to a Lifecycle.
 */
public class LiveMessageHandleProxy extends BaseMessageHandler implements ChatMessageRegistry, LifecycleObserver {

    /**
     * Null until attachHandler is called. The null checks below make calls before binding do
     * nothing.
     */
    public ChatMessageRegistry handler;
    /**
     * A single listener instance, so removeListener in onDestroy removes the same object that
     * attachHandler added. Replacing this field after binding would leave the old listener
     * registered.
     */
    public ChatMessageListener listener = new ChatMessageListener() {

        @Override
        public void onSelvaFen(SelvaFenMsgContent msg) {
            // The handle calls resolve on the enclosing proxy, so a subclass that overrides a
            // handle method changes what the matching callback does.
            handleSelvaFen(msg);
        }

        @Override
        public void onChatImage(ChatImageContent content) {
            handleChatImage(content);
        }

        @Override
        public void onForbidSpeak(ForbidSpeakMsgContent content) {
            handleForbidSpeak(content);
        }

        @Override
        public void onRoomUserRole(RoomUserRoleManagerMsg msg) {
            // Role changes are handled under a different name, handleRoleManager.
            handleRoleManager(msg);
        }

        @Override
        public void onChatMessage(ChatMsgContent msg) {
            // Plain chat messages go to handleChatMsg; the flagged variant further down goes to
            // handleChatMsgWithFlag instead.
            handleChatMsg(msg);
        }

        @Override
        public void onRoomHeartSync(RoomHeartSyncMsgContent msg) {
        }

        @Override
        public void onRoomAuthApplyMic(RoomAuthApplyMicMsgContent msg) {
        }

        @Override
        public void onRoomAuthOperate(RoomAuthOperateMsgContent msg) {
        }

        @Override
        public void onVideoGift(VideoGiftMsgContent msg) {
            handleVideoGift(msg);
        }

        @Override
        public void onChatFollow(ChatFollowMsg msg) {
            handleChatFollow(msg);
        }

        @Override
        public void onVideoJoinChatRoom(VideoJoinChatRoomMsgContent msg, boolean follow) {
            // Joins reach handleVideoJoinRoom together with the follow flag that the registry
            // supplied.
            handleVideoJoinRoom(msg, follow);
        }

        @Override
        public void onWearSuccess(WearSuccessMessage msg) {
            handleWearSuccess(msg);
        }

        @Override
        public void onRoomLevelUp(RoomLevelUpMsgContent msg) {
            handleRoomLevelUp(msg);
        }

        @Override
        public void onLiveMarquee(LiveMarqueeMsgContent msg) {
            handleLiveMarquee(msg);
        }

        @Override
        public void onTaskSuccess(TaskSuccessMsgContent msg) {
        }

        @Override
        public void onRemoteEvent(ConfigRequest.ConfigResult msg) {
        }

        @Override
        public void onGiftMessage(GiftMsgContent msg) {
            // Gift messages reach handleGift, while video gifts take the separate handleVideoGift
            // path above.
            handleGift(msg);
        }

        @Override
        public void onRoomInfoUpdate(RoomInfoUpdateMsgContent msg) {
            handleRoomInfoUpdate(msg);
        }

        @Override
        public void onFirstRecharge(LMFirstRechargeMsgContent msg) {
        }

        @Override
        public void onChatRoomGame(ChatRoomGameMsgContent msg) {
            // Room game events are handled under the name handleRoomGame.
            handleRoomGame(msg);
        }

        @Override
        public void onPkGameSuccess(PKGameSuccessMsgContent msg) {
        }

        @Override
        public void onPkGameEnd(PKGameEndMsgContent msg) {
        }

        @Override
        public void onInteractEndUser(InteractEndUserMsgContent content) {
        }

        @Override
        public void onInteractEnd(InteractEndMsgContent content) {
        }

        @Override
        public void onInteractSuccess(InteractSuccessMsgContent content) {
        }

        @Override
        public void onAudioInteract(AudioInteractMsgContent contentListBean) {
            handleAudioInteract(contentListBean);
        }

        @Override
        public void onLeaveChatroom(LeaveChatroomMsgContent msg) {
            handleLeaveChatroom(msg);
        }

        @Override
        public void onLiveVideoStop(LiveVideoStopMsgContent msg) {
            handleLiveVideoStop(msg);
        }

        @Override
        public void onChatMessageFlagged(ChatMsgContent msg, boolean drawable) {
            // The boolean from the registry becomes the second argument of handleChatMsgWithFlag,
            // so the handler decides what the flag changes.
            handleChatMsgWithFlag(msg, drawable);
        }

        @Override
        public void onSysmsgControl(SysmsgControlMsgContent msg) {
            // System control messages are handled under the name handleSysControl.
            handleSysControl(msg);
        }

        @Override
        public void onManagerMessage(ManagerMsgContent msg) {
        }

        @Override
        public void onRoomCls(RoomClsMsgContent msg) {
            handleRoomCls(msg);
        }

        @Override
        public void onMute(MuteMsgContent msg) {
            handleMute(msg);
        }

        @Override
        public void onBeamOperate(BeamOperateMessage msg) {
            handleBeamOperate(msg);
        }

        @Override
        public void onRoomFrozen(RoomFrozenMsgContent msg) {
        }

        @Override
        public void onAdminForbid(AdminForbidMsgContent msg) {
        }

        @Override
        public void onGlobalForbid(GlobalForbidMsgContent msg) {
        }

        @Override
        public void onMatchViolation(MatchViolationMsg violationMsg) {
            handleMatchViolation(violationMsg);
        }

        @Override
        public void onMatchPay(MatchPayMsg payMsg) {
            handleMatchPay(payMsg);
        }

        @Override
        public void onAmbientSound(AmbientSoundMsgContent content) {
            handleAmbientSound(content);
        }
    };

/*-----------------------------------------interface ChatMessageRegistry------------------------------------------*/
    @Override
    public void onErrorMessage(String errMsg) {
        if (handler != null) {
            // Errors go back to the registry rather than to a handle method, unlike the listener
            // callbacks.
            handler.onErrorMessage(errMsg);
        }
    }


/*--------------------------------------------------------------------------------------------------------------*/
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // Does nothing if attachHandler was never called. The registry reference is kept, so
        // onErrorMessage still forwards after this runs.
        if (handler != null) {
            handler.removeListener(listener);
        }
    }

    public void attachHandler(@NonNull ChatMessageRegistry r) {
        // Overwrites any earlier registry without removing the listener from it, so after two
        // calls the listener stays added to the first registry and onDestroy unsubscribes only
        // from the second.
        this.handler = r;
        // @NonNull is not checked at run time: a null argument throws NullPointerException here,
        // and handler is then null, so the null checks elsewhere keep skipping it.
        handler.addListener(listener);
    }
}
