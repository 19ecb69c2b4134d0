/*
 * Runs the two-player PK score battle shown in a live room. It drives an inflated battle panel and
 * a separate non-screen PK overlay popup. Server snapshots enter through onPkDataReceived and the
 * periodic fetchRankTask, while chat-message events reach the onEventMainThread handlers once the
 * constructor registers this object with EventDispatcher. All of them share one score pair,
 * selfScore and opponentScore, which only moves when both values are at least their current ones.
 * A single main-thread handler (uiHandler) holds the delayed teardown messages 10 to 13 and the
 * posted tasks, and resetState clears all of it. The panel is built once per round, guarded by
 * panelShown, and is torn down by resetState, which the fallback timeouts trigger after a stage's
 * countdown plus ten seconds.
 */
package app.live.room;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.chat.AudienceControlFragment;

import com.galvatix.video.chat.msgcontent.SystemMsgContent;
import com.lorvavan.audio.room.max.ordinary.ChatFraBase;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.common.http.HttpMsg;
import com.lorvavan.game.pk.pkgame.message.PKGameHostRankContent;
import com.lorvavan.game.pk.pkgame.message.PKGameRankChangeMsgContent;
import com.lorvavan.game.pk.pkgame.message.PKGameThanksContent;
import com.lorvavan.game.pk.pkgame.message.PKMsgSendGiftContent;
import com.lorvavan.game.pk.pkgame_nonscreen.PKNonscreenEndMsgContent;
import com.lorvavan.game.pk.pkgame_nonscreen.PKNonscreenRefreshMsgContent;
import com.lorvavan.game.pk.pkgame_nonscreen.PKNonscreenStartMsgContent;
import com.lorvavan.live.R;
import com.lorvavan.live.utils.CommonsSDK;

import app.live.config.ToastUtils;

import app.bridge.ViewUtils;
import app.bridge.ChatUtils;

import app.ui.dialog2.MemoryDialog;

import app.resource.BitmapUtils;
import app.resource.ResourceHelper;

import app.log.FileLogger;

import app.imageload.DebugLog;
import app.imageload.PkBattleView;
import app.imageload.LoaderPair;
import app.imageload.HostRankRunnable;
import app.imageload.CountdownListener;
import app.imageload.FallbackBitmapListener;

import util.AppUtils;
import app.util3.ConfigStrings;
import app.util3.CountdownTimer;

import app.text.ConvertHelper;
import app.text.UiHelper;


import app.config2.RemoteConfig;

import app.model4.OrderBundle;
import app.model4.DownloadInfo;
import app.model4.MediaItem;
import app.model4.ShareInfo;
import app.model4.SettingsRecord;
import app.model4.PkStatusEvent;
import app.model4.ResponseData;
import app.model4.LinkHolder;
import app.model4.PairRecord;

import app.session4.SessionManager;

import app.popup.OverlayPopup;
import app.popup.PlayerView;
import app.popup.PositionRunnable;
import app.popup.PopupAnimatorListener;
import app.popup.PopupStateListener;

import app.common.utils.LiveRoomManager;

import app.chat.ui.MsgReportUtil;

import app.net.request2.DataRequest;

import app.util5.DensityUtil;
import app.util5.EventCallback;

import codec.StringDecoder;
import codec.DecoderHolder;

import app.event.EventDispatcher;


import net.lorrivan.HostRankRequest;
import net.lorrivan.ObjectRequest;

import player.PlayerController;
import player.Frame2;
import player.PlaybackHandler;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class PkGameView implements PlayerController.Listener {

    /**
     * Prefix put at the start of most log lines built here. It is static, so each constructor call
     * overwrites it for every instance.
     */
    public static String logPrefix;

    /**
     * Per-second timer for the current stage. startCountDown creates it and cancelCountdown stops
     * and clears it, so at most one is referenced at a time.
     */
    public CountdownTimer countdownTimer;
    /**
     * Overlay used for the non-screen PK. The message handler, showPkStart and the non-screen
     * event handlers each check it for null before touching it.
     */
    public OverlayPopup overlayPopup;
    /**
     * Battle panel created in onPkDataReceived. It stays null until the first panel is built, so
     * the score updaters and setRankContent check it before use.
     */
    public PkBattleView panelView;
    /**
     * Latest non-start snapshot. Its endTime is used as the round length in seconds when working
     * out how many seconds have elapsed, both at build time and on each tick.
     */
    public OrderBundle orderBundle;
    /**
     * Current scores shown on the panel. They are raised only when both incoming values are at
     * least these, and resetState zeroes them.
     */
    public long selfScore;
    public long opponentScore;
    /**
     * When true, onPkDataReceived clears leftover panel state before building a new panel. It is
     * set back to false after each build and in resetState.
     */
    public boolean released;
    /**
     * Rank or background data handed to the panel as pkState when a panel is built. When it is
     * non-null, icons are refreshed from it.
     */
    public ResponseData rankInfo;
    /**
     * True while a panel for the current round exists. onPkDataReceived builds a panel only while
     * this is false, which keeps repeated snapshots from inflating duplicates.
     */
    public boolean panelShown = false;
    /**
     * Status of the current round. endTime greater than zero means the fighting stage, with that
     * many seconds left. Otherwise the round is in its punishment stage and punishTime gives the
     * length.
     */
    public DownloadInfo pkInfo;
    /**
     * Length of the running stage in milliseconds, taken from pkInfo seconds times 1000, and read
     * by startCountDown.
     */
    public long countDownMillis;
    /**
     * Participants split from the snapshot list by comparing each title to selfUid. Titles act as
     * uids, ranks act as scores.
     */
    public MediaItem selfUser;
    public MediaItem opponentUser;
    /**
     * True only when the remote config integer equals 1. The default passed is 1, so a missing
     * value leaves the feature on.
     */
    public boolean featureEnabled;
    /**
     * Main-looper handler. It runs the delayed teardown messages, the fetch task and the delayed
     * show task on the UI thread.
     */
    public Handler uiHandler;
    /**
     * Most recent host-rank content. It is kept so a panel built later can replay it.
     */
    public PKGameHostRankContent pendingRankContent;
    /**
     * When true, onPkDataReceived ignores every snapshot.
     */
    public boolean destroyed;
    /**
     * Polls the server for current scores and applies them with the same only-upward rule as the
     * rank-change event. That event removes any pending run of this task from uiHandler.
     */
    public Runnable fetchRankTask;
    /**
     * Posted on uiHandler in the punishment stage when self is behind and level is non-zero.
     * resetState removes it.
     */
    public final Runnable delayedShowTask;
    public Context context;
    public String selfFaceUrl;
    public String selfNickname;
    public ViewGroup container;
    public String selfVid;
    public String selfUid;
    public PkGameView.PkListener listener;
    /**
     * Stored as null by the constructor, whatever argument is passed.
     */
    public MemoryDialog.OnEventListener callback;
    public String requestTag;
    public String extra;
    /**
     * Score pair mirrored for the progress animation. Every accepted score update copies into it.
     */
    public Frame2 progressData;
    /**
     * Drives the progress animation from progressData. Its listener is this object, and
     * notifyStatus releases it.
     */
    public PlayerController progressController;
    /** Whether another PK round follows, and whether a round is being played (set from the PK end message). */
    public boolean hasNext;
    public boolean isPlaying;

    static {
        // XOR-decodes the log prefix
        byte[] prefixBytes = {};
        // Each byte is XORed with the key byte at the same position modulo the key length. The key
        // index wraps back to zero once it reaches the key's length.
        byte[] prefixKey = {-8, 49};
        int prefixLength = prefixBytes.length;
        int prefixKeyLength = prefixKey.length;
        int prefixPos = 0;
        int prefixKeyPos = 0;
        while (prefixPos < prefixLength) {
            if (prefixKeyPos >= prefixKeyLength) {
                prefixKeyPos = 0;
            }
            prefixBytes[prefixPos] ^= prefixKey[prefixKeyPos];
            prefixPos++;
            prefixKeyPos++;
        }
        logPrefix = new String(prefixBytes, StandardCharsets.UTF_8);
    }

    /**
     * Sets defaults and reads the feature flag from remote config. It then builds uiHandler and
     * fetchRankTask, stores the room identity and views, and registers for events. Last, it sends
     * one initial request keyed by selfUid whose reply goes to a MessageForwarder holding this
     * instance. viewerType and viewerAppType are accepted but not stored.
     */
    public PkGameView(Context context, String selfVid, String selfUid, String selfFaceUrl, String selfNickname, PkGameView.PkListener listener, ViewGroup container, MemoryDialog.OnEventListener callback, String requestTag, String viewerType, String viewerAppType, String extra) {
        // Start with empty data objects rather than null, so the code that reads pkInfo and both
        // users before the first snapshot does not meet a null.
        this.pkInfo = new DownloadInfo();
        this.countDownMillis = 0L;
        this.selfUser = new MediaItem();
        this.opponentUser = new MediaItem();
        byte[] unusedBytes = {-4};
        byte[] unusedKey = {-51, 40};
        int unusedPos = 0;
        int unusedKeyPos = 0;
        while (unusedPos < unusedBytes.length) {
            if (unusedKeyPos >= 2) {
                unusedKeyPos = 0;
            }
            unusedBytes[unusedPos] ^= unusedKey[unusedKeyPos];
            unusedPos++;
            unusedKeyPos++;
        }
        new String(unusedBytes, StandardCharsets.UTF_8);
        String defaultKey = ConfigStrings.DEFAULT_KEY;
        byte[] sectionBytes = {};
        byte[] sectionKey = {-68, 19};
        int sectionPos = 0;
        int sectionKeyPos = 0;
        while (sectionPos < sectionBytes.length) {
            if (sectionKeyPos >= 2) {
                sectionKeyPos = 0;
            }
            sectionBytes[sectionPos] ^= sectionKey[sectionKeyPos];
            sectionPos++;
            sectionKeyPos++;
        }
        String configSection = new String(sectionBytes, StandardCharsets.UTF_8);
        byte[] nameBytes = {};
        byte[] nameKey = {55, 112};
        int namePos = 0;
        int nameKeyPos = 0;
        while (namePos < nameBytes.length) {
            if (nameKeyPos >= 2) {
                nameKeyPos = 0;
            }
            nameBytes[namePos] ^= nameKey[nameKeyPos];
            namePos++;
            nameKeyPos++;
        }
        // The section and name strings passed here come from the byte loops above. A config value
        // other than 1 turns off the progress animation and the player-panel relayout in
        // notifyStatus.
        this.featureEnabled = RemoteConfig.getInt(configSection, new String(nameBytes, StandardCharsets.UTF_8), 1) == 1;
        ConfigStrings.load();
        // Message codes: 11, 12 and 13 tear the panel down through resetState with states 5, 3 and
        // 4. Code 12 is the fighting-stage timeout and 13 the punishment-stage timeout, both sent
        // from onPkDataReceived. Code 10, sent three seconds after a non-screen end, removes and
        // resets the overlay popup.
        this.uiHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 11:
                        PkGameView.this.resetState(5);
                        break;
                    case 12:
                        PkGameView.this.resetState(3);
                        break;
                    case 13:
                        PkGameView.this.resetState(4);
                        break;
                    case 10:
                        if (PkGameView.this.overlayPopup != null) {
                            PkGameView.this.overlayPopup.removeContainer();
                            PkGameView.this.overlayPopup.reset();
                            // Dropping the popup handler's pending work keeps queued popup
                            // callbacks from running against a popup that was just removed.
                            PkGameView.this.overlayPopup.handler.removeCallbacksAndMessages(null);
                        }
                }

            }
        };
        this.pendingRankContent = null;
        this.destroyed = false;
        this.fetchRankTask = new Runnable() {
            @Override
            public void run() {
                // Requests data for selfVid. The callback can arrive off the main thread, so its
                // result is re-posted to uiHandler before any view is touched.
                HttpMsg msg = new DataRequest(PkGameView.this.selfVid, 0, 0, new EventCallback() {
                    @Override
                    public void onEvent(final int type, final Object obj) {
                        PkGameView.this.uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (type == 1) {
                                    if (obj != null && obj instanceof DataRequest.Result2) {
                                        DataRequest.Result2 resultObj = (DataRequest.Result2) obj;
                                        // Only a successful event (type 1) carrying a Result2 of
                                        // type 6 with an OrderBundle body updates the panel. Any
                                        // other reply is ignored without a message.
                                        if (resultObj.body != null && resultObj.type == 6) {
                                            if (resultObj.body instanceof OrderBundle) {
                                                OrderBundle orderBundle = (OrderBundle) resultObj.body;
                                                if (PkGameView.this.panelView != null) {
                                                    int selfScore = 0;
                                                    int opponentScore = 0;
                                                    int selfRank = 0;
                                                    int opponentRank = 0;

                                                    // The item whose title matches selfUid, ignoring
                                                    // case, supplies self's score (rank) and level
                                                    // (count). Every other item overwrites the opponent
                                                    // values, so with more than two items the last
                                                    // non-self item wins.
                                                    for (int i = 0; i < orderBundle.items.size(); ++i) {
                                                        if (PkGameView.this.selfUid.equalsIgnoreCase(((MediaItem) orderBundle.items.get(i)).title)) {
                                                            selfScore = ((MediaItem) orderBundle.items.get(i)).rank;
                                                            selfRank = ((MediaItem) orderBundle.items.get(i)).count;
                                                        } else {
                                                            opponentScore = ((MediaItem) orderBundle.items.get(i)).rank;
                                                            opponentRank = ((MediaItem) orderBundle.items.get(i)).count;
                                                        }
                                                    }

                                                    String prefix = PkGameView.logPrefix;
                                                    StringDecoder decoder = DecoderHolder.decoder;
                                                    decoder.decode(new byte[]{}, new byte[]{});
                                                    long lastSelfScore = PkGameView.this.selfScore;
                                                    decoder.decode(new byte[]{}, new byte[]{});
                                                    decoder.decode(new byte[]{}, new byte[]{});
                                                    long lastOpponentScore = PkGameView.this.opponentScore;
                                                    decoder.decode(new byte[]{}, new byte[]{});

                                                    // Only-upward guard. With current scores 120/80, an
                                                    // incoming 118/95 is rejected because self would
                                                    // fall, while 125/95 is accepted. This keeps a stale
                                                    // reply that lands after a newer one from moving the
                                                    // bar backwards.
                                                    if (PkGameView.this.selfScore <= (long) selfScore && PkGameView.this.opponentScore <= (long) opponentScore) {
                                                        PkGameView.this.selfScore = (long) selfScore;
                                                        PkGameView.this.opponentScore = (long) opponentScore;
                                                        // Colours are applied before the new scores and
                                                        // round hint, using the levels read in the loop
                                                        // above.
                                                        PkGameView.this.panelView.applyProgressColor(selfRank, opponentRank);
                                                        PkGameView.this.panelView.setScores(selfScore, opponentScore);
                                                        PkGameView.this.panelView.showRoundHint(selfScore, opponentScore, true);
                                                        if (PkGameView.this.progressData != null) {
                                                            PkGameView.this.progressData.selfScore = PkGameView.this.selfScore;
                                                            PkGameView.this.progressData.opponentScore = PkGameView.this.opponentScore;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                            }
                        });
                    }
                });
                // The request carries requestTag, like every other request sent from this class.
                msg.tag = PkGameView.this.requestTag;
                HttpManager.getInstance().send(msg);
            }
        };
        this.delayedShowTask = new androidx.core.widget.a_2(this, 2);
        this.context = context;
        this.selfFaceUrl = selfFaceUrl;
        this.selfNickname = selfNickname;
        this.container = container;
        this.selfVid = selfVid;
        this.selfUid = selfUid;
        this.listener = listener;
        this.callback = null;
        this.requestTag = requestTag;
        this.extra = extra;
        byte[] prefixBytes = {};
        byte[] prefixKey = {-25, -103};
        int prefixPos = 0;
        int prefixKeyPos = 0;
        while (prefixPos < prefixBytes.length) {
            if (prefixKeyPos >= 2) {
                prefixKeyPos = 0;
            }
            prefixBytes[prefixPos] ^= prefixKey[prefixKeyPos];
            prefixPos++;
            prefixKeyPos++;
        }
        logPrefix = new String(prefixBytes, StandardCharsets.UTF_8);

        // Without this registration none of the onEventMainThread handlers below would receive
        // messages.
        EventDispatcher.getDefault().register(this);
        this.progressData = new Frame2();
        (this.progressController = new PlayerController(this.progressData, false)).listener = this;
        String uid = this.selfUid;
        MessageForwarder messageForwarder = new MessageForwarder(this);
        // Initial request for this uid. Its reply is handled by MessageForwarder, which is given
        // this instance.
        ObjectRequest httpMsg = new ObjectRequest(uid, messageForwarder);
        HttpManager.getInstance().send(httpMsg);
    }

    /**
     * Stops the stage timer and detaches its listener, so a tick that is already queued cannot
     * reach the panel. When no timer exists it does nothing.
     */
    public final void cancelCountdown() {
        CountdownTimer timer = this.countdownTimer;
        if (timer != null) {
            timer.cancel();
            this.countdownTimer.listener = null;
            this.countdownTimer = null;
        }

    }

    /**
     * Full teardown after a stage ends or times out. state is only logged. It clears the panel,
     * the pending rank content, the timers and every handler message. Then it hides the container,
     * zeroes the scores, undoes the room layout change when a listener exists, and finally calls
     * notifyStatus(2).
     */
    public void resetState(int state) {
        StringBuilder builder = new StringBuilder().append(logPrefix);
        byte[] messageBytes = {};
        byte[] messageKey = {-42, 35};
        int messageLength = messageBytes.length;
        int messageKeyLength = messageKey.length;
        int messagePos = 0;
        int messageKeyPos = 0;
        while (messagePos < messageLength) {
            if (messageKeyPos >= messageKeyLength) {
                messageKeyPos = 0;
            }
            messageBytes[messagePos] ^= messageKey[messageKeyPos];
            messagePos++;
            messageKeyPos++;
        }
        ViewUtils.logBuilt(builder, new String(messageBytes, StandardCharsets.UTF_8), state, "kewl-LogNoTag");
        if (this.panelView != null) {
            // The panel's own reset runs before the container drops its views, so the panel can
            // clear its state while still attached.
            this.panelView.resetView();
        }

        byte[] unusedBytes = {42};
        byte[] unusedKey = {27, 104};
        int unusedLength = unusedBytes.length;
        int unusedKeyLength = unusedKey.length;
        int unusedPos = 0;
        int unusedKeyPos = 0;
        while (unusedPos < unusedLength) {
            if (unusedKeyPos >= unusedKeyLength) {
                unusedKeyPos = 0;
            }
            unusedBytes[unusedPos] ^= unusedKey[unusedKeyPos];
            unusedPos++;
            unusedKeyPos++;
        }
        new String(unusedBytes, StandardCharsets.UTF_8);

        this.pendingRankContent = null;
        this.cancelCountdown();
        this.uiHandler.removeCallbacks(this.delayedShowTask);
        this.panelShown = false;
        this.container.removeAllViews();
        // 8 is View.GONE, so the empty container takes no space in the room layout.
        this.container.setVisibility(8);
        this.panelShown = false;
        this.selfScore = 0L;
        this.opponentScore = 0L;
        // Clears every pending message and callback on uiHandler, including the 12 and 13
        // timeouts, the fetch task and the delayed show task, so nothing from the old round fires
        // later.
        this.uiHandler.removeCallbacksAndMessages(null);
        // Only with a listener does it reverse what the panel build did. It sets the room scene
        // back to 0, refreshes the entity layout, and destroys the entities tied to the opponent's
        // uid.
        if (this.listener != null) {
            String opponentUid = this.opponentUser.title;
            String opponentExtra = this.opponentUser.extraInfo;
            LiveRoomManager.getInstance().sceneType = 0;
            LiveRoomManager.getInstance().refreshEntityLayout();
            LiveRoomManager.getInstance().destroyRoomEntities(opponentUid);
        }

        // released is cleared, so the next snapshot builds a fresh panel without the extra cleanup
        // pass.
        this.released = false;
        this.notifyStatus(2);
    }

    /**
     * Main entry for PK snapshots. A status of type 2 starts the non-screen popup. Any other type
     * is stored as the current round, and the battle panel is built on the first snapshot since
     * the last teardown. refreshOpponent additionally asks the server for host rank data.
     * Snapshots are dropped after destroyed is set, or when the bundle or its status is null.
     */
    public void onPkDataReceived(OrderBundle orderInfo, boolean refreshOpponent) {
        if (!this.destroyed && orderInfo != null && orderInfo.status != null) {
            String prefix = logPrefix;
            StringDecoder decoder = DecoderHolder.decoder;
            String receivedMessage = prefix + decoder.decode(new byte[]{}, new byte[]{}) + orderInfo.serverTime;
            String tag = DebugLog.TAG;
            FileLogger.logTagged(tag, receivedMessage);

            DownloadInfo download = orderInfo.status;
            int type = download.type;

            // Type 2 goes only to the overlay popup and leaves orderBundle, pkInfo and the battle
            // panel untouched. Without an overlayPopup the snapshot is dropped.
            if (type == 2) {
                if (this.overlayPopup != null && type == 2 && type == 2) {
                    this.showPkStart(orderInfo.items, download);
                }

            } else {
                this.orderBundle = orderInfo;
                this.pkInfo = download;
                int subCount = orderInfo.subCount;
                int level = orderInfo.level;
                List<MediaItem> users = orderInfo.items;
                boolean isRefreshing = orderInfo.enabled;

                FileLogger.logTagged(tag, logPrefix + decoder.decode(new byte[]{}, new byte[]{}) + this.panelShown
                        + decoder.decode(new byte[]{}, new byte[]{})
                        + Log.getStackTraceString(new Throwable()));

                // Once a panel is shown, later snapshots only replace orderBundle and pkInfo and
                // may send the rank request. The panel is not rebuilt until resetState clears
                // panelShown.
                if (!this.panelShown) {
                    StringBuilder startBuilder = new StringBuilder().append(logPrefix);
                    ChatUtils.logDecoded(decoder, new byte[]{}, new byte[]{}, startBuilder, "kewl-LogNoTag");

                    // Timeouts and tasks left from an earlier stage are cleared before the new
                    // stage schedules its own.
                    this.uiHandler.removeCallbacksAndMessages(null);
                    // This cleanup mirrors the first half of resetState but keeps the container
                    // visible, leaves the room layout alone and skips notifyStatus, because a new
                    // panel is inflated right after.
                    if (this.released) {
                        StringBuilder releasedBuilder = new StringBuilder().append(logPrefix);
                        byte[] releasedBytes = {};
                        byte[] releasedKey = {101, -50};
                        int releasedPos = 0;
                        int releasedKeyPos = 0;
                        while (releasedPos < releasedBytes.length) {
                            if (releasedKeyPos >= 2) {
                                releasedKeyPos = 0;
                            }
                            releasedBytes[releasedPos] ^= releasedKey[releasedKeyPos];
                            releasedPos++;
                            releasedKeyPos++;
                        }
                        String releasedMessage = releasedBuilder.append(new String(releasedBytes, StandardCharsets.UTF_8)).toString();
                        FileLogger.logTagged(DebugLog.TAG, releasedMessage);

                        if (this.panelView != null) {
                            this.panelView.resetView();
                        }

                        byte[] resetBytes = {125};
                        byte[] resetKey = {76, 15};
                        int resetPos = 0;
                        int resetKeyPos = 0;
                        while (resetPos < resetBytes.length) {
                            if (resetKeyPos >= 2) {
                                resetKeyPos = 0;
                            }
                            resetBytes[resetPos] ^= resetKey[resetKeyPos];
                            resetPos++;
                            resetKeyPos++;
                        }
                        new String(resetBytes, StandardCharsets.UTF_8);

                        this.pendingRankContent = null;
                        this.cancelCountdown();

                        this.panelShown = false;
                        this.container.removeAllViews();
                        this.selfScore = 0L;
                        this.opponentScore = 0L;
                        this.uiHandler.removeCallbacksAndMessages(null);
                    }

                    byte[] shownBytes = {-45};
                    byte[] shownKey = {-30, 71};
                    int shownPos = 0;
                    int shownKeyPos = 0;
                    while (shownPos < shownBytes.length) {
                        if (shownKeyPos >= 2) {
                            shownKeyPos = 0;
                        }
                        shownBytes[shownPos] ^= shownKey[shownKeyPos];
                        shownPos++;
                        shownKeyPos++;
                    }
                    new String(shownBytes, StandardCharsets.UTF_8);

                    this.panelShown = true;

                    // Splits the list by uid. A user whose title matches selfUid, ignoring case,
                    // becomes selfUser, and any other user becomes opponentUser. Their rank values
                    // seed the score pair. If no item matches, selfUser keeps its previous value.
                    for (int j = 0; j < users.size(); ++j) {
                        if (users.get(j).title.equalsIgnoreCase(this.selfUid)) {
                            this.selfUser = (MediaItem) users.get(j);
                            if (this.selfUser != null) {
                                this.selfScore = ((MediaItem) users.get(j)).rank;
                            }
                        } else {
                            this.opponentUser = (MediaItem) users.get(j);
                            if (this.opponentUser != null) {
                                this.opponentScore = ((MediaItem) users.get(j)).rank;
                            }
                        }
                    }

                    StringBuilder userBuilder = new StringBuilder().append(logPrefix);
                    StringDecoder userDecoder = DecoderHolder.decoder;
                    UiHelper.logToFile(userBuilder.append(userDecoder.decode(new byte[]{}, new byte[]{})).append(this.opponentUser.extraInfo).append(userDecoder.decode(new byte[]{}, new byte[]{})), this.opponentUser.title, "kewl-LogNoTag");

                    // Inflated without a parent and then added, so the container owns the only
                    // reference used for later removeAllViews.
                    View panelRoot = LayoutInflater.from(this.context).inflate(R.layout.adr, null);
                    this.container.addView(panelRoot);

                    panelRoot.findViewById(R.id.abx).setOnTouchListener(new LiveRoomTouchListener(this));
                    // The panel shares uiHandler, which means resetState's
                    // removeCallbacksAndMessages also clears anything the panel posts there.
                    this.panelView = new PkBattleView(false, panelRoot, this.context, this.uiHandler, new LiveRoomClickListener(this));
                    this.panelView.bindViews();
                    if (this.panelView != null) {
                        // rankInfo becomes the panel's pkState, and icons are refreshed from it
                        // only when it is non-null. They are refreshed again after pkMode is set
                        // from the bundle's subCount.
                        if ((this.panelView.pkState = this.rankInfo) != null) {
                            this.panelView.refreshIconUrls();
                        }

                        this.panelView.pkMode = subCount;
                        this.panelView.refreshIconUrls();
                    }

                    int offsetX;
                    int offsetY;
                    // The offsets are zero when a listener exists and the full screen size
                    // otherwise. They are passed straight to showPkBattle.
                    if (this.listener != null) {
                        offsetX = 0;
                        offsetY = 0;
                    } else {
                        offsetX = DensityUtil.getScreenWidth();
                        offsetY = DensityUtil.getScreenHeight();
                    }

                    String gameId = this.pkInfo.title;
                    // The fourth argument is true in the fighting stage (endTime above zero). The
                    // last argument passes the bundle's enabled flag.
                    this.panelView.showPkBattle(this.pkInfo, users, this.selfUid, this.pkInfo.endTime > 0L, offsetX, offsetY, true, isRefreshing);
                    this.panelView.setPlayers(this.selfUser.items, true);
                    this.panelView.setPlayers(this.opponentUser.items, false);
                    // 0 is View.VISIBLE. The parent is made visible as well, because the panel
                    // cannot appear inside a hidden parent.
                    this.container.setVisibility(0);
                    if (this.container != null) {
                        ViewParent parent = this.container.getParent();
                        if (parent instanceof ViewGroup) {
                            ViewGroup vg = (ViewGroup) parent;
                            if (vg.getVisibility() != 0) {
                                vg.setVisibility(0);
                            }
                        }
                    }

                    this.panelShown = true;
                    // Fighting stage, with pkInfo.endTime seconds left.
                    if (this.pkInfo.endTime > 0L) {
                        PkGameView.PkListener listener = this.listener;

                        // Sends the bonus notice right away when the remaining seconds are already
                        // at or below the errorCode threshold. The tick handler sends it only on
                        // the exact second, so a panel built at or after that second would
                        // otherwise never show it.
                        if (this.pkInfo.endTime <= this.pkInfo.errorCode && listener != null) {
                            SystemMsgContent msg = new SystemMsgContent(ResourceHelper.getInstance().formatString(R.string.avd, Float.valueOf(this.pkInfo.progress)));
                            ((AudienceControlFragment) listener).dispatchMessage(msg, null);
                        }

                        // For example, endTime 180 gives 180000 ms for the stage timer.
                        this.countDownMillis = this.pkInfo.endTime * 1000L;
                        this.panelView.setStatusText(ResourceHelper.getInstance().getString(R.string.ard), false);
                        PkBattleView readyView = this.panelView;
                        StringBuilder effectBuilder = new StringBuilder();
                        byte[] effectBytes = {};
                        byte[] effectKey = {-5, -63};
                        int effectPos = 0;
                        int effectKeyPos = 0;
                        while (effectPos < effectBytes.length) {
                            if (effectKeyPos >= 2) {
                                effectKeyPos = 0;
                            }
                            effectBytes[effectPos] ^= effectKey[effectKeyPos];
                            effectPos++;
                            effectKeyPos++;
                        }
                        String effectMessage = effectBuilder.append(new String(effectBytes, StandardCharsets.UTF_8)).append(readyView.featureEnabled).toString();
                        FileLogger.logTagged(DebugLog.TAG, effectMessage);
                        // The two loaders start, and the panel is marked as animating, only when
                        // the panel's own feature flag is on. The result is logged first either
                        // way.
                        if (readyView.featureEnabled) {
                            LoaderPair loaders = readyView.loaderPair;
                            loaders.primary.start();
                            loaders.secondary.start();
                            readyView.animating = true;
                        }

                        this.startCountDown(true);
                        // Fallback teardown ten seconds after the stage timer should end. For 180
                        // s this sends message 12 at 190000 ms, which calls resetState(3) unless
                        // something clears uiHandler first.
                        this.uiHandler.sendEmptyMessageDelayed(12, this.countDownMillis + 10000L);

                        // elapsed is the round length minus the seconds left. With
                        // orderBundle.endTime 300 and pkInfo.endTime 180, elapsed is 120. A pair
                        // starting at 120 starts its full end-second tip. A pair with start 100
                        // and end 30 is in progress, so its tip gets 100 + 30 - 120 = 10 seconds.
                        // Only the first match is used.
                        for (int j = 0; j < this.pkInfo.items.size(); ++j) {
                            PairRecord pair = this.pkInfo.items.get(j);
                            long elapsed = this.orderBundle.endTime - this.pkInfo.endTime;
                            if (elapsed == (long) pair.start) {
                                this.startTimerTip(pair.end, pair.label, pair.label);
                                break;
                            }

                            if (elapsed > (long) pair.start && elapsed < (long) (pair.start + pair.end)) {
                                byte[] strikeBytes = {};
                                byte[] strikeKey = {-43, 22};
                                int strikeKeyPos = 0;
                                int strikePos = 0;
                                while (strikePos < strikeBytes.length) {
                                    if (strikeKeyPos >= 2) {
                                        strikeKeyPos = 0;
                                    }
                                    strikeBytes[strikePos] ^= strikeKey[strikeKeyPos];
                                    strikePos++;
                                    strikeKeyPos++;
                                }
                                new String(strikeBytes, StandardCharsets.UTF_8);
                                byte[] remainBytes = {};
                                byte[] remainKey = {17, 77};
                                int remainKeyPos = 0;
                                int remainPos = 0;
                                while (remainPos < remainBytes.length) {
                                    if (remainKeyPos >= 2) {
                                        remainKeyPos = 0;
                                    }
                                    remainBytes[remainPos] ^= remainKey[remainKeyPos];
                                    remainPos++;
                                    remainKeyPos++;
                                }
                                new String(remainBytes, StandardCharsets.UTF_8);

                                this.startTimerTip(pair.start + pair.end - (this.orderBundle.endTime - this.pkInfo.endTime), pair.label, pair.label);
                                break;
                            }
                        }

                        // The progress animation runs only when progressMode is 1 and the feature
                        // flag is on. It also needs a listener, a running stage timer and the
                        // panel and progress objects. Every failed condition only writes a log
                        // line.
                        boolean showProgress = this.pkInfo.progressMode == 1;

                        StringBuilder modeBuilder = new StringBuilder();
                        modeBuilder.append(logPrefix);
                        StringDecoder modeDecoder = DecoderHolder.decoder;
                        ConvertHelper.appendBool(modeDecoder, new byte[]{}, new byte[]{61, 120}, modeBuilder, showProgress);
                        String modeMessage = modeBuilder.append(modeDecoder.decode(new byte[]{}, new byte[]{})).append(this.featureEnabled)
                                .toString();
                        String logTag = DebugLog.TAG;
                        FileLogger.logTagged(logTag, modeMessage);

                        if (showProgress && this.featureEnabled) {
                            StringBuilder progressBuilder = new StringBuilder().append(logPrefix);
                            FileLogger.logTagged(logTag,
                                    ChatUtils.appendDecodedNumber(modeDecoder, new byte[]{}, new byte[]{}, progressBuilder, 1));

                            if (this.listener != null) {
                                if (this.countdownTimer != null && this.countdownTimer.getRemaining() > 0L) {
                                    if (this.panelView != null && this.progressData != null && this.progressController != null) {
                                        this.progressData.selfScore = this.selfScore;
                                        this.progressData.opponentScore = this.opponentScore;
                                        long remaining = this.countdownTimer.getRemaining();
                                        String playerTag = PlayerController.logTag;
                                        StringBuilder playerBuilder = new StringBuilder();
                                        byte[] playerBytes = {};
                                        byte[] playerKey = {43, -113};
                                        int playerKeyPos = 0;
                                        int playerPos = 0;
                                        while (playerPos < playerBytes.length) {
                                            if (playerKeyPos >= 2) {
                                                playerKeyPos = 0;
                                            }
                                            playerBytes[playerPos] ^= playerKey[playerKeyPos];
                                            playerPos++;
                                            playerKeyPos++;
                                        }
                                        StringBuilder remainingBuilder = playerBuilder.append(new String(playerBytes, StandardCharsets.UTF_8)).append(remaining);
                                        byte[] flagBytes = {};
                                        byte[] flagKey = {-11, -122};
                                        int flagKeyPos = 0;
                                        int flagPos = 0;
                                        while (flagPos < flagBytes.length) {
                                            if (flagKeyPos >= 2) {
                                                flagKeyPos = 0;
                                            }
                                            flagBytes[flagPos] ^= flagKey[flagKeyPos];
                                            flagPos++;
                                            flagKeyPos++;
                                        }
                                        FileLogger.logTagged(playerTag,
                                                remainingBuilder.append(new String(flagBytes, StandardCharsets.UTF_8)).append(false).toString());

                                        // The controller is reset before a new worker is attached.
                                        this.progressController.reset();
                                        // The worker runs 500 ms past the stage timer and ticks
                                        // every 50 ms. With 179000 ms remaining it runs for 179500
                                        // ms.
                                        CountdownTimer timer = new CountdownTimer(remaining + 500L, 50L);
                                        this.progressController.worker = timer;
                                        timer.listener = new PlaybackHandler(this.progressController);
                                        timer.start();
                                    } else {
                                        ChatUtils.logDecoded(modeDecoder, new byte[]{}, new byte[]{}, new StringBuilder().append(logPrefix), logTag);
                                    }
                                } else {
                                    ChatUtils.logDecoded(modeDecoder, new byte[]{}, new byte[]{}, new StringBuilder().append(logPrefix), logTag);
                                }
                            } else {
                                ChatUtils.logDecoded(modeDecoder, new byte[]{}, new byte[]{}, new StringBuilder().append(logPrefix), logTag);
                            }
                        }
                    } else {
                        // Punishment stage. The panel round is reset, the timer runs for
                        // punishTime seconds, and message 13 calls resetState(4) ten seconds after
                        // it should end.
                        this.resetPanel();
                        this.countDownMillis = this.pkInfo.punishTime * 1000L;
                        this.startCountDown(false);
                        this.uiHandler.sendEmptyMessageDelayed(13, this.countDownMillis + 10000L);

                        // Compares the final scores (rank). A tie leaves both flags false, so
                        // neither side is marked higher or lower.
                        boolean selfIsHigher = false;
                        boolean selfIsLower = false;
                        if (this.selfUser.rank != this.opponentUser.rank) {
                            if (this.selfUser.rank > this.opponentUser.rank) {
                                selfIsHigher = true;
                            } else if (this.selfUser.rank < this.opponentUser.rank) {
                                selfIsLower = true;
                            }
                        }

                        // Winner state is drawn only when the bundle is not a refresh, so a
                        // refreshed snapshot does not replay it.
                        if (!isRefreshing) {
                            this.panelView.showWinnerState(selfIsHigher, selfIsLower, 0, this.opponentUser.duration);
                        }

                        this.panelView.setStatusText(ResourceHelper.getInstance().getString(R.string.arj), false);

                        // Only when self is behind and level is non-zero is delayedShowTask
                        // posted, after level seconds. For example, level 3 posts it at 3000 ms.
                        // With level 0 nothing is scheduled.
                        if (!selfIsHigher && selfIsLower) {
                            decoder.decode(new byte[]{}, new byte[]{});
                            decoder.decode(new byte[]{}, new byte[]{});
                            int resultType = this.pkInfo.resultType;
                            if (level == 0) {
                                PkBattleView resultView = this.panelView;
                            } else {
                                this.uiHandler.postDelayed(this.delayedShowTask, (long) (level * 1000));
                            }
                        }
                    }

                    // Skipped when this build replaced a released panel. released is cleared just
                    // after.
                    if (!this.released) {
                        if (this.panelView.pkMode != 0) {
                            int bottomInset = DensityUtil.getSystemBarHeight();
                        }

                        // With a listener, the fragment's panel is hidden, the room switches to
                        // scene 6 and refreshes its layout, and the remote pull is started for the
                        // opponent's uid. resetState reverses the scene change.
                        if (this.listener != null) {
                            String opponentUid = this.opponentUser.title;
                            String selfUserUid = this.selfUser.title;
                            AudienceControlFragment base = (AudienceControlFragment) this.listener;

                            if (base.isPanelShown()) {
                                base.hidePanel();
                            }

                            LiveRoomManager.getInstance().sceneType = 6;
                            LiveRoomManager.getInstance().refreshEntityLayout();
                            LiveRoomManager.getInstance().startRemotePull(opponentUid, false);
                        }

                        // The panel background comes from pkState's image URL while PK is active,
                        // with FallbackBitmapListener wrapping the callback. Otherwise a bundled
                        // drawable is decoded and handed straight to the same callback.
                        if (this.panelView != null) {
                            RoomBitmapCallback bitmapCallback = new RoomBitmapCallback(this);
                            if (this.panelView.isPkActive()) {
                                CommonsSDK.loadBitmap(this.panelView.pkState.imageUrl, new FallbackBitmapListener(this.panelView, bitmapCallback));
                            } else {
                                bitmapCallback.onBitmapLoaded(BitmapUtils.decodeResource(R.drawable.bgk));
                            }
                        }

                        // Without a listener, both info layouts are set to GONE.
                        if (this.listener == null) {
                            PkBattleView hiddenView = this.panelView;
                            LinearLayout infoLayout = hiddenView.leftInfoLayout;
                            if (infoLayout != null) {
                                infoLayout.setVisibility(8);
                            }

                            LinearLayout actionLayout = hiddenView.rightInfoLayout;
                            if (actionLayout != null) {
                                actionLayout.setVisibility(8);
                            }
                        }
                    }

                    this.released = false;
                    // Replays rank content that arrived before this panel existed. setRankContent
                    // stores it again, so it stays pending until a teardown clears it.
                    if (this.pendingRankContent != null) {
                        this.setRankContent(this.pendingRankContent);

                    }
                }

                // When asked, it requests host rank data for the current game id and self uid.
                // HostRankListener, built around this instance, handles the reply.
                if (refreshOpponent) {
                    String rankGameId = this.pkInfo.title;
                    String rankUid = this.selfUid;
                    HostRankListener rankCallback = new HostRankListener(this);
                    HttpMsg rankRequest = new HostRankRequest(true, rankGameId, rankUid, rankCallback);
                    rankRequest.tag = this.requestTag;
                    HttpManager.getInstance().send(rankRequest);
                }

                // Scans the extra JSON array for the entry whose string field, named by the bytes
                // below, equals the opponent's uid ignoring case. A JSONException ends the scan at
                // the failing index and is only printed.
                if (this.orderBundle.extra != null) {
                    int jsonIndex = 0;
                    try {
                        for (; jsonIndex < this.orderBundle.extra.length(); ++jsonIndex) {
                            JSONObject entry = this.orderBundle.extra.getJSONObject(jsonIndex);
                            byte[] uidNameBytes = {};
                            byte[] uidNameKey = {-13, 5};
                            int uidNamePos = 0;
                            int uidNameKeyPos = 0;
                            while (uidNamePos < uidNameBytes.length) {
                                if (uidNameKeyPos >= 2) {
                                    uidNameKeyPos = 0;
                                }
                                uidNameBytes[uidNamePos] ^= uidNameKey[uidNameKeyPos];
                                uidNamePos++;
                                uidNameKeyPos++;
                            }
                            if (entry.optString(new String(uidNameBytes, StandardCharsets.UTF_8)).equalsIgnoreCase(this.opponentUser.title)) {
                                JSONObject matched = this.orderBundle.extra.getJSONObject(jsonIndex);
                                byte[] valueNameBytes = {};
                                byte[] valueNameKey = {34, -20};
                                int valueNamePos = 0;
                                int valueNameKeyPos = 0;
                                while (valueNamePos < valueNameBytes.length) {
                                    if (valueNameKeyPos >= 2) {
                                        valueNameKeyPos = 0;
                                    }
                                    valueNameBytes[valueNamePos] ^= valueNameKey[valueNameKeyPos];
                                    valueNamePos++;
                                    valueNameKeyPos++;
                                }
                                matched.optInt(new String(valueNameBytes, StandardCharsets.UTF_8));
                            }
                        }

                    } catch (JSONException exception) {
                        exception.printStackTrace();
                    }

                }
            }
        }
    }

    /**
     * Logs the state and feature flag. When the feature is on, it releases the progress controller
     * and re-lays out the panel's player panels. resetState calls it with state 2 at the end of
     * every teardown.
     */
    public void notifyStatus(int state) {
        StringBuilder builder = new StringBuilder().append(logPrefix);
        byte[] stateBytes = {};
        byte[] stateKey = {10, 63};
        int stateLength = stateBytes.length;
        int stateKeyLength = stateKey.length;
        int statePos = 0;
        int stateKeyPos = 0;
        while (statePos < stateLength) {
            if (stateKeyPos >= stateKeyLength) {
                stateKeyPos = 0;
            }
            stateBytes[statePos] ^= stateKey[stateKeyPos];
            statePos++;
            stateKeyPos++;
        }
        StringBuilder stateBuilder = builder.append(new String(stateBytes, StandardCharsets.UTF_8)).append(state);
        byte[] enabledBytes = {};
        byte[] enabledKey = {-27, 112};
        int enabledLength = enabledBytes.length;
        int enabledKeyLength = enabledKey.length;
        int enabledPos = 0;
        int enabledKeyPos = 0;
        while (enabledPos < enabledLength) {
            if (enabledKeyPos >= enabledKeyLength) {
                enabledKeyPos = 0;
            }
            enabledBytes[enabledPos] ^= enabledKey[enabledKeyPos];
            enabledPos++;
            enabledKeyPos++;
        }
        String message = stateBuilder.append(new String(enabledBytes, StandardCharsets.UTF_8)).append(this.featureEnabled).toString();
        FileLogger.logTagged(DebugLog.TAG, message);

        // With the feature off, the controller is not released and the panel layout is left as it
        // is.
        if (!this.featureEnabled) {
            return;
        }
        if (this.progressController != null) {
            this.progressController.release();
        }

        PkBattleView view = this.panelView;
        if (view != null) {
            view.layoutPlayerPanels();
        }
    }

    /**
     * Always stores the content as pending, so a panel built later replays it. When a panel
     * exists, the content and self uid are also posted to the panel's own handler.
     */
    public void setRankContent(PKGameHostRankContent content) {
        this.pendingRankContent = content;
        PkBattleView view = this.panelView;
        if (view != null) {
            String uid = this.selfUid;
            StringBuilder builder = new StringBuilder();
            byte[] rankBytes = {};
            byte[] rankKey = {-34, -19};
            int rankPos = 0;
            int rankKeyPos = 0;
            while (rankPos < rankBytes.length) {
                if (rankKeyPos >= 2) {
                    rankKeyPos = 0;
                }
                rankBytes[rankPos] ^= rankKey[rankKeyPos];
                rankPos++;
                rankKeyPos++;
            }
            String message = builder.append(new String(rankBytes, StandardCharsets.UTF_8)).append(content).toString();
            FileLogger.logTagged(DebugLog.TAG, message);
            view.handler.post(new HostRankRunnable(view, content, uid));
        }
    }

    /**
     * Replaces any running stage timer with one of countDownMillis, ticking each second. A tick
     * updates the panel clock, and in the fighting stage it can also start a timer tip or send the
     * bonus notice. Nothing happens on finish, because the 12 and 13 timeouts handle the end of a
     * stage.
     */
    public final void startCountDown(final boolean hasTimerPairs) {
        this.cancelCountdown();
        CountdownTimer timer = new CountdownTimer(this.countDownMillis, 1000L);
        this.countdownTimer = timer;
        timer.listener = new CountdownTimer.TickListener() {
            @Override
            public void onTick(long remaining) {
                PkGameView.this.panelView.updateTimer(remaining, false);
                if (hasTimerPairs && PkGameView.this.panelShown) {
                    for (int i = 0; i < PkGameView.this.pkInfo.items.size(); ++i) {
                        PairRecord pair = PkGameView.this.pkInfo.items.get(i);
                        StringDecoder decoder = DecoderHolder.decoder;
                        decoder.decode(new byte[]{}, new byte[]{});
                        decoder.decode(new byte[]{}, new byte[]{});
                        int startTime = pair.start;
                        decoder.decode(new byte[]{}, new byte[]{});

                        // Elapsed seconds are round length minus remaining, using integer
                        // division. With a length of 300 and 179500 ms left, 179500 / 1000 is 179,
                        // so elapsed is 121. A pair starting at 121 starts its tip, and the return
                        // skips the bonus check for that tick.
                        if (pair.start == PkGameView.this.orderBundle.endTime - remaining / 1000L) {
                            PkGameView.this.startTimerTip(pair.end, pair.label, pair.label);
                            return;
                        }
                    }

                    // Sends the bonus notice when the whole remaining seconds equal the errorCode
                    // threshold. Truncation means it matches at most one tick.
                    if ((int) (remaining / 1000L) == PkGameView.this.pkInfo.errorCode) {
                        float bonusRate = PkGameView.this.pkInfo.progress;
                        PkGameView.PkListener currentListener = PkGameView.this.listener;
                        if (currentListener != null) {
                            SystemMsgContent noticeMsg = new SystemMsgContent(ResourceHelper.getInstance().formatString(R.string.avd, Float.valueOf(PkGameView.this.pkInfo.progress)));
                            ((AudienceControlFragment) currentListener).dispatchMessage(noticeMsg, null);
                        }
                    }
                }

            }

            @Override
            public void onFinish() {
            }
        };
        timer.start();
    }

    /**
     * Shows a timed tip on the panel, but only after the panel has been laid out (positive
     * containerWidth and topOffset). The status text becomes the formatted tipText, the clock
     * switches to tip mode, and a separate countdown of duration seconds runs with
     * CountdownListener. Text already in the placeholder is saved first as pendingLabel.
     */
    public final void startTimerTip(long duration, String tipText, String extraText) {
        byte[] firstBytes = {};
        byte[] firstKey = {-102, 7};
        int firstLength = firstBytes.length;
        int firstKeyLength = firstKey.length;
        int firstPos = 0;
        int firstKeyPos = 0;
        while (firstPos < firstLength) {
            if (firstKeyPos >= firstKeyLength) {
                firstKeyPos = 0;
            }
            firstBytes[firstPos] ^= firstKey[firstKeyPos];
            firstPos++;
            firstKeyPos++;
        }
        new String(firstBytes, StandardCharsets.UTF_8);
        byte[] secondBytes = {};
        byte[] secondKey = {-103, -14};
        int secondLength = secondBytes.length;
        int secondKeyLength = secondKey.length;
        int secondPos = 0;
        int secondKeyPos = 0;
        while (secondPos < secondLength) {
            if (secondKeyPos >= secondKeyLength) {
                secondKeyPos = 0;
            }
            secondBytes[secondPos] ^= secondKey[secondKeyPos];
            secondPos++;
            secondKeyPos++;
        }
        new String(secondBytes, StandardCharsets.UTF_8);

        // With a null panel the outer test passes but the inner one fails, so nothing happens. A
        // panel that is not laid out yet is skipped the same way.
        if (this.panelView == null || (this.panelView.containerWidth > 0 && this.panelView.topOffset > 0)) {
            if (this.panelView != null) {
                MsgReportUtil.reportEvent(26, 0, this.selfVid, 0);
                PkBattleView pkView = this.panelView;
                // duration is in seconds. For example, 10 becomes 10000 ms for both the clock and
                // the tip countdown.
                long millis = duration * 1000L;
                pkView.ready = true;
                if (!TextUtils.isEmpty(pkView.placeholderText.getText().toString())) {
                    pkView.pendingLabel = pkView.placeholderText.getText().toString();
                }
                pkView.setStatusText(ResourceHelper.getInstance().formatString(R.string.asw, tipText), true);
                pkView.updateTimer(millis, true);
                CountdownTimer tipTimer = new CountdownTimer(millis, 1000L);
                pkView.countdownController = tipTimer;
                tipTimer.listener = new CountdownListener(pkView);
                tipTimer.start();
            }

        }
    }

    /**
     * Resets the panel's round display if a panel exists. It is called at the start of the
     * punishment stage, before the new timer starts.
     */
    public final void resetPanel() {
        byte[] unusedBytes = {-17};
        byte[] unusedKey = {-34, 110};
        int unusedLength = unusedBytes.length;
        int unusedKeyLength = unusedKey.length;
        int unusedPos = 0;
        int unusedKeyPos = 0;
        while (unusedPos < unusedLength) {
            if (unusedKeyPos >= unusedKeyLength) {
                unusedKeyPos = 0;
            }
            unusedBytes[unusedPos] ^= unusedKey[unusedKeyPos];
            unusedPos++;
            unusedKeyPos++;
        }
        new String(unusedBytes, StandardCharsets.UTF_8);

        if (this.panelView != null) {
            this.panelView.resetRound();
        }

    }

    /**
     * Starts or restarts the non-screen PK popup from a user list and round info. It does nothing
     * unless the popup, the info and the list are all present. After the popup setup, a listener
     * also gets a gift chat message naming self.
     */
    public final void showPkStart(List<MediaItem> contentList, DownloadInfo download) {
        byte[] firstBytes = {};
        byte[] firstKey = {97, -127};
        int firstPos = 0;
        int firstKeyPos = 0;
        while (firstPos < firstBytes.length) {
            if (firstKeyPos >= 2) {
                firstKeyPos = 0;
            }
            firstBytes[firstPos] ^= firstKey[firstKeyPos];
            firstPos++;
            firstKeyPos++;
        }
        new String(firstBytes, StandardCharsets.UTF_8);
        byte[] secondBytes = {};
        byte[] secondKey = {56, 60};
        int secondPos = 0;
        int secondKeyPos = 0;
        while (secondPos < secondBytes.length) {
            if (secondKeyPos >= 2) {
                secondKeyPos = 0;
            }
            secondBytes[secondPos] ^= secondKey[secondKeyPos];
            secondPos++;
            secondKeyPos++;
        }
        new String(secondBytes, StandardCharsets.UTF_8);

        if (this.overlayPopup != null && download != null && contentList != null) {
            // Cancels a pending popup removal (message 10) left from an earlier end, so it cannot
            // tear down the round that is starting now.
            this.uiHandler.removeMessages(10);
            MsgReportUtil.reportEvent(20, 0, this.selfVid, 0);
            OverlayPopup popup = this.overlayPopup;
            PopupStateListener stateListener = new PopupStateListener() {};
            if (popup.popupView != null) {
                int popupState = popup.state;
                // With delayShow set and the state not 4, the start is skipped. Otherwise the
                // popup is set up when delayShow is set (so the state is 4) or the state is not 5.
                // Without delayShow, a popup already in state 5 is left as it is.
                if (popupState != 4 && popup.delayShow) {
                    byte[] busyBytes = {};
                    byte[] busyKey = {-77, -78};
                    int busyPos = 0;
                    int busyKeyPos = 0;
                    while (busyPos < busyBytes.length) {
                        if (busyKeyPos >= 2) {
                            busyKeyPos = 0;
                        }
                        busyBytes[busyPos] ^= busyKey[busyKeyPos];
                        busyPos++;
                        busyKeyPos++;
                    }
                    new String(busyBytes, StandardCharsets.UTF_8);
                    byte[] skipBytes = {};
                    byte[] skipKey = {-102, 26};
                    int skipPos = 0;
                    int skipKeyPos = 0;
                    while (skipPos < skipBytes.length) {
                        if (skipKeyPos >= 2) {
                            skipKeyPos = 0;
                        }
                        skipBytes[skipPos] ^= skipKey[skipKeyPos];
                        skipPos++;
                        skipKeyPos++;
                    }
                    new String(skipBytes, StandardCharsets.UTF_8);
                } else if (popup.delayShow || popupState != 5) {
                    // State 5 marks a running round. The non-screen end handler moves it to 6, and
                    // the refresh handler applies scores only in 5.
                    popup.state = 5;
                    popup.videos = contentList;
                    popup.share5 = download;
                    popup.gameId = download.title;
                    // startTime comes from the info's endTime and endTime from its totalSize. The
                    // popup countdown runs for startTime seconds, for example 60 becomes 60000 ms.
                    popup.startTime = download.endTime;
                    popup.running = false;
                    popup.endTime = download.totalSize;
                    popup.cancelCountdown();
                    long millis = popup.startTime * 1000L;
                    CountdownTimer timer = new CountdownTimer(millis, 1000L);
                    popup.countdown = timer;
                    timer.listener = popup.new CountdownListener();
                    timer.start();
                    // rootLayout is detached from any old parent before being added full-size (-1
                    // is MATCH_PARENT), because a view cannot have two parents.
                    if (popup.container != null) {
                        ViewGroup rootLayout = popup.popupView.rootLayout;
                        if (rootLayout != null) {
                            ViewParent parent = rootLayout.getParent();
                            if (parent != null && parent instanceof ViewGroup) {
                                ((ViewGroup) parent).removeView(rootLayout);
                            }
                        }
                        popup.container.addView(rootLayout, new ConstraintLayout.LayoutParams(-1, -1));
                    }
                    PlayerView playerView = popup.popupView;
                    playerView.stateListener = stateListener;
                    playerView.animatorListener = new PopupAnimatorListener(popup);
                    // Users are filled in only with at least two entries and a known self uid. The
                    // mode set here is PLAYING.
                    if (contentList.size() >= 2 && playerView.selfUid != null) {
                        PlayerView.Mode mode = PlayerView.Mode.PLAYING;
                        playerView.setMode(mode);
                        if (mode == PlayerView.Mode.WAITING) {
                            playerView.titleView.setText(R.string.asv);
                            playerView.selfAvatar.setImageResource(R.drawable.uy);
                            playerView.opponentAvatar.setImageResource(R.drawable.uy);
                        } else {
                            playerView.titleView.setText(R.string.asb);
                        }
                        // The entry whose title equals the popup's selfUid fills self's score,
                        // nickname and face. Any other entry fills the opponent, including its uid
                        // and vid.
                        for (int i = 0; i < contentList.size(); i++) {
                            MediaItem item = contentList.get(i);
                            if (playerView.selfUid.equals(item.title)) {
                                playerView.selfScore = item.rank;
                                playerView.selfNickname = item.host;
                                playerView.selfFace = item.subtitle;
                            } else {
                                playerView.opponentUid = item.title;
                                playerView.opponentScore = item.rank;
                                playerView.opponentNickname = item.host;
                                playerView.opponentFace = item.subtitle;
                                playerView.opponentVid = item.vid;
                            }
                        }
                        byte[] usersBytes = {};
                        byte[] usersKey = {11, 48};
                        int usersPos = 0;
                        int usersKeyPos = 0;
                        while (usersPos < usersBytes.length) {
                            if (usersKeyPos >= 2) {
                                usersKeyPos = 0;
                            }
                            usersBytes[usersPos] ^= usersKey[usersKeyPos];
                            usersPos++;
                            usersKeyPos++;
                        }
                        new String(usersBytes, StandardCharsets.UTF_8);
                        byte[] scoreBytes = {};
                        byte[] scoreKey = {111, -79};
                        int scorePos = 0;
                        int scoreKeyPos = 0;
                        while (scorePos < scoreBytes.length) {
                            if (scoreKeyPos >= 2) {
                                scoreKeyPos = 0;
                            }
                            scoreBytes[scorePos] ^= scoreKey[scoreKeyPos];
                            scorePos++;
                            scoreKeyPos++;
                        }
                        new String(scoreBytes, StandardCharsets.UTF_8);
                        // 50 puts the bar in the middle before any score arrives.
                        playerView.progress = 50;
                        if (mode == PlayerView.Mode.WAITING) {
                            playerView.selfAvatar.setImageResource(R.drawable.uy);
                            playerView.opponentAvatar.setImageResource(R.drawable.uy);
                        } else if (mode == PlayerView.Mode.PLAYING) {
                            playerView.selfAvatar.displayImage(playerView.selfFace, R.drawable.uy, null);
                            playerView.opponentAvatar.displayImage(playerView.opponentFace, R.drawable.uy, null);
                            playerView.selfNameView.setText(playerView.selfNickname);
                            playerView.opponentNameView.setText(playerView.opponentNickname);
                            playerView.selfSmallAvatar.displayImage(playerView.selfFace, R.drawable.uy, null);
                            playerView.opponentSmallAvatar.displayImage(playerView.opponentFace, R.drawable.uy, null);
                            playerView.selfSmallName.setText(playerView.selfNickname);
                            playerView.opponentSmallName.setText(playerView.opponentNickname);
                            playerView.resultAvatar.displayImage(playerView.opponentFace, R.drawable.uy, null);
                        }
                        playerView.updateScores(playerView.selfScore, playerView.opponentScore);
                        // When both scores are zero, the progress row is made INVISIBLE (4) and
                        // hideRunnable is posted for 60 s. The refresh handler cancels it as soon
                        // as a non-zero score arrives.
                        if (playerView.selfScore == 0 && playerView.opponentScore == 0) {
                            playerView.progressLayout.setVisibility(4);
                            playerView.handler.postDelayed(playerView.hideRunnable, 60000L);
                        } else {
                            playerView.progressLayout.setVisibility(0);
                        }
                    }
                    // With delayShow, positioning is posted to the parent container so it runs
                    // after layout. Otherwise the popup view is shown at once.
                    if (popup.delayShow) {
                        popup.parentContainer.post(new PositionRunnable(popup));
                    } else {
                        popup.popupView.show();
                    }
                }
            }
            // This message is sent even when the popup skipped the start because it was busy.
            PkGameView.PkListener currentListener = this.listener;
            if (currentListener != null) {
                PKMsgSendGiftContent msg = new PKMsgSendGiftContent(this.selfNickname);
                SystemMsgContent msgContent = new SystemMsgContent(ResourceHelper.getInstance().formatString(R.string.arq, this.selfNickname), null, null);
                ((AudienceControlFragment) currentListener).dispatchMessage(msg, msgContent);
            }
        }
    }

    /**
     * Applies live score changes from a chat message. The pending fetchRankTask is removed because
     * the event already carries current scores. When the gift sender's source equals selfUid, a
     * thanks chat message is dispatched and the panel shows the sender. Scores then pass the same
     * only-upward check as the fetch task.
     */
    public void onEventMainThread(PKGameRankChangeMsgContent event) {
        if (event != null && event.getmPkListData() != null && this.panelView != null) {
            this.uiHandler.removeCallbacks(this.fetchRankTask);
            int selfScore = 0;
            int peerScore = 0;
            int selfRank = 0;
            int peerRank = 0;

            // Same split as the fetch task. The item matching selfUid gives self's rank as score
            // and count as level, and any other item overwrites the peer values.
            for (int i = 0; i < event.getmPkListData().size(); ++i) {
                MediaItem item = (MediaItem) event.getmPkListData().get(i);
                if (this.selfUid.equalsIgnoreCase(item.title)) {
                    selfScore = item.rank;
                    selfRank = item.count;
                } else {
                    peerScore = ((MediaItem) event.getmPkListData().get(i)).rank;
                    peerRank = ((MediaItem) event.getmPkListData().get(i)).count;
                }
            }

            ShareInfo sender = event.getPKGameSendUserInfo();
            if (sender != null) {
                String receiverUid = sender.source;
                if (receiverUid != null && receiverUid.equals(this.selfUid)) {
                    PkGameView.PkListener listener = this.listener;
                    if (listener != null) {
                        SystemMsgContent msg = new SystemMsgContent(ResourceHelper.getInstance().formatString(R.string.atp, sender.title, this.selfNickname));
                        ((AudienceControlFragment) listener).dispatchMessage(msg, null);
                    }

                    if (this.panelView != null) {
                        this.panelView.showResult(sender, true);
                    }
                }
            }

            // For example, with 50/40 shown, an event of 50/45 is applied and 49/60 is ignored,
            // because self's score may not fall.
            if (this.selfScore <= (long) selfScore && this.opponentScore <= (long) peerScore) {
                this.selfScore = (long) selfScore;
                this.opponentScore = (long) peerScore;
                this.panelView.applyProgressColor(selfRank, peerRank);
                this.panelView.setScores(selfScore, peerScore);
                this.panelView.showRoundHint(selfScore, peerScore, true);
                if (this.progressData != null) {
                    this.progressData.selfScore = this.selfScore;
                    this.progressData.opponentScore = this.opponentScore;
                }
            }

        }
    }

    /**
     * Reacts only when the message is addressed to the current session user. A toast is shown when
     * AppUtils.enabled is set, and the event is always logged under its own tag.
     */
    public void onEventMainThread(PKGameThanksContent event) {
        if (event != null && event.getToUid().equalsIgnoreCase(SessionManager.instance.getSessionId())) {
            if (AppUtils.enabled) {
                Context toastContext = this.context;
                byte[] toastBytes = {};
                byte[] toastKey = {91, 48};
                int toastLength = toastBytes.length;
                int toastKeyLength = toastKey.length;
                int toastPos = 0;
                int toastKeyPos = 0;
                while (toastPos < toastLength) {
                    if (toastKeyPos >= toastKeyLength) {
                        toastKeyPos = 0;
                    }
                    toastBytes[toastPos] ^= toastKey[toastKeyPos];
                    toastPos++;
                    toastKeyPos++;
                }
                ToastUtils.showToastText(toastContext, new String(toastBytes, StandardCharsets.UTF_8), 0);
            }

            byte[] tagBytes = {-56, 22};
            byte[] tagKey = {-72, 125};
            int tagLength = tagBytes.length;
            int tagKeyLength = tagKey.length;
            int tagPos = 0;
            int tagKeyPos = 0;
            while (tagPos < tagLength) {
                if (tagKeyPos >= tagKeyLength) {
                    tagKeyPos = 0;
                }
                tagBytes[tagPos] ^= tagKey[tagKeyPos];
                tagPos++;
                tagKeyPos++;
            }
            String tag = new String(tagBytes, StandardCharsets.UTF_8);
            StringBuilder builder = new StringBuilder();
            byte[] messageBytes = {};
            byte[] messageKey = {-74, 52};
            int messageLength = messageBytes.length;
            int messageKeyLength = messageKey.length;
            int messagePos = 0;
            int messageKeyPos = 0;
            while (messagePos < messageLength) {
                if (messageKeyPos >= messageKeyLength) {
                    messageKeyPos = 0;
                }
                messageBytes[messagePos] ^= messageKey[messageKeyPos];
                messagePos++;
                messageKeyPos++;
            }
            FileLogger.logTagged(tag, builder.append(new String(messageBytes, StandardCharsets.UTF_8)).append(event.toString()).toString());
            TextUtils.equals(event.getVid(), this.selfVid);
        }
    }

    /**
     * Ends a non-screen round while the popup is showing. It works out the result, posts it to
     * chat, and schedules the popup removal three seconds later. If the popup is still in state 5,
     * it switches the popup to its finished view with the result images and up to three
     * contributor avatars.
     */
    public void onEventMainThread(PKNonscreenEndMsgContent item) {
        if (item != null) {
            OverlayPopup popup = this.overlayPopup;
            if (popup != null && popup.isShowing()) {
                byte[] endBytes = {};
                byte[] endKey = {44, 46};
                int endPos = 0;
                int endKeyPos = 0;
                while (endPos < endBytes.length) {
                    if (endKeyPos >= 2) {
                        endKeyPos = 0;
                    }
                    endBytes[endPos] ^= endKey[endKeyPos];
                    endPos++;
                    endKeyPos++;
                }
                new String(endBytes, StandardCharsets.UTF_8);

                String uid = this.selfUid;
                LinkHolder link = new LinkHolder();

                for (int i = 0; i < item.getmPkUserList().size(); ++i) {
                    if (TextUtils.equals(uid, ((MediaItem) item.getmPkUserList().get(i)).title)) {
                        link.first = (MediaItem) item.getmPkUserList().get(i);
                    } else {
                        link.second = (MediaItem) item.getmPkUserList().get(i);
                    }
                }

                MediaItem selfItem = link.first;
                if (selfItem != null && link.second != null) {
                    // The result code is 2 (draw) when both sides' isEnabled flags match and 1
                    // (self wins) when only self's is set. Otherwise it is 0 (self loses). If
                    // either side is missing, the handler returns before sending messages or
                    // scheduling removal.
                    if (selfItem.isEnabled() == link.second.isEnabled()) {
                        link.count = 2;
                    } else if (link.first.isEnabled() && !link.second.isEnabled()) {
                        link.count = 1;
                    } else {
                        link.count = 0;
                    }
                    item.getGameid();
                    item.getStopStatus();
                } else {
                    link = null;
                }

                if (link == null) {
                    return;
                }
                if (this.listener != null) {
                    String message = ResourceHelper.getInstance().getString(R.string.auq);
                    int result = link.count;
                    SystemMsgContent extraMsg;
                    // A draw uses one fixed message. A win with a reward name uses the reward
                    // text, with a separate form for one win against several, and adds a second
                    // message naming the reward. A win without a reward uses the plain one-or-many
                    // text. A loss uses its own message.
                    if (result == 2) {
                        message = ResourceHelper.getInstance().getString(R.string.auo);
                        extraMsg = null;
                    } else if (result == 1) {
                        MediaItem winner = link.first;
                        String rewardName = winner.rewardName;
                        int winCount = winner.duration;
                        if (!TextUtils.isEmpty(rewardName)) {
                            message = winCount == 1 ? ResourceHelper.getInstance().formatString(R.string.aud, rewardName)
                                    : ResourceHelper.getInstance().formatString(R.string.auf, ConvertHelper.concatIntString(winCount, ""), rewardName);
                            extraMsg = new SystemMsgContent(ResourceHelper.getInstance().formatString(R.string.auh, rewardName), null, null);
                        } else {
                            message = winCount == 1 ? ResourceHelper.getInstance().getString(R.string.aue)
                                    : ResourceHelper.getInstance().formatString(R.string.aug, ConvertHelper.concatIntString(winCount, ""));
                            extraMsg = null;
                        }
                    } else {
                        if (result == 0) {
                            message = ResourceHelper.getInstance().getString(R.string.aup);
                        }
                        extraMsg = null;
                    }

                    PkGameView.PkListener listener = this.listener;
                    SystemMsgContent mainMsg = new SystemMsgContent(message);
                    ((AudienceControlFragment) listener).dispatchMessage(mainMsg, extraMsg);
                }

                // Message 10 removes the popup after 3 s. A new start within that time cancels it
                // in showPkStart.
                this.uiHandler.sendEmptyMessageDelayed(10, 3000L);
                OverlayPopup endPopup = this.overlayPopup;
                // State 6 marks the round finished, so a second end message does not redraw the
                // result, and later refresh messages are ignored.
                if (endPopup.state == 5) {
                    endPopup.state = 6;
                    PlayerView playerView = endPopup.popupView;
                    byte[] resultBytes = {};
                    byte[] resultKey = {-125, 108};
                    int resultPos = 0;
                    int resultKeyPos = 0;
                    while (resultPos < resultBytes.length) {
                        if (resultKeyPos >= 2) {
                            resultKeyPos = 0;
                        }
                        resultBytes[resultPos] ^= resultKey[resultKeyPos];
                        resultPos++;
                        resultKeyPos++;
                    }
                    new String(resultBytes, StandardCharsets.UTF_8);
                    Objects.toString(link);
                    playerView.handler.removeCallbacks(playerView.hideRunnable);
                    playerView.stopAnimations();
                    playerView.progressBar.setProgress(50);
                    playerView.setMode(PlayerView.Mode.FINISHED);
                    int endResult = link.count;
                    // Code 0 uses the lose images, 1 the win images and 2 the draw images. Remote
                    // images are used only when hasResultImages is true, with bundled drawables as
                    // placeholder or fallback.
                    if (endResult != 0) {
                        if (endResult != 1) {
                            if (endResult == 2) {
                                if (playerView.hasResultImages()) {
                                    playerView.resultBackground.displayImage(playerView.resultConfig.drawImageUrl, R.drawable.bdp, null);
                                } else {
                                    playerView.resultBackground.setImageResource(R.drawable.bdp);
                                }
                                playerView.resultIcon.setImageResource(R.drawable.bdn);
                            }
                        } else {
                            if (playerView.hasResultImages()) {
                                playerView.resultBackground.displayImage(playerView.resultConfig.winImageUrl, R.drawable.bdp, null);
                            } else {
                                playerView.resultBackground.setImageResource(R.drawable.bdp);
                            }
                            playerView.resultIcon.setImageResource(R.drawable.bdo);
                        }
                    } else {
                        if (playerView.hasResultImages()) {
                            playerView.resultBackground.displayImage(playerView.resultConfig.loseImageUrl, R.drawable.bdk, null);
                        } else {
                            playerView.resultBackground.setImageResource(R.drawable.bdk);
                        }
                        playerView.resultIcon.setImageResource(R.drawable.bdm);
                    }
                    // Fills up to three contributor slots from self's item list. With two
                    // contributors, slots 0 and 1 are shown and slot 2 is set to GONE. A null list
                    // hides all three.
                    for (int i = 0; i < 3; i++) {
                        ArrayList<SettingsRecord> contributors = link.first.items;
                        if (contributors != null && i < contributors.size()) {
                            playerView.contributorFrames[i].setVisibility(0);
                            playerView.contributorAvatars[i].setVisibility(0);
                            playerView.contributorAvatars[i].displayImage(link.first.items.get(i).value, R.drawable.uy, null);
                        } else {
                            playerView.contributorAvatars[i].setVisibility(8);
                            playerView.contributorFrames[i].setVisibility(8);
                        }
                    }
                    endPopup.cancelCountdown();
                }
            }
        }

    }

    /**
     * Updates popup scores while a non-screen round is running. It acts only when the popup is
     * showing and in state 5, its running flag is set, and its game id matches the message. A list
     * shorter than two entries is ignored.
     */
    public void onEventMainThread(PKNonscreenRefreshMsgContent item) {
        if (item != null) {
            OverlayPopup popup = this.overlayPopup;
            if (popup != null && popup.isShowing()) {
                byte[] refreshBytes = {};
                byte[] refreshKey = {-74, 2};
                int refreshLength = refreshBytes.length;
                int refreshKeyLength = refreshKey.length;
                int refreshPos = 0;
                int refreshKeyPos = 0;
                while (refreshPos < refreshLength) {
                    if (refreshKeyPos >= refreshKeyLength) {
                        refreshKeyPos = 0;
                    }
                    refreshBytes[refreshPos] ^= refreshKey[refreshKeyPos];
                    refreshPos++;
                    refreshKeyPos++;
                }
                new String(refreshBytes, StandardCharsets.UTF_8);

                OverlayPopup current = this.overlayPopup;
                if (current.popupView != null && !TextUtils.isEmpty(current.gameId) && current.state == 5
                        && current.gameId.equals(item.getGameid()) && current.running) {
                    PlayerView playerView = current.popupView;
                    List<MediaItem> list = item.getmPkListData();
                    if (list != null && list.size() >= 2) {
                        for (int i = 0; i < list.size(); i++) {
                            MediaItem user = list.get(i);
                            String uid = user.title;
                            // Entries are matched against the uids stored when the popup started.
                            // An entry with an unknown or null uid changes nothing.
                            if (uid != null) {
                                if (uid.equals(playerView.selfUid)) {
                                    playerView.selfScore = user.rank;
                                }
                                if (uid.equals(playerView.opponentUid)) {
                                    playerView.opponentScore = user.rank;
                                }
                            }
                        }
                        byte[] firstBytes = {};
                        byte[] firstKey = {-60, -106};
                        int firstPos = 0;
                        int firstKeyPos = 0;
                        while (firstPos < firstBytes.length) {
                            if (firstKeyPos >= 2) {
                                firstKeyPos = 0;
                            }
                            firstBytes[firstPos] ^= firstKey[firstKeyPos];
                            firstPos++;
                            firstKeyPos++;
                        }
                        new String(firstBytes, StandardCharsets.UTF_8);
                        byte[] secondBytes = {};
                        byte[] secondKey = {45, -61};
                        int secondPos = 0;
                        int secondKeyPos = 0;
                        while (secondPos < secondBytes.length) {
                            if (secondKeyPos >= 2) {
                                secondKeyPos = 0;
                            }
                            secondBytes[secondPos] ^= secondKey[secondKeyPos];
                            secondPos++;
                            secondKeyPos++;
                        }
                        new String(secondBytes, StandardCharsets.UTF_8);
                        int opponentPoints = playerView.opponentScore;
                        // Any non-zero score cancels the 60 s hide set at start and redraws the
                        // bar.
                        if (playerView.selfScore != 0 || opponentPoints != 0) {
                            playerView.handler.removeCallbacks(playerView.hideRunnable);
                            playerView.updateScores(playerView.selfScore, playerView.opponentScore);
                        }
                        // Unless the panel is GONE (8), non-zero scores switch from the name and
                        // versus layout to the progress layout by making names and the versus view
                        // INVISIBLE (4).
                        if (playerView.panelVisibility != 8 && (playerView.selfScore != 0 || playerView.opponentScore != 0)) {
                            playerView.progressLayout.setVisibility(0);
                            playerView.titleView.setVisibility(0);
                            playerView.selfNameView.setVisibility(4);
                            playerView.opponentNameView.setVisibility(4);
                            playerView.vsView.setVisibility(4);
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds round info and a two-user list from a non-screen start message and hands them to
     * showPkStart, the same path as a type 2 snapshot. pktime fills both endTime and totalSize, so
     * the popup countdown and its end time use the same value.
     */
    public void onEventMainThread(PKNonscreenStartMsgContent item) {
        if (item == null) {
            return;
        }
        byte[] startBytes = {};
        byte[] startKey = {27, -81};
        int startLength = startBytes.length;
        int startKeyLength = startKey.length;
        int startPos = 0;
        int startKeyPos = 0;
        while (startPos < startLength) {
            if (startKeyPos >= startKeyLength) {
                startKeyPos = 0;
            }
            startBytes[startPos] ^= startKey[startKeyPos];
            startPos++;
            startKeyPos++;
        }
        new String(startBytes, StandardCharsets.UTF_8);

        item.toString();
        DownloadInfo info = new DownloadInfo();
        info.title = item.getPkid();
        info.endTime = item.getPktime();
        info.totalSize = item.getPktime();
        info.url = item.getBackUrl();
        info.items = item.getStrikeInfoList();
        ArrayList<MediaItem> users = new ArrayList<>();
        // Self's entry comes from the identity passed to the constructor. The opponent's comes
        // entirely from the message, including sex, which self's entry leaves unset.
        MediaItem self = new MediaItem();
        MediaItem opponent = new MediaItem();
        users.add(self);
        users.add(opponent);
        self.vid = this.selfVid;
        self.title = this.selfUid;
        self.host = this.selfNickname;
        self.subtitle = this.selfFaceUrl;
        opponent.vid = item.getVid();
        opponent.title = item.getUid();
        opponent.host = item.getNickname();
        opponent.sex = item.getSex();
        opponent.subtitle = item.getFace();
        this.showPkStart(users, info);
    }

    public void onEventMainThread(PkStatusEvent event) {
    }

    /**
     * Has no members. Every call site here casts the listener to AudienceControlFragment before
     * dispatching messages, so an implementation that is not one fails with ClassCastException at
     * the first dispatch.
     */
    public interface PkListener {

    }
}
