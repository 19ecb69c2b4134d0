package helper;

import android.view.View;

import com.lorbenix.lmdialogcomponent.DialogContract;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;

/**
 * The view-created and show listeners a proxy's dialog gets: the dialog's own listener, then the proxy
 * (onCreate once the dialog's view exists).
 */
public class ClickListenerFactory implements DialogContract.OnViewCreatedListener, DialogContract.OnShowListener {

    public final LMDialogProxy proxy;
    public final Object listener;

    public ClickListenerFactory(LMDialogProxy proxy, DialogContract.OnViewCreatedListener listener) {
        this.proxy = proxy;
        this.listener = listener;
    }

    public ClickListenerFactory(LMDialogProxy proxy, DialogContract.OnShowListener listener) {
        this.proxy = proxy;
        this.listener = listener;
    }

    @Override
    public void onViewCreated(DialogContract dialog, View dialogView) {
        if (listener instanceof DialogContract.OnViewCreatedListener) {
            ((DialogContract.OnViewCreatedListener) listener).onViewCreated(dialog, dialogView);
        }
        // the dialog's own lifecycle starts with its view: closing it (CallbackAdapter.onClose) ends it
        proxy.lifecycleOwner.create();
        proxy.onCreate();
    }

    @Override
    public void onShow(DialogContract dialog) {
        if (listener instanceof DialogContract.OnShowListener) {
            ((DialogContract.OnShowListener) listener).onShow(dialog);
        }
    }
}
