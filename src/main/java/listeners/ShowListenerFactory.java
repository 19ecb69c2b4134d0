package listeners;

import com.lorbenix.lmdialogcomponent.DialogContract;
import com.lorbenix.lmdialogcomponent.LMDialogFragment;

/**
 * The show listener a fragment-held dialog gets: it hands the show on to the dialog's own listener. The proxy's
 * onPreShow hook, the teardown of each dialog that fills it, runs when the dialog closes
 * ({@link dialogsupport.DismissListenerImpl}), not here.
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
        if (listener != null) {
            listener.onShow(dialog);
        }
    }
}
