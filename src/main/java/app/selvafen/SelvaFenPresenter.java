/*
 * Runs a spin game inside a room by driving a web dialog and a countdown entry view from room
 * messages. Of its many message callbacks, only onSelvaFen acts: it records the round's session
 * and game ids, and it settles results by lowering the stored session's createTime field. It also
 * hides or restores the entry view. showDialog builds the web dialog once and reuses it. The
 * page's callbacks run on the main looper and either subtract an amount the same way or pass
 * countdown data to the entry view and close the dialog. sessionId is the shared state: onStop
 * acts only while it is set, and resetEntry clears it.
 */
package app.selvafen;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import app.callback3.PlaybackCallback;
import app.h52.PriroRaFragment;
import app.log.FileLogger;
import app.model7.RoomState;
import app.modules.ModuleHostDelegate;
import app.network3.NetConfig;
import app.net.request2.ConfigRequest;
import app.session4.RoomBean;
import app.session4.SessionManager;
import app.http.params.DefaultConfig;
import app.http.params.SignedRequestParams;
import app.text.CommonHelper;
import app.util5.DensityUtil;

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
import com.lorvavan.audio.room.point.RoomShowPoint;
import com.lorvavan.audio.webview.bean.H5ParamDialog;
import com.lorvavan.audio.webview.js.JSType;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.game.pk.pkgame.message.PKGameEndMsgContent;
import com.lorvavan.game.pk.pkgame.message.PKGameSuccessMsgContent;
import com.lorvavan.letter.message.rong.ChatFollowMsg;
import com.lorvavan.live.R;
import com.lorvavan.match.msg.MatchPayMsg;
import com.lorvavan.videochat.msg.MatchViolationMsg;

import chat.message.ChatMessageListener;

import codec.DecoderHolder;

import codec.CrashPreferences;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class SelvaFenPresenter extends DefaultConfig implements ChatMessageListener {
    /**
     * Set once in the static block; used as the log tag and as the fragment tag when the dialog is
     * shown.
     */
    public static final String LOG_TAG;
    /**
     * Bound to the main looper; both page callbacks post their work through it so view changes run
     * there.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Created lazily by showDialog and reused afterwards; null until the first showDialog call.
     */
    public PriroRaFragment selvaFenDialog;
    public CountdownEntryView entryView;
    /**
     * Id of the round in progress; while it is null or empty, onStop does nothing.
     */
    public String sessionId;
    /**
     * Game id of the same round, sent with the request in onStop.
     */
    public String gameId;

    static {
        // XOR-decode the stored bytes
        byte[] encoded = {};
        byte[] key = {44, 66};
        int index = 0;
        int keyIndex = 0;
        while (index < encoded.length) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            encoded[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        LOG_TAG = new String(encoded, StandardCharsets.UTF_8);
    }

    @Override
    public void onStop() {
        // Acts only during a round, and only when isSelfUser holds.
        if (TextUtils.isEmpty(sessionId))
            return;
        if (!isSelfUser())
            return;

        // The dialog is closed before the stop is reported.
        dismissDialog();
        String userSessionId = SessionManager.instance.getSessionId();
        String gameId = CommonHelper.appendTwoStrings(new StringBuilder(), this.gameId, "");
        String hostId = presenter.getRoomId();
        String sessionId = this.sessionId;
        String roomId = presenter.getTitle();
        // The request carries, in this order: the current session id, the game id, the presenter's
        // room id, this round's id and the presenter's title.
        SignedRequestParams params = new SignedRequestParams(userSessionId, gameId, hostId, sessionId, roomId);
        HttpManager.getInstance().send(params);
        // XOR-decode the stored bytes
        byte[] encoded = {};
        byte[] key = {121, 93};
        int index = 0;
        int keyIndex = 0;
        while (index < encoded.length) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            encoded[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        FileLogger.logTagged(LOG_TAG, new String(encoded, StandardCharsets.UTF_8));
    }

    @Override
    public void onSelvaFen(SelvaFenMsgContent msgContent) {
        CrashPreferences textDecoder = DecoderHolder.instance;
        // Logs the action and then the whole message before dispatching.
        FileLogger.logTagged(LOG_TAG, textDecoder.decode(new byte[]{}, new byte[]{}) + msgContent.getAction());
        FileLogger.logTagged("", textDecoder.decode(new byte[]{}, new byte[]{}) + msgContent.toString());
        String action = msgContent.getAction();
        int actionIndex = -1;
        // The hash picks a candidate and equals confirms it, since different strings can share a
        // hash; an unknown action keeps -1 and matches no case below.
        switch (action.hashCode()) {
            case -1313911455:
                if (action.equals(textDecoder.decode(new byte[]{}, new byte[]{}))) {
                    actionIndex = 2;
                }
                break;
            case 2138468:
                if (action.equals(textDecoder.decode(new byte[]{}, new byte[]{}))) {
                    actionIndex = 1;
                }
                break;
            case 64063625:
                if (action.equals(textDecoder.decode(new byte[]{}, new byte[]{}))) {
                    actionIndex = 3;
                }
                break;
            case 109757538:
                if (action.equals(textDecoder.decode(new byte[]{}, new byte[]{}))) {
                    actionIndex = 0;
                }
                break;
            default:
                break;
        }
        switch (actionIndex) {
            case 0:
                // Round start: the ids are kept for onStop, and anyone for whom isSelfUser is
                // false gets the dialog unless it is already showing.
                sessionId = msgContent.getSession_id();
                gameId = msgContent.getGame_id();

                if (!isSelfUser() && (selvaFenDialog == null || !selvaFenDialog.isDialogShowing())) {
                    showDialog();
                }
                break;
            case 1: {
                // XOR-decode the stored bytes
                byte[] encoded = {};
                byte[] key = {16, 67};
                int index = 0;
                int keyIndex = 0;
                while (index < encoded.length) {
                    if (keyIndex >= key.length) {
                        keyIndex = 0;
                    }
                    encoded[index] ^= key[keyIndex];
                    index++;
                    keyIndex++;
                }
                FileLogger.logTagged(LOG_TAG, new String(encoded, StandardCharsets.UTF_8));
                // Every user's entry is reset before the winner check, so the entry closes even
                // for users who do not win.
                resetEntry();
                // Settlement continues only when the winner id equals the current session id;
                // everyone else stops here.
                if (!TextUtils.equals(msgContent.getWinner_uid(), SessionManager.instance.getSessionId())) {
                    return;
                }

                long price;
                // The amount is member × percent × price, rounded, with anchor_percent used
                // instead when the winner id also equals the presenter title. For example, member
                // 5, percent 0.8 and price 100 give 400.
                if (TextUtils.equals(msgContent.getWinner_uid(), presenter.getTitle())) {
                    price = Math.round(msgContent.getMember() * msgContent.getAnchor_percent() * msgContent.getPrice());
                } else {
                    price = Math.round(msgContent.getMember() * msgContent.getPercent() * msgContent.getPrice());
                }
                deductCoins(price);
                break;
            }
            case 2:
                // This ending resets the entry and subtracts the message price as given, with no
                // percentage applied.
                resetEntry();
                deductCoins(msgContent.getPrice());
                break;
            case 3:
                // Only the countdown label is hidden; the entry button and the timer are left
                // alone.
                if (entryView != null) {
                    entryView.setTimeVisible(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Hides the entry, marks the dialog's web fragment so its web view is destroyed on exit, and
     * dismisses the dialog only if it is showing. When no dialog exists yet, only the entry is
     * touched.
     */
    public final void dismissDialog() {
        if (entryView != null) {
            entryView.setVisibility(View.GONE);
        }
        if (selvaFenDialog != null) {
            if (selvaFenDialog.webFragment != null) {
                selvaFenDialog.webFragment.destroyWebViewOnExit = true;
            }
        }
        if (selvaFenDialog != null && selvaFenDialog.isDialogShowing()) {
            selvaFenDialog.dismiss();
        }
    }

    /**
     * Zero or negative amounts are ignored. Otherwise the stored session's createTime is lowered
     * by the amount and the session is written back: with createTime 1000 and an amount of 400, it
     * becomes 600.
     */
    public final void deductCoins(long price) {
        if (price > 0) {
            RoomBean session = SessionManager.instance.getSession();
            session.createTime = SessionManager.instance.getSession().createTime - price;
            SessionManager.instance.updateSession(session);
        }
    }

    /**
     * True when the presenter's title equals the current session id. This decides who is shown the
     * dialog at round start and who may send the stop request.
     */
    public final boolean isSelfUser() {
        return TextUtils.equals(presenter.getTitle(), SessionManager.instance.getSessionId());
    }

    /**
     * Ends the round locally. When isSelfUser holds and the entry is showing, the dialog is
     * reopened, and that also hides the entry. The entry is then hidden if it is still visible.
     * sessionId is cleared so a later onStop sends nothing.
     */
    public final void resetEntry() {
        if (isSelfUser()) {
            if (entryView.getVisibility() == View.VISIBLE) {
                showDialog();
            }
        }
        if (entryView != null && entryView.getVisibility() == View.VISIBLE) {
            entryView.setVisibility(View.GONE);
        }
        sessionId = "";
    }

    public void showDialog() {
        // Built only on the first call, so the url and layout are fixed by the room id and title
        // present at that call.
        if (selvaFenDialog == null) {
            int maxScreenLength = DensityUtil.getMaxScreenLength();
            float[] radiusArray = new float[]{DensityUtil.dp2px(12.0F), DensityUtil.dp2px(12.0F), DensityUtil.dp2px(12.0F), DensityUtil.dp2px(12.0F), 0, 0, 0, 0};
            String roomId = presenter.getRoomId();
            String anchorRoomId = presenter.getTitle();
            // The page address joins, in order, the host suffix, a stored path, the room id, a
            // second stored part and the presenter title.
            StringBuilder urlBuilder = new StringBuilder().append(NetConfig.getHostSuffix());
            // XOR-decode the stored bytes
            byte[] urlBytes1 = {};
            byte[] urlKey1 = {-92, -93};
            int urlIndex1 = 0;
            int urlKeyIndex1 = 0;
            while (urlIndex1 < urlBytes1.length) {
                if (urlKeyIndex1 >= urlKey1.length) {
                    urlKeyIndex1 = 0;
                }
                urlBytes1[urlIndex1] ^= urlKey1[urlKeyIndex1];
                urlIndex1++;
                urlKeyIndex1++;
            }
            StringBuilder roomUrlBuilder = urlBuilder.append(new String(urlBytes1, StandardCharsets.UTF_8)).append(roomId);
            // XOR-decode the stored bytes
            byte[] urlBytes2 = {};
            byte[] urlKey2 = {-106, 22};
            int urlIndex2 = 0;
            int urlKeyIndex2 = 0;
            while (urlIndex2 < urlBytes2.length) {
                if (urlKeyIndex2 >= urlKey2.length) {
                    urlKeyIndex2 = 0;
                }
                urlBytes2[urlIndex2] ^= urlKey2[urlKeyIndex2];
                urlIndex2++;
                urlKeyIndex2++;
            }
            String uri = CommonHelper.appendTwoStrings(roomUrlBuilder,
                    new String(urlBytes2, StandardCharsets.UTF_8),
                    anchorRoomId);
            String url = uri;
            // Seventy percent of the longer screen side, truncated: 2400 px gives 1680.
            int dialogHeight = (int) (0.7 * maxScreenLength);
            JSType type = JSType.LUCKEY_SPIN;
            PlaybackCallback fragment = new PlaybackCallback() {
                @Override
                public void onPlay(final String data) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // An empty payload is ignored.
                            if (TextUtils.isEmpty(data)) {
                                return;
                            }

                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                // XOR-decode the stored bytes
                                byte[] rewardKeyBytes = {};
                                byte[] rewardKeyMask = {-26, 93};
                                int index = 0;
                                int maskIndex = 0;
                                while (index < rewardKeyBytes.length) {
                                    if (maskIndex >= rewardKeyMask.length) {
                                        maskIndex = 0;
                                    }
                                    rewardKeyBytes[index] ^= rewardKeyMask[maskIndex];
                                    index++;
                                    maskIndex++;
                                }
                                // Reads a long under a stored key, 0 when missing; deductCoins
                                // ignores 0, so nothing changes then.
                                long receivedReward = jsonObject.optLong(new String(rewardKeyBytes, StandardCharsets.UTF_8));
                                deductCoins(receivedReward);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public void onPause(final String data) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The web view is destroyed on exit when admin mode is off and kept
                            // when it is on.
                            boolean destroyWebView = !presenter.isAdminMode();
                            if (selvaFenDialog.webFragment != null) {
                                selvaFenDialog.webFragment.destroyWebViewOnExit = destroyWebView;
                            }

                            // The entry view is reached through the LuckeySpin module registered
                            // on the fragment, cast to this class, rather than through this
                            // instance's own field.
                            SelvaFenPresenter selvaFenPresenter = (SelvaFenPresenter) presenter.fragment.getModule(com.lorvavan.audio.room.module.ModuleType.LuckeySpin);
                            if (selvaFenPresenter.entryView != null) {
                                // The countdown data is applied before the entry is made visible,
                                // so the slide-in already shows the new time.
                                selvaFenPresenter.entryView.setData(data);

                                ModuleHostDelegate eventPacket = selvaFenPresenter.presenter;
                                if (eventPacket != null) {
                                    if (eventPacket.getRoomConfig() != null) {
                                        // A show event is reported only when the presenter and its
                                        // room config both exist.
                                        RoomShowPoint.report(selvaFenPresenter.presenter.getRoomConfig(), RoomShowPoint.RoomShowType.LUKEY_SPIN_SHOW);
                                    }
                                }
                                // Becoming visible triggers the entry view's slide-in animation.
                                selvaFenPresenter.entryView.setVisibility(View.VISIBLE);
                            }

                            if (selvaFenDialog != null && selvaFenDialog.isDialogShowing()) {
                                selvaFenDialog.dismiss();
                            }
                        }
                    });
                }
            };

            PriroRaFragment dialogFragment = new PriroRaFragment();
            H5ParamDialog dialogParam = new H5ParamDialog();
            dialogParam.setUrl(url);
            dialogParam.setJsType(type);
            dialogParam.setTitleBackgroundColor(null);
            dialogParam.setTitleMessage(null);
            dialogParam.setTopBarType(0);
            dialogParam.setRadiusArray(radiusArray);
            // Gravity 80 is Gravity.BOTTOM, so the panel sits at the bottom of the window.
            dialogParam.setGravity(80);
            dialogParam.setDialogWidth(0);
            dialogParam.setDialogHeight(dialogHeight);
            dialogParam.setWindowTransparent(true);
            dialogParam.setCancelable(false);
            Bundle args = new Bundle();
            // XOR-decode the stored bytes
            byte[] argBytes = {};
            byte[] argKey = {-101, -37};
            int argIndex = 0;
            int argKeyIndex = 0;
            while (argIndex < argBytes.length) {
                if (argKeyIndex >= argKey.length) {
                    argKeyIndex = 0;
                }
                argBytes[argIndex] ^= argKey[argKeyIndex];
                argIndex++;
                argKeyIndex++;
            }
            // The parameters reach the fragment as a serializable argument under a stored key.
            args.putSerializable(new String(argBytes, StandardCharsets.UTF_8), dialogParam);
            dialogFragment.setArguments(args);
            dialogFragment.jsListener = fragment;
            selvaFenDialog = dialogFragment;
        }

        // The entry stays hidden while the dialog is up; the page's pause callback shows it again.
        if (entryView != null && entryView.getVisibility() == View.VISIBLE) {
            entryView.setVisibility(View.GONE);
        }

        // Shown through the presenter's child fragment manager, with LOG_TAG as the tag.
        selvaFenDialog.show(presenter.getChildFragmentManager(), LOG_TAG);
    }

    @Override
    public void onDestroy() {
        // Closes the dialog and hides the entry; unlike onStop, no request is sent here.
        dismissDialog();
    }

    @Override
    public void onOwnerChanged(RoomState roomState, RoomState roomState1) {
        if (presenter != null) {
            if (presenter.getRoomConfig() != null) {
                int ralationship = presenter.getRoomConfig().roomInfo.role;
                boolean isAdmin = ralationship == 1;
                if (!isSelfUser() && isAdmin) {
                    showDialog();
                }
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view) {
        rootView = view;
        // Registers this presenter as a room listener and removes it from the room callbacks.
        presenter.fragment.addRoomListener(this);
        presenter.fragment.removeRoomCallback(this);

        // The entry view must exist in the given view, since it is used right away without a null
        // check.
        entryView = view.findViewById(R.id.bfn);
        entryView.setOnEntryClickListener(new SelvaFenEntryClickAdapter(this));
    }

    /**
     * This and the remaining message callbacks are overrides that do nothing; only onSelvaFen
     * handles messages.
     */
    @Override
    public void onVideoGift(VideoGiftMsgContent videoGiftMsgContent) {
    }

    @Override
    public void onFirstRecharge(LMFirstRechargeMsgContent lmFirstRechargeMsgContent) {
    }

    @Override
    public void onLiveVideoStop(LiveVideoStopMsgContent liveVideoStopMsgContent) {
    }

    @Override
    public void onVideoJoinChatRoom(VideoJoinChatRoomMsgContent videoJoinChatRoomMsgContent, boolean flag) {
    }

    @Override
    public void onAudioInteract(AudioInteractMsgContent audioInteractMsgContent) {
    }

    @Override
    public void onWearSuccess(WearSuccessMessage wearSuccessMessage) {
    }

    @Override
    public void onTaskSuccess(TaskSuccessMsgContent taskSuccessMsgContent) {
    }

    @Override
    public void onInteractSuccess(InteractSuccessMsgContent interactSuccessMsgContent) {
    }

    @Override
    public void onInteractEndUser(InteractEndUserMsgContent interactEndUserMsgContent) {
    }

    @Override
    public void onInteractEnd(InteractEndMsgContent interactEndMsgContent) {
    }

    @Override
    public void onChatImage(ChatImageContent chatImageContent) {
    }

    @Override
    public void onGiftMessage(GiftMsgContent giftMsgContent) {
    }

    @Override
    public void onRoomUserRole(RoomUserRoleManagerMsg roomUserRoleManagerMsg) {
    }

    @Override
    public void onManagerMessage(ManagerMsgContent managerMsgContent) {
    }

    @Override
    public void onRoomInfoUpdate(RoomInfoUpdateMsgContent roomInfoUpdateMsgContent) {
    }

    @Override
    public void onRoomHeartSync(RoomHeartSyncMsgContent roomHeartSyncMsgContent) {
    }

    @Override
    public void onMute(MuteMsgContent muteMsgContent) {
    }

    @Override
    public void onRoomCls(RoomClsMsgContent roomClsMsgContent) {
    }

    @Override
    public void onPkGameSuccess(PKGameSuccessMsgContent pkGameSuccessMsgContent) {
    }

    @Override
    public void onPkGameEnd(PKGameEndMsgContent pkGameEndMsgContent) {
    }

    @Override
    public void onForbidSpeak(ForbidSpeakMsgContent forbidSpeakMsgContent) {
    }

    @Override
    public void onSysmsgControl(SysmsgControlMsgContent sysmsgControlMsgContent) {
    }

    @Override
    public void onLeaveChatroom(LeaveChatroomMsgContent leaveChatroomMsgContent) {
    }

    @Override
    public void onRoomAuthApplyMic(RoomAuthApplyMicMsgContent roomAuthApplyMicMsgContent) {
    }

    @Override
    public void onRoomAuthOperate(RoomAuthOperateMsgContent roomAuthOperateMsgContent) {
    }

    @Override
    public void onGlobalForbid(GlobalForbidMsgContent globalForbidMsgContent) {
    }

    @Override
    public void onChatMessage(ChatMsgContent chatMsgContent) {
    }

    @Override
    public void onAdminForbid(AdminForbidMsgContent adminForbidMsgContent) {
    }

    @Override
    public void onMatchPay(MatchPayMsg matchPayMsg) {

    }

    @Override
    public void onMatchViolation(MatchViolationMsg matchViolationMsg) {
    }

    @Override
    public void onRoomFrozen(RoomFrozenMsgContent roomFrozenMsgContent) {

    }

    @Override
    public void onRoomLevelUp(RoomLevelUpMsgContent roomLevelUpMsgContent) {
    }

    /**
     * Config results are ignored as well.
     */
    @Override
    public void onRemoteEvent(ConfigRequest.ConfigResult configResult) {
    }

    @Override
    public void onChatRoomGame(ChatRoomGameMsgContent chatRoomGameMsgContent) {
    }

    @Override
    public void onAmbientSound(AmbientSoundMsgContent ambientSoundMsgContent) {
    }

    @Override
    public void onBeamOperate(BeamOperateMessage beamOperateMessage) {
    }

    @Override
    public void onChatFollow(ChatFollowMsg chatFollowMsg) {
    }

    @Override
    public void onChatMessageFlagged(ChatMsgContent chatMsgContent, boolean b) {
    }

    @Override
    public void onLiveMarquee(LiveMarqueeMsgContent liveMarqueeMsgContent) {
    }
}
