/*
 * A 56 dp square overlay that shows a remaining time as hours, minutes and seconds and shows or
 * hides itself to follow a linked root view. On each visibility change it checks three things: the
 * root view is VISIBLE, the ViewCallBack does not veto it, and the detached flag is false. It logs
 * the outcome, sets itself VISIBLE or GONE, and reports its own shown state to the
 * CountdownListener. The root view, callback and listener come from setters and may be null.
 */
package com.galvatix.video.chat.bonus;

import app.widget.SafeImageView;

import app.log.FileLogger;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

import java.nio.charset.StandardCharsets;

import app.util3.CountdownTimer;

import app.util5.DensityUtil;

import callback.ViewCallBack;

public class LimitedTimeCountdownView extends FrameLayout {
    public LMTextView countdownView;
    public CountdownListener countdownTimerListener;
    /**
     * Set true in both constructors and in onDetachedFromWindow; onVisibilityChanged shows the
     * view only while it is false.
     */
    public boolean detached;
    // 对该倒计时所关联的Root视图
    public View rootBoardView;
    public ViewCallBack viewCallBack;

    public LimitedTimeCountdownView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        detached = true;
        initView(context);
    }

    public LimitedTimeCountdownView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        detached = true;
        initView(context);
    }

    private void setCountDownText(long leftTime) {
        if (countdownView != null) {
            // Negative times are ignored and leave the previous text in place. The long is cast to
            // int, so values above Integer.MAX_VALUE wrap before formatting.
            if (leftTime >= 0) {
                this.countdownView.setAppText(CountdownTimer.formatHourMinSec((int) leftTime));
            }
        }
    }

    public final void initView(Context ctx) {
        LayoutInflater.from(ctx).inflate(R.layout.adz, this);
        // -2 is WRAP_CONTENT, but both sizes are replaced by 56 dp just below; gravity 1 is
        // Gravity.CENTER_HORIZONTAL.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
        params.height = DensityUtil.dp(56.0f);
        params.width = DensityUtil.dp(56.0f);
        params.gravity = 1;
        setLayoutParams(params);
        // Must come after the inflate call, since these lookups search the children it added.
        this.countdownView = (LMTextView) findViewById(R.id.qx);
        LMTextView tvContent = (LMTextView) findViewById(R.id.cks);
        SafeImageView vipLoog = (SafeImageView) findViewById(R.id.gq);
    }

    /**
     * True only when the view is VISIBLE (0) and no ViewCallBack is set or its shouldHide returns
     * false; INVISIBLE or GONE give false.
     */
    public final boolean isViewShown(View view) {
        if (view.getVisibility() == 0) {
            if (this.viewCallBack == null) {
                return true;
            }
            if (this.viewCallBack.shouldHide()) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.detached = true;
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        boolean isViewShow = false;
        // A null root view hides the countdown; otherwise it is shown only when the root passes
        // isViewShown and the detached flag is false.
        if (rootBoardView == null ? false : isViewShown(rootBoardView) && !detached) {
            isViewShow = true;
        }
        StringBuilder builder = new StringBuilder();
        byte[] decrypt_key_arr2 = new byte[]{-111, -90};
        byte[] decrypt_src_arr2 = new byte[]{};

        // XOR-decode with the repeating key
        for (int i = 0, j = 0; i < decrypt_src_arr2.length; i++) {
            if (j >= decrypt_key_arr2.length) {
                j = 0;
            }
            decrypt_src_arr2[i] ^= decrypt_key_arr2[j];
            j++;
        }
        FileLogger.logTagged("LimitedTimeCountdownView", builder.append(new String(decrypt_src_arr2, StandardCharsets.UTF_8)).append(isViewShow).toString());
        // 0 is VISIBLE and 8 is GONE, so a hidden countdown also gives up its layout space.
        setVisibility(isViewShow ? 0 : 8);
        if (countdownTimerListener != null) {
            // Reports this view's own state after the change, so the listener sees false when the
            // view was just set to GONE; the message argument is null here.
            countdownTimerListener.onCountdownChanged(isViewShown(this), null);
        }
    }

    public void setCountdownTimerListener(CountdownListener countdownTimerListener) {
        this.countdownTimerListener = countdownTimerListener;
    }

    public void setRootBoardView(View rootBoardView) {
        this.rootBoardView = rootBoardView;
    }

    public void setViewCallBack(ViewCallBack viewCallBack) {
        this.viewCallBack = viewCallBack;
    }

    /**
     * Receives the countdown's shown state after each visibility change; message may be null.
     */
    public interface CountdownListener {
        void onCountdownChanged(boolean visible, String message);
    }
}
