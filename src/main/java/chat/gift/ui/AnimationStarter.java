/*
 * Runnable that, when run, loads the R.anim.as animation from the target view's context and starts
 * it on that view; a null view or context makes it do nothing.
 */
package chat.gift.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.lorvavan.live.R;

public class AnimationStarter implements Runnable {

    public final View target;

    public AnimationStarter(View view) {
        super();
        this.target = view;
    }

    @Override
    public void run() {
        View view = this.target;
        if (view != null && view.getContext() != null) {
            Animation anim = AnimationUtils.loadAnimation(this.target.getContext(), R.anim.as);
            this.target.startAnimation(anim);
        }
    }
}
