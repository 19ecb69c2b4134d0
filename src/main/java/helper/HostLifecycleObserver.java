package helper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.lorbenix.lmdialogcomponent.LMDialogProxy;

/**
 * Follows the host's lifecycle for a proxy: when the host is destroyed, the proxy's dialog is dismissed and the
 * proxy destroyed.
 */
public class HostLifecycleObserver implements LifecycleEventObserver {

    public final LMDialogProxy proxy;

    public HostLifecycleObserver(LMDialogProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            source.getLifecycle().removeObserver(this);
            proxy.dismiss();
            proxy.onDestroy();
        }
    }
}
