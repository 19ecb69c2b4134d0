/*
 * Runnable that TipDialog posts five seconds after creation; it slides slideView to the right over
 * 500 ms and, when the animation ends, hides fadeView.
 */
package app.dialog4;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

import app.util5.DensityUtil;

public class TipAnimator implements Runnable {

    public final TipDialog tipDialog;

    public TipAnimator(TipDialog tipDialog) {
        this.tipDialog = tipDialog;
    }

    @Override
    public void run() {
        // Does nothing if isContextAlive() reports false, so no view is touched in that case.
        if (!tipDialog.isContextAlive()) return;

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
        valueAnimator.setDuration(500);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float rate = (float) animation.getAnimatedValue();
                if (tipDialog.slideView != null) {
                    // Translation grows linearly up to the view's width minus 36 dp; for a 300 px
                    // wide view where 36 dp is 72 px, rate 0.5 gives 114 px and rate 1 gives 228
                    // px.
                    tipDialog.slideView.setTranslationX(rate * (tipDialog.slideView.getWidth() - DensityUtil.dpToPx(36)));
                }
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (tipDialog.fadeView != null) {
                    // INVISIBLE keeps the view's layout space, so the views around it do not
                    // shift.
                    tipDialog.fadeView.setVisibility(View.INVISIBLE);
                }
            }
        });
        valueAnimator.start();
    }

}
