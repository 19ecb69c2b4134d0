/*
 * A base Fragment that keeps the host Activity, a main-thread Handler, a lazily created loading
 * overlay and a TimingReporter for page timing. onAttach schedules a DelayedTask in two delayed
 * steps. onDestroy clears the handler and, for ChatRoomOrdinaryFra, queues request cancellation by
 * fragment tag on an IO thread. Page timing is shared between onViewCreated, which stamps endTime
 * at the first layout, and startPageTiming, which stamps firstEvent. When tracking is enabled,
 * whichever of the two runs later triggers report(). When tracking is disabled, the first layout
 * reports at once.
 */
package com.lorvavan.user.fra;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lorvavan.audio.room.max.ordinary.ChatRoomOrdinaryFra;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.live.R;

import app.crypto.UiUtils;

import app.feed2.ActionDispatcher;

import java.nio.charset.StandardCharsets;

import app.util3.TimingReporter;

import app.ui7.FloatingActivity;

import callback.ChildFragmentCallback;
import fragment.DelayedTask;

import app.log.FileLogger;
import app.live.config.ThreadHandlers;
import app.http4.HttpDispatcher;
import network.okhttp.HttpEngine;
import ui.overlay.LoadingOverlay;

public class BaseFra extends Fragment implements ChildFragmentCallback {

    /**
     * Created lazily in showLoading, and only while an activity is available.
     */
    public LoadingOverlay loadingDialog;


    public View rootView;

    /**
     * Bound to the main looper. onDestroy removes everything posted to it, including a pending
     * DelayedTask.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public Activity activity;
    /**
     * Limits the post of DelayedTask to once per instance, even if onAttach runs again.
     */
    public boolean delayedDone = false;

    public TimingReporter pageTracker;

    public ActionDispatcher disposable;

    @Nullable
    public String getPageName(){
        return "";
    }

    /**
     * Returning false makes the first layout report without waiting for startPageTiming.
     */
    public boolean isTrackingEnabled() {
        return false;
    }

    public boolean isActivityAlive() {
        // True only while attached, added, and the activity is neither finishing nor destroyed.
        return (activity != null && isAdded() && !activity.isFinishing() && !activity.isDestroyed());
    }

    public String getFragmentTag() {
        // Combines the simple class name, a separator and hashCode(). onDestroy uses this tag to
        // match the requests of this instance.
        return getClass().getSimpleName() + decode(new byte[]{51}, new byte[]{108, -95}) + hashCode();
    }

    public String getThreadTag() {
        // A prefix followed by the current thread's name.
        return decode(new byte[]{-2, 41, -74, 47, -69, 60, -70, 125, -29, 125}, new byte[]{-34, 93}) + Thread.currentThread().getName();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // Two 5000 ms delays, so DelayedTask runs about 10 seconds after the first attach unless
        // onDestroy clears the handler first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!delayedDone) {
                    handler.postDelayed(new DelayedTask(BaseFra.this), 5000);
                    delayedDone = true;
                }
            }
        }, 5000);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, so the timing methods do nothing if called before onCreate.
        pageTracker = new TimingReporter(getClass().getSimpleName(), getPageName(), false);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops every pending runnable on this handler.
        handler.removeCallbacksAndMessages(null);
        // Only ChatRoomOrdinaryFra instances cancel their tagged requests.
        if(this instanceof ChatRoomOrdinaryFra){
            ThreadHandlers.postIo(new Runnable() {
                @Override
                public void run() {
                    HttpManager defaultManager = HttpManager.instance;
                    getFragmentTag();
                    decode(new byte[]{29, 27, 92, 54, 94, 61, 81, 16, 73, 44, 77, 21, 78, 63, 106, 48, 88, 54, 109, 57, 90,
                            61, 121, 61, 78, 44, 79, 55, 68}, new byte[]{61, 88});
                    HttpManager.getInstance();
                    String str = getFragmentTag();
                    //取消该上下文关联的所有HTTP请求
                    FileLogger.logTagged("HttpManager", "cancelMsgInQueue tag = " + str);
                    HttpDispatcher dispatcher = HttpDispatcher.getInstance();
                    // The tag is enqueued only when the queue already holds items. notifyAll under
                    // dispatcher.lock wakes any thread waiting on that lock.
                    if (!TextUtils.isEmpty(str) && dispatcher.queue.size() > 0) {
                        dispatcher.queue.size();
                        synchronized (dispatcher.lock) {
                            dispatcher.queue.enqueue(str);
                            dispatcher.lock.notifyAll();
                        }
                        dispatcher.queue.size();
                    }
                    HttpEngine.QueueWorkerThread engineDispatcher = HttpEngine.getInstance().queueWorker;
                    // The engine's queue worker may be absent, in which case that queue is
                    // skipped.
                    if (!TextUtils.isEmpty(str) && engineDispatcher != null) {
                        engineDispatcher.msgQueue.enqueue(str);
                        engineDispatcher.msgQueue.size();
                    }
                }
            });
        }
    }


    @CallSuper
    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener on its first call means endTime is stamped once, at the
                // first layout pass.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                TimingReporter tracker = pageTracker;
                if (tracker != null) {
                    boolean trackingEnabled = isTrackingEnabled();
                    // The started flag stops a later listener from stamping endTime again.
                    if (!tracker.reported && !tracker.started) {
                        tracker.started = true;
                        tracker.endTime = System.currentTimeMillis();
                        decode(new byte[]{55, 72}, new byte[]{110, 9});
                        decode(new byte[]{0, 82, 84, 64, 82, 85, 85, 81, 101, 79, 68, 117, 73, 76, 69, 1, 26, 1}, new byte[]{32, 33});
                        // For example, with tracking enabled and startPageTiming not yet called,
                        // firstEvent is 0, so the report waits for startPageTiming.
                        if (!trackingEnabled || tracker.firstEvent > 0L) {
                            tracker.report();
                        }
                    }
                }
            }
        });
    }

    @Override
    public boolean canSwipeBack() {
        return false;
    }

    public final void dismissLoading() {
        // Does nothing if showLoading never created the overlay.
        if (loadingDialog != null) {
            loadingDialog.hide();
        }
    }



    public void onLazyLoad(){}

    public boolean isHostFinishing() {
        Activity context = activity;
        if (context != null) {
            // For a FloatingActivity, destruction counts as finishing. Other activities use
            // isFinishing. With no activity the result is false.
            if(context instanceof FloatingActivity){
                return ((FloatingActivity)context).isDestroyed();
            }else{
                return context.isFinishing();
            }
        }
        return false;
    }

    public final void showLoading() {
        if (loadingDialog == null) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                loadingDialog = new LoadingOverlay(activity);
            }
        }
        // The visible check keeps repeated calls from re-applying the state while the overlay is
        // showing.
        if (loadingDialog != null && ! loadingDialog.visible) {
            loadingDialog.updateState(1, R.string.aow);
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // rootView must be a ViewGroup, or null, for this cast to succeed.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            UiUtils.applyVisibility((ViewGroup) rootView, View.VISIBLE);
        } else {
            UiUtils.applyVisibility((ViewGroup) rootView, View.INVISIBLE);
        }
    }

    public void startPageTiming() {
        // Ignored once the tracker has reported. The report fires here only if the first layout
        // has already stamped endTime.
        if (pageTracker != null && ! pageTracker.reported) {
            pageTracker.firstEvent = System.currentTimeMillis();
            decode(new byte[]{26, 82}, new byte[]{67, 19});
            decode(new byte[]{5, -59, 64, -33, 119, -50, 84, -34, 64, -40, 81, -18, 75, -49, 113, -62, 72, -50, 5, -111, 5}, new byte[]{37, -85});
            if (pageTracker.endTime > 0L) {
                pageTracker.report();
            }
        }
    }

    public void stopPageTiming() {
        // Only stamps lastEvent and never triggers a report.
        if(pageTracker != null){
            pageTracker.lastEvent = System.currentTimeMillis();
            decode(new byte[]{-107, -44}, new byte[]{-52, -107});
            decode(new byte[]{-79, -5, -12, -31, -61, -16, -32, -32, -12, -26, -27, -58, -27, -12, -29, -31, -59, -4, -4,
                    -16, -79, -81, -79}, new byte[]{-111, -107});
        }
    }

    // XOR-decodes data with a repeating key.
    private static String decode(byte[] data, byte[] key) {
        // The key index wraps every key.length bytes. The data array is changed in place.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

}
