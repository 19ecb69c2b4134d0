/*
 * Handles live-room messages for an audience member, keeping track of up to two guest video
 * windows, guest seat numbers and the PK game panel. Each handler that does work reaches the
 * owning AudienceControlFragment by casting listener to ControlCallback and reading its this$0
 * field, and does nothing while listener is null. An interact-success message gives the joining
 * uid a seat number and shows that guest's seat, and an interact-end message destroys both
 * windows' stream entities and clears them. A PK-success message loads the position data or
 * requests it over HTTP, and a PK-end message works out both sides' scores and win flags and then
 * either runs the punishment phase or moves to the next round or reset. The window geometry is
 * written by updateWindowRect and cleared on interact end, and every other message callback has an
 * empty body.
 */
package com.lorvavan.audio.room.video.vcall.normal;

import android.graphics.Rect;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleObserver;

import app.chat.AudienceControlFragment;
import app.chat.AudienceControlFragment.ControlCallback;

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
import com.galvatix.video.chat.msgcontent.SystemMsgContent;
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
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.common.http.HttpMsg;
import com.lorvavan.game.pk.pkgame.message.PKGameEndMsgContent;
import com.lorvavan.game.pk.pkgame.message.PKGameSuccessMsgContent;
import com.lorvavan.letter.message.rong.ChatFollowMsg;
import com.lorvavan.live.R;
import com.lorvavan.match.msg.MatchPayMsg;
import com.lorvavan.videochat.msg.MatchViolationMsg;

import app.live.config.ToastUtils;

import util.BuilderHelper;
import util.StringHelper;

import app.common.utils.LiveRoomManager;

import app.text.ConvertHelper;

import app.log.FileLogger;

import app.resource.ResourceHelper;

import codec.DecoderHolder;

import codec.StringDecoder;

import app.chat.ui.MsgReportUtil;

import app.util5.DensityUtil;

import app.imageload.PkBattleView;
import app.imageload.DebugLog;

import app.live.room.PkGameView;
import app.live.room.RoomMessageListener;

import app.session4.SessionManager;

import chat.message.ChatMessageListener;

import app.room.ui.RoomUiListenerAdapter;

import app.net.request2.ConfigRequest;
import app.net.request2.DataRequest;

import app.model4.MediaItem;

import player.Frame2;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Objects;

/**
 * Receives chat and room callbacks through ChatMessageListener and the RoomUiListenerAdapter base,
 * and is also registered as a LifecycleObserver. mainWindow, secondWindow and listener are public
 * fields that other code sets directly.
 */
public class NormalAudienceControl extends RoomUiListenerAdapter implements ChatMessageListener, LifecycleObserver {

    /**
     * Must be a ControlCallback whenever it is non-null, since every message handler casts it and
     * the cast throws ClassCastException for any other implementation. While it is null, each
     * message handler returns without doing anything.
     */
    public Callback2 listener;

    /**
     * The left window, which updateWindowRect updates when isLeft is true. Either window may be
     * null, and onInteractEnd destroys the room entities for each window's streamId before setting
     * both to null.
     */
    public VideoWindow mainWindow;
    public VideoWindow secondWindow;



    /**
     * Copies the rect's left and top into x and y and its computed width and height into the
     * window chosen by isLeft. For example, Rect(10, 20, 110, 220) with isLeft true gives
     * mainWindow x=10, y=20, width=100, height=200. If the chosen window is null the call does
     * nothing, and the rect is only read when that window exists.
     */
    public void updateWindowRect(boolean isLeft, Rect rect) {
        if (isLeft && mainWindow != null) {
            mainWindow.x = rect.left;
            mainWindow.y = rect.top;
            mainWindow.width = rect.width();
            mainWindow.height = rect.height();
        }
        if (!isLeft && secondWindow != null) {
            secondWindow.x = rect.left;
            secondWindow.y = rect.top;
            secondWindow.width = rect.width();
            secondWindow.height = rect.height();
        }
    }

    @Override
    public void onInteractSuccess(InteractSuccessMsgContent content) {
        if (content == null) {
            return;
        }
        // Each geometry value is narrowed to int by a cast, so a fractional value such as 12.7
        // becomes 12. The stream size is kept apart from the seat rectangle and passed to
        // showSeatInfo as dataW and dataH.
        int seatY = (int) content.getInterviewY();
        int seatX = (int) content.getInterviewX();
        int seatW = (int) content.getInterviewWidth();
        int seatH = (int) content.getInterviewHeight();
        int dataW = (int) content.getStreamWidth();
        int dataH = (int) content.getStreamHeight();
        String audienceUid = content.getUid();

        String nickName = content.getNickName();
        int level = content.getLevel();
        String faceUrl = content.getFaceUrl();
        String beamBorder = content.getBeamBorder();

        if (listener != null) {
            // The fragment comes from the callback's this$0 field, so all the seat and layout
            // state touched below belongs to that fragment and not to this object.
            AudienceControlFragment fragment = ((ControlCallback) listener).this$0;
            // XOR-decodes obfuscated strings
            byte[] data = {};
            // The key index goes back to 0 once it reaches 2, so successive bytes are XORed with
            // the two key bytes in turn. The decoded string is built but never assigned, so it has
            // no effect on the seat logic below.
            byte[] key = {102, 97};
            int keyIndex = 0;
            int i = 0;
            while (i < data.length) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                data[i] ^= key[keyIndex];
                i++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(data, charset);
            byte[] data2 = {};
            byte[] key2 = {-11, 94};
            int keyIndex2 = 0;
            int i2 = 0;
            while (i2 < data2.length) {
                if (keyIndex2 >= 2) {
                    keyIndex2 = 0;
                }
                data2[i2] ^= key2[keyIndex2];
                i2++;
                keyIndex2++;
            }
            Charset charset1 = StandardCharsets.UTF_8;
            new String(data2, charset1);
            // Seat numbers are handed out in order of arrival and never renumbered. A uid already
            // in userSeatMap keeps its number, while a new uid gets size()+1. With {a=1} in the
            // map, a new uid b gets 2, and a repeat success message for a leaves it at 1.
            if (fragment.userSeatMap.containsKey(audienceUid)) {
                ArrayMap<String, Integer> map = fragment.userSeatMap;
                map.put(audienceUid, map.get(audienceUid));
            } else {
                ArrayMap<String, Integer> map = fragment.userSeatMap;
                map.put(audienceUid, map.size() + 1);
            }
            // The seat view changes only when the fragment reports no active game. If the joining
            // uid is this session's own id, only the panel layout switches, with mode 1. For any
            // other guest, seat 0 is filled with the geometry, name, level, face and border, and
            // the layout switches with mode 0.
            if (!fragment.isGameActive()) {
                if (SessionManager.instance.getSessionId().equals(audienceUid)) {
                    fragment.updatePanelLayout(true, 1);
                } else {
                    fragment.showSeatInfo(0, seatY, seatX, seatW, seatH, dataW, dataH
                            , audienceUid, nickName, level, false, faceUrl, beamBorder);
                    fragment.updatePanelLayout(true, 0);
                    if (fragment.getAudienceInfo(true) != null) {
                        DensityUtil.getScreenWidth();
                        int windowX = fragment.getAudienceInfo(true).x;
                        fragment.isGameActive();
                    }
                }
            }
        }
    }

    @Override
    public void onInteractEnd(InteractEndMsgContent content) {
        if (content == null) {
            return;
        }

        // Only end type 0 does anything. Every other end type is ignored, so windows and layout
        // stay as they are.
        int endMsgType = content.getEndMsgType();
        if (endMsgType == 0) { //连麦结束
            if (listener != null) {
                AudienceControlFragment fragment = ((ControlCallback) listener).this$0;
                LiveRoomManager liveRoomManager = LiveRoomManager.getInstance();
                // Teardown happens only while a LiveRoomManager instance exists and does not
                // report itself invalid. Otherwise the windows keep their stream ids and the panel
                // is left unchanged.
                if (liveRoomManager != null && !liveRoomManager.isInvalid()) {
                    // This log entry is written only while a game is active and the fragment's
                    // activity is still alive. The teardown below runs either way.
                    if (fragment.isGameActive() && fragment.isActivityAlive()) {
                        StringBuilder builder = new StringBuilder();
                        byte[] data = {};
                        byte[] key = {93, -15};
                        int i = 0;
                        int keyIndex = 0;
                        while (i < data.length) {
                            if (keyIndex >= 2) {
                                keyIndex = 0;
                            }
                            data[i] ^= key[keyIndex];
                            i++;
                            keyIndex++;
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        BuilderHelper.appendAndLog(builder, new String(data, charset), "", "kewl-LogNoTag");
                    }
                    // This works on the fragment's audienceControl, which may be a different
                    // instance from this one. Each window's stream entities are destroyed before
                    // the windows are set to null, because clearing them first would lose the
                    // streamIds needed by destroyRoomEntities.
                    NormalAudienceControl control = fragment.audienceControl;
                    if (control != null) {
                        VideoWindow main = control.mainWindow;
                        if (main != null) {
                            String streamId = main.streamId;
                            LiveRoomManager.getInstance().destroyRoomEntities(streamId);
                        }
                        VideoWindow second = fragment.audienceControl.secondWindow;
                        if (second != null) {
                            String streamId = second.streamId;
                            LiveRoomManager.getInstance().destroyRoomEntities(streamId);
                        }
                        NormalAudienceControl currentControl = fragment.audienceControl;
                        currentControl.mainWindow = null;
                        currentControl.secondWindow = null;
                    }
                    // The panel leaves interactive mode, with false and 0, even when the fragment
                    // has no audienceControl.
                    fragment.updatePanelLayout(false, 0);
                }
            }
        }

    }

    @Override
    public void onInteractEndUser(InteractEndUserMsgContent content) {

    }

    @Override
    public void onChatMessage(ChatMsgContent content) {

    }

    @Override
    public void onPkGameSuccess(PKGameSuccessMsgContent content) {
        if (content == null) {
            return;
        }
        if (listener != null) {
            ControlCallback callback = (ControlCallback) listener;
            AudienceControlFragment fragment = callback.this$0;
            // The PK view is created on first need. The field is then read again after
            // createGiftAnimator, and if it is still null the message is dropped without a report
            // or log.
            if (fragment.giftAnimator == null) {
                fragment.createGiftAnimator();
            }
            PkGameView pkGame = callback.this$0.giftAnimator;
            if (pkGame != null) {
                MsgReportUtil.report(content);
                StringBuilder builder = new StringBuilder().append(PkGameView.logPrefix);
                byte[] data = {};
                byte[] key = {-111, -1};
                int i = 0;
                int keyIndex = 0;
                while (i < data.length) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    data[i] ^= key[keyIndex];
                    i++;
                    keyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                FileLogger.logTagged("kewl-LogNoTag", builder.append(new String(data, charset)).append(content).toString());
                // Position data carried in the message is applied at once, with false as the
                // second argument. Without it, a DataRequest for pkGame.selfVid with two zero
                // arguments is sent, and its result goes back to pkGame through a
                // RoomMessageListener. The request is tagged with pkGame.requestTag before it is
                // sent.
                if (content.getPkGamePositionData() != null) {
                    pkGame.onPkDataReceived(content.getPkGamePositionData(), false);
                } else {
                    HttpMsg msg = new DataRequest(pkGame.selfVid, 0, 0, new RoomMessageListener(pkGame));
                    msg.tag = pkGame.requestTag;
                    HttpManager.getInstance().send(msg);
                }
            }
        }
    }

    @Override
    public void onPkGameEnd(PKGameEndMsgContent content) {
        if (content == null) {
            return;
        }
        if (listener != null) {
            // Unlike onPkGameSuccess, this handler never creates the PK view, so an end message
            // that arrives before any success message is ignored.
            PkGameView pkGame = ((ControlCallback) listener).this$0.giftAnimator;
            if (pkGame != null) {
                MsgReportUtil.report(content);
                StringBuilder builder = new StringBuilder().append(PkGameView.logPrefix);
                byte[] data = {};
                byte[] key = {56, 72};
                int i = 0;
                int keyIndex = 0;
                while (i < data.length) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    data[i] ^= key[keyIndex];
                    i++;
                    keyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                String message = builder.append(new String(data, charset)).append(content).toString();
                FileLogger.logTagged(DebugLog.TAG, message);
                byte[] data2 = {};
                byte[] key2 = {86, -120};
                int i2 = 0;
                int keyIndex2 = 0;
                while (i2 < data2.length) {
                    if (keyIndex2 >= 2) {
                        keyIndex2 = 0;
                    }
                    data2[i2] ^= key2[keyIndex2];
                    i2++;
                    keyIndex2++;
                }
                Charset charset1 = StandardCharsets.UTF_8;
                new String(data2, charset1);
                content.toString();
                content.getType();
                // The running countdown is stopped and, because the token is null, every pending
                // callback and message on uiHandler is removed. This has to come before the
                // delayed messages 13 and 11 and the delayed task scheduled below, or they would
                // be removed as well.
                pkGame.cancelCountdown();
                pkGame.uiHandler.removeCallbacksAndMessages(null);
                List<MediaItem> list = content.getmPkListData();
                int selfScore = 0;
                boolean selfWin = false;
                boolean otherWin = false;
                int selfStreak = 0;
                int otherStreak = 0;
                int otherScore = 0;
                String selfLabel = "";
                // An entry whose title matches selfUid, ignoring case, fills in the self fields,
                // and every other entry fills in the opponent fields, so with more than two
                // entries the last non-matching one wins. For example, with selfUid "a" and
                // entries {title "A", rank 30, duration 2, enabled} and {title "B", rank 10}, the
                // result is selfScore 30, selfStreak 2, selfWin true and otherScore 10. If no
                // entry matches, the self values stay at 0, false and "".
                for (int index = 0; index < list.size(); index++) {
                    if (pkGame.selfUid.equalsIgnoreCase(list.get(index).title)) {
                        selfWin = list.get(index).isEnabled();
                        selfStreak = list.get(index).duration;
                        selfLabel = list.get(index).label;
                        selfScore = list.get(index).rank;
                        MediaItem self = list.get(index);
                    } else {
                        otherWin = list.get(index).isEnabled();
                        otherScore = list.get(index).rank;
                        otherStreak = list.get(index).duration;
                    }
                }
                // The punishment gift and the current and maximum scores are stored before the
                // type check, so both branches below see the updated pkInfo.
                pkGame.pkInfo.punishGift = content.getPkPunishGift();
                pkGame.pkInfo.curScore = content.getCurscore();
                pkGame.pkInfo.maxScore = content.getMaxscore();
                // Type 1 starts the punishment phase. countDownMillis is set to punishTime seconds
                // before startCountDown runs, and message 13 is posted 10 seconds after that
                // countdown ends. For example, a punishTime of 60 gives a 60000 ms countdown and
                // message 13 at 70000 ms.
                if (content.getType() == 1) {
                    pkGame.notifyStatus(1);
                    pkGame.resetPanel();
                    StringBuilder resultBuilder = new StringBuilder().append(PkGameView.logPrefix);
                    byte[] data3 = {};
                    byte[] key3 = {43, 120};
                    StringDecoder decoder = DecoderHolder.decoder;
                    BuilderHelper.decodeAppendAndLog(decoder, data3, key3, resultBuilder, "kewl-LogNoTag");
                    long duration = pkGame.countDownMillis = pkGame.pkInfo.punishTime * 1000L;
                    pkGame.uiHandler.sendEmptyMessageDelayed(13, duration + 10000L);
                    pkGame.startCountDown(false);
                    // Both sides' win flags and streaks are shown only for a match that is not
                    // qualifying.
                    if (!content.isQualifying()) {
                        pkGame.panelView.showWinnerState(selfWin, otherWin, selfStreak, otherStreak);
                    }
                    // 8 is View.GONE, so the timer text is hidden while the status text shows the
                    // result string.
                    pkGame.panelView.timerText.setVisibility(8);
                    pkGame.panelView.setStatusText(ResourceHelper.getInstance().getString(R.string.arj), false);
                    // This applies only when the opponent won and this side did not. A delay of 0
                    // schedules nothing. Any other delay posts delayedShowTask after that many
                    // seconds, so 5 gives 5000 ms.
                    if (!selfWin && otherWin) {
                        decoder.decode(new byte[]{}, new byte[]{});
                        decoder.decode(new byte[]{}, new byte[]{});
                        int maxScore = pkGame.pkInfo.maxScore;
                        if (content.getPushish_delay() == 0) {
                            PkBattleView battleView = pkGame.panelView;
                            Objects.requireNonNull(battleView);
                        } else {
                            int pushishDelay = content.getPushish_delay();
                            pkGame.uiHandler.postDelayed(pkGame.delayedShowTask, pushishDelay * 1000);
                        }
                    }
                    StringBuilder scoreBuilder = new StringBuilder();
                    scoreBuilder.append(PkGameView.logPrefix);
                    scoreBuilder.append(decoder.decode(new byte[]{}, new byte[]{}));
                    scoreBuilder.append(pkGame.selfScore);
                    scoreBuilder.append(decoder.decode(new byte[]{},
                            new byte[]{}));
                    scoreBuilder.append(pkGame.opponentScore);
                    BuilderHelper.decodeAppendInt(decoder,
                            new byte[]{}, new byte[]{}, scoreBuilder, selfScore);
                    BuilderHelper.decodeAppendInt(decoder, new byte[]{},
                            new byte[]{}, scoreBuilder, otherScore);
                    BuilderHelper.decodeAppendAndLog(decoder, new byte[]{}, new byte[]{}, scoreBuilder, "kewl-LogNoTag");
                    // The new scores are applied only when neither side's score would go down.
                    // From 40/30, an incoming 50/30 is applied, while an incoming 35/60 is
                    // rejected because the self score would drop. When the scores are applied they
                    // are also copied into progressData if it exists. refreshTeamCounts and
                    // showResult run whether or not the scores were applied.
                    PkBattleView battleView = pkGame.panelView;
                    if (battleView != null) {
                        long currentSelfScore = pkGame.selfScore;
                        long newSelfScore = selfScore;
                        if (currentSelfScore <= newSelfScore) {
                            long currentOtherScore = pkGame.opponentScore;
                            long newOtherScore = otherScore;
                            if (currentOtherScore <= newOtherScore) {
                                pkGame.selfScore = newSelfScore;
                                pkGame.opponentScore = newOtherScore;
                                battleView.setScores(selfScore, otherScore);
                                Frame2 scoreHolder = pkGame.progressData;
                                if (scoreHolder != null) {
                                    long savedSelfScore = pkGame.selfScore;
                                    long savedOtherScore = pkGame.opponentScore;
                                    scoreHolder.selfScore = savedSelfScore;
                                    scoreHolder.opponentScore = savedOtherScore;
                                }
                            }
                        }
                        pkGame.panelView.refreshTeamCounts();
                        pkGame.panelView.showResult(content.getSendUserInfo(), false);
                    }
                    if (pkGame.listener != null) {
                        ResourceHelper.getInstance().getString(R.string.auq);
                        // Equal win flags, including both false, count as a draw and post the
                        // generic tip. When this side won, the tip depends on the label and the
                        // streak. An empty label with streak 1 uses aue, and an empty label with
                        // streak 3 fills aug with "3". A non-empty label with streak 1 fills aud
                        // with the label, and any other case fills auf with the streak and the
                        // label.
                        if (selfWin == otherWin) {
                            String tip = ResourceHelper.getInstance().getString(R.string.auo);
                            PkGameView.PkListener host = pkGame.listener;
                            SystemMsgContent systemMsg = new SystemMsgContent(tip);
                            ((AudienceControlFragment) host).dispatchMessage(systemMsg, null);
                        } else if (selfWin) {
                            String tip = TextUtils.isEmpty(selfLabel)
                                    ? selfStreak == 1 ? ResourceHelper.getInstance().getString(R.string.aue)
                                    : ResourceHelper.getInstance().formatString(R.string.aug, ConvertHelper.concatIntString(selfStreak, ""))
                                    : selfStreak == 1 ? ResourceHelper.getInstance().formatString(R.string.aud, selfLabel)
                                    : ResourceHelper.getInstance().formatString(R.string.auf, ConvertHelper.concatIntString(selfStreak, ""), selfLabel);
                            PkGameView.PkListener host = pkGame.listener;
                            SystemMsgContent systemMsg = new SystemMsgContent(tip);
                            ((AudienceControlFragment) host).dispatchMessage(systemMsg, null);
                        } else if (otherWin) {
                            ResourceHelper.getInstance().getString(R.string.auc);
                            content.getPushish_delay();
                        }
                    }
                } else {
                    // Any type other than 1 goes through this branch. Only -1 shows a toast: pu
                    // when the quitting uid is this side's own, and pt otherwise.
                    if (content.getType() == -1) {
                        if (TextUtils.equals(content.getQuitUid(), pkGame.selfUid)) {
                            ToastUtils.showToastRes(pkGame.context, R.string.pu, 0);
                        } else {
                            ToastUtils.showToastRes(pkGame.context, R.string.pt, 0);
                        }
                    }
                    // hasNext is stored on the view and isPlaying is cleared in both cases. With a
                    // next round, the progress layout is made visible (0 is View.VISIBLE) and
                    // message 11 is posted after 10 seconds. Without one, the view is reset with
                    // state 1.
                    boolean hasNext = pkGame.hasNext = content.isHasNext();
                    pkGame.isPlaying = false;
                    if (hasNext) {
                        PkBattleView battleView = pkGame.panelView;
                        if (battleView != null) {
                            FrameLayout nextContainer = battleView.progressLayout;
                            if (nextContainer != null) {
                                nextContainer.setVisibility(0);
                            }
                        }
                        pkGame.uiHandler.sendEmptyMessageDelayed(11, 10000L);
                    } else {
                        pkGame.resetState(1);
                    }
                }
            }
        }
    }


    /**
     * Describes one guest video stream: its source region inside the stream (streamX, streamY,
     * streamWidth, streamHeight) and its on-screen rectangle (x, y, width, height).
     * updateWindowRect rewrites only the on-screen rectangle.
     */
    public static class VideoWindow {
        public String streamId;
        public String nickName;
        public int level;
        public int index;
        public int streamX;
        public int streamY;
        public int streamWidth;
        public int streamHeight;
        public int zOrder;
        public int width;
        public int height;
        public int x;
        public int y;
        public boolean isLocal;

        public String faceUrl;
        public String beamBorder;

        /**
         * Stores the sixteen arguments in the fields of the same names. Nothing is checked or
         * copied, so null strings are stored as given.
         */
        public VideoWindow(String streamId, String nickName, int level, int index, int streamX, int streamY
                , int streamWidth, int streamHeight, int zOrder, int width, int height, int x, int y, boolean isLocal, String faceUrl, String beamBorder) {
            this.streamId = streamId;
            this.nickName = nickName;
            this.level = level;
            this.index = index;
            this.streamX = streamX;
            this.streamY = streamY;
            this.streamWidth = streamWidth;
            this.streamHeight = streamHeight;
            this.zOrder = zOrder;
            this.width = width;
            this.height = height;
            this.x = x;
            this.y = y;
            this.isLocal = isLocal;
            this.faceUrl = faceUrl;
            this.beamBorder = beamBorder;
        }

        /**
         * Builds the text by placing each field value after a decoder-produced piece of text,
         * quoting the string fields. StringHelper.finish then appends beamBorder, a quote and a
         * closing brace.
         */
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            byte[] data = {};
            StringDecoder decoder = DecoderHolder.decoder;
            return StringHelper.finish(sb.append(decoder.decode(data, new byte[]{})).append(streamId).append('\'')
                    .append(decoder.decode(new byte[]{}, new byte[]{})).append(nickName).append('\'')
                    .append(decoder.decode(new byte[]{},
                    new byte[]{})).append(level)
                    .append(decoder.decode(new byte[]{},
                    new byte[]{})).append(index)
                    .append(decoder.decode(new byte[]{},
                    new byte[]{})).append(streamX)
                    .append(decoder.decode(new byte[]{},
                    new byte[]{})).append(streamY)
                    .append(decoder.decode(new byte[]{},
                    new byte[]{})).append(streamWidth)
                    .append(decoder.decode(new byte[]{},
                    new byte[]{})).append(streamHeight)
                    .append(decoder.decode(new byte[]{},
                    new byte[]{})).append(zOrder)
                    .append(decoder.decode(new byte[]{},
                    new byte[]{})).append(width)
                    .append(decoder.decode(new byte[]{},
                    new byte[]{})).append(height)
                    .append(decoder.decode(new byte[]{},
                    new byte[]{})).append(x)
                    .append(decoder.decode(new byte[]{},
                    new byte[]{})).append(y)
                    .append(decoder.decode(new byte[]{}, new byte[]{}))
                    .append(isLocal)
                    .append(decoder.decode(new byte[]{}, new byte[]{}))
                    .append(faceUrl).append('\'')
                    .append(decoder.decode(new byte[]{},
                    new byte[]{})), beamBorder, '\'', '}');
        }
    }

    /**
     * Declares no methods. The handlers above need the assigned listener to be a ControlCallback
     * at run time.
     */
    public interface Callback2 {
    }


    @Override
    public void onLiveVideoStop(LiveVideoStopMsgContent content) {

    }

    @Override
    public void onChatImage(ChatImageContent content) {

    }

    @Override
    public void onSysmsgControl(SysmsgControlMsgContent content) {

    }

    @Override
    public void onVideoGift(VideoGiftMsgContent content) {

    }

    @Override
    public void onChatRoomGame(ChatRoomGameMsgContent content) {

    }

    @Override
    public void onRemoteEvent(ConfigRequest.ConfigResult content) {

    }


    @Override
    public void onGiftMessage(GiftMsgContent content) {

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
    public void onVideoJoinChatRoom(VideoJoinChatRoomMsgContent content, boolean isRepeated) {

    }

    @Override
    public void onBeamOperate(BeamOperateMessage message) {
    }

    @Override
    public void onRoomCls(RoomClsMsgContent content) {
    }

    @Override
    public void onAmbientSound(AmbientSoundMsgContent content) {

    }

    @Override
    public void onChatMessageFlagged(ChatMsgContent content, boolean isRepeated) {

    }

    @Override
    public void onMatchPay(MatchPayMsg content) {

    }

    @Override
    public void onAdminForbid(AdminForbidMsgContent content) {

    }

    @Override
    public void onChatFollow(ChatFollowMsg msg) {

    }

    @Override
    public void onRoomLevelUp(RoomLevelUpMsgContent content) {

    }
    @Override
    public void onRoomAuthOperate(RoomAuthOperateMsgContent content) {

    }

    @Override
    public void onLiveMarquee(LiveMarqueeMsgContent content) {

    }

    @Override
    public void onRoomFrozen(RoomFrozenMsgContent content) {

    }

    @Override
    public void onTaskSuccess(TaskSuccessMsgContent content) {

    }
    @Override
    public void onWearSuccess(WearSuccessMessage message) {

    }
    @Override
    public void onMute(MuteMsgContent content) {

    }

    @Override
    public void onRoomInfoUpdate(RoomInfoUpdateMsgContent content) {

    }

    @Override
    public void onManagerMessage(ManagerMsgContent content) {

    }

    @Override
    public void onRoomUserRole(RoomUserRoleManagerMsg content) {

    }

    @Override
    public void onRoomHeartSync(RoomHeartSyncMsgContent content) {
    }

    @Override
    public void onRoomAuthApplyMic(RoomAuthApplyMicMsgContent content) {
    }

    @Override
    public void onAudioInteract(AudioInteractMsgContent content) {

    }

    @Override
    public void onLeaveChatroom(LeaveChatroomMsgContent content) {

    }

    @Override
    public void onForbidSpeak(ForbidSpeakMsgContent content) {

    }

    @Override
    public void onMatchViolation(MatchViolationMsg content) {

    }
}
