package app.widget3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

/**
 * A horizontal progress bar drawn from two drawables: the layout background fills the whole bar
 * and the secondary one fills the part that the progress (0 to 1) covers.
 */
public class ProgressBarView extends FrameLayout {
    public View progressView;
    public float progress;

    public ProgressBarView(Context context) {
        this(context, null);
    }

    public ProgressBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        progressView = new View(context);
        addView(progressView, new LayoutParams(0, LayoutParams.MATCH_PARENT));
    }

    public void setProgressLayoutBg(int resId) {
        setBackgroundResource(resId);
    }

    public void setSecondaryProgressBg(int resId) {
        progressView.setBackgroundResource(resId);
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0.0F, Math.min(1.0F, progress));
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = (int) ((right - left) * progress);
        progressView.layout(0, 0, width, bottom - top);
    }
}
