package callback;

import android.view.KeyEvent;

import com.lorbenix.lmdialogcomponent.DialogContract;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;

/**
 * The key interceptor a proxy's dialog gets: the dialog's own interceptor decides; without one, keys go on.
 */
public class ShowListenerFactory implements DialogContract.OnKeyInterceptor {

    public final LMDialogProxy proxy;
    public final DialogContract.OnKeyInterceptor interceptor;

    public ShowListenerFactory(LMDialogProxy proxy, DialogContract.OnKeyInterceptor interceptor) {
        this.proxy = proxy;
        this.interceptor = interceptor;
    }

    @Override
    public boolean onInterceptKey(DialogContract dialog, int keyCode, KeyEvent event) {
        return interceptor != null && interceptor.onInterceptKey(dialog, keyCode, event);
    }
}
