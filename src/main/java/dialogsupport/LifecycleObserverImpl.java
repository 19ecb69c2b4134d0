package dialogsupport;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.lorbenix.lmdialogcomponent.LMDialogFragment;

/**
 * Follows the proxy's lifecycle for its fragment: when the proxy is destroyed, the fragment leaves the manager.
 */
public class LifecycleObserverImpl implements LifecycleEventObserver {

    public final LMDialogFragment fragment;

    public LifecycleObserverImpl(LMDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            source.getLifecycle().removeObserver(this);
            fragment.removeFromManager(true);
        }
    }
}
