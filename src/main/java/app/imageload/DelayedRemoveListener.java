/*
 * Schedules delayed follow-up work once a view animation finishes, using the owner's Handler.
 */
package app.imageload;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;

import app.bridge.DispatchRunnable2;

public class DelayedRemoveListener implements Animation.AnimationListener {
    public final PkBattleView owner;
    public final View target;

    public DelayedRemoveListener(PkBattleView owner, View target) {
        this.owner = owner;
        this.target = target;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Handler handler = owner.handler;
        // Three seconds after the animation ends, a DispatchRunnable2 built from this listener,
        // the target view and the value 10 runs on the handler's thread. Nothing is posted on
        // start or on repeat.
        handler.postDelayed(
                new DispatchRunnable2(this, target, 10),
                3000L);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
