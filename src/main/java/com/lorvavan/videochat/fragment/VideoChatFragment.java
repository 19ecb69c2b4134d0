/*
 * Runs the screen of a one-to-one match video call: it enters a live stream room, shows a
 * per-second timer, posts scheduled chat messages, reacts to like, payment, violation and convert
 * events, and tears the stream down on exit. onAttach builds the room controller from
 * RoomManagerCache and a ModuleManager whose state the lifecycle callbacks advance; onCreateView
 * picks the stream type from matchInfo and enters the room; onViewCreated wires the five proxies
 * to the controller's delegates. The countdownTask runnable reposts itself on handler every
 * second, counting down from the room duration in a timed match and up from zero otherwise, and
 * startCountdown is the only method that resets countdown and restarts that chain. Stream errors,
 * auto close, leaveRoom and failed token checks close the page through onLazyLoad, which drops
 * every pending handler callback before finishRoom2; onDestroy then releases modules, the cached
 * manager and the surface, and reports the final status.
 */
package com.lorvavan.videochat.fragment;

import app.bridge.ChatUtils;
import codec.DecoderHolder;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.util.Pair;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import app.ad.AdItem;
import app.api.BalanceRequest;
import app.api.CheckRequest;
import app.api.ListQueryRequest;
import app.api.ListRequest;
import app.api.StatusRequest;
import app.api.TokenVerifyRequest;
import app.util5.EventCallback;
import app.chat.input.BaseChatInputHandler;
import chat.message.ChatMessageListener;
import app.chat.send.ChatMessageSender;
import app.chat3.ChatMessageStore;
import app.chat3.MessageListCallback;
import app.chatroom.ChatMsgListenerAdapter;
import codec.StringDecoder;
import app.common.utils.LiveRoomManager;
import app.common.utils.RoomCallback;
import app.common.utils.RoomEventHub;
import app.common.utils.RoomListener;
import app.config2.RemoteConfig;
import app.context.AppGlobals;
import app.dispatch3.TaskInfo;
import app.download2.DownloadManager2;
import app.download2.DownloadRequest;
import app.download2.DownloadStateListener;
import app.event.EventBus;
import app.feed2.LiveBulletin;
import app.evderix.EvdeRixButton;
import gift2.BaseGiftPanelCallback;
import app.guide.GuideCloseEvent;
import app.home3.BasePresenter;
import app.home3.CallActionPresenter;
import app.keyboard.KeyboardHandler;
import app.live.config.ThreadHandlers;
import app.live.config.ToastUtils;
import app.log.FileLogger;
import app.module.Module;
import app.module.ModuleHost;
import app.module.ModuleManager;
import app.modules.ModuleHostDelegate;
import app.modules.PrimaryModuleRegistry;
import recharge.RechargeDialog;
import app.report.ui.ReportActivity;
import app.report.ui.ReportRequest;
import app.resource.BitmapUtils;
import app.resource.ResourceHelper;
import app.ambient.AmbientSoundSource;
import app.room.beam.AudioBeamHost;
import app.room.bottombutton.BottomButtonsPanel;
import room.bottombutton.gift.GiftBottomButton;
import app.http.params.DefaultConfig;
import app.room.emotion.RoomMessageListenerBase;
import activity.events.ActivityListener;
import app.room.guide.AbstractRoomMessageListener;
import app.room.listener.RoomEventListener;
import app.room.listener.RoomMessageListener;
import app.room.manager.RoomManagerApi;
import app.room.manager.RoomManagerCache;
import app.beam2.BeamCallback;
import app.permission.PermissionRequester;
import app.room.callback.BeamRoomOperations;
import app.room.presenter.RoomPageHost;
import app.config6.RoomService;
import app.model7.RoomState;
import app.room.view.RoomViewHost;
import app.fentazo.RoomBottomItem;
import app.session4.RoomBean;
import app.session4.SessionManager;
import app.session4.SummaryInfo;
import app.exposure.EventReporter;
import app.stats.duration.DurationReporter;
import live.stats.LiveRoomStatsReporter;
import immersive.ImmersiveUtil;
import app.text.CommonHelper;
import app.text.ConvertHelper;
import app.timed.TimedMessage;
import app.ui.MatchCallActivity;
import app.ui.tabs.AnimatedHeaderView;
import app.ui.tabs.ProgressItemView;
import app.ui.tabs.TabbedPagerFragment;
import app.util4.AppUtils;
import app.videochat.listeners.ChatItemClickListener;
import app.videochat.listeners.ChildFragmentCloseListener;
import app.videochat.listeners.GiftPanelVisibilityListener;
import app.videochat.listeners.MapResultListener;
import app.videochat.listeners.MatchConvertRechargeListener;
import app.videochat.listeners.TouchBlockListener;
import app.videochat.listeners.VideoChatCallbackListener;
import app.videochat.listeners.VideoChatClickListener;
import app.widget.ShapeImageView;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import com.lorbenix.lmglkit.LMGLKitSurfaceView;
import com.lorbenix.lmlivecorecomponent.render.LMRenderEntityManager;
import com.lorbenix.lmlivecorecomponent.room.LMStreamRoomController;
import com.lorbenix.lmlivecorecomponent.room.LMStreamType;
import com.lorbenix.lmlivecorecomponent.video.LMVideoAdapter;
import com.lorbenix.lmlivecorecomponent.video.LMVideoProducer;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.gift_v2.SendGiftMessageV2;
import com.galvatix.video.chat.msgcontent.AnnounceMsgContent;
import com.lorvavan.audio.bean.RoomInfo;
import com.lorvavan.audio.common.follow.user.FollowUserPresenter;
import com.lorvavan.audio.room.core.module.messageSend.RoomMessageSendManagerProxy;
import com.lorvavan.audio.room.core.module.messageflow.RoomMessageFlowDataManagerProxy;
import com.lorvavan.audio.room.immessage.LiveMessageHandleProxy;
import com.lorvavan.audio.room.info.IRoomUserInfoManager;
import com.lorvavan.audio.room.info.RoomUserInfoManagerProxy;
import com.lorvavan.audio.room.info.RoomUserRole;
import com.lorvavan.audio.room.max.presenter.bottombutton.ButtonType;
import com.lorvavan.audio.room.module.ModuleType;
import com.lorvavan.audio.room.page.IRoomPage;
import com.lorvavan.audio.room.page.RoomFromType;
import com.lorvavan.audio.room.page.RoomLifecycleObservableProxy;
import com.lorvavan.audio.room.page.RoomUIType;
import com.lorvavan.audio.room.request.RoomJoinRequest;
import com.lorvavan.audio.room.request.RoomLeaveType;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.letter.gift.ChatGiftPanelFragment;
import com.lorvavan.live.R;
import com.lorvavan.match.manager.MatchViewModel;
import com.lorvavan.match.msg.MatchPayMsg;
import com.lorvavan.user.fra.BaseFra;
import com.lorvavan.videochat.dialog.MatchConfirmDiaog;
import com.lorvavan.videochat.dialog.MatchConvertVideoDialog;
import com.lorvavan.videochat.dialog.MatchConvertVideoRechargeDialog;
import com.lorvavan.videochat.msg.MatchConvertCallMsg;
import com.lorvavan.videochat.msg.MatchViolationMsg;
import com.lorvavan.videochat.msg.VideoChatLikeMsg;

public class VideoChatFragment extends BaseFra implements RoomPageHost, IRoomPage,
        RoomCallback, LMGLKitSurfaceView.LMGLKitViewListener, RoomListener, DownloadStateListener {

    /**
     * Tag passed to every FileLogger.logTagged call in this class; it is assigned once, by the
     * static block below.
     */
    public static final String logTag;

    /**
     * Created by showConvertDialogTask when the session's createTime is below matchInfo.weight;
     * while it is showing, countdownTask rewrites its confirm button text on every tick, and a new
     * one dismisses a still-showing old one first.
     */
    public MatchConvertVideoRechargeDialog rechargeDialog; // 充值对话框
    /**
     * Kept so that a second partner-violation event does not open another confirm dialog while
     * this one is still showing.
     */
    public MatchConfirmDiaog matchConfirmDialog;
    /**
     * Hidden when onCreateView enters a room and made visible by showCallEnded; its click handler
     * is a VideoChatClickListener bound to this fragment.
     */
    public LinearLayout endPanel;
    /**
     * Exactly one of the two camera icons is visible; onCreateView and toggleCamera keep them in
     * step with cameraEnabled.
     */
    public ShapeImageView cameraOnIcon;    // 摄像头图标
    public ShapeImageView cameraOffIcon;   // 摄像头图标
    /**
     * Container R.id.bug that holds the giftPanel child fragment; it starts hidden in
     * onCreateView.
     */
    public ViewGroup giftContainer;
    /**
     * Made visible only when a violation event names the current user during a timed match in a
     * non-special session.
     */
    public LinearLayoutCompat violationLayout;
    public AnimatedHeaderView playerView;
    /**
     * Created lazily by startSurfaceAttach and reused if it already exists; onDestroy releases it
     * through LiveRoomManager and sets it to null.
     */
    public LMGLKitSurfaceView surfaceView;

    /**
     * Obtained in onAttach from RoomManagerCache for the current roomState; onViewCreated attaches
     * its leave handler, seat panel, user manager, mic presenter and game manager to the proxies
     * below.
     */
    public RoomViewHost roomController;

    /**
     * Built in onAttach; each lifecycle callback moves it to a numbered state (0 attach, 1 create,
     * 2 view created, 4 stop, 5 start and pause, 7 resume, -1 destroy), and getModule returns null
     * while it is still unset.
     */
    public ModuleManager moduleManager;
    /**
     * A ModuleHostDelegate wrapping this fragment, given to the module manager as its host.
     */
    public ModuleHost chatPresenter;
    /**
     * The same RoomManagerCache instance the controller came from; onDestroy casts it back to
     * release the manager for this room id.
     */
    public RoomManagerApi roomManager;
    public FrameLayout videoContainer;
    public LinearLayout noticeLayout;
    public LMTextView noticeText;
    /**
     * Scheduled messages keyed by elapsed seconds since the timed match began (duration minus
     * countdown); countdownTask removes a key once it has processed that second, and
     * endMatchSession clears the whole map.
     */
    public Map<Long, List<TimedMessage>> timedMessages;

    /**
     * May be replaced in onAttach by the controller's room info when the controller reports its
     * seat as visible; getRoomId and onDestroy read roomInfo from it without a null check, so it
     * must be set by then.
     */
    public RoomState roomState; // 房间数据
    /**
     * Match details read for the stream type (token, channel), the convert dialog thresholds
     * (weight, maxShows, shownCount), the welcome line count and the recharge prompt.
     */
    public AdItem matchInfo;
    public ChatGiftPanelFragment giftPanel;
    public LMTextView timerText;    // 计时view
    /**
     * Seconds shown on the timer: in a timed match it starts at roomInfo.duration and falls by one
     * per tick, otherwise it starts at 0 and rises by one per tick.
     */
    public long countdown = 0L;
    /**
     * Starts true for special sessions (set in onCreate) and false otherwise; it changes only in
     * toggleCamera, and only after LiveRoomManager accepts the placeholder update.
     */
    public boolean cameraEnabled = false;
    /**
     * When true in a special session, a partner violation event is ignored entirely.
     */
    public boolean isInBackground = false;
    /**
     * Set when a partner violation is handled; once true, the special-session camera toggle at the
     * 5-second mark no longer fires.
     */
    public boolean violationShown = false;

    /**
     * The five proxies exist from construction; onViewCreated attaches each to a roomController
     * delegate and registers it as a lifecycle observer, and code reading
     * messageFlowManager.delegate checks it for null because it is unset before that.
     */
    public final RoomMessageFlowDataManagerProxy messageFlowManager = new RoomMessageFlowDataManagerProxy();
    public final RoomLifecycleObservableProxy roomLifecycleProxy = new RoomLifecycleObservableProxy();
    public final LiveMessageHandleProxy liveMessageHandler = new LiveMessageHandleProxy();
    public final RoomUserInfoManagerProxy userInfoManager = new RoomUserInfoManagerProxy();
    public final RoomMessageSendManagerProxy messageSendManager = new RoomMessageSendManagerProxy();

    /**
     * Set by endMatchSession; in onDestroy it selects which status string goes into the
     * StatusRequest (a built one when true, empty otherwise).
     */
    public boolean isMatchEnded = false;
    /**
     * Set to true by convertDialogListener whatever choice the user makes.
     */
    public boolean convertAccepted = false;
    /**
     * Set by showCallEnded and written into the onLazyLoad log line.
     */
    public boolean isFinished = false;
    public boolean isMuted = false;
    /**
     * Set by stopStreaming; onStop detaches the surface and stops the preview producer when it is
     * set and then clears it, so onDestroy repeats the detach only if streaming was stopped after
     * the last onStop.
     */
    public boolean isStreamStopped = false;
    /**
     * When true, onViewCreated attaches the surface even while LiveRoomManager reports face
     * detection running.
     */
    public boolean needsRestart = false;
    /**
     * Passed to TabbedPagerFragment.newInstance when finishRoom opens the download pager.
     */
    public int contentType;
    public TabbedPagerFragment downloadFragment;
    /**
     * Cleared when a download finishes; onDestroy cancels the DownloadManager2 listener for it
     * when it is still non-empty.
     */
    public String pendingVideoUrl;

    static {
        // Decode the log tag
        byte[] data = {};
        byte[] key = {43, -105};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        // Each byte of data is XORed with key[keyIndex]; keyIndex wraps to 0 on reaching the key
        // length, so with a two-byte key the bytes alternate between key[0] and key[1]. The same
        // loop shape builds the other byte-array strings in this class.
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        logTag = new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public void addRoomListener(ChatMessageListener listener) {
        // Chat message listeners go to the liveMessageHandler proxy, which forwards to the seat
        // panel attached in onViewCreated.
        liveMessageHandler.addListener(listener);
    }

    @Override
    public void addGiftListener(MessageListCallback listener) {
        // Gift list listeners are kept by the messageFlowManager proxy, which is attached to the
        // controller's mic presenter in onViewCreated.
        messageFlowManager.addListener(listener);
    }

    @Override
    public BaseChatInputHandler getGiftPanel() {
        // Resolved through getModule, so this is null until onAttach has built the module manager
        // or if the registry has no Message_Input module.
        return getModule(ModuleType.Message_Input);
    }

    @Override
    public ChatMessageSender getGameManager() {
        return messageSendManager;
    }

    @Override
    public IRoomUserInfoManager getUserInfoManager() {
        return userInfoManager;
    }

    /**
     * Switches a timed match into its ended phase; for an untimed match it returns at once. It
     * drops any remaining scheduled messages, marks the match ended with room status 2, cancels
     * the running countdown and the 30-second auto close, restarts the countdown through
     * startCountdown, and then updates the bottom buttons: the gift button appears for non-special
     * sessions, the game-fold button is hidden and the Room_Setting module refreshes its buttons.
     */
    public static void endMatchSession(VideoChatFragment chatFra) {
        if (!chatFra.roomState.isTimedMatch()) {
            return;
        }

        if (chatFra.timedMessages != null && !chatFra.timedMessages.isEmpty()) {
            chatFra.timedMessages.clear();
        }

        EventReporter.saveCounts(2, 220);

        chatFra.isMatchEnded = true;
        chatFra.roomState.roomInfo.status = 2;
        // Both tasks are removed before startCountdown so the old tick chain cannot keep running
        // alongside the new one and the auto close no longer ends the page after the match has
        // turned over.
        chatFra.handler.removeCallbacks(chatFra.countdownTask);
        chatFra.handler.removeCallbacks(chatFra.autoCloseTask);
        chatFra.startCountdown();

        BottomButtonsPanel bottomPanel = chatFra.getModule(ModuleType.Bottom_Button);
        // The gift button is only revealed when the bottom panel module exists and the session is
        // not special; a missing presenter or view is simply skipped.
        if (bottomPanel != null && !SessionManager.instance.getSession().isSpecial()) {
            GiftBottomButton giftButton = (GiftBottomButton) bottomPanel.getPresenter(ButtonType.Gift);
            if (giftButton != null) {
                View giftView = giftButton.view;
                if (giftView != null) {
                    giftView.setVisibility(View.VISIBLE);
                }
            }
        }

        EvdeRixButton evdeRixButton = (EvdeRixButton) bottomPanel.getPresenter(ButtonType.Game_Fold);
        if (evdeRixButton != null) {
            View foldView = evdeRixButton.view;
            if (foldView != null) {
                foldView.setVisibility(View.GONE);
            }
        }
        // Room_Setting is looked up separately and refreshed with true; a missing module is
        // skipped.
        RoomBottomItem roomBottomItem = chatFra.getModule(ModuleType.Room_Setting);
        if (roomBottomItem != null) {
            roomBottomItem.refreshButtons(true);
        }
    }

    /**
     * Posted 3 seconds after the notice bar is shown; callers remove a pending copy before
     * posting, so each new notice restarts the 3 seconds.
     */
    public final Runnable hideNoticeTask = new Runnable() {
        @Override
        public void run() {
            noticeLayout.setVisibility(View.GONE);
        }
    };

    /**
     * Posted 30 seconds after onCreateView and removed by endMatchSession and showCallEnded; when
     * it does run it closes the page through onLazyLoad, first posting a GuideCloseEvent if the
     * session is special and the match is timed.
     */
    public final Runnable autoCloseTask = new Runnable() {
        @Override
        public void run() {
            if (SessionManager.instance.getSession().isSpecial()) {
                if (roomState != null && roomState.isTimedMatch()) {
                    EventBus.getDefault().post(new GuideCloseEvent());
                }
            }
            onLazyLoad();
        }
    };

    /**
     * While true, canSwipeBack and the root view's touch listener hide the gift panel via
     * showRoomLoading(false) and report the event as consumed.
     */
    public boolean isKeyboardShown = false;

    /**
     * One tick of the timer: started by startCountdown with handler.post and reposted by itself
     * every 1000 ms at the end of run(). Except for the early return when a timed countdown hits
     * zero, each tick sends due scheduled messages, may toggle the camera, formats the timer text
     * and updates the recharge dialog button.
     */
    public final Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            if (roomState.isTimedMatch()) {
                // Timed match: when the decremented value reaches 0 the match ends through
                // finishRoom2 and run() returns before reposting, so ticking stops; with a
                // duration of 180 that happens on the 180th tick.
                long countdownTmp = countdown - 1L;
                countdown = countdownTmp;
                if (countdownTmp == 0L) {
                    finishRoom2();
                    return;
                }
                // Send the timed messages scheduled for this second
                if (roomState != null && roomState.roomInfo != null && roomState.userInfo != null
                        && roomState.isTimedMatch()
                        && timedMessages != null && timedMessages.size() > 0) {
                    // Elapsed seconds for this tick, the map key: with duration 180 and countdown
                    // now 170, executeTime is 10 and the messages stored under 10 are processed.
                    long executeTime = roomState.roomInfo.duration - countdownTmp;
                    List<TimedMessage> messages = timedMessages.get(executeTime);
                    if (messages != null && messages.size() != 0) {
                        boolean foldEnabled = false;

                        // foldEnabled is the Game_Fold button's ready flag and stays false when
                        // the bottom panel module is missing.
                        BottomButtonsPanel bottomPanel = getModule(ModuleType.Bottom_Button);
                        if (bottomPanel != null) {
                            foldEnabled = ((EvdeRixButton) bottomPanel
                                    .getPresenter(ButtonType.Game_Fold)).ready;
                        }

                        for (int i = 0; i < messages.size(); i++) {
                            TimedMessage msg = messages.get(i);
                            // Only category 1 messages are considered; null entries and other
                            // categories are skipped.
                            if (msg == null || msg.category != 1) {
                                continue;
                            }
                            // When the fold button is ready and the room is already initialized,
                            // every message in the list is skipped.
                            if (foldEnabled && roomState.initialized) {
                                continue;
                            }
                            boolean valid = false;
                            // A message is sent only when its sender and foldState match the
                            // current state: for the current user, foldState 1 needs the fold
                            // button not ready and 2 needs it ready; for the partner, 1 needs
                            // roomState not yet initialized and 2 needs it initialized. Other
                            // senders or foldState values are never sent, e.g. a partner message
                            // with foldState 2 before any like event is dropped.
                            if (SessionManager.instance.getSessionId().equals(msg.senderId)) {
                                if (msg.foldState == 1) {
                                    valid = !foldEnabled;
                                } else if (msg.foldState == 2) {
                                    valid = foldEnabled;
                                }
                            } else if (roomState.userInfo.uid.equals(msg.senderId)) {
                                if (msg.foldState == 1) {
                                    valid = !roomState.initialized;
                                } else if (msg.foldState == 2) {
                                    valid = roomState.initialized;
                                }
                            }
                            if (valid) {
                                RoomInfo roomInfo = roomState.roomInfo;
                                // Sent with the room's owner id, room id and the message payload.
                                AppUtils.postRequest(msg.message, roomInfo.ownerId, roomInfo.roomId, msg.payload,
                                        null);
                            }
                        }
                        // The key is removed whether or not anything was sent, so each second's
                        // list is handled at most once.
                        timedMessages.remove(executeTime);
                    }
                }
            } else {
                // Untimed calls count elapsed seconds upward from 0.
                countdown += 1L;
            }
            long countdownTmp = countdown;

            final SessionManager session = SessionManager.instance;
            // Special sessions toggle the camera once at the 5-second mark: in a timed match when
            // 5 seconds have elapsed or 5 remain (duration 180: at countdown 175 and 5), otherwise
            // when 5 seconds have elapsed. It only fires while cameraEnabled is true and no
            // partner violation has been shown, so this step only turns cameraEnabled off.
            if (session.getSession().isSpecial()) {
                boolean updateCamera;
                if (roomState.isTimedMatch()) {
                    updateCamera = roomState.roomInfo.duration - countdownTmp == 5L || countdownTmp == 5L;
                } else {
                    updateCamera = countdownTmp == 5L;
                }
                if (!violationShown && updateCamera && cameraEnabled) {
                    toggleCamera();
                }
            }

            // Timer text by range: 1 to 59 seconds gives a prefix plus the seconds; 60 to 3599
            // gives minutes and seconds; 3600 and above gives hours, minutes and seconds; anything
            // else (0 or below) gives a fixed built string. Each part below 10 is passed through a
            // helper that prepends a built string to the number.
            String onlySecond;
            if (countdownTmp > 0L && countdownTmp < 60L) {
                StringBuilder builder = new StringBuilder();
                byte[] data = {};
                byte[] key = {85, 97};
                int index = 0;
                int keyIndex = 0;
                while (index < data.length) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    data[index] ^= key[keyIndex];
                    index++;
                    keyIndex++;
                }
                StringBuilder prefixed = builder.append(new String(data, StandardCharsets.UTF_8));
                Object secondText;
                if (countdownTmp < 10L) {
                    StringBuilder zeroBuilder = new StringBuilder();
                    byte[] zeroData = {103};
                    byte[] zeroKey = {87, 127};
                    int zeroIndex = 0;
                    int zeroKeyIndex = 0;
                    while (zeroIndex < 1) {
                        if (zeroKeyIndex >= 2) {
                            zeroKeyIndex = 0;
                        }
                        zeroData[zeroIndex] ^= zeroKey[zeroKeyIndex];
                        zeroIndex++;
                        zeroKeyIndex++;
                    }
                    secondText = CommonHelper.appendStringLong(zeroBuilder, new String(zeroData, StandardCharsets.UTF_8),
                            countdownTmp);
                } else {
                    secondText = countdownTmp;
                }
                onlySecond = prefixed.append(secondText).toString();
            } else if (countdownTmp >= 60L && countdownTmp < 3600L) {
                // The operands are longs, so the division already truncates and Math.floor does
                // not change it: 125 seconds gives minute 2 and second 5.
                int minute = (int) Math.floor(countdownTmp / 60L);
                int second = (int) Math.floor(countdownTmp % 60L);
                StringBuilder builder = new StringBuilder();
                byte[] data = {};
                StringDecoder decoder = DecoderHolder.decoder;
                StringBuilder prefixed = builder.append(decoder.decode(data, new byte[]{}));
                Object minuteText;
                if (minute < 10) {
                    StringBuilder zeroBuilder = new StringBuilder();
                    minuteText = ChatUtils.appendDecodedNumber(decoder, new byte[]{-72}, new byte[]{-120, 34},
                            zeroBuilder, minute);
                } else {
                    minuteText = minute;
                }
                StringBuilder withMinute = prefixed.append(minuteText)
                        .append(decoder.decode(new byte[]{}, new byte[]{}));
                Object secondText;
                if (second < 10) {
                    StringBuilder zeroBuilder = new StringBuilder();
                    secondText = ChatUtils.appendDecodedNumber(decoder, new byte[]{-114}, new byte[]{-66, 94},
                            zeroBuilder, second);
                } else {
                    secondText = second;
                }
                onlySecond = withMinute.append(secondText).toString();
            } else if (countdownTmp >= 3600L) {
                // 3725 seconds gives hour 1 and rest 125, which then splits into minute 2 and
                // second 5.
                int hour = (int) Math.floor(countdownTmp / 3600L);
                int rest = (int) Math.floor(countdownTmp % 3600L);
                int minute = (int) Math.floor(rest / 60);
                int second = (int) Math.floor(rest % 60);
                StringBuilder builder = new StringBuilder();
                Object hourText;
                if (hour < 10) {
                    StringBuilder zeroBuilder = new StringBuilder();
                    byte[] zeroData = {-28};
                    byte[] zeroKey = {-44, -70};
                    int zeroIndex = 0;
                    int zeroKeyIndex = 0;
                    while (zeroIndex < 1) {
                        if (zeroKeyIndex >= 2) {
                            zeroKeyIndex = 0;
                        }
                        zeroData[zeroIndex] ^= zeroKey[zeroKeyIndex];
                        zeroIndex++;
                        zeroKeyIndex++;
                    }
                    hourText = ConvertHelper.appendStringInt(zeroBuilder, new String(zeroData, StandardCharsets.UTF_8), hour);
                } else {
                    hourText = hour;
                }
                StringBuilder withHour = builder.append(hourText);
                byte[] separator = {-121};
                StringDecoder decoder = DecoderHolder.decoder;
                StringBuilder withSeparator = withHour.append(decoder.decode(separator, new byte[]{}));
                Object minuteText;
                if (minute < 10) {
                    StringBuilder zeroBuilder = new StringBuilder();
                    minuteText = ChatUtils.appendDecodedNumber(decoder, new byte[]{-30}, new byte[]{}, zeroBuilder,
                            minute);
                } else {
                    minuteText = minute;
                }
                StringBuilder withMinute = withSeparator.append(minuteText)
                        .append(decoder.decode(new byte[]{}, new byte[]{}));
                Object secondText;
                if (second < 10) {
                    StringBuilder zeroBuilder = new StringBuilder();
                    secondText = ChatUtils.appendDecodedNumber(decoder, new byte[]{-61}, new byte[]{-13, 11},
                            zeroBuilder, second);
                } else {
                    secondText = second;
                }
                onlySecond = withMinute.append(secondText).toString();
            } else {
                byte[] data = {};
                byte[] key = {15, -15};
                int index = 0;
                int keyIndex = 0;
                while (index < data.length) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    data[index] ^= key[keyIndex];
                    index++;
                    keyIndex++;
                }
                onlySecond = new String(data, StandardCharsets.UTF_8);
            }
            // A second formatting of countdown, used only for the recharge dialog button below.
            String durationText = app.util3.ChatUtils.formatDuration(countdown);
            timerText.setAppText(onlySecond);
            // update on the dialog continue button, if any.
            if (roomState.isTimedMatch()
                    && rechargeDialog != null && rechargeDialog.isDialogShowing()
                    && rechargeDialog.confirmButton != null) {
                final String text = ResourceHelper.getInstance().getString(R.string.aac);
                rechargeDialog.confirmButton.setAppText(text + " " + durationText);
            }
            // Reposting at the end keeps one tick per second; startCountdown and the close paths
            // remove this callback to stop or restart the chain.
            handler.postDelayed(countdownTask, 1000L);
        }
    };

    /**
     * Posted by startCountdown maxShows seconds into a timed match; it does nothing once the
     * activity is gone or matchInfo is null. Special sessions send a BalanceRequest handled by
     * BalanceResultListener; other sessions get the convert dialog when the session's createTime
     * is at least matchInfo.weight, and the recharge dialog otherwise.
     */
    public final Runnable showConvertDialogTask = new Runnable() {
        @Override
        public void run() {
            if (!isActivityAlive() || matchInfo == null) {
                return;
            }

            if (SessionManager.instance.getSession().isSpecial()) {
                BalanceRequest request = new BalanceRequest(matchInfo.appName, matchInfo.adId,
                        matchInfo.title, new BalanceResultListener(VideoChatFragment.this));
                HttpManager.getInstance().send(request);
                return;
            }

            // Example: weight 100 and createTime 120 shows MatchConvertVideoDialog with
            // convertDialogListener; createTime 80 falls through to the recharge branch.
            if (SessionManager.instance.getSession().createTime >= matchInfo.weight) {
                MatchConvertVideoDialog dialog = new MatchConvertVideoDialog(matchInfo,
                        convertDialogListener);
                byte[] data = {};
                byte[] key = {-42, -75};
                int index = 0;
                int keyIndex = 0;
                while (index < data.length) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    data[index] ^= key[keyIndex];
                    index++;
                    keyIndex++;
                }
                dialog.showDialog(getChildFragmentManager(), new String(data, StandardCharsets.UTF_8));
            } else {
                // 弹出充值对话框
                if (rechargeDialog != null && rechargeDialog.isDialogShowing()) {
                    rechargeDialog.dismiss();
                }
                rechargeDialog = new MatchConvertVideoRechargeDialog(matchInfo,
                        new MatchConvertRechargeListener(VideoChatFragment.this));
                byte[] data = {};
                byte[] key = {65, -90};
                int index = 0;
                int keyIndex = 0;
                while (index < data.length) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    data[index] ^= key[keyIndex];
                    index++;
                    keyIndex++;
                }
                rechargeDialog.showDialog(getChildFragmentManager(),
                        new String(data, StandardCharsets.UTF_8));
            }
        }
    };

    /**
     * Choice 2 turns the timed match over through endMatchSession; any other choice only appends
     * an announce message with R.string.zu to the message store, skipped when the store is not
     * attached yet. Either way convertAccepted becomes true.
     */
    public MatchConvertVideoDialog.Callback2 convertDialogListener = new MatchConvertVideoDialog.Callback2() {
        @Override
        public void onChoose(int choice) {
            convertAccepted = true;

            if (choice == 2) {
                endMatchSession(VideoChatFragment.this);
            } else {
                String text = ResourceHelper.getInstance().getString(R.string.zu);
                byte[] data = {107};
                byte[] key = {88, 14};
                int length = data.length;
                int keyLength = key.length;
                int index = 0;
                int keyIndex = 0;
                while (index < length) {
                    if (keyIndex >= keyLength) {
                        keyIndex = 0;
                    }
                    data[index] ^= key[keyIndex];
                    index++;
                    keyIndex++;
                }
                AnnounceMsgContent content = new AnnounceMsgContent(text,
                        new String(data, StandardCharsets.UTF_8));
                ChatMessageStore store = messageFlowManager.delegate;
                if (store != null) {
                    store.addMessage(content);
                }
            }
        }
    };

    @Override
    public boolean canSwipeBack() {
        // Consumes the swipe-back and hides the gift panel while the keyboard flag is set;
        // otherwise lets the swipe proceed.
        if (isKeyboardShown) {
            showRoomLoading(false);
            return true;
        }
        return false;
    }

    @Override
    public boolean isMicMuted() {
        return isMuted;
    }

    @Override
    public void leaveRoom(RoomLeaveType type) {
        byte[] data = {};
        byte[] key = {-15, 119};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        FileLogger.logTagged(logTag, new String(data, StandardCharsets.UTF_8));
        onLazyLoad();
    }

    @Override
    public void dismissRoomViews() {
        // Only hides the keyboard module, if present; no other room views are touched here.
        KeyboardHandler keyboard = getModule(ModuleType.Keyboard_Manager);
        if (keyboard != null) {
            keyboard.hideKeyboard();
        }
    }

    @Override
    public void removeRoomCallback(RoomEventListener listener) {
        userInfoManager.addListener(listener);
    }

    @Override
    public BaseGiftPanelCallback getRoomUiType() {
        return null;
    }

    @Override
    public void setModuleHost(AdItem info) {
        // Forwards the match to the host activity's requestMatchState only when hosted by a
        // MatchCallActivity that is not destroyed; otherwise nothing happens.
        if (activity instanceof MatchCallActivity) {
            MatchCallActivity callActivity = (MatchCallActivity) activity;
            if (callActivity != null && !callActivity.isDestroyed()) {
                callActivity.requestMatchState(info, true);
            }
        }
    }

    @Override
    public RoomState getRoomInfo() {
        return roomState;
    }

    @Override
    public void showMessageRes(int messageId) {

    }

    @Override
    public boolean isRoomActive() {
        return false;
    }

    @Override
    public void hideLoading() {
        // Shows the notice bar with R.string.ug and schedules hideNoticeTask for 3 seconds later,
        // removing a pending one first so the bar stays a full 3 seconds.
        noticeLayout.setVisibility(View.VISIBLE);
        CommonHelper.setTextFromCode(R.string.ug, noticeText);
        handler.removeCallbacks(hideNoticeTask);
        handler.postDelayed(hideNoticeTask, 3000L);
    }

    @Override
    public RoomFromType getFromType() {
        return null;
    }

    @Override
    public RoomInfo.RoomType getRoomType() {
        return null;
    }

    @Override
    public RoomUserRole getUserRole() {
        return null;
    }

    @Override
    public ChatMsgListenerAdapter getPkManager() {
        return null;
    }

    @Override
    public LiveBulletin getLiveManager() {
        return null;
    }

    @Override
    public String getRoomTag() {
        return null;
    }

    @Override
    public AdItem getRoomAction() {
        return matchInfo;
    }

    @Override
    public String getRoomId() {
        // Reads roomState.roomInfo without checks, so roomState and its roomInfo must be set
        // before this is called.
        return roomState.roomInfo.roomId;
    }

    @Override
    public void logPageEvent() {
        byte[] data = {};
        byte[] key = {77, -90};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        String tag = new String(data, StandardCharsets.UTF_8);
        byte[] data2 = {};
        byte[] key2 = {-29, 99};
        int length2 = data2.length;
        int keyLength2 = key2.length;
        int index2 = 0;
        int keyIndex2 = 0;
        while (index2 < length2) {
            if (keyIndex2 >= keyLength2) {
                keyIndex2 = 0;
            }
            data2[index2] ^= key2[keyIndex2];
            index2++;
            keyIndex2++;
        }
        AppUtils.logWithTag(tag, new String(data2, StandardCharsets.UTF_8));
    }

    @Override
    public IRoomUserInfoManager getUserManager() {
        return userInfoManager;
    }

    @Override
    public void showRoomLoading(boolean visible) {
        // true records the event count and shows the gift panel, false hides it; giftPanel is only
        // created in onCreateView when a stream type was chosen, so this relies on that branch
        // having run.
        if (visible) {
            EventReporter.saveCounts(2, 510);
            giftPanel.setHidden(false);
        } else {
            giftPanel.setHidden(true);
        }
    }

    @Override
    public void toggleMute() {
        // XOR with true flips the flag; the new value is pushed to LiveRoomManager at once.
        isMuted ^= true;
        LiveRoomManager.getInstance().setMuted(isMuted);
    }

    /**
     * Does two things in parallel: after 2 seconds it adds the welcome announce messages, and it
     * immediately sends a TokenVerifyRequest whose result may end or close the call. Nothing is
     * done if the activity is already gone.
     */
    @Override
    public void sendWelcomeMessages() {
        if (!isActivityAlive()) {
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isActivityAlive()) {
                    return;
                }
                // The two welcome lines (R.string.vd and R.string.ve) are added for every match; a
                // third line with the line count is added only for timed matches, and the delayed
                // run re-checks the activity because 2 seconds may have passed.
                StringDecoder decoder = DecoderHolder.decoder;
                AnnounceMsgContent system = new AnnounceMsgContent(
                        ResourceHelper.getInstance().getString(R.string.vd),
                        decoder.decode(new byte[]{126}, new byte[]{}));
                ChatMessageStore store = messageFlowManager.delegate;
                if (store != null) {
                    store.addMessage(system);
                }

                AnnounceMsgContent systemWarn = new AnnounceMsgContent(
                        ResourceHelper.getInstance().getString(R.string.ve),
                        decoder.decode(new byte[]{}, new byte[]{}));
                ChatMessageStore warnStore = messageFlowManager.delegate;
                if (warnStore != null) {
                    warnStore.addMessage(systemWarn);
                }

                if (!roomState.isTimedMatch()) {
                    return;
                }

                // Line count is matchInfo.category when positive, else matchInfo.status: category
                // 0 with status 3 gives 3.
                int lineCount = matchInfo.category;
                if (lineCount <= 0) {
                    lineCount = matchInfo.status;
                }

                // Special sessions format the count into R.string.zz, others into R.string.aae.
                if (SessionManager.instance.getSession().isSpecial()) {
                    AnnounceMsgContent linesChat = new AnnounceMsgContent(ResourceHelper.getInstance()
                            .getFormattedString(R.string.zz, lineCount),
                            decoder.decode(new byte[]{}, new byte[]{}));
                    ChatMessageStore linesStore = messageFlowManager.delegate;
                    if (linesStore != null) {
                        linesStore.addMessage(linesChat);
                    }
                } else {
                    AnnounceMsgContent linesChat = new AnnounceMsgContent(ResourceHelper.getInstance()
                            .getFormattedString(R.string.aae, lineCount),
                            decoder.decode(new byte[]{}, new byte[]{}));
                    ChatMessageStore linesStore = messageFlowManager.delegate;
                    if (linesStore != null) {
                        linesStore.addMessage(linesChat);
                    }
                }
            }
        }, 2000L);
        TokenVerifyRequest request = new TokenVerifyRequest(roomState.isTimedMatch(), roomState.userInfo.uid,
                roomState.roomInfo.roomId,
                new EventCallback() {
                    @Override
                    public void onEvent(final int type, final Object param) {
                        // The callback is moved onto the main thread via handler. Type 1 with an
                        // Integer 2 shows the call-ended panel, type 1 with any other Integer does
                        // nothing, and every other result (another type, or a non-Integer param)
                        // closes the page.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!isActivityAlive()) {
                                    return;
                                }
                                if (type == 1 && param instanceof Integer) {
                                    if ((Integer) param == 2) {
                                        showCallEnded();
                                    }
                                    return;
                                }
                                onLazyLoad();
                            }
                        });
                    }
                });
        HttpManager.getInstance().send(request);
    }

    @Override
    public void onStreamError(boolean fatal, final int code) {
        // The error code is always logged; only a fatal error goes further.
        StringBuilder builder = new StringBuilder();
        byte[] data = {};
        byte[] key = {118, 89};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        ChatUtils.appendAndLog(builder, new String(data, StandardCharsets.UTF_8), String.valueOf(code), logTag);
        if (fatal) {
            // Fatal errors, on the main thread and only while the activity is alive, toast a built
            // prefix plus the code, stop all streaming and close the page.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (isActivityAlive()) {
                        StringBuilder toastBuilder = new StringBuilder();
                        byte[] toastData = {};
                        byte[] toastKey = {80, -21};
                        int toastLength = toastData.length;
                        int toastKeyLength = toastKey.length;
                        int toastIndex = 0;
                        int toastKeyIndex = 0;
                        while (toastIndex < toastLength) {
                            if (toastKeyIndex >= toastKeyLength) {
                                toastKeyIndex = 0;
                            }
                            toastData[toastIndex] ^= toastKey[toastKeyIndex];
                            toastIndex++;
                            toastKeyIndex++;
                        }
                        ToastUtils.showToastText(activity, toastBuilder.append(new String(toastData, StandardCharsets.UTF_8))
                                .append(code).toString(), 0);
                        stopStreaming(false);
                        onLazyLoad();
                    }
                }
            });
        }
    }

    /**
     * Fallback cover for when the partner has no avatar: the bundled drawable aol is blurred with
     * argument 7 and shown as the player's loading bitmap if blurring returned a usable bitmap.
     */
    void setLoadingCover() {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.aol);
        Bitmap coverBitmap = BitmapUtils.blur(
                bitmap, 7);
        if (coverBitmap != null && !coverBitmap.isRecycled()) {
            playerView.setLoadingBitmp(coverBitmap);
        }
    }

    @Override
    public boolean isCameraEnabled() {
        return cameraEnabled;
    }

    /**
     * Asks LiveRoomManager to switch the placeholder to the opposite of the current state; when
     * the activity is gone or that call returns false, cameraEnabled and the icons stay unchanged.
     * Example: cameraEnabled false calls updatePlaceholder(true), and on success cameraEnabled
     * becomes true and the on-icon is shown.
     */
    public void toggleCamera() {
        if (!isActivityAlive()
                || !LiveRoomManager.getInstance().updatePlaceholder(!cameraEnabled)) {
            return;
        }
        if ((cameraEnabled = !cameraEnabled)) {
            cameraOnIcon.setVisibility(View.VISIBLE);
            cameraOffIcon.setVisibility(View.GONE);
        } else {
            cameraOnIcon.setVisibility(View.GONE);
            cameraOffIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the end-of-call state: keeps the screen on, reports durations, marks the call
     * finished, restarts the countdown, cancels the auto close and swaps the player for the end
     * panel. A recharge dialog then appears only when the session has no gift, is not special and
     * matchInfo is enabled.
     */
    private void showCallEnded() {
        if (getActivity() != null && isAdded()) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        byte[] data = {};
        byte[] key = {8, -83};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        FileLogger.logTagged(logTag, new String(data, StandardCharsets.UTF_8));

        // Durations are measured from the MatchRoomPoint module's timestamps; with no such module
        // nothing is reported.
        final LiveRoomStatsReporter reporter = getModule(ModuleType.MatchRoomPoint);
        if (reporter != null) {
            String token = reporter.roomInfo.token;
            RoomState reporterState = reporter.userSession;
            String roomId = reporterState.roomInfo.roomId;
            boolean timedMatch = reporterState.isTimedMatch();
            // Chat duration is now minus enterTime in milliseconds, e.g. entered 95000 ms ago
            // gives 95000.
            long chatDuration = System.currentTimeMillis() - reporter.enterTime;
            AdItem reporterInfo = reporter.roomInfo;
            DurationReporter.reportChatDuration(token, roomId, timedMatch, chatDuration, reporterInfo.matchType,
                    reporterInfo.channel, 1);
            // A video duration is reported as well only when pauseTime has been set to a positive
            // timestamp; it is measured from that timestamp to now.
            if (reporter.pauseTime > 0L) {
                String videoToken = reporter.roomInfo.token;
                RoomState videoState = reporter.userSession;
                String videoRoomId = videoState.roomInfo.roomId;
                boolean videoTimedMatch = videoState.isTimedMatch();
                long videoDuration = System.currentTimeMillis() - reporter.pauseTime;
                AdItem videoInfo = reporter.roomInfo;
                DurationReporter.reportVideoDuration(videoToken, videoRoomId, videoTimedMatch, videoDuration,
                        videoInfo.matchType, videoInfo.channel, 1);
            }
        }

        isFinished = true;
        // startCountdown reseeds countdown (to the duration in a timed match, to 0 otherwise) and
        // may schedule the convert dialog again.
        startCountdown();
        handler.removeCallbacks(autoCloseTask);
        endPanel.setVisibility(View.VISIBLE);
        playerView.setVisibility(View.GONE);

        if (SessionManager.instance.getSession().hasGift()
                || SessionManager.instance.getSession().isSpecial()) {
            return;
        }
        if (matchInfo != null && matchInfo.enabled) {
            byte[] data2 = {};
            byte[] key2 = {11, 67};
            int index2 = 0;
            int keyIndex2 = 0;
            while (index2 < data2.length) {
                if (keyIndex2 >= 2) {
                    keyIndex2 = 0;
                }
                data2[index2] ^= key2[keyIndex2];
                index2++;
                keyIndex2++;
            }
            RechargeDialog.newInstance(13, 22, new String(data2, StandardCharsets.UTF_8))
                    .showDialog(getChildFragmentManager(), RechargeDialog.DEFAULT_TEXT);
        }
    }

    /**
     * Seeds countdown and restarts the tick chain. A timed match starts from roomInfo.duration
     * and, when matchInfo.maxShows is non-zero, schedules showConvertDialogTask maxShows seconds
     * later (maxShows 30 gives 30000 ms); an untimed match starts from 0. matchInfo must be set
     * for timed matches.
     */
    private void startCountdown() {
        if (roomState.isTimedMatch()) {
            countdown = roomState.roomInfo.duration;
            long maxShows = matchInfo.maxShows;
            if (maxShows != 0L) {
                handler.postDelayed(showConvertDialogTask, maxShows * 1000L);
            }
        } else {
            countdown = 0L;
        }
        // Removing before posting keeps a single chain; posting rather than delaying makes the
        // first tick run at once, so a timed display starts at duration minus 1.
        handler.removeCallbacks(countdownTask);
        handler.post(countdownTask);
    }

    @Override
    public <T extends Module> T getModule(ModuleType type) {
        // Modules are looked up by the enum constant's name; before onAttach there is no manager
        // and the result is null.
        if (moduleManager != null) {
            return moduleManager.getModule(type.name(), true);
        }
        return null;
    }

    private boolean isCurrentRoom(String vid) {
        // True only when the current room id is non-empty and equals vid; a missing roomState or
        // roomInfo gives false, so events for other rooms are ignored.
        return roomState != null && roomState.roomInfo != null
                && !TextUtils.isEmpty(roomState.roomInfo.roomId)
                && roomState.roomInfo.roomId.equals(vid);
    }

    @Override
    public FollowUserPresenter getFollowPresenter() {
        return null;
    }

    @Override
    public ChatMessageStore getMicPresenter() {
        return null;
    }

    @Override
    public BeamRoomOperations getRoomPresenterHost() {
        return null;
    }

    @Override
    public AbstractRoomMessageListener getRoomSubtitle() {
        return null;
    }

    @Override
    public BaseFra getBaseFragment() {
        return this;
    }

    @Override
    public void addActivityListener(ActivityListener listener) {}

    @Override
    public void addUserListener(im.room.event.RoomEventListener listener) {}

    @Override
    public void addRoomCallback(RoomMessageListener listener) {}

    @Override
    public void observeJoinResult(@NonNull LifecycleOwner owner,
            @NonNull Observer<Pair<RoomState, RoomJoinRequest.JoinResult>> observer) {}

    @Override
    public AmbientSoundSource getAudioHost() {
        return null;
    }

    @Override
    public void showMessage(String notice) {}

    @Override
    public RoomService getVisitorManager() {
        return null;
    }

    @Override
    public DefaultConfig getPageController() {
        return null;
    }

    @Override
    public void addPageListener(BeamCallback listener) {}

    @Override
    public RoomMessageListenerBase getStateMachine() {
        return null;
    }

    @Override
    public AudioBeamHost getDialogController() {
        return null;
    }

    @Override
    public void onResumeRoom() {}

    @Override
    public PermissionRequester getAudioController() {
        return null;
    }

    @Override
    public void enterRoom(AdItem info, boolean replace) {
        // Hands the match to the host's sendEndCall with the replace flag and false, only when
        // hosted by a live MatchCallActivity.
        if (activity instanceof MatchCallActivity) {
            MatchCallActivity callActivity = (MatchCallActivity) activity;
            if (callActivity != null && !callActivity.isDestroyed()) {
                callActivity.sendEndCall(info, replace, false);
            }
        }
    }

    @Override
    public String getStreamToken() {
        // Returns the empty string rather than null when there is no match.
        return matchInfo == null ? "" : matchInfo.token;
    }

    /**
     * Maps a download state onto the matching item view in the download pager, posting each UI
     * change to handler. Nothing happens when the URL is empty, the pager is missing or dead, or
     * it has no view for that URL.
     */
    @Override
    public void onDownloadStateChanged(final DownloadRequest request) {
        final String url = request.downloadUrl;
        if (TextUtils.isEmpty(url)
                || downloadFragment == null
                || !downloadFragment.isActivityAlive()) {
            return;
        }
        final ProgressItemView view = downloadFragment.findItemView(url);
        if (view == null) {
            return;
        }
        // Status codes set on the view: 1 when finished (and pendingVideoUrl is cleared), 4 while
        // downloading with progress as a fraction (getProgress 45 gives 0.45), 3 while unzipping;
        // other states change nothing.
        if (request.isFinished()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    pendingVideoUrl = "";
                    view.setStatus((byte) 1);
                }
            });
        } else {
            if (request.downloadStatus == 2) {
                // 下载中
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.setStatus((byte) 4);
                        view.setProgress(request.getProgress() * 1.0F / 100.0F);
                    }
                });
            } else if (request.canUnzip()) {
                // 解压中
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.setStatus((byte) 3);
                    }
                });
            }
        }
    }

    /**
     * Opens the download pager in container R.id.buh, unless one is already added; its items
     * report clicks to a ChatItemClickListener bound to this fragment.
     */
    @Override
    public void finishRoom() {
        if (downloadFragment != null && downloadFragment.isAdded()) {
            return;
        }
        EventReporter.saveCounts(2, 509);

        downloadFragment = TabbedPagerFragment.newInstance(contentType);
        downloadFragment.itemListener = new ChatItemClickListener(this);

        // commitAllowingStateLoss lets the transaction run even after the activity has saved its
        // state.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.buh, downloadFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1048577 is the request code used when the violation dialog's cancel starts
        // ReportActivity, so returning from a report closes the page whatever the result.
        if (requestCode == 1048577) {
            onLazyLoad();
        }
    }

    /**
     * Runs before onCreate and must: onCreate, onCreateView and onViewCreated use moduleManager
     * and roomController, which are only created here. The controller is fetched for the current
     * roomState, its room info replaces roomState when its seat is visible, and the module manager
     * starts in state 0.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        RoomManagerCache cache = RoomManagerCache.Holder.INSTANCE;
        roomManager = cache;
        roomController = cache.getOrCreateManager(getContext(), roomState);
        if (roomController.isSeatVisible()) {
            roomState = roomController.getRoomInfo();
        }
        roomController.onPageShown(this, RoomUIType.Common);
        chatPresenter = new ModuleHostDelegate(this);
        ModuleManager.Builder builder = new ModuleManager.Builder();
        builder.registry = new PrimaryModuleRegistry();
        builder.host = chatPresenter;
        moduleManager = builder.build();
        moduleManager.moveToState(0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window's content out of screenshots and non-secure displays for as
        // long as the window has it.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        moduleManager.moveToState(1);
        // Live core is initialised for the session id only when LiveRoomManager reports it
        // invalid, so an existing core is reused.
        if (LiveRoomManager.getInstance().isInvalid()) {
            LiveRoomManager.getInstance()
                    .initLiveCore(SessionManager.instance.getSessionId());
        }
        // Registration is guarded so a second onCreate on the same instance does not register
        // twice; onDestroy unregisters with the same check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // 注册房间状态监听
        RoomEventHub.register(this);

        cameraEnabled = SessionManager.instance.getSession().isSpecial();

        byte[] data = {};
        byte[] key = {44, -127};
        int index = 0;
        int keyIndex = 0;
        while (index < data.length) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        String tag = new String(data, StandardCharsets.UTF_8);
        byte[] data2 = {};
        byte[] key2 = {-102, -35};
        int index2 = 0;
        int keyIndex2 = 0;
        while (index2 < data2.length) {
            if (keyIndex2 >= 2) {
                keyIndex2 = 0;
            }
            data2[index2] ^= key2[keyIndex2];
            index2++;
            keyIndex2++;
        }
        AppUtils.logWithTag(tag, new String(data2, StandardCharsets.UTF_8));
    }

    /**
     * Inflates the page, opens the room on the controller, requests match data, and then,
     * depending on matchInfo, either closes straight away or enters the stream room and builds the
     * timer, camera icons, end panel and gift panel. When no stream type is chosen, those view
     * fields and giftPanel stay unset.
     */
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.bh, container, false);
        videoContainer = rootView.findViewById(R.id.bto);
        roomController.dismissRoomViews();
        roomController.openRoom(roomState, RoomInfo.RoomType.Common, RoomFromType.Chat, false);

        // ListRequest is sent for every known room; ListQueryRequest, answered through
        // MapResultListener, only for timed matches in non-special sessions.
        if (roomState != null) {
            MatchInfoListener listener = new MatchInfoListener(this);
            ListRequest request = new ListRequest(roomState.userInfo.uid, roomState.roomInfo.ownerId,
                    roomState.roomInfo.roomId, listener);
            HttpManager.getInstance().send(request);

            if (!SessionManager.instance.getSession().isSpecial() && roomState.isTimedMatch()) {
                MapResultListener mapResultListener = new MapResultListener(this);
                ListQueryRequest queryRequest = new ListQueryRequest(roomState.roomInfo.roomId,
                        roomState.userInfo.uid, mapResultListener);
                HttpManager.getInstance().send(queryRequest);
            }
        }

        noticeLayout = rootView.findViewById(R.id.ayh);
        noticeText = rootView.findViewById(R.id.ayi);

        FrameLayout parent = rootView.findViewById(R.id.azi);
        parent.setOnClickListener(new ChildFragmentCloseListener(this));

        playerView = rootView.findViewById(R.id.nk);
        playerView.setVisibility(View.VISIBLE);
        playerView.setOnTouchListener(new TouchBlockListener(this));
        // Unless endMatchSession, showCallEnded or a close removes it first, the page closes
        // itself 30 seconds after the view is created.
        handler.postDelayed(autoCloseTask, 30 * 1000L);
        LMStreamType type = null;
        // Stream type: no matchInfo means no stream and an immediate close; a non-empty token
        // selects IJKPLAYER; otherwise a channel equal to ZEGO's name ignoring case selects ZEGO;
        // anything else selects LINKV.
        if (matchInfo == null) {
            type = null;
        } else if (!TextUtils.isEmpty(matchInfo.token)) {
            type = LMStreamType.IJKPLAYER;
        } else if (LMStreamType.ZEGO.getName().equalsIgnoreCase(matchInfo.channel)) {
            type = LMStreamType.ZEGO;
        } else {
            type = LMStreamType.LINKV;
        }

        if (type == null) {
            onLazyLoad();
        } else {
            LiveRoomManager.getInstance().
                    enterRoom(getRoomId(), roomState.userInfo.uid, type, this, true);
            // A partner avatar is loaded as the cover on an IO thread by CoverImageLoader; without
            // one, setLoadingCover uses the blurred bundled drawable.
            if (!TextUtils.isEmpty(roomState.userInfo.avatar)) {
                ThreadHandlers.postIo(new CoverImageLoader(this));
            } else {
                setLoadingCover();
            }
            playerView.setData(matchInfo);
            timerText = rootView.findViewById(R.id.sa);

            endPanel = rootView.findViewById(R.id.hd);
            cameraOnIcon = rootView.findViewById(R.id.hb);
            cameraOffIcon = rootView.findViewById(R.id.hc);
            giftContainer = rootView.findViewById(R.id.bug);
            violationLayout = rootView.findViewById(R.id.btp);

            giftContainer.setVisibility(View.GONE);
            endPanel.setVisibility(View.GONE);
            if (cameraEnabled) {
                cameraOnIcon.setVisibility(View.VISIBLE);
                cameraOffIcon.setVisibility(View.GONE);
            } else {
                cameraOnIcon.setVisibility(View.GONE);
                cameraOffIcon.setVisibility(View.VISIBLE);
            }
            endPanel.setOnClickListener(new VideoChatClickListener(this));

            // The gift panel's arguments carry the partner's uid and name in a TaskInfo, the Room
            // send-gift scene value and the room id.
            TaskInfo taskInfo = new TaskInfo();
            RoomBean user = roomState.userInfo;
            taskInfo.taskId = user.uid;
            taskInfo.fileUrl = user.name;
            giftPanel = new ChatGiftPanelFragment();
            Bundle bundle = new Bundle();
            StringDecoder decoder = DecoderHolder.decoder;
            bundle.putParcelable(decoder.decode(new byte[]{}, new byte[]{}), taskInfo);
            bundle.putInt(decoder.decode(new byte[]{}, new byte[]{}),
                    SendGiftMessageV2.SendGiftScene.Room.getValue());
            bundle.putString(decoder.decode(new byte[]{}, new byte[]{}), getRoomId());
            giftPanel.visibilityListener = new GiftPanelVisibilityListener(this);
            giftPanel.setArguments(bundle);
            giftPanel.eventListener = new VideoChatCallbackListener(this);
            // The child transaction is only committed while the activity is alive; otherwise the
            // gift panel is created but never added.
            if (isActivityAlive()) {
                getChildFragmentManager()
                        .beginTransaction()
                        .replace(R.id.bug, giftPanel)
                        .commitAllowingStateLoss();
            }
        }

        ImmersiveUtil.applySystemBarsInsets(rootView.findViewById(R.id.kz));

        // Module groups are created after the root is attached, in the order 2, 1, 0.
        moduleManager.attachRoot(rootView);
        moduleManager.createGroup(2);
        moduleManager.createGroup(1);
        moduleManager.createGroup(0);
        return rootView;
    }

    /**
     * Tears the page down: updates the match status when this room is the one in the view model,
     * may clear remind dialog info, moves modules to -1, releases the cached manager, clears
     * handler work and listeners, detaches and releases the surface, cancels a pending download
     * listener and finally sends a StatusRequest.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LiveRoomManager.getInstance().clearFilterDumpListener();
        BasePresenter presenter = new CallActionPresenter(this, this);
        String roomId = roomState.roomInfo.roomId;
        MatchViewModel viewModel = presenter.viewModel;
        // The view model transition runs only when its extra is an AdItem whose appName equals
        // this room id.
        if (viewModel.statusManager.getExtra() instanceof AdItem) {
            AdItem currentMatch = (AdItem) viewModel.statusManager.getExtra();
            if (!TextUtils.isEmpty(roomId) && roomId.equals(currentMatch.appName)) {
                viewModel.statusManager.transitionTo(131072, 262144, 1);
            }
        }
        byte[] data = {};
        byte[] key = {35, -58};
        int index = 0;
        int keyIndex = 0;
        while (index < data.length) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        String configKey = new String(data, StandardCharsets.UTF_8);
        byte[] data2 = {};
        byte[] key2 = {-116, -68};
        int index2 = 0;
        int keyIndex2 = 0;
        while (index2 < data2.length) {
            if (keyIndex2 >= 2) {
                keyIndex2 = 0;
            }
            data2[index2] ^= key2[keyIndex2];
            index2++;
            keyIndex2++;
        }
        // The default is 1, so the remind dialog info is cleared unless the remote config returns
        // another value.
        if (1 == RemoteConfig.getInt(configKey, new String(data2, StandardCharsets.UTF_8), 1)) {
            AppGlobals.settings.clearRemindDialogInfo(roomState.roomInfo.roomId);
        }
        if (moduleManager != null) {
            moduleManager.moveToState(-1);
        }
        ((RoomManagerCache) roomManager).releaseManager(roomState.roomInfo.roomId);
        if (roomController != null) {
            roomController.onUiTypeChanged(RoomUIType.Common);
        }

        // Clearing every callback stops countdownTask, autoCloseTask, hideNoticeTask and the
        // convert dialog task so none of them runs after destroy.
        handler.removeCallbacksAndMessages(null);

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // isStreamStopped is still set only if stopStreaming ran after the last onStop, which
        // otherwise would already have detached the view.
        if (isStreamStopped) {
            LiveRoomManager.getInstance().detachView(videoContainer, surfaceView);
            LiveRoomManager.getInstance().stopPreviewProducer();
        }

        RoomEventHub.unregister(this);

        LiveRoomManager.getInstance().releaseView(surfaceView);
        surfaceView = null;
        if (!TextUtils.isEmpty(pendingVideoUrl)) {
            DownloadManager2.DownloadManagerHolder.INSTANCE.cancelListener(pendingVideoUrl);
        }
        String matchStatus;
        if (isMatchEnded) {
            byte[] statusData = {-72};
            byte[] statusKey = {-114, 124};
            int statusIndex = 0;
            int statusKeyIndex = 0;
            while (statusIndex < 1) {
                if (statusKeyIndex >= 2) {
                    statusKeyIndex = 0;
                }
                statusData[statusIndex] ^= statusKey[statusKeyIndex];
                statusIndex++;
                statusKeyIndex++;
            }
            matchStatus = new String(statusData, StandardCharsets.UTF_8);
        } else {
            matchStatus = "";
        }
        StatusRequest request = new StatusRequest(roomState.userInfo.uid, roomState.roomInfo.ownerId,
                roomState.roomInfo.roomId, matchStatus, false,
                false, null);
        HttpManager.getInstance().send(request);
    }

    /** The seat controller that the beam presenter attached (attachSelvaVan). */
    public com.lorvavan.audio.room.max.presenter.beam.BaseViewAudioSelvaVan selvaVan;

    @Override
    public void attachSelvaVan(com.lorvavan.audio.room.max.presenter.beam.BaseViewAudioSelvaVan selvaVan) {
        this.selvaVan = selvaVan;
    }

    /** The game-fold button is ready now: a notice still shown says so, as onEventMainThread(VideoChatLikeMsg) does. */
    @Override
    public void onEvdeRixReady() {
        // Only the notice text changes, and only while the bar is visible; the pending hide is not
        // rescheduled.
        if (noticeLayout != null && noticeText != null && noticeLayout.getVisibility() == View.VISIBLE) {
            CommonHelper.setTextFromCode(R.string.ug, noticeText);
        }
    }

    /**
     * A like from the partner in this room marks roomState initialized, which the
     * scheduled-message rules in countdownTask depend on, and shows the notice bar for 3 seconds.
     * The game-fold icon switches to drawable ut when the host config is initialized and the
     * button is ready; the notice reads R.string.uh with the partner's name while the button is
     * not ready and R.string.ug once it is.
     */
    public void onEventMainThread(VideoChatLikeMsg event) {
        if (event == null || !isCurrentRoom(event.getVid())) {
            return;
        }

        roomState.initialized = true;
        noticeLayout.setVisibility(View.VISIBLE);
        BottomButtonsPanel bottomPanel = getModule(ModuleType.Bottom_Button);
        if (bottomPanel != null) {
            EvdeRixButton evdeRixButton = (EvdeRixButton) bottomPanel.getPresenter(ButtonType.Game_Fold);
            ShapeImageView v = (ShapeImageView) evdeRixButton.view;
            if (evdeRixButton.host.getRoomConfig().initialized) {
                if (evdeRixButton.ready) {
                    v.setImageResource(R.drawable.ut);
                }
            }
            if (!evdeRixButton.ready) {
                noticeText.setAppText(ResourceHelper.getInstance()
                        .getFormattedString(R.string.uh, roomState.userInfo.name));
            } else {
                CommonHelper.setTextFromCode(R.string.ug, noticeText);
            }
        }
        // 3秒后自动隐藏
        handler.removeCallbacks(hideNoticeTask);
        handler.postDelayed(hideNoticeTask, 3 * 1000L);
    }

    @Override
    public void onLMGLKitViewChanged(Surface surface, int surfaceWidth, int surfaceHeight) {
        // Surface size changes are forwarded to the live manager; only the surface is passed.
        LiveRoomManager.getInstance().onSurfaceChanged(surface);
    }

    @Override
    public void onLMGLKitViewCreated(Surface surface, int surfaceWidth, int surfaceHeight) {
        StringBuilder builder = new StringBuilder();
        byte[] data = {};
        byte[] key = {96, -83};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        FileLogger.logTagged(logTag, builder.append(new String(data, StandardCharsets.UTF_8))
                .append(LiveRoomManager.getInstance().isFaceDetecting()).toString());
        // The surface goes to the live manager first; preview is started here only when face
        // detection is not already running.
        LiveRoomManager.getInstance().onSurfaceCreated(surface);
        if (!LiveRoomManager.getInstance().isFaceDetecting()) {
            LiveRoomManager.getInstance().startPreview(true);
        }
    }

    @Override
    public void onLMGLKitViewDestroyed(Surface surface) {
        StringBuilder builder = new StringBuilder();
        byte[] data = {};
        byte[] key = {-49, 2};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        FileLogger.logTagged(logTag, builder.append(new String(data, StandardCharsets.UTF_8))
                .append(LiveRoomManager.getInstance().isFaceDetecting()).toString());
        // The face detection state is logged before the surface is handed back to the live
        // manager.
        LiveRoomManager.getInstance().onSurfaceDestroyed(surface);
    }

    @Override
    public void onLMStreamRoomCompleted(String s, String roomId, String hostUserId) {
        // The stream room's completion, error and timeout callbacks all end the page the same way,
        // through onLazyLoad.
        onLazyLoad();
    }

    @Override
    public void onLMStreamRoomError(int errno, String s, String errmsg, String roomId, String hostUserId) {
        onLazyLoad();
    }

    @Override
    public void onLMStreamRoomTimeout(int errno, String s, String errmsg, String roomId, String hostUserId) {
        onLazyLoad();
    }

    @Override
    public void onPause() {
        super.onPause();
        // onStart and onPause both move modules to state 5, between stop (4) and resume (7).
        moduleManager.moveToState(5);
    }

    @CallSuper
    @Override
    public void onResume() {
        super.onResume();
        moduleManager.moveToState(7);
    }

    @Override
    public void onStart() {
        super.onStart();
        moduleManager.moveToState(5);
    }

    /**
     * Moves modules to state 4 and logs the stream flag. When streaming was already stopped, or
     * the activity is finishing, the surface is detached and the preview producer stopped; a
     * finishing activity whose stream is still running has it stopped first. The flag is then
     * cleared.
     */
    @Override
    public void onStop() {
        super.onStop();
        moduleManager.moveToState(4);
        byte[] data = {};
        byte[] key = {-71, 39};
        int index = 0;
        int keyIndex = 0;
        while (index < data.length) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        String tag = new String(data, StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        byte[] data2 = {};
        byte[] key2 = {-112, -9};
        int index2 = 0;
        int keyIndex2 = 0;
        while (index2 < data2.length) {
            if (keyIndex2 >= 2) {
                keyIndex2 = 0;
            }
            data2[index2] ^= key2[keyIndex2];
            index2++;
            keyIndex2++;
        }
        AppUtils.logWithTag(tag, builder.append(new String(data2, StandardCharsets.UTF_8))
                .append(isStreamStopped).toString());
        boolean activityFinished = (activity != null && activity.isFinishing());
        if (isStreamStopped || activityFinished) {
            if (activityFinished && !isStreamStopped) {
                stopStreaming(false);
            }
            LiveRoomManager.getInstance().detachView(videoContainer, surfaceView);
            LiveRoomManager.getInstance().stopPreviewProducer();
            isStreamStopped = false;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Touches on the root first close a visible keyboard, then hide the gift panel while the
        // keyboard flag is set; either case consumes the touch.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardHandler keyboard = getModule(ModuleType.Keyboard_Manager);
                if (keyboard.isKeyboardVisible()) {
                    keyboard.hideKeyboard();
                    return true;
                }
                if (isKeyboardShown) {
                    showRoomLoading(false);
                    return true;
                }
                return false;
            }
        });

        // Each proxy is bound to its controller delegate and then registered as a lifecycle
        // observer so it follows this fragment's lifecycle.
        roomLifecycleProxy.attachPresenter(roomController.getLeaveHandler());
        getLifecycle().addObserver(roomLifecycleProxy);

        liveMessageHandler.attachHandler(roomController.getSeatPanel());
        // The seat panel proxy is told the room id right after it is attached.
        liveMessageHandler.onErrorMessage(getRoomId());
        getLifecycle().addObserver(liveMessageHandler);

        userInfoManager.attach(roomController.getUserManager());
        getLifecycle().addObserver(userInfoManager);

        messageFlowManager.attach(roomController.getMicPresenter());
        getLifecycle().addObserver(messageFlowManager);

        messageSendManager.delegate = roomController.getGameManager();
        getLifecycle().addObserver(messageFlowManager);

        // The module manager gets the created view as its root before moving to state 2.
        moduleManager.rootView = view;
        moduleManager.moveToState(2);
        moduleManager.createGroup(2);
        // The surface is attached when a restart is requested or face detection is not running;
        // otherwise the existing render path is left alone.
        if (needsRestart || !LiveRoomManager.getInstance().isFaceDetecting()) {
            startSurfaceAttach();
        }
    }

    /**
     * Reuses an existing surface view and registers this fragment as its listener, so the three
     * surface callbacks above arrive here before the view is attached to videoContainer.
     */
    public void startSurfaceAttach() {
        if (surfaceView == null) {
            surfaceView = new LMGLKitSurfaceView(getContext());
        }
        surfaceView.setEventListener(this);
        LiveRoomManager.getInstance().attachView(videoContainer, surfaceView);
    }

    private void finishRoom2() {
        // On a MatchCallActivity host, ending is delegated to the activity's showMatchEnd.
        if (activity instanceof MatchCallActivity) {
            ((MatchCallActivity) activity).showMatchEnd();
        } else {
            onLazyLoad();
        }
    }

    /**
     * Close path shared by stream errors, auto close, leaveRoom and failed checks: logs
     * isFinished, removes every pending handler callback so no tick or delayed task runs during
     * shutdown, then ends through finishRoom2.
     */
    @Override
    public void onLazyLoad() {
        StringBuilder builder = new StringBuilder();
        byte[] data = {};
        byte[] key = {40, 87};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        FileLogger.logTagged(logTag, builder.append(new String(data, StandardCharsets.UTF_8))
                .append(isFinished).toString());
        handler.removeCallbacksAndMessages(null);
        finishRoom2();
    }

    /**
     * Stops pushing and pulling streams, releases the render resources and leaves the stream room.
     */
    public void stopStreaming(boolean isInRoom) {
        StringBuilder builder = new StringBuilder();
        byte[] data = {};
        byte[] key = {-100, 29};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        FileLogger.logTagged(logTag, builder.append(new String(data, StandardCharsets.UTF_8))
                .append(Log.getStackTraceString(new Throwable())).toString());
        isStreamStopped = true;
        LiveRoomManager.getInstance().clearFilterDumpListener();
        LiveRoomManager manager = LiveRoomManager.getInstance();
        if (!manager.isInvalid()) {
            manager.releaseRenderObject();
            LMRenderEntityManager renderEntityManager = manager.liveCore.getRenderEntityManager();
            if (renderEntityManager != null && renderEntityManager.destroyRenderResourceAll(true, true, true) != 0) {
                RoomEventHub.notifyError(false, 2000050);
            }
            LMStreamRoomController controller = manager.getRoomController();
            if (controller != null) {
                controller.stopAllPullStream();
                controller.stopPushStream();
                LMVideoAdapter videoAdapter = manager.liveCore.getVideoAdapter();
                if (videoAdapter != null) {
                    byte[] producerData = {};
                    byte[] producerKey = {17, 83};
                    int producerIndex = 0;
                    int producerKeyIndex = 0;
                    while (producerIndex < producerData.length) {
                        if (producerKeyIndex >= 2) {
                            producerKeyIndex = 0;
                        }
                        producerData[producerIndex] ^= producerKey[producerKeyIndex];
                        producerIndex++;
                        producerKeyIndex++;
                    }
                    LMVideoProducer producer = videoAdapter.findProducer(
                            new String(producerData, StandardCharsets.UTF_8));
                    if (producer != null) {
                        producer.stop(0);
                        producer.setConsumer(null);
                    }
                }
                controller.leaveStreamRoom(true, null);
                controller.setStreamRoomEventListener(null);
                controller.setPullEventListener(null);
                controller.setStreamRoomCompletedListener(null);
                controller.setErrorListener(null);
                controller.setTimeoutListener(null);
            }
            manager.roomCallback = null;
            RoomEventHub.reset();
            manager.hostUserId = "";
            manager.pullConfigs.clear();
        }
        if (roomController != null) {
            roomController.onLeaveFinished(RoomLeaveType.Normal);
        }
    }

    @Override
    public void hideKeyboard() {
        // Only swaps the live render layers with true; the keyboard module is not touched here.
        LiveRoomManager.getInstance().swapLayers(true);
    }

    public void onEventMainThread(MatchPayMsg event) {
        // The share report is sent whenever matchInfo exists, before the room check, so it also
        // runs for payment events from other rooms.
        if (matchInfo != null) {
            byte[] data = {};
            byte[] key = {-57, -8};
            int length = data.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            AppUtils.reportShare(matchInfo.title, matchInfo.appName, new String(data, StandardCharsets.UTF_8));
        }
        if (event == null || !isCurrentRoom(event.getVid())) {
            return;
        }

        // A payment message for this room ends the call through the call-ended panel.
        showCallEnded();
    }

    /**
     * Handles a violation report for this room. Type 2 ends the match. Otherwise, a violation by
     * the current user in a timed, non-special match disables the camera-on icon, sets
     * cameraEnabled and shows violationLayout; a violation by the partner sets violationShown,
     * sets cameraEnabled and asks the user to report or confirm. A violation by the current user
     * in an untimed or special session only gets logged.
     */
    public void onEventMainThread(MatchViolationMsg event) {
        if (event == null || !isCurrentRoom(event.getVid())) {
            return;
        }

        StringBuilder builder = new StringBuilder();
        byte[] data = {};
        byte[] key = {-20, -11};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        FileLogger.logTagged(logTag, builder.append(new String(data, StandardCharsets.UTF_8))
                .append(event.toString()).toString());

        if (event.getType() == 2) {
            finishRoom2();
        } else if (roomState != null && roomState.isTimedMatch()
                && SessionManager.instance.getSessionId().equals(event.getUid())
                && !SessionManager.instance.getSession().isSpecial()) {
            // 自己的聊天违规
            cameraOnIcon.setEnabled(false);
            // toggleCamera is only called when cameraEnabled is false, so this step can only
            // switch it on, and only if LiveRoomManager accepts.
            if (!cameraEnabled) {
                toggleCamera();
            }
            byte[] data2 = {};
            byte[] key2 = {53, -48};
            int length2 = data2.length;
            int keyLength2 = key2.length;
            int index2 = 0;
            int keyIndex2 = 0;
            while (index2 < length2) {
                if (keyIndex2 >= keyLength2) {
                    keyIndex2 = 0;
                }
                data2[index2] ^= key2[keyIndex2];
                index2++;
                keyIndex2++;
            }
            FileLogger.logTagged(logTag, new String(data2, StandardCharsets.UTF_8));
            EventReporter.saveCounts(6, 414);
            violationLayout.setVisibility(View.VISIBLE);
        } else if (!SessionManager.instance.getSessionId().equals(event.getUid())) {
            // A special session in the background ignores the partner's violation, leaving
            // violationShown unset.
            if (SessionManager.instance.getSession().isSpecial() && isInBackground) {
                return;
            }
            violationShown = true;

            if (!cameraEnabled) {
                toggleCamera();
            }

            // 对方聊天违规
            if (matchConfirmDialog != null && matchConfirmDialog.isShowing()) {
                return;
            }

            MatchConfirmDiaog.ChoiceListener listener = new MatchConfirmDiaog.ChoiceListener() {
                @Override
                public void onCancel() {
                    // Cancel files a user report about the partner (uid, name, avatar) through
                    // ReportActivity with request code 1048577, which makes onActivityResult close
                    // the page when it returns.
                    ReportRequest.Builder reportBuilder = new ReportRequest.Builder();
                    reportBuilder.target = ReportRequest.ReportTarget.USER.getValue();
                    SummaryInfo user = roomState.userInfo;
                    reportBuilder.roomId = user.uid;
                    reportBuilder.roomName = user.name;
                    reportBuilder.adid = "";
                    reportBuilder.cover = user.avatar;
                    reportBuilder.type = ReportRequest.ReportType.OTHER_ROOM.getValue();
                    ReportRequest request = new ReportRequest(reportBuilder);
                    Activity hostActivity = activity;
                    Intent intent = new Intent(hostActivity, ReportActivity.class);
                    intent.putExtra(ReportActivity.EXTRA_REPORT_TARGET, request);
                    hostActivity.startActivityForResult(intent, 1048577);
                }

                @Override
                public void onConfirm() {
                    // Confirm flips the camera state once more through toggleCamera.
                    toggleCamera();
                }
            };
            matchConfirmDialog = new MatchConfirmDiaog(activity, listener);
            matchConfirmDialog.show();
            final String confirm = ResourceHelper.getInstance().getString(R.string.bkc);
            final String cancel = ResourceHelper.getInstance().getString(R.string.abi);
            matchConfirmDialog.setButtonTexts(confirm, cancel);
            matchConfirmDialog.setMessage(
                    ResourceHelper.getInstance()
                            .getFormattedString(R.string.aen, roomState.userInfo.name));
        }
    }

    public void onEventMainThread(MatchConvertCallMsg event) {
        // In a timed match a convert request is ignored once countdown is at or below
        // matchInfo.shownCount: with shownCount 20, a request at countdown 15 is dropped.
        if (roomState != null && roomState.isTimedMatch() && countdown <= matchInfo.shownCount) {
            return;
        }

        // The request must carry already_accept_con 2 and this room's id, and matchInfo must be
        // present.
        if (event == null || event.getAlready_accept_con() != 2
                || !isCurrentRoom(event.getVid()) || matchInfo == null) {
            return;
        }
        CheckRequest request = new CheckRequest(event.getVid(), matchInfo.adId,
                matchInfo.title, new EventCallback() {
            @Override
            public void onEvent(int type, Object param) {
                // A type 1 result is moved to the main thread and, unless the host is finishing,
                // turns the timed match over through endMatchSession; other result types are
                // ignored.
                if (type == 1) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isHostFinishing()) {
                                return;
                            }
                            endMatchSession(VideoChatFragment.this);
                        }
                    });
                }
            }
        });
        HttpManager.getInstance().send(request);
    }

    /** A convert-dialog listener that also hears the video convert's progress (ConvertProgressListener tells it). */
    public interface ConvertHandler {
        void onProgress(int percent);
    }
}
