/*
 * Loads a fixed animation resource from the view's own context and starts it on that view when the
 * task runs.
 */
package tasks2;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.lorvavan.live.R;

public class AnimationStartTask implements Runnable {
    public final View view;

    public AnimationStartTask(View view) {
        this.view = view;
    }

    @Override
    public void run() {
        // Does nothing if the view or its context is null.
        if (this.view != null && this.view.getContext() != null) {
            Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.bf);
            view.startAnimation(animation);
        }
    }

}
