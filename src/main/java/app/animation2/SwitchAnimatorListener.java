/*
 * One update listener serves three animations, chosen by mode. Mode 0 fades a View by the animated
 * Float. Mode 1 fills a TimerCardPresenter's arc view. Any other value sets a LetterSideBarView's
 * expandFraction and redraws it. The target's type must match the mode, because each branch casts
 * it without checking.
 */
package app.animation2;

import android.animation.ValueAnimator;
import android.view.View;

import app.countdown2.TimerCardPresenter;
import app.sidebar.LetterSideBarView;
import app.ui6.MatchTimerArcView;

public final class SwitchAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final int mode;

    public final Object target;

    public SwitchAnimatorListener(final Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator animation) {
        switch (mode) {
            case 0:
                ((View) this.target).setAlpha((Float) animation.getAnimatedValue());
                return;
            case 1: {
                TimerCardPresenter presenter = (TimerCardPresenter) this.target;
                float fraction = (Float) animation.getAnimatedValue();
                MatchTimerArcView timerView = presenter.avatarView;
                long duration = presenter.durationMs;
                // Progress is scaled from the presenter's duration: with 30000 ms and a fraction
                // of 0.25, the arc receives (30000, 7500).
                timerView.setProgress(duration, (long) (duration * fraction));
                return;
            }
            default: {
                LetterSideBarView sideBar = (LetterSideBarView) this.target;
                // Once the animation completes, the pending letter becomes the selected one
                if ((sideBar.expandFraction = ((Float) animation.getAnimatedValue()).floatValue()) == 1.0F) {
                    int pending = sideBar.activeIndex;
                    // The pending index is committed only when it lies inside the letters list, so
                    // a negative or out-of-range activeIndex leaves index unchanged and notifies
                    // no listener.
                    if (pending >= 0 && pending < sideBar.letters.size()) {
                        int selected = sideBar.index = sideBar.activeIndex;
                        LetterSideBarView.OnLetterChangeListener listener = sideBar.listener;
                        if (listener != null) {
                            String letter = sideBar.letters.get(selected);
                            ((androidx.constraintlayout.core.state.a_2) listener).h(letter);
                        }
                    }
                }
                // This redraw runs on every frame, not only at completion, so the bar follows each
                // new expandFraction.
                sideBar.invalidate();
                return;
            }
        }
    }
}
