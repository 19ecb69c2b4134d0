/*
 * Shows or hides the presenter's ring views according to the visible flag given at construction.
 * When showing, the center ring appears at once, and three seconds later it plays an animation
 * whose end hides it and reveals the small ring. When hiding, any running animation on the center
 * ring is stopped and both rings are hidden. Nothing happens while either the start button layout
 * or the center ring is null.
 */
package com.lorvavan.match.persenter;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.lorvavan.live.R;

public class ViewVisibilityRunnable implements Runnable {

    public final MatchPresenter presenter;
    public final boolean visible;

    public ViewVisibilityRunnable(MatchPresenter presenter, boolean visible) {
        this.presenter = presenter;
        this.visible = visible;
    }

    @Override
    public void run() {
        if (presenter.startButtonLayout == null) return;
        if (presenter.ringCenter == null) return;
        if (visible) {
            // Clearing first stops an animation left from an earlier run before the ring is made
            // visible again.
            presenter.ringCenter.clearAnimation();
            presenter.ringCenter.setVisibility(View.VISIBLE);
            presenter.ringCenter.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Animation shrink = AnimationUtils.loadAnimation(presenter.appContext, R.anim.co);
                    shrink.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The ring fields are read again at animation end and null-checked,
                            // since they can be null by then.
                            if (presenter.ringCenter != null) {
                                presenter.ringCenter.setVisibility(View.GONE);
                            }
                            if (presenter.ringSmall != null) {
                                presenter.ringSmall.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    presenter.ringCenter.startAnimation(shrink);
                }
            }, 3_000);
        } else {
            presenter.ringCenter.clearAnimation();
            presenter.ringCenter.setVisibility(View.GONE);
            if (presenter.ringSmall != null) {
                presenter.ringSmall.setVisibility(View.GONE);
            }
        }
    }
}
