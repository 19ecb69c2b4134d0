/*
 * Resets a view to full opacity and unit scale at each repeat of an animation, so every new cycle
 * begins from the view's base state. The dialog argument is accepted but not stored.
 */
package matching.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.lorvavan.dialog.MatchingSuccessDialog;

public class ViewResetAnimatorListener extends AnimatorListenerAdapter {

    public final View targetView;


    public ViewResetAnimatorListener(MatchingSuccessDialog matchingSuccessDialog, View itemCountTv) {
        super();
        this.targetView = itemCountTv;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        super.onAnimationRepeat(animation);
        // With a null target, repeats do nothing.
        if (targetView != null) {
            targetView.setAlpha(1);
            targetView.setScaleX(1);
            targetView.setScaleY(1);
        }
    }
}
