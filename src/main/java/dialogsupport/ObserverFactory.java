package dialogsupport;

import android.os.Bundle;
import android.view.View;

import com.lorbenix.lmdialogcomponent.DialogContract;
import com.lorbenix.lmdialogcomponent.LMDialogFragment;

/**
 * The view-created listener a fragment-held dialog gets: the dialog's own listener first, then the proxy
 * binds its views (onPreCreate, with the state it saved) and prepares the dialog; a proxy that doesn't restore its
 * state follows the fragment's lifecycle from then on; a proxy that restores its state gets the view state the fragment saved back on the view.
 */
public class ObserverFactory implements DialogContract.OnViewCreatedListener {

    public final LMDialogFragment fragment;
    public final DialogContract.OnViewCreatedListener listener;
    public final boolean restoreState;

    public ObserverFactory(LMDialogFragment fragment, DialogContract.OnViewCreatedListener listener, boolean restoreState) {
        this.fragment = fragment;
        this.listener = listener;
        this.restoreState = restoreState;
    }

    @Override
    public void onViewCreated(DialogContract dialog, View dialogView) {
        if (listener != null) {
            listener.onViewCreated(dialog, dialogView);
        }
        if (fragment.proxy != null) {
            if (!restoreState) {
                // the other proxies follow their fragment's lifecycle from their view on (a restoring one is bound
                // when the fragment builds its dialog), so that what they observe reaches them
                fragment.proxy.lifecycleOwner.attach(fragment.getLifecycle());
            }
            Bundle state = fragment.savedState;
            fragment.proxy.onPreCreate(state == null ? null : state.getBundle(LMDialogFragment.KEY_PROXY_STATE));
            fragment.proxy.onPrepareDialog();
        }
    }
}
