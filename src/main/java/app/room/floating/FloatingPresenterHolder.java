/*
 * Wraps a FloatingViewPresenter as a FloatingWindow.Callback. No callback methods are overridden
 * here, so it only carries the presenter reference.
 */
package app.room.floating;

import app.floating.FloatingWindow;

import com.lorvavan.audio.room.min.floating.FloatingViewPresenter;

public class FloatingPresenterHolder implements FloatingWindow.Callback {
    public final FloatingViewPresenter presenter;

    public FloatingPresenterHolder(FloatingViewPresenter presenter) {
        this.presenter = presenter;
    }

}
