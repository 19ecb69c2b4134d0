/*
 * Static bridge from page lifecycle steps to an ILiveViewPresenter. Only initLiveView acts; every
 * other hook has an empty body.
 */
package app.room.presenter;

import android.view.View;

import androidx.annotation.NonNull;

import com.galvatix.video.chat.presenter.ILiveViewPresenter;

public final class LiveViewHelper {

    /**
     * Returns whatever presenter.initialize reports. The context must actually be a RoomPageHost,
     * or the cast throws ClassCastException.
     */
    public static boolean initLiveView(ILiveViewPresenter presenter, @NonNull View view, PresenterContext context) {
        return presenter.initialize(view, (RoomPageHost) context);
    }

    public static void bindRoom(ILiveViewPresenter presenter, @NonNull PresenterContext context) {
    }

    public static void onViewAttached(ILiveViewPresenter presenter, View view) {
    }

    public static void onResume(ILiveViewPresenter presenter) {
    }

    public static void onPause(ILiveViewPresenter presenter) {
    }

    public static void onStop(ILiveViewPresenter presenter) {
    }

    public static void onStart(ILiveViewPresenter presenter) {
    }
}
