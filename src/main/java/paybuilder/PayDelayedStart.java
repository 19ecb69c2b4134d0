package paybuilder;

/** Starts the process manager that a payment flow resolved from its path (or the default one). */
public class PayDelayedStart implements Runnable {
    public final PayBuilder order;

    public PayDelayedStart(PayBuilder order) {
        this.order = order;
    }

    @Override
    public void run() {
        if (order.processMgr != null) {
            order.processMgr.initPay(order.activity, order.enabled);
        }
    }
}
