/*
 * Routes a ValueAnimator's per-frame float value to one of two targets picked by the type code
 * given at construction: a MatchNumberView, whose animation progress is set before a redraw, or a
 * VideoChatPrepareFragment, whose progress view is driven on a fixed 20000 scale.
 */
package app.text;

import app.widget.MatchNumberView;

import android.animation.ValueAnimator;

import com.lorvavan.videochat.fragment.VideoChatPrepareFragment;

public final class AnimatorUpdateHandler implements ValueAnimator.AnimatorUpdateListener{
    public final Object target;
    public final int type;
    public AnimatorUpdateHandler(Object obj, int type){
        this.type =type;
        this.target=obj;
    }
    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Any type other than 0 takes the fragment branch, so the target must then be a
        // VideoChatPrepareFragment or the cast throws.
        switch(this.type){
            case 0:
                MatchNumberView view = (MatchNumberView) this.target;
                view.animProgress = (Float) valueAnimator.getAnimatedValue();
                view.invalidate();
                break;
            default:
                VideoChatPrepareFragment fragment = (VideoChatPrepareFragment) this.target;
                float floatValue = (Float) valueAnimator.getAnimatedValue();
                // The animated value is used as a fraction of 20000; for example 0.25f gives
                // setProgress(20000, 5000).
                fragment.progressView.setProgress(20000L, (long) (floatValue * 20000.0f));
                break;
        }
    }
}
