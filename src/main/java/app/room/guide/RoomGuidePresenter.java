/*
 * Presents room guides to registered GuideCallback panels. onViewCreated reads the session flags,
 * creates the guide queue and logs the switches. Later, onBindView runs showGuides if a guide is
 * pending. showGuides queues the gift-panel guide, may send a room-notification guide to owners,
 * and otherwise may send a follow-user guide to non-owners, at most five a local day per user id,
 * using counters kept in PrefsStore. onDestroy empties the queue.
 */
package app.room.guide;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.lorvavan.audio.room.max.presenter.guide.GuideType;
import com.lorvavan.audio.room.page.RoomFromType;
import com.lorvavan.user.fra.BaseFra;

import java.nio.charset.StandardCharsets;
import java.util.TimeZone;

import app.session4.SessionManager;
import app.session4.LiveRoomInfo;
import app.crash.PrefsStore;
import app.context.AppGlobals;
import app.text.CommonHelper;
import util.AppUtils;
import app.logging4.FileLogger;
import app.listener.registry.ListenerRegistry;
import app.modules.ModuleHostDelegate;
import app.dialog.actions.DispatchingObserver;

public class RoomGuidePresenter extends AbstractRoomMessageListener {

    /**
     * Log tag used by onViewCreated, built once in the static block from a byte array and a
     * two-byte key.
     */
    public static final String eventTag;

    public final GuideListenerList listeners = new GuideListenerList();
    /**
     * Checked by onBindView to decide whether showGuides runs when the view binds.
     */
    public boolean hasPendingGuide;
    /**
     * Null until onViewCreated creates it, which is why showGuides and onDestroy check it before
     * use.
     */
    public GuideQueue guideQueue;
    public String userId;
    public boolean isGuideEnabled;
    public boolean isRoomOwner;
    /**
     * Set after onBindView has run showGuides.
     */
    public boolean guideShown = false;
    /**
     * Main-looper handler that the GuideQueue is built with, so queue work posts to the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Becomes the queue's listener in onViewCreated, giving queue events a path back to this
     * presenter.
     */
    public GuideQueue.GuideQueueListener guideCallback = new GuideStateListener(this);

    static {
        // XOR-decode the obfuscated log tag
        byte[] encodedTag = {10, -108, 55, -106, 31, -114, 49, -97, 61, -74, 57, -107, 57, -100, 61, -119};
        byte[] tagKey = {88, -5};
        // The key index k wraps to 0 at the key length, so byte i is XORed with key byte i mod 2.
        for (int i = 0, k = 0; i < encodedTag.length; i++, k++) {
            if (k >= tagKey.length) {
                k = 0;
            }
            encodedTag[i] ^= tagKey[k];
        }
        eventTag = new String(encodedTag, StandardCharsets.UTF_8);
    }

    @Override
    public void onBindView(View view) {
        // showGuides reads userId, isRoomOwner and guideQueue, so it only works as intended after
        // onViewCreated has set them.
        if (hasPendingGuide) {
            showGuides();
            guideShown = true;
        }
    }

    @Override
    public void attach(ModuleHostDelegate owner) {
        // Stores the host module and subscribes a DispatchingObserver, built from this presenter
        // with code 3, to the fragment's join results.
        presenter = owner;
        BaseFra baseFragment = owner.getBaseFragment();
        DispatchingObserver observer = new DispatchingObserver(this, 3);
        owner.fragment.observeJoinResult(baseFragment, observer);
    }

    @Override
    public void attachPanel(GuideCallback callback) {
        // Panels registered here receive every guide type sent through listeners.dispatchGuide.
        listeners.register(callback);
    }

    @Override
    public void detachPanel(GuideCallback callback) {
        listeners.unregister(callback);
    }


    /**
     * Runs three steps in order: queue the gift-panel click guide, then the owner-only room
     * notification guide, then the follow-user guide, which applies only to non-owners when no
     * notification was sent.
     */
    public final void showGuides() {
        boolean showRoomNotification = false;
        if (guideQueue != null) {
            GuideType type = GuideType.GUIDE_GIFT_PANEL_CLICK;
            if (type instanceof GuideType) {
                // The type is added to the queue's pending collection before dispatchNext so that
                // the dispatch can find it.
                guideQueue.pending.offer(type);
                guideQueue.dispatchNext();
            }
        }
        if (presenter != null && presenter.getRoomConfig() != null) {
            RoomFromType fromType = presenter.fragment.getFromType();
            // Owners get the notification guide only if they did not arrive through
            // RoomFromType.Create and the room's roomNoticeFlag is not 1.
            if (isRoomOwner && fromType != RoomFromType.Create && presenter.getRoomConfig().roomInfo.roomNoticeFlag != 1) {
                LiveRoomInfo roomInfo = SessionManager.instance.getSession().roomExtraInfo;
                // Missing extra room info counts as the notice switch being off, so the guide is
                // still sent.
                if (roomInfo == null || roomInfo.noticeSwitch != 1) {
                    showRoomNotification = true;
                    listeners.dispatchGuide(GuideType.ROOM_NOTIFICATION);
                }
            }
        }
        if (!showRoomNotification && !isRoomOwner) {
            if (presenter != null && presenter.getRoomConfig() != null) {
                boolean isFollowUser = presenter.getRoomConfig().isFollowed();
                String sessionId = SessionManager.instance.getSessionId();
                // The key is the session id plus a fixed suffix. While it holds true, the follow
                // guide is skipped for that session id.
                boolean followedHad = PrefsStore.getInstance(AppGlobals.getContext())
                        .getBoolean(sessionId + "_room_guide_dialog_followed_had", false);
                if (!isFollowUser && !followedHad) {
                    String guideId = userId;
                    // guideId equals userId, which onViewCreated sets to the session id, so the
                    // time and count keys are per user. A missing time reads as 0.
                    long lastGuideTime = PrefsStore.getInstance(AppGlobals.getContext())
                            .getLong(CommonHelper.concatThree(guideId, "_", "room_follow_user_guide_times"), 0);
                    long thisTimeMillis = System.currentTimeMillis();
                    // Same day means less than 24 h apart in either direction and the same day
                    // number after adding the default zone offset and dividing by 86400000.
                    // Example at UTC+8: last at 23:00 local and now at 01:00 the next day is 2 h
                    // apart, but the day numbers differ, so the result is false.
                    boolean isSameDay = thisTimeMillis - lastGuideTime < 24 * 60 * 60 * 1000 && thisTimeMillis - lastGuideTime > -24 * 60 * 60 * 1000
                            && ((thisTimeMillis + TimeZone.getDefault().getOffset(thisTimeMillis)) / (24 * 60 * 60 * 1000)
                            == (lastGuideTime + TimeZone.getDefault().getOffset(lastGuideTime)) / (24 * 60 * 60 * 1000));
                    int guideCount =
                            PrefsStore.getInstance(AppGlobals.getContext())
                                    .getInt(userId + "_room_follow_user_guide_count", 0);
                    // Caps the guide at five a local day. With guideCount 4 the guide shows and 5
                    // is stored; with 5 nothing shows and nothing is stored.
                    if (isSameDay) {
                        if (guideCount < 5) {
                            listeners.dispatchGuide(GuideType.ROOM_FOLLOW_USER);
                            AppUtils.storeRoomFollowGuideCount(userId, guideCount + 1);
                            AppUtils.storeRoomFollowGuideTime(userId, System.currentTimeMillis());
                        }
                    } else {
                        // A new day, including a stored time of 0 that sits far in the past, shows
                        // the guide and restarts the count at 1.
                        listeners.dispatchGuide(GuideType.ROOM_FOLLOW_USER);
                        AppUtils.storeRoomFollowGuideCount(userId, 1);
                        AppUtils.storeRoomFollowGuideTime(userId, System.currentTimeMillis());
                    }
                }

            }

        }
    }

    @Override
    public void onDestroy() {
        if (guideQueue != null) {
            // Drops guides still waiting and clears the busy flag before the presenter goes away.
            guideQueue.pending.clear();
            guideQueue.busy.set(false);
            guideQueue.handler.removeCallbacks(null);
        }
    }

    @Override
    public void onViewCreated(View view) {
        // Must run before showGuides, because it sets userId, isGuideEnabled and isRoomOwner and
        // creates guideQueue.
        rootView = view;
        userId = SessionManager.instance.getSessionId();
        LiveRoomInfo roomInfo = SessionManager.instance.getSession().roomExtraInfo;
        // The guide is enabled only when extra room info exists and its guideSwitch is exactly 1.
        isGuideEnabled = (roomInfo != null && roomInfo.guideSwitch == 1);

        isRoomOwner = presenter.isAdminMode();
        presenter.fragment.addRoomListener(this);
        // The queue is built with the main handler, and the listener is attached before any guide
        // can be offered.
        guideQueue = new GuideQueue(handler);
        guideQueue.listener = guideCallback;
        // XOR-decode the obfuscated log message parts
        byte[] encodedPrefix = {66, -12, 17, -45, 7, -22, 55, -18, 7, -17, 66, -96, 66};
        byte[] prefixKey = {98, -99};
        // Both loops use the same wrapping two-byte key scheme as the static block. Their two
        // strings surround the two flag values in the log line.
        for (int i = 0, k = 0; i < encodedPrefix.length; i++, k++) {
            if (k >= prefixKey.length) {
                k = 0;
            }
            encodedPrefix[i] ^= prefixKey[k];
        }
        byte[] encodedInfix = {44, 104, 127, 73, 99, 114, 120, 33, 49, 33};
        byte[] infixKey = {12, 1};
        for (int i = 0, k = 0; i < encodedInfix.length; i++, k++) {
            if (k >= infixKey.length) {
                k = 0;
            }
            encodedInfix[i] ^= infixKey[k];
        }
        // Writes the guide switch and owner flag to the file log under eventTag.
        FileLogger.logInfo(eventTag, new String(encodedPrefix, StandardCharsets.UTF_8) + isGuideEnabled
                + new String(encodedInfix, StandardCharsets.UTF_8) + isRoomOwner, true);
    }

    /**
     * Calls onGuideSelected on each registered callback in list order. The size is read once
     * before the loop starts.
     */
    public static class GuideListenerList extends ListenerRegistry<GuideCallback> {
        public void dispatchGuide(GuideType guideType) {
            for (int i = 0, uBound = listeners.size(); i < uBound; i++) {
                listeners.get(i).onGuideSelected(guideType);
            }
        }
    }
}
