/*
 * Builds a notification banner popup from a TaskInfo. It inflates a layout, fills in the avatar,
 * title, subtitle, relative time and a status icon, and wraps the view in a full-width,
 * non-focusable popup window. Tapping the banner goes through PopupClickListener2, and an upward
 * fling seen by the GestureDetector dismisses it. PopupManager creates, shows and dismisses
 * instances, and dismiss clears the window and activity references, so an instance is spent after
 * it.
 */
package app.text;

import app.widget.ShapeImageView;
import app.widget.SizedPopupWindow;
import app.widget.SafeImageView;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

import java.nio.charset.StandardCharsets;
import java.util.Date;

import app.analytics3.TimeFormats;
import app.context.AppGlobals;
import app.dispatch3.TaskInfo;
import app.util5.DensityUtil;

public class NoticePopup implements GestureDetector.OnGestureListener, View.OnTouchListener{

    public Activity hostActivity;
    public GestureDetector gestureDetector;
    public PopupWindow popupWindow;
    public View contentView;
    public SafeImageView avatarView;
    public LMTextView titleView;
    public LMTextView subtitleView;
    public LMTextView timeView;
    public ShapeImageView statusIcon;
    public NoticePopup(Activity activity, TaskInfo notice) {
        // With a null notice, contentView stays null, yet the popup window below is still built
        // around it.
        if (notice != null) {
            // XOR-decode with a repeating key
            byte[] source = {-53, 28, -34, 18, -46, 9, -8, 20, -55, 27, -53, 28, -45, 24, -43};
            byte[] decodedBytes = {-89, 125};
            int keyIndex = 0;
            // Decodes the array in place, cycling the key index 0,1,0,1. The result is used as the
            // system service name to fetch the inflater from the application context.
            for (int i = 0; i < source.length; i++) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                source[i] ^= decodedBytes[keyIndex];
                keyIndex++;
            }
            String serviceName = new String(source, StandardCharsets.UTF_8);
            LayoutInflater inflater = (LayoutInflater) AppGlobals.application.getSystemService(serviceName);
            // Inflated with no parent because the popup window hosts the view.
            contentView = inflater.inflate(R.layout.re, null);
            statusIcon = (ShapeImageView) contentView.findViewById(R.id.biz);
            titleView = (LMTextView) contentView.findViewById(R.id.bjr);
            subtitleView = (LMTextView) contentView.findViewById(R.id.bjo);
            timeView = (LMTextView) contentView.findViewById(R.id.bjs);
            avatarView = (SafeImageView) contentView.findViewById(R.id.bjq);
            contentView.setOnClickListener(new PopupClickListener2(this, notice));

            if (timeView != null) {
                long timestamp = notice.createdTime;
                // A zero creation time shows empty text instead of a date relative to the current
                // clock.
                if (timestamp != 0) {
                    timeView.setAppText(TimeFormats.formatDateRelative(new Date(timestamp), new Date(System.currentTimeMillis())));
                } else {
                    timeView.setAppText("");
                }
            }
            avatarView.loadUrlWithPlaceholder(notice.filePath, R.drawable.uy);
            titleView.setAppText(notice.fileUrl);
            subtitleView.setAppText(notice.remark);
            // Port 0 and port 1 each select a different status icon; any other value hides the
            // icon.
            if (notice.port == 0) {
                statusIcon.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(R.drawable.akg);
            } else if (notice.port == 1) {
                statusIcon.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(R.drawable.ake);
            } else {
                statusIcon.setVisibility(View.GONE);
            }
            // Touches go to onTouch, which feeds the GestureDetector so that onFling can spot the
            // dismiss swipe.
            contentView.setOnTouchListener(this);
        }

        this.hostActivity = activity;

        // Height is 80dp converted to pixels; the WRAP_CONTENT branch runs only if that conversion
        // gives zero or less.
        int height = DensityUtil.dp2px(80.0f);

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
        // The banner is touchable but neither outside-touchable nor focusable, so it takes its own
        // taps and swipes while the activity below keeps input focus.
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(false);
        popupWindow.update();
    }


    /**
     * Dismisses the window only while it is showing and the host activity is still alive, catching
     * any exception. The references are cleared in every case, so later calls do nothing.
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
     * Returning false means the detector claims no plain touch, so the view's own click handling
     * still runs and taps reach the click listener.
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
     * Dismisses only on a mostly vertical upward fling of more than 70 pixels. For example, a move
     * of (20, -90) dismisses, while (100, -90) or (0, 50) does not.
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
     * Returns what the detector reports, which is true only for the dismissing fling, so other
     * touches fall through to the view's click handling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }


}
