package listeners;

import com.lorbenix.lmdialogcomponent.DialogContract;
import com.lorbenix.lmdialogcomponent.LMDialogFragment;

/**
 * The show listener a fragment-held dialog gets: the proxy hears of the show first, then the dialog's own
 * listener.
 */
public class ShowListenerFactory implements DialogContract.OnShowListener {

    public final LMDialogFragment fragment;
    public final DialogContract.OnShowListener listener;

    public ShowListenerFactory(LMDialogFragment fragment, DialogContract.OnShowListener listener) {
        this.fragment = fragment;
        this.listener = listener;
    }

    @Override
    public void onShow(DialogContract dialog) {
        if (fragment.proxy != null) {
            fragment.proxy.onPreShow();
        }
        if (listener != null) {
            listener.onShow(dialog);
        }
    }
}
