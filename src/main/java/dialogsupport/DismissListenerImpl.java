package dialogsupport;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.DialogContract;
import com.lorbenix.lmdialogcomponent.LMDialogFragment;

/**
 * When a fragment-held dialog has closed, the proxy's onPreShow hook (the teardown of each dialog that fills it)
 * runs once for that close, then its fragment leaves the fragment manager; a proxy that restores its state keeps
 * the fragment until the transaction may run, the others remove it at once.
 */
public class DismissListenerImpl implements Dialog2.CloseListener {

    public final LMDialogFragment fragment;
    public final boolean restoreState;

    public DismissListenerImpl(LMDialogFragment fragment, boolean restoreState) {
        this.fragment = fragment;
        this.restoreState = restoreState;
    }

    @Override
    public void onClose(DialogContract dialog) {
        if (fragment.proxy != null) {
            fragment.proxy.onPreShow();
        }
        fragment.removeFromManager(!restoreState);
    }
}
