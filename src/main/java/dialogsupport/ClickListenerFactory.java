package dialogsupport;

import com.lorbenix.lmdialogcomponent.DialogContract;
import com.lorbenix.lmdialogcomponent.LMDialogFragment;

/**
 * The cancel listener a fragment-held dialog gets: the proxy hears of the cancel first, then the dialog's own
 * listener.
 */
public class ClickListenerFactory implements DialogContract.OnCancelListener {

    public final LMDialogFragment fragment;
    public final DialogContract.OnCancelListener listener;

    public ClickListenerFactory(LMDialogFragment fragment, DialogContract.OnCancelListener listener) {
        this.fragment = fragment;
        this.listener = listener;
    }

    @Override
    public void onCancel(DialogContract dialog) {
        if (fragment.proxy != null) {
            fragment.proxy.onPreCancel();
        }
        if (listener != null) {
            listener.onCancel(dialog);
        }
    }
}
