/*
 * Builds a task-progress banner popup from a MatchTaskScheduleMsg. It shows the task name and a
 * count line whose leading target number is colored. It also shows a status icon and one of two
 * badges, chosen by completion and, for a finished task, by the session's VIP state. The view sits
 * in a full-width 48dp, non-focusable popup window. Taps go to PopupClickListener, and an upward
 * fling seen by the GestureDetector calls dismiss, which clears the window and activity references
 * so the instance is spent afterward.
 */
package app.text;

import app.widget.ShapeImageView;
import app.widget.SizedPopupWindow;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;
import com.lorvavan.videochat.msg.MatchTaskScheduleMsg;

import java.nio.charset.StandardCharsets;

import app.context.AppGlobals;
import app.session4.SessionManager;
import app.util5.DensityUtil;
import stringjoin.StringJoin;

public class TaskSchedulePopup implements GestureDetector.OnGestureListener, View.OnTouchListener{

    public Activity hostActivity;
    public GestureDetector gestureDetector;
    public PopupWindow popupWindow;


    public View contentView;
    public ShapeImageView statusIcon;
    public LMTextView titleView;
    public LMTextView completeBadge;
    public ShapeImageView pendingBadge;
    public LMTextView descriptionView;

    public TaskSchedulePopup(Activity activity, MatchTaskScheduleMsg schedule) {
        // With a null schedule, no view is inflated, and contentView is still null when the popup
        // window is built below.
        if (schedule != null) {
            // XOR-decode with a repeating key
            byte[] xmlData = {125, -110, 104, -100, 100, -121, 78, -102, 127, -107, 125, -110, 101, -106, 99};
            byte[] decodedBytes = {17, -13};
            int i = 0;
            // Each byte is XORed with key byte i mod 2, and the decoded text is the system service
            // name used to get the inflater.
            for (int i2 = 0; i2 < xmlData.length; i2++) {
                if (i >= 2) {
                    i = 0;
                }
                xmlData[i2] ^= decodedBytes[i];
                i++;
            }
            String serviceName = new String(xmlData, StandardCharsets.UTF_8);
            LayoutInflater inflater = (LayoutInflater) AppGlobals.application.getSystemService(serviceName);
            // Inflated without a parent because the popup window becomes its host.
            contentView = inflater.inflate(R.layout.rd, null);

            statusIcon = (ShapeImageView) contentView.findViewById(R.id.cnj);
            titleView = (LMTextView) contentView.findViewById(R.id.cnk);
            completeBadge = (LMTextView) contentView.findViewById(R.id.cyi);
            pendingBadge = (ShapeImageView) contentView.findViewById(R.id.cnc);
            descriptionView = (LMTextView) contentView.findViewById(R.id.dag);

            contentView.setOnClickListener(new PopupClickListener(this));
            // Concatenating with an empty string turns the target into text; its length sets how
            // much of the line is colored.
            String matchedCount = "" + schedule.getTarget();

            byte[] separatorBytes = {77};
            byte[] separatorKey = {98, -113};
            int keyIndex = 0;
            // A one-byte array uses only the first key byte; the decoded character goes between
            // the target and the completed count.
            for (int j = 0; j < separatorBytes.length; j++) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                separatorBytes[j] ^= separatorKey[keyIndex];
                keyIndex++;
            }
            // The color span below covers indices 0 up to the target's length, which matches the
            // target text only if join places matchedCount first.
            String fixedText = StringJoin.join(matchedCount, new StringBuilder()
                    .append(new String(separatorBytes, StandardCharsets.UTF_8))
                    .append(schedule.getCompleted())
                    .toString());
            SpannableString spannableString = new SpannableString(fixedText);
            // Opaque ARGB color; for a target of 12, indices 0 to 2 are colored. Exclusive on both
            // ends, so text inserted at the edges does not take the color.
            spannableString.setSpan(new ForegroundColorSpan(0xFF8000FF), 0, matchedCount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            descriptionView.setAppText(spannableString);

            // A complete task picks its status icon by VIP state and shows the complete badge;
            // otherwise a fixed icon and the pending badge show, so exactly one badge is visible.
            if (schedule.isTaskComplete()) {
                statusIcon.setImageResource(
                        SessionManager.instance.getSession().isVip() ? R.drawable.azs : R.drawable.azt);
                pendingBadge.setVisibility(View.GONE);
                completeBadge.setVisibility(View.VISIBLE);
            } else {
                statusIcon.setImageResource(R.drawable.azy);
                pendingBadge.setVisibility(View.VISIBLE);
                completeBadge.setVisibility(View.GONE);
            }
            titleView.setAppText(schedule.getTaskName());
            contentView.setOnTouchListener(this);
        }
        this.hostActivity = activity;

        // 48dp converted to pixels; the WRAP_CONTENT branch is used only if this is zero or less.
        int height = DensityUtil.dp2px(48.0f);

        gestureDetector = new GestureDetector(this);
        if (height > 0) {
            popupWindow = new SizedPopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, height, true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
        } else {
            popupWindow = new SizedPopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            ColorDrawable drawable = new ColorDrawable(0);
            popupWindow.setBackgroundDrawable(drawable);
        }
        popupWindow.setAnimationStyle(R.style.kr);
        // The banner takes its own taps and swipes but neither takes focus nor reacts to outside
        // touches, so the activity keeps input focus.
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(false);
        popupWindow.update();
    }



    /**
     * Dismisses the window only while it is showing and the host activity is alive, catching any
     * exception. Both references are cleared regardless, so a second call does nothing.
     */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()
                && hostActivity != null
                && !hostActivity.isFinishing()
                && !hostActivity.isDestroyed()) {
            try {
                popupWindow.dismiss();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        popupWindow = null;
        hostActivity = null;
    }

    /**
     * Returning false claims no plain touch, so the view's click handling still runs and taps
     * reach PopupClickListener.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    /**
     * Only a mostly vertical upward fling of more than 70 pixels dismisses. For example, (10, -80)
     * dismisses, while (90, -80) or (0, 120) does not.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        float deltaX = e2.getX() - e1.getX();
        float deltaY = e2.getY() - e1.getY();
        if (Math.abs(deltaY) > Math.abs(deltaX) && deltaY < -70.0f) {
            dismiss();
            return true;
        }
        return false;
    }

    /**
     * True only when the fling dismissed the banner; otherwise the event continues to the view's
     * own click handling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }
}
