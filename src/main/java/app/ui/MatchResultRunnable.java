/*
 * Applies a match-state reply on the main thread while the activity is active. A
 * SignInRequest.Result2 with event 1 decides the next step: a userId of 3 puts the prepare
 * fragment into a waiting display with a looping tip animation and a 20-second delayed callback, a
 * code of 1 moves to the live call, and anything else closes the activity. An Integer result is
 * treated as an error code: one code opens a half-screen page, four codes call onMatched and show
 * one toast, and the rest show a generic toast.
 */
package app.ui;

import app.api.SignInRequest;
import app.bridge2.AppBridge;
import app.context.AppGlobals;
import app.text.CommonHelper;
import app.resource.ResourceHelper;
import app.session4.SessionManager;
import app.live.config.ToastUtils;
import app.videochat.listeners.TextAnimationUpdateListener;

import android.animation.ValueAnimator;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.lorvavan.live.R;
import com.lorvavan.util.timer.Tinker;
import com.lorvavan.videochat.fragment.VideoChatPrepareFragment;

public class MatchResultRunnable implements Runnable {

    public final MatchRequestCallback requestCallback;
    public final int resultCode;
    public final Object result;

    public MatchResultRunnable(MatchRequestCallback callback, int event, Object obj) {
        this.requestCallback = callback;
        resultCode = event;
        result = obj;
    }

    @Override
    public void run() {
        // The reply is dropped when isActive reports false.
        if (!requestCallback.activity.isActive()) {
            return;
        }

        if (resultCode == 1 && result instanceof SignInRequest.Result2) {
            SignInRequest.Result2 response = ((SignInRequest.Result2) result);
            if (response != null) {
                // The status is read from code and the branch value from userId. The channel is
                // overwritten with nickname before any branch runs.
                int status = response.code;
                int code = response.userId;
                requestCallback.adItem.channel = response.nickname;
                // userId 3 is checked before the status, and it acts only while the prepare
                // fragment is current.
                if (code == 3) {
                    if (requestCallback.activity.currentFragment instanceof VideoChatPrepareFragment) {
                        VideoChatPrepareFragment matchFragment = (VideoChatPrepareFragment) requestCallback.activity.currentFragment;
                        if (matchFragment.connectTv != null) {
                            matchFragment.connectTv.setVisibility(View.GONE);
                        }
                        if (matchFragment.tipTv != null) {
                            matchFragment.tipTv.setVisibility(View.VISIBLE);
                        }

                        Paint testPaint = new Paint();
                        testPaint.setTextSize(matchFragment.tipTv.getTextSize());
                        String tempText = ResourceHelper.getInstance().getString(R.string.fh);
                        float length = testPaint.measureText(tempText);
                        ViewGroup.LayoutParams params = matchFragment.tipTv.getLayoutParams();
                        // The tip is sized to the measured width of the full string at the tip's
                        // text size.
                        params.width = (int) length;
                        matchFragment.tipTv.setLayoutParams(params);

                        // The animator repeats values 0 to 3 every 1000 ms, endlessly. The
                        // listener gets the resource text with every occurrence of one fixed
                        // substring removed.
                        matchFragment.pendingAnimator = ValueAnimator.ofInt(0, 3);
                        String formatString = tempText.replace(MatchCallActivity.xorDecode(new byte[]{}, new byte[]{-22, 87}), "");
                        matchFragment.pendingAnimator.addUpdateListener(new TextAnimationUpdateListener(matchFragment, formatString));
                        matchFragment.pendingAnimator.setRepeatCount(ValueAnimator.INFINITE);
                        CommonHelper.setLinearInterpolator(matchFragment.pendingAnimator);
                        matchFragment.pendingAnimator.setDuration(1000);
                        matchFragment.pendingAnimator.start();

                        if (matchFragment.avatarSvga != null) {
                            matchFragment.avatarSvga.setVisibility(View.GONE);
                        }
                        if (matchFragment.actionButton != null) {
                            matchFragment.actionButton.setVisibility(View.GONE);
                        }
                        // The countdown is cancelled, and the delayed callback is removed before
                        // it is posted again, so repeated replies leave only one 20000 ms timeout
                        // pending.
                        Tinker.cancel(matchFragment.countDownTimer);
                        matchFragment.handler.removeCallbacks(matchFragment.delayedCallback);
                        matchFragment.handler.postDelayed(matchFragment.delayedCallback, 20000);
                    }
                } else if (status == 1) {
                    // With restartCall, start relaunches with source 1, type 4, cost 2 and
                    // clearTask true, which means no CLEAR_TOP. Without it, the current activity
                    // goes live in place.
                    if (requestCallback.restartCall) {
                        MatchCallActivity.start(requestCallback.activity, 1, 4, 2, requestCallback.adItem, true);
                    } else {
                        requestCallback.activity.showVideoChat(false);
                    }
                } else {
                    requestCallback.activity.finish();
                }
            }
            // The return keeps a Result2 from falling through to the toasts.
            return;
        } else if (result instanceof Integer) {
            Integer resultCode = (Integer) result;
            // 100005 opens half-screen page 6 for the current session id. This relies on
            // AppGlobals.settings being an AppBridge.
            if (resultCode == 100005) {
                AppGlobals.Settings2 manager = AppGlobals.settings;
                String userToken = SessionManager.instance.getSessionId();
                FragmentManager fragmentManager = requestCallback.activity.getSupportFragmentManager();
                ((AppBridge) manager).showHalfScreenPage(userToken, 6, "", fragmentManager, null);
            } else if (resultCode == 203002
                    || resultCode == 100008
                    || resultCode == 100009
                    || resultCode == 100010) {
                // For these four codes, a current prepare fragment is told onMatched before the
                // toast.
                if (requestCallback.activity.currentFragment instanceof VideoChatPrepareFragment) {
                    VideoChatPrepareFragment matchFragment = (VideoChatPrepareFragment) requestCallback.activity.currentFragment;
                    matchFragment.onMatched();
                }
                ToastUtils.showToastRes(requestCallback.activity, R.string.eh, Toast.LENGTH_SHORT);
            } else {
                ToastUtils.showToastRes(requestCallback.activity, R.string.akm, Toast.LENGTH_SHORT);
            }
        } else {
            // This branch also covers a Result2 that arrives with an event other than 1.
            ToastUtils.showToastRes(requestCallback.activity, R.string.akm, Toast.LENGTH_SHORT);
        }
    }
}
