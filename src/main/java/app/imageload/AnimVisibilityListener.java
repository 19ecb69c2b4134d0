/*
 * Ties owner.contentView's visibility to an animator's lifecycle: the view is shown when the
 * animation starts and hidden when it ends or is cancelled. Each callback reads the field fresh
 * and does nothing while it is null.
 */
package app.imageload;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class AnimVisibilityListener extends AnimatorListenerAdapter {
    public final PkBattleView owner;

    public AnimVisibilityListener(PkBattleView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Cancelling hides the view too, so it is not left visible when the animation stops early;
        // Android follows cancel with end, so the second hide does no harm.
        super.onAnimationCancel(animation);
        View contentView = owner.contentView;
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);

        View contentView = owner.contentView;
        if (contentView != null) {
            contentView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);

        View contentView = owner.contentView;
        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
        }
    }
}
