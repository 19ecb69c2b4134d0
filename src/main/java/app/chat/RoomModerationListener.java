/*
 * Turns moderation messages and periodic server checks for one anchor into numbered room events
 * passed to a ChatRoomPresenter. pollTask sends an ApiRequest for anchorId, hops back to the
 * main-thread handler with the answer, maps it to an event and queues itself again every 30
 * seconds while polling is true. onSysmsgControl, onLiveVideoStop and onForbidSpeak match incoming
 * messages against anchorId or the current session id and then call dispatchEvent, which forwards
 * only when callback is set. onLeaveFinished empties the handler queue and stops polling; most
 * other callbacks are empty.
 */
package app.chat;

import android.os.Handler;
import android.os.Looper;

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
import com.lorvavan.audio.room.request.RoomLeaveType;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.game.pk.pkgame.message.PKGameEndMsgContent;
import com.lorvavan.game.pk.pkgame.message.PKGameSuccessMsgContent;
import com.lorvavan.letter.message.rong.ChatFollowMsg;
import com.lorvavan.match.msg.MatchPayMsg;
import com.lorvavan.videochat.msg.MatchViolationMsg;

import java.nio.charset.StandardCharsets;

import app.log.FileLogger;
import api.ApiRequest;
import app.room.ui.RoomUiListenerAdapter;
import app.session4.SessionManager;
import app.util5.EventCallback;
import app.net.request2.ConfigRequest;
import chat.message.ChatMessageListener;

public class RoomModerationListener extends RoomUiListenerAdapter implements ChatMessageListener, LifecycleObserver {

    /**
     * Used both as the id sent in each poll request and as the id that block messages must match.
     */
    public String anchorId;
    /**
     * Bound to the main looper, so poll results, rescheduling and dispatched events all run on the
     * main thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Starts true. Once stopPolling sets it false, a response that is already in flight is still
     * handled but does not queue another poll.
     */
    public boolean polling = true;
    public Callback2 callback;

    /**
     * A single shared instance, so removeCallbacks(pollTask) in stopPolling and
     * removeCallbacks(this) here both refer to the same object.
     */
    public final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            // Drops any pending copy of this task first, so running it directly does not leave a
            // second poll chain queued.
            handler.removeCallbacks(this);
            ApiRequest req = new ApiRequest(anchorId, new EventCallback() {
                @Override
                public void onEvent(final int type, final Object data) {
                    // The request callback may arrive off the main thread, so the result is
                    // handled through the main-looper handler.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Only type 1 with Integer data is mapped: 2 gives dispatchEvent(2,
                            // "", 5, ...) and 1 gives dispatchEvent(0, "", 6, ...). Any other
                            // answer dispatches nothing but still reaches the reschedule below.
                            if (type == 1 && data instanceof Integer) {
                                int v = (Integer) data;
                                if (v == 2) {
                                    dispatchEvent(2, "", 5, "", "");
                                } else if (v == 1) {
                                    dispatchEvent(0, "", 6, "", "");
                                }
                            }
                            if (polling) {
                                // The next poll is queued only after a response arrives, so polls
                                // never overlap and run about 30000 ms apart plus request time.
                                handler.postDelayed(pollTask, 30000);
                            }
                        }
                    });
                }
            });
            HttpManager.getInstance().send(req);
        }
    };

    @Override
    public void onRemoteEvent(ConfigRequest.ConfigResult result) {
    }

    @Override
    public void onSysmsgControl(SysmsgControlMsgContent msg) {
        if (msg == null) {
            return;
        }
        // All three conditions must hold: block type, vid equal to anchorId and rid equal to the
        // session id, both ignoring case. A null anchorId makes equalsIgnoreCase return false, so
        // nothing is dispatched.
        if (msg.getType() == SysmsgControlMsgContent.TypeEm.SYSMSG_TYPE_BLOCK.getType()
                && msg.getVid().equalsIgnoreCase(anchorId)
                && msg.getRid().equalsIgnoreCase(SessionManager.instance.getSessionId())) {
            dispatchEvent(4, "", 9, "", "");
        }
    }

    @Override
    public void onLiveVideoStop(LiveVideoStopMsgContent live) {
        if (live == null) {
            return;
        }
        byte[] k = new byte[]{};
        byte[] key = new byte[]{(byte) 0xc4, (byte) 8};
        new String(k, StandardCharsets.UTF_8);
        // stopType is passed as a string and also picks the code: 1 gives 7 and any other value
        // gives 8. For example, stopType 3 yields dispatchEvent(0, "3", 8, "", "").
        dispatchEvent(0, "" + live.getStopType(), live.getStopType() == 1 ? 7 : 8, "", "");
    }

    @Override
    public void onChatRoomGame(ChatRoomGameMsgContent kewl) {
    }

    @Override
    public void onGlobalForbid(GlobalForbidMsgContent kewl) {
    }

    @Override
    public void onChatMessage(ChatMsgContent kewl) {
    }

    @Override
    public void onGiftMessage(GiftMsgContent kewl) {
    }

    @Override
    public void onManagerMessage(ManagerMsgContent kewl) {
    }

    @Override
    public void onRoomInfoUpdate(RoomInfoUpdateMsgContent kewl) {
    }

    @Override
    public void onAdminForbid(AdminForbidMsgContent kewl) {
    }

    @Override
    public void onChatFollow(ChatFollowMsg kewl) {
    }

    @Override
    public void onMute(MuteMsgContent kewl) {
    }

    @Override
    public void onWearSuccess(WearSuccessMessage kewl) {
    }

    @Override
    public void onFirstRecharge(LMFirstRechargeMsgContent kewl) {
    }

    @Override
    public void onSelvaFen(SelvaFenMsgContent kewl) {
    }

    @Override
    public void onTaskSuccess(TaskSuccessMsgContent kewl) {
    }

    @Override
    public void onInteractEndUser(InteractEndUserMsgContent kewl) {
    }

    @Override
    public void onInteractSuccess(InteractSuccessMsgContent kewl) {
    }

    @Override
    public void onInteractEnd(InteractEndMsgContent kewl) {
    }

    @Override
    public void onForbidSpeak(ForbidSpeakMsgContent kewl) {
        if (kewl == null) {
            return;
        }
        byte[] k = new byte[]{};
        byte[] key = new byte[]{0x55, 0x46};
        new String(k, StandardCharsets.UTF_8);
        byte[] k2 = new byte[]{};
        byte[] key2 = new byte[]{(byte) 0xba, 0x53};
        // Reaching the dispatch needs isRemoveRoom == 1 and a uid equal to the session id. A
        // forbid of 1 without removal only writes the log line. getUid is null-checked before
        // equals is called.
        if (kewl.getForbid() == 1 || kewl.getIsRemoveRoom() == 1) {
            if (kewl.getUid() != null && kewl.getUid().equals(SessionManager.instance.getSessionId())) {
                FileLogger.logTagged("kewl-LogNoTag", new String(k2, StandardCharsets.UTF_8));
                if (kewl.getIsRemoveRoom() == 1) {
                    // Role 2 carries the artifact and admin names with event 7; every other role
                    // sends event 6 with empty strings. Both use code 15.
                    if (kewl.getRole() == 2) {
                        dispatchEvent(7, "", 15, kewl.getArtifactName(), kewl.getAdminName());
                    } else {
                        dispatchEvent(6, "", 15, "", "");
                    }
                }
            }
        }
    }

    @Override
    public void onLeaveChatroom(LeaveChatroomMsgContent kewl) {
    }

    @Override
    public void onRoomHeartSync(RoomHeartSyncMsgContent kewl) {
    }

    @Override
    public void onPkGameSuccess(PKGameSuccessMsgContent kewl) {
    }

    @Override
    public void onRoomUserRole(RoomUserRoleManagerMsg kewl) {
    }

    @Override
    public void onRoomAuthOperate(RoomAuthOperateMsgContent kewl) {
    }

    @Override
    public void onRoomLevelUp(RoomLevelUpMsgContent kewl) {
    }

    @Override
    public void onPkGameEnd(PKGameEndMsgContent kewl) {
    }

    @Override
    public void onLiveMarquee(LiveMarqueeMsgContent kewl) {
    }

    @Override
    public void onVideoGift(VideoGiftMsgContent kewl) {
    }

    @Override
    public void onVideoJoinChatRoom(VideoJoinChatRoomMsgContent kewl, boolean flag) {
    }

    @Override
    public void onChatImage(ChatImageContent kewl) {
    }

    @Override
    public void onBeamOperate(BeamOperateMessage kewl) {
    }

    @Override
    public void onRoomCls(RoomClsMsgContent kewl) {
    }

    @Override
    public void onAmbientSound(AmbientSoundMsgContent kewl) {
    }

    @Override
    public void onMatchPay(MatchPayMsg kewl) {
    }

    @Override
    public void onMatchViolation(MatchViolationMsg kewl) {
    }

    @Override
    public void onAudioInteract(AudioInteractMsgContent kewl) {
    }

    @Override
    public void onRoomAuthApplyMic(RoomAuthApplyMicMsgContent kewl) {
    }

    @Override
    public void onChatMessageFlagged(ChatMsgContent kewl, boolean flag) {
    }

    @Override
    public void onRoomFrozen(RoomFrozenMsgContent kewl) {
    }

    @Override
    public void onLeaveFinished(RoomLeaveType type) {
        // Clearing with a null token removes every pending runnable on this handler, including
        // posted poll results, and stopPolling then keeps any response still in flight from
        // rescheduling.
        handler.removeCallbacksAndMessages(null);
        stopPolling();
    }

    public void stopPolling() {
        // Set before removing the task so that a result handled later sees false and does not post
        // pollTask again.
        polling = false;
        handler.removeCallbacks(pollTask);
    }

    /**
     * Does nothing while callback is null. Otherwise callback is cast to ChatRoomPresenter, so a
     * Callback2 of any other class throws ClassCastException here.
     */
    public void dispatchEvent(int v1, String s, int v2, String s2, String s3) {
        if (callback != null) {
            ((ChatRoomPresenter) callback).onRoomEvent(v1, s, v2, s2, s3);
        }
    }

    /**
     * Has no methods; dispatchEvent reaches the presenter through a cast rather than through this
     * interface.
     */
    public interface Callback2 {
    }
}
