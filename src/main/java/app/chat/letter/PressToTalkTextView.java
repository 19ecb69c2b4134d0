/*
 * A press-and-hold record button: a down event asks TouchMoveListener to start recording, upward
 * movement is tracked against a threshold, and release either cancels the recording (dragged up
 * past the threshold) or finishes it. A down that comes within longPressTimeout of the previous
 * down is refused. The background swaps between two drawables on press and release.
 */
package app.chat.letter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.lorvavan.live.R;

public class PressToTalkTextView extends AppCompatTextView {

    /**
     * Time of the previous down event; 0 means there has been none, and then a start is always
     * allowed.
     */
    public long lastDownTime;
    /**
     * Upward drag distance in raw pixels beyond which a release cancels instead of finishing.
     */
    public int threshold = 300;
    /**
     * Raw Y of an accepted press; it stays -1 until a press is accepted, and until then a release
     * skips finishRecording.
     */
    public float startY = -1;

    /**
     * Minimum gap in ms between downs; downs at 1000 and 1400 ms are 400 apart, which is not above
     * 500, so the second is refused.
     */
    public long longPressTimeout = 500;
    public boolean isLongPress;
    public float moveDistance; // distance between move event and down event.
    public float lastDistance;
    public TouchMoveListener listener;

    public PressToTalkTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PressToTalkTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                long currentTime = System.currentTimeMillis();
                if (lastDownTime == 0) {
                    isLongPress = true;
                } else {
                    isLongPress = currentTime - lastDownTime > longPressTimeout;
                }
                if (isLongPress) {
                    result = true;
                    // lastDownTime is updated before onRecordStart, so even a declined start opens
                    // a new 500 ms window.
                    lastDownTime = currentTime;
                    if (listener != null) {
                        // If onRecordStart returns false, the gesture is declined and state stays
                        // unchanged.
                        result = listener.onRecordStart();
                    }
                    // Returning false from a down means the platform sends this view no later
                    // events of that gesture, so no cancel or finish follows.
                    if (!result) {
                        return result;
                    }
                    moveDistance = 0;
                    lastDistance = 0;
                    startY = event.getRawY();
                    setBackgroundResource(R.drawable.im);
                } else {
                    // A down that comes too quickly still moves lastDownTime forward, so repeated
                    // fast taps keep being refused, and returning false hands the rest of the
                    // gesture elsewhere.
                    lastDownTime = currentTime;
                    result = isLongPress;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float currentY = event.getRawY();
                // Positive when the finger is above the start; a start of 800 and a current Y of
                // 450 give 350, which is above 300.
                moveDistance = startY - currentY;
                if (moveDistance > threshold && lastDistance <= threshold) {
                } else if (moveDistance <= threshold && lastDistance > threshold) {
                }
                lastDistance = moveDistance;
                result = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cancel and up are handled alike using the last tracked distance: 350 calls
                // onRecordCancel, while 200 calls finishRecording.
                if (moveDistance > threshold) {
                    if (listener != null) {
                        listener.onRecordCancel();
                    }
                } else {
                    if (listener != null && startY != -1) {
                        listener.finishRecording();
                    }
                }
                result = true;
                setBackgroundResource(R.drawable.il);
                break;
            default:
                result = true;
                break;
        }
        return result;
    }

    public void setAudioViewMoveListener(TouchMoveListener listener) {
        this.listener = listener;
    }

    public interface TouchMoveListener {
        boolean onRecordStart();

        void onRecordCancel();

        void finishRecording();
    }
}
