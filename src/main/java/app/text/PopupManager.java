/*
 * Process-wide singleton that shows at most one NoticePopup at a time through a main-thread
 * Handler. Message 1 carries a TaskInfo and shows a banner at the top of the current activity's
 * content view, then schedules message 3 to dismiss it after five seconds. Message 2 dismisses the
 * banner, clears all pending messages and drops the singleton, so the next getInstance builds a
 * new manager. Because handleMessage runs on the main looper, the popup state is only touched from
 * that thread.
 */
package app.text;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import app.bridge2.AppBridge;
import app.context.AppGlobals;
import app.dispatch3.TaskInfo;

public class PopupManager {
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    public static volatile PopupManager instance;
    public NoticePopup currentPopup;
    public Handler handler;

    public PopupManager() {
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        TaskInfo notice = (TaskInfo) msg.obj;
                        if (notice == null) {
                            return;
                        }
                        // If a banner is already on screen, the new notice is dropped, not queued.
                        if (currentPopup != null) {
                            PopupWindow window = currentPopup.popupWindow;
                            if (window != null && window.isShowing()) {
                                return;
                            }
                        }
                        // The foreground activity comes from the app bridge; without one, nothing
                        // is shown.
                        Activity currentActivity = ((AppBridge) AppGlobals.settings).getCurrentActivity();
                        if (currentActivity == null) {
                            return;
                        }
                        View contentView;
                        // Shows only into an activity that is alive, has a window and has an
                        // attached content view, since showing a popup against an unattached
                        // anchor can throw.
                        if (!currentActivity.isFinishing() && !currentActivity.isDestroyed()
                                && currentActivity.getWindow() != null
                                && (contentView = currentActivity.findViewById(android.R.id.content)) != null
                                && contentView.isAttachedToWindow()) {
                            View rootView = currentActivity.findViewById(android.R.id.content);
                            NoticePopup popup = new NoticePopup(currentActivity, notice);
                            // currentPopup is replaced even if the show below is skipped or
                            // throws; message 3 still dismisses it later.
                            currentPopup = popup;
                            if (rootView != null && rootView.isAttachedToWindow()) {
                                Activity host = popup.hostActivity;
                                if (host != null && !host.isFinishing() && !popup.hostActivity.isDestroyed()) {
                                    // Show at the top edge of the content view
                                    int[] location = new int[2];
                                    // location[1] is the content view's top on screen, so the
                                    // TOP-gravity offset lines the banner up with the content area
                                    // rather than the screen edge.
                                    rootView.getLocationOnScreen(location);
                                    try {
                                        popup.popupWindow.showAtLocation(rootView, Gravity.TOP, 0, location[1]);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            // Auto-dismiss after 5 seconds
                            removeMessages(3);
                            // Because pending dismissals were just removed, only the newest
                            // five-second timer stays queued.
                            sendEmptyMessageDelayed(3, 5000);
                            break;
                        } else {
                            return;
                        }
                    // Case 1 always ends in return or break, so it never falls into this case.
                    case 2:
                        if (currentPopup != null) {
                            currentPopup.dismiss();
                            currentPopup = null;
                        }
                        // Clears every pending message, including a queued dismissal or notice,
                        // before the singleton is released.
                        handler.removeCallbacksAndMessages(null);
                        // Dropping the instance makes getInstance create a fresh manager with its
                        // own handler next time.
                        instance = null;
                        break;
                    case 3:
                        if (currentPopup != null) {
                            currentPopup.dismiss();
                            currentPopup = null;
                        }
                        break;
                }
            }
        };
    }

    /**
     * The unsynchronized first check avoids taking the lock once the instance exists; the second
     * check stops two threads from both creating one.
     */
    public static PopupManager getInstance() {
        if (instance == null) {
            synchronized (PopupManager.class) {
                if (instance == null) {
                    instance = new PopupManager();
                }
            }
        }
        return instance;
    }
}
