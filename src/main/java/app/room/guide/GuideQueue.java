/*
 * Runs queued guides one at a time on a Handler's thread. Items wait in the concurrent pending
 * queue. dispatchNext posts a task that, when no guide is active, polls one, sets busy and routes
 * it by GuideType through the listener's presenter. resume clears busy and dispatches again. A
 * gift-panel-click guide needs a live room and sends a GiftGuideStateRequest through HttpManager.
 * A gift-send guide is passed on only when GiftGuideHelper.shouldShowGiftGuide allows it. listener
 * must be set, and must be a GuideStateListener, before anything is handled.
 */
package app.room.guide;

import android.os.Handler;

import androidx.lifecycle.ViewModelProvider;

import app.modules.ModuleHostDelegate;
import app.session4.SessionManager;
import livedata.MutableLiveDataEx;

import com.lorvavan.audio.room.max.presenter.guide.GuideType;
import com.lorvavan.audio.room.max.presenter.guide.giftclick.GiftGuideViewModel;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.user.fra.BaseFra;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import net.pelrilix.GiftGuideStateRequest;

import app.room.giftguide.GiftGuideHelper;
import app.room.giftguide.GiftGuideStateCallback;

public class GuideQueue {
    /**
     * True while a polled guide is in progress. It gates both dispatchNext and the posted task, so
     * at most one guide is started between resume calls.
     */
    public final AtomicBoolean busy;
    /**
     * Every dispatch is posted here, so polling and routing run on this handler's thread, not the
     * caller's.
     */
    public final Handler handler;
    /**
     * While this is null, posted tasks do nothing and items stay queued; dispatchNext must run
     * again once it is set.
     */
    public GuideQueueListener listener;
    /**
     * Holds GuideType values; each polled element is cast to GuideType, so any other object throws
     * when it reaches the front.
     */
    public final ConcurrentLinkedQueue<Object> pending;

    public interface GuideQueueListener {
    }

    static {
        // Decodes an obfuscated string; the result is not used.
        byte[] encoded = {35, -108, 13, -123, 1, -80, 17, -124, 17, -124, 41, -128, 10, -128, 3, -124, 22};
        byte[] mask = {100, -31};
        int i = 0;
        int j = 0;
        while (i < encoded.length) {
            if (j >= 2) {
                j = 0;
            }
            encoded[i] ^= mask[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(encoded, charset);
    }

    /**
     * busy starts false, so the first dispatchNext can post a task.
     */
    public GuideQueue(Handler handler) {
        this.pending = new ConcurrentLinkedQueue<>();
        this.busy = new AtomicBoolean(false);
        this.handler = handler;
    }

    /**
     * Checks busy and emptiness before posting and again inside the task, because another guide
     * may have started or the queue drained between post and run.
     */
    public final void dispatchNext() {
        if (!this.busy.get() && !this.pending.isEmpty()) {
            // Handles the next queued guide on the handler's thread.
            this.handler.post(new Runnable() {
                public void run() {
                    if (GuideQueue.this.listener != null && !GuideQueue.this.busy.get()) {
                        Object poll = GuideQueue.this.pending.poll();
                        if (poll != null) {
                            // Set for any polled guide, whatever its type; only resume() clears
                            // it.
                            GuideQueue.this.busy.set(true);
                            // The listener must be a GuideStateListener, or this cast
                            // throws.
                            GuideStateListener queueListener = (GuideStateListener) GuideQueue.this.listener;
                            GuideType guideType = (GuideType) poll;
                            // Only GUIDE_GIFT_PANEL_CLICK and GUIDE_GIFT_SEND are routed; for any
                            // other type the task returns with busy still set, so the queue waits
                            // for an outside resume call.
                            if (guideType != GuideType.GUIDE_GIFT_PANEL_CLICK) {
                                if (guideType == GuideType.GUIDE_GIFT_SEND) {
                                    // When the helper declines, the presenter's guideQueue is
                                    // resumed instead so the next item gets its turn; a null
                                    // guideQueue leaves busy set.
                                    if (GiftGuideHelper.shouldShowGiftGuide(queueListener.presenter.presenter)) {
                                        queueListener.presenter.listeners.dispatchGuide(guideType);
                                    } else {
                                        GuideQueue guideQueue = queueListener.presenter.guideQueue;
                                        if (guideQueue != null) {
                                            guideQueue.resume();
                                        }
                                    }
                                }
                            } else {
                                ModuleHostDelegate moduleHostDelegate = queueListener.presenter.presenter;
                                if (moduleHostDelegate != null) {
                                    // Built from the listener and the polled item, then passed
                                    // into GiftGuideStateCallback together with the session id,
                                    // guide type and view model.
                                    GuideResultCallback stepCallback = new GuideResultCallback(queueListener, poll);
                                    // Outside the live state, or with no host delegate, the guide
                                    // is skipped by resuming at once, so the queue keeps moving.
                                    if (moduleHostDelegate.isLiveState()) {
                                        BaseFra baseFragment = moduleHostDelegate.getBaseFragment();
                                        String sessionId = SessionManager.instance.getSessionId();
                                        // Scoped to the host's base fragment, so every guide shown
                                        // in that fragment gets the same GiftGuideViewModel
                                        // instance.
                                        GiftGuideViewModel giftGuideViewModel = (GiftGuideViewModel) new ViewModelProvider(baseFragment).get(GiftGuideViewModel.class);
                                        GiftGuideStateCallback stateCallback = new GiftGuideStateCallback(sessionId, stepCallback, guideType, giftGuideViewModel);
                                        // The request is only sent here, and busy stays set after
                                        // this task returns, so clearing it depends on a later
                                        // resume call.
                                        HttpManager.getInstance().send(new GiftGuideStateRequest(new MutableLiveDataEx(giftGuideViewModel, stateCallback, 1)));
                                    } else {
                                        GuideQueue.this.resume();
                                    }
                                } else {
                                    GuideQueue.this.resume();
                                }
                            }
                            return;
                        }
                        GuideQueue.this.busy.set(false);
                    }
                }
            });
        }
    }

    /**
     * Ends the current guide by clearing busy and calling dispatchNext, which posts the next
     * pending guide if there is one; with an empty queue it only clears busy.
     */
    public void resume() {
        // Decodes an obfuscated string; the result is not used.
        byte[] encoded = {-93, 66, -65, 65, -13, 0, -19, 13, -80, 76, -65, 65, -13, 89, -95, 68, -76, 74, -74, 95, -99, 72,
                -85, 89, -100, 67, -80, 72, -13, 94, -70, 87, -74, 13, -18, 13};
        byte[] mask = {-45, 45};
        int length = encoded.length;
        int maskLength = mask.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= maskLength) {
                j = 0;
            }
            encoded[i] ^= mask[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(encoded, charset);
        this.pending.size();
        // Cleared before dispatchNext runs, because its first check would otherwise see busy and
        // post nothing.
        this.busy.set(false);
        dispatchNext();
    }
}
