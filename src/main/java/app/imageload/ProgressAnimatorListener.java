/*
 * Steps owner.loadingIcon through a countdown. Each animator repeat lowers the shared
 * owner.maxSteps and swaps the icon image, and the end of the animation hides the icon.
 */
package app.imageload;

import android.animation.Animator;
import android.view.View;

import com.lorvavan.live.R;

public class ProgressAnimatorListener implements Animator.AnimatorListener {
    public final PkBattleView owner;

    public ProgressAnimatorListener(PkBattleView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.loadingIcon.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        // The decrement comes before the switch. For example, if maxSteps starts at 4, the first
        // repeat shows the image for 3. Values other than 3, 2 or 1 leave the image unchanged.
        owner.maxSteps--;
        switch (owner.maxSteps) {
            case 3:
                owner.loadingIcon.setImageResource(R.drawable.amo);
                break;
            case 2:
                owner.loadingIcon.setImageResource(R.drawable.amn);
                break;
            case 1:
                owner.loadingIcon.setImageResource(R.drawable.amm);
                break;
        }
    }
}
