package paybuilder;

import android.app.Activity;

import app.pay.BasePayManager;
import app.payment.PayErrorHandler;
import app.payment.PaymentStatusListener;
import app.payment2.PayResultHandler;
import app.payprocess.PayContext;
import paycore.ActivityResultCallback2;

/**
 * What one payment flow is built from: the activity it runs in, the process manager's class path (or a
 * preset manager), its listeners, and the flow state that the process manager keeps.
 */
public class PayBuilder {
    public final Activity activity;
    public final PayContext payContext;
    public String path;
    public PayErrorHandler errorCallback;
    public PaymentStatusListener statusListener;
    public BasePayManager responseCallback;
    public boolean enabled;
    public ActivityResultCallback2 processMgr;
    public PayResultHandler resultHandler;

    public PayBuilder(Activity activity) {
        this.activity = activity;
        this.payContext = new PayContext();
    }
}
