/*
 * Animator listener that sets the room's loading view to GONE when an animation ends;
 * RoomVisibilityCallback attaches it to the loading view's fade-out.
 */
package app.room.callback2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import app.room.control.RoomFragment;

public class HideViewOnEndListener extends AnimatorListenerAdapter {
    public final RoomFragment room;

    public HideViewOnEndListener(RoomFragment fragment) {
        this.room = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // GONE, unlike INVISIBLE, also removes the view from layout, so it no longer takes space
        // or touches.
        room.loadingView.setVisibility(View.GONE);
    }
}
