/*
 * Turns the fragment's swipe refresh back on for every touch, and returns false so the event is
 * not consumed and the view still handles it.
 */
package app.social.listener;

import android.view.MotionEvent;
import android.view.View;

import com.lorvavan.user.social.fragment.MultiBeamListFra;

public class BeamTouchListener implements View.OnTouchListener {

    public final MultiBeamListFra fragment;

    public BeamTouchListener(MultiBeamListFra fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        fragment.setSwipeEnabled(true);
        return false;
    }
}
