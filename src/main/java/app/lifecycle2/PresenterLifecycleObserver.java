/*
 * Maps lifecycle events of an observed owner onto the ViewPersenter stored as the dispatcher's
 * host. Create clears detached and calls onShow, resume calls onResume, and stop calls onPause.
 * Destroy calls onHide, clears the view model store and sets detached. Start, pause and any other
 * event do nothing.
 */
package app.lifecycle2;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.lorvavan.match.persenter.base.LifecycleDispatcher;
import com.lorvavan.match.persenter.base.ViewPersenter;

public final class PresenterLifecycleObserver implements LifecycleEventObserver {

    public final LifecycleDispatcher dispatcher;

    public PresenterLifecycleObserver(LifecycleDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        LifecycleDispatcher dispatcher = this.dispatcher;
        Object host;
        switch (event) {
            case ON_CREATE: {
                // The host is cast on each event, so it must be a ViewPersenter for the whole
                // lifecycle.
                host = dispatcher.host;
                ViewPersenter viewPersenter = (ViewPersenter) host;
                viewPersenter.detached = false;
                viewPersenter.onShow();
                break;
            }
            case ON_START:
                break;
            case ON_RESUME:
                host = dispatcher.host;
                ((ViewPersenter) host).onResume();
                break;
            case ON_PAUSE:
                break;
            // onPause is tied to ON_STOP rather than ON_PAUSE, so a screen that is paused but
            // still visible does not trigger it.
            case ON_STOP:
                host = dispatcher.host;
                ((ViewPersenter) host).onPause();
                break;
            case ON_DESTROY:
                host = dispatcher.host;
                ViewPersenter viewPersenter1 = (ViewPersenter) host;
                // onHide runs before the store is cleared, so view models are still there while it
                // runs; detached is set last.
                viewPersenter1.onHide();
                viewPersenter1.viewModelStore.clear();
                viewPersenter1.detached = true;
                break;
            default:
                break;
        }
    }
}
