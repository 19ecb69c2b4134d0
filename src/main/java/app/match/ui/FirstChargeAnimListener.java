/*
 * Animator listener that reacts to no event: the dialog argument is discarded, and the repeat
 * callback only calls the adapter's empty default.
 */
package app.match.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.lorvavan.match.dialog.MatchFirstChargeDialog;

public class FirstChargeAnimListener extends AnimatorListenerAdapter {

    public FirstChargeAnimListener(MatchFirstChargeDialog dialog) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        super.onAnimationRepeat(animation);
    }
}
