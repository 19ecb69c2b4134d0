/*
 * Declares the abstract chat input handler that room code looks up as a module. Subclasses supply
 * the input text, accept a button to notify, report whether they hold a presenter, and take a send
 * callback. It also implements the activity, keyboard and chat message listener interfaces, and
 * gives every activity and chat message callback shown here an empty body, so a subclass overrides
 * only the events it reacts to. MessageInputButton uses three of these methods: it attaches itself
 * through attachButton, labels itself from getInputText, and clears the send callback on a tap.
 */
package app.chat.input;

import android.content.Intent;
import android.content.res.Configuration;

import activity.events.ActivityListener;

import app.net.request2.ConfigRequest;
import app.room.presenter.BaseRoomPage;
import app.text3.NamePair;

import chat.message.ChatMessageListener;

import com.galvatix.video.chat.manager.keyboard.IKeyboardManager;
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
 * Abstract, so a concrete subclass must implement the four abstract methods below and any keyboard
 * listener callbacks, because none of those get bodies here.
 */
public abstract class BaseChatInputHandler extends BaseRoomPage implements ActivityListener, IKeyboardManager.KeyboardListener, ChatMessageListener{

    /**
     * Current text of the input; MessageInputButton shows it as its label and falls back to a
     * placeholder string when this is null or empty.
     */
    abstract public String getInputText();

    /**
     * Takes the listener whose clearInput and refreshView this handler can call;
     * MessageInputButton passes itself from onViewCreated.
     */
    abstract public void attachButton(InputStateListener listener);

    /**
     * Reports whether the subclass currently holds a presenter.
     */
    abstract public boolean hasPresenter();

    /**
     * Takes the name pair used when a message is sent; MessageInputButton passes null on each tap
     * it allows, so implementations must accept null.
     */
    abstract public void setSendCallback(NamePair namePair);

    /**
     * Empty by default, so activity results that reach this handler are ignored unless a subclass
     * overrides this.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Configuration changes such as rotation are ignored here; a subclass that lays out by
     * orientation has to override this.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    /**
     * From here to the end, each chat message callback has an empty default body, so a message
     * type a subclass does not override is dropped with no effect.
     */
    @Override
    public void onChatMessage(ChatMsgContent content) {

    }

    /**
     * Receives a chat message together with its text-check flag; like the plain onChatMessage, it
     * is ignored by default.
     */
    @Override
    public void onChatMessageFlagged(ChatMsgContent content, boolean passTextCheckFlag) {

    }

    @Override
    public void onGiftMessage(GiftMsgContent content) {

    }

    @Override
    public void onSysmsgControl(SysmsgControlMsgContent content) {

    }

    @Override
    public void onRoomAuthApplyMic(RoomAuthApplyMicMsgContent content) {

    }

    @Override
    public void onAudioInteract(AudioInteractMsgContent content) {

    }

    @Override
    public void onVideoGift(VideoGiftMsgContent content) {

    }

    /**
     * The isJoin flag arrives alongside the content, and neither is read by default.
     */
    @Override
    public void onVideoJoinChatRoom(VideoJoinChatRoomMsgContent content, boolean isJoin) {

    }

    /**
     * Unlike its neighbours, this callback takes a ConfigRequest result rather than a message
     * content object; it is still a no-op here.
     */
    @Override
    public void onRemoteEvent(ConfigRequest.ConfigResult content) {

    }

    @Override
    public void onChatImage(ChatImageContent content) {

    }

    @Override
    public void onLiveVideoStop(LiveVideoStopMsgContent content) {

    }

    @Override
    public void onChatRoomGame(ChatRoomGameMsgContent content) {

    }

    @Override
    public void onGlobalForbid(GlobalForbidMsgContent content) {

    }

    @Override
    public void onSelvaFen(SelvaFenMsgContent content) {

    }

    @Override
    public void onFirstRecharge(LMFirstRechargeMsgContent content) {

    }

    @Override
    public void onInteractEndUser(InteractEndUserMsgContent content) {

    }

    @Override
    public void onInteractEnd(InteractEndMsgContent content) {

    }

    @Override
    public void onMatchViolation(MatchViolationMsg content) {

    }

    @Override
    public void onInteractSuccess(InteractSuccessMsgContent content) {

    }

    @Override
    public void onForbidSpeak(ForbidSpeakMsgContent content) {

    }

    @Override
    public void onLeaveChatroom(LeaveChatroomMsgContent content) {

    }

    @Override
    public void onRoomHeartSync(RoomHeartSyncMsgContent content) {

    }

    @Override
    public void onPkGameSuccess(PKGameSuccessMsgContent content) {

    }

    @Override
    public void onRoomUserRole(RoomUserRoleManagerMsg content) {

    }

    @Override
    public void onManagerMessage(ManagerMsgContent content) {

    }

    @Override
    public void onRoomInfoUpdate(RoomInfoUpdateMsgContent content) {

    }


    @Override
    public void onMute(MuteMsgContent msg) {

    }

    @Override
    public void onWearSuccess(WearSuccessMessage msg) {

    }

    @Override
    public void onTaskSuccess(TaskSuccessMsgContent msg) {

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
    public void onMatchPay(MatchPayMsg payMsg) {

    }

    @Override
    public void onAdminForbid(AdminForbidMsgContent adminForbidMsgContent) {

    }

    @Override
    public void onChatFollow(ChatFollowMsg msg) {

    }

    @Override
    public void onPkGameEnd(PKGameEndMsgContent msgContent) {

    }

    @Override
    public void onRoomLevelUp(RoomLevelUpMsgContent msgContent) {

    }

    @Override
    public void onRoomAuthOperate(RoomAuthOperateMsgContent msgContent) {

    }

    @Override
    public void onLiveMarquee(LiveMarqueeMsgContent msgContent) {

    }

    /**
     * This is the last default. A method added to ChatMessageListener needs an empty override here
     * and in AbstractChatMsgHandler, or every concrete subclass of either class must implement it.
     */
    @Override
    public void onRoomFrozen(RoomFrozenMsgContent msgContent){

    }
}
