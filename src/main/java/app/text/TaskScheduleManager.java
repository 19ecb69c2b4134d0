/*
 * Process-wide singleton that shows, refreshes and closes a task-progress popup, driven by
 * messages sent to its main-thread handler. Message 1 carries a MatchTaskScheduleMsg. If a popup
 * is already showing, its texts, icon and badges are updated in place; otherwise a new popup is
 * shown over the current activity's content view and a close is scheduled. Message 3 dismisses the
 * popup. Message 2 dismisses it too, drops every pending message and clears the singleton, so the
 * next getInstance builds a new manager.
 */
package app.text;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lorvavan.live.R;
import com.lorvavan.videochat.msg.MatchTaskScheduleMsg;

import app.bridge2.AppBridge;
import app.context.AppGlobals;
import app.session4.ClientInfo;

import java.nio.charset.StandardCharsets;

public class TaskScheduleManager {

    /**
     * Volatile so that double-checked locking never hands another thread a half-built instance.
     */
    public static volatile TaskScheduleManager instance;

    /**
     * The first null check skips locking once the instance exists. The second check, inside the
     * lock, stops two racing threads from each creating one.
     */
    public static TaskScheduleManager getInstance() {
        if (instance == null) {
            synchronized (TaskScheduleManager.class) {
                if (instance == null) {
                    instance = new TaskScheduleManager();
                }
            }
        }
        return instance;
    }

    /**
     * The popup being shown, or null. The handler replaces it when showing a new one and nulls it
     * on message 2 or 3.
     */
    public TaskSchedulePopup popup;

    /**
     * Bound to the main looper, so all popup and view work runs on the UI thread whichever thread
     * sends the message.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int type = msg.what;
            switch (type) {
                case 1: {
                    MatchTaskScheduleMsg object = (MatchTaskScheduleMsg) msg.obj;
                    if (null == object) {
                        return;
                    }

                    // A zero target or zero completed count is ignored: no popup is shown or
                    // updated. For example, 0 completed of 5 does nothing.
                    if (object.getTarget() == 0
                            || object.getCompleted() == 0) {
                        return;
                    }

                    //update text
                    if (null != popup && null != popup.popupWindow && popup.popupWindow.isShowing()) {
                        if (null != popup.descriptionView
                                && null != popup.statusIcon
                                && null != popup.completeBadge
                                && null != popup.pendingBadge
                                && null != popup.titleView) {
                            // The text is the completed count, a separator rebuilt from bytes,
                            // then the target. Only the completed digits are colored, with opaque
                            // ARGB 0xFF8000FF. For example, a completed count of 12 colors the
                            // first two characters.
                            String completeText = "" + object.getCompleted();
                            String target = "" + object.getTarget();
                            byte[] textBytes = {-79};
                            byte[] key = {-98, -42};
                            // XOR the bytes with the repeating key
                            for (int i = 0, k = 0; i < textBytes.length; i++, k++) {
                                if (k >= key.length) {
                                    k = 0;
                                }
                                textBytes[i] ^= key[k];
                            }
                            SpannableString spannable = new SpannableString(completeText
                                    + new String(textBytes, StandardCharsets.UTF_8) + target);
                            spannable.setSpan(new ForegroundColorSpan(0xFF8000FF), 0, completeText.length(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            popup.descriptionView.setAppText(spannable);
                            // A finished task gets one of two icons depending on ClientInfo's
                            // alternate style and shows the complete badge; otherwise a single
                            // icon is used and the pending badge shows.
                            if (object.isTaskComplete()) {
                                popup.statusIcon.setImageResource(ClientInfo.Companion.getInstance().isAlternateStyle() ?
                                        R.drawable.azs : R.drawable.azt);
                                popup.pendingBadge.setVisibility(TextView.GONE);
                                popup.completeBadge.setVisibility(TextView.VISIBLE);
                            } else {
                                popup.statusIcon.setImageResource(R.drawable.azy);
                                popup.pendingBadge.setVisibility(TextView.VISIBLE);
                                popup.completeBadge.setVisibility(TextView.GONE);
                            }

                            popup.titleView.setAppText(object.getTaskName());
                        }
                        return;
                    }

                    //show popup
                    Activity activity = ((AppBridge) AppGlobals.settings).getCurrentActivity();
                    if (null == activity) {
                        return;
                    }
                    View content;
                    // The activity must be live, have a window and have an attached content view;
                    // otherwise nothing is shown and no close is scheduled.
                    if (activity.isFinishing() || activity.isDestroyed() || null == activity.getWindow()
                            || null == (content = activity.findViewById(Window.ID_ANDROID_CONTENT))
                            || !content.isAttachedToWindow()) {
                        return;
                    }
                    View view = activity.findViewById(Window.ID_ANDROID_CONTENT);
                    // The popup is assigned before the show attempt, so if showAtLocation throws,
                    // the popup is still kept and message 3 closes it later.
                    popup = new TaskSchedulePopup(activity, object);
                    if (null != view && view.isAttachedToWindow()) {
                        Activity hostActivity = popup.hostActivity;
                        if (null != hostActivity && !hostActivity.isFinishing() && !popup.hostActivity.isDestroyed()) {
                            int[] location = new int[2];
                            view.getLocationOnScreen(location);
                            try {
                                // Anchored at Gravity.TOP with x at 0 and y at the content view's
                                // top edge on screen.
                                popup.popupWindow.showAtLocation(view, Gravity.TOP, 0, location[1]);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Removing a pending close first gives each newly shown popup a full 5000 ms
                    // before message 3 closes it.
                    this.removeMessages(3);
                    this.sendEmptyMessageDelayed(3, 5000);
                    break;
                }
                //关闭 popup
                case 3: {
                    if (null != popup) {
                        popup.dismiss();
                        popup = null;
                    }
                    break;
                }
                //停止任务
                case 2: {
                    if (null != popup) {
                        popup.dismiss();
                        popup = null;
                    }

                    // Clears every pending message, including a scheduled close. Nulling instance
                    // means the next getInstance creates a new manager with no popup.
                    this.removeCallbacksAndMessages(null);
                    instance = null;
                    break;
                }
            }
        }
    };
}
