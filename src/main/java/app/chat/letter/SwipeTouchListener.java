/*
 * Drives the hold-and-slide gesture of the voice record button. Down stores the start X and arms
 * timer message 0 for 500 ms; moves, once recordState is non-zero, slide the mic button between
 * its offsets, fade the hint and animation, and pick state 1 or 2; up or cancel restores the views
 * and then starts or cancels through recordCallBack. All this state lives on the VoiceRecordView2
 * instance and is shared with its timerHandler.
 */
package app.chat.letter;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.context.AppGlobals;
import app.live.config.ToastUtils;
import app.util3.DeviceLocale;

import com.lorvavan.live.R;

import java.math.BigDecimal;

public class SwipeTouchListener implements View.OnTouchListener {

    public final VoiceRecordView2 swipeView;

    public SwipeTouchListener(VoiceRecordView2 view) {
        swipeView = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                VoiceRecordView2.updateOffsets(swipeView);

                swipeView.downX = (int) event.getRawX();

                // If the finger lifts while this message is still queued, the press counts as too
                // short and a toast is shown on release.
                swipeView.timerHandler.sendEmptyMessageDelayed(0, 500L);

                if (swipeView.sendCallBack != null) {
                    ((ChatInputBar) swipeView.sendCallBack).onInputFocusChanged(true);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // recordState: 0 idle, 1 or 2 depending on the drag position
                if (swipeView.recordState == 0) {
                    break;
                }

                // downY holds the horizontal delta since the previous event, not a Y value; downX
                // is reset to the current X further down, so each move adds only its own step.
                swipeView.downY = (int) event.getRawX() - swipeView.downX;

                // drag progress relative to the popup offset, one decimal place
                float factor = new BigDecimal(Double.toString(Math.abs(swipeView.moveX)))
                        .divide(new BigDecimal(Double.toString(Math.abs(swipeView.popupOffsetX))), 1,
                                BigDecimal.ROUND_HALF_UP)
                        .floatValue();

                // The factor above uses the moveX of the previous event. Example: moveX -150
                // against popupOffsetX -300 gives 0.5, so both views fade to alpha 0.5. A
                // popupOffsetX of zero makes that division throw ArithmeticException.
                swipeView.moveX = (int) (swipeView.micButton.getTranslationX() + swipeView.downY);

                // keep the button between the left and right offsets
                if (swipeView.moveX >= swipeView.rightOffset) {
                    swipeView.moveX = swipeView.rightOffset;
                } else if (swipeView.moveX <= swipeView.leftOffset) {
                    swipeView.moveX = swipeView.leftOffset;
                }
                swipeView.micButton.setTranslationX(swipeView.moveX);

                // Capping at 1 keeps the alphas from going below 0 once the button slides past
                // popupOffsetX.
                factor = factor >= 1.0f ? 1.0f : factor;
                factor = factor < 0 ? 0 : factor;
                swipeView.hintText.setAlpha(1.0f - factor);
                swipeView.animView.setAlpha(1.0f - factor);

                swipeView.downX = (int) event.getRawX();
                // The comparison is mirrored when DeviceLocale reports a non-default language.
                if (DeviceLocale.isDefaultLanguage()) {
                    swipeView.recordState = swipeView.moveX < swipeView.popupOffsetX
                            ? 1
                            : 2;
                } else {
                    swipeView.recordState = swipeView.moveX >= swipeView.popupOffsetX
                            ? 1
                            : 2;
                }
                swipeView.updateViewState();
                break;

            case MotionEvent.ACTION_CANCEL :
            case MotionEvent.ACTION_UP: {
                if (swipeView.sendCallBack != null) {
                    ((ChatInputBar) swipeView.sendCallBack).onInputFocusChanged(false);
                }

                if (swipeView.timerHandler.hasMessages(0)) {
                    swipeView.timerHandler.removeMessages(0);
                    ToastUtils.showToastRes(AppGlobals.application, R.string.gl, Toast.LENGTH_SHORT);
                }
                swipeView.timerHandler.removeMessages(1);

                swipeView.micButton.setTranslationX(0);
                swipeView.hintText.setAlpha(1.0f);
                swipeView.animView.setAlpha(1.0f);

                swipeView.seconds = 0;

                // Only a normal lift in state 1 calls onRecordStart; a cancel event or state 2
                // cancels instead.
                if (swipeView.recordState == 1
                        && event.getAction() == MotionEvent.ACTION_UP) {
                    if (swipeView.recordCallBack != null) {
                        swipeView.recordCallBack.onRecordStart();
                    }
                } else {
                    if (swipeView.recordCallBack != null) {
                        swipeView.recordCallBack.cancel();
                    }
                }
                swipeView.recordState = 0;
                swipeView.updateViewState();
            }
            break;
            default:
                break;
        }

        // Returning true consumes every event, so the view keeps receiving the rest of the
        // gesture.
        return true;
    }
}
