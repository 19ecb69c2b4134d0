package paybuilder;

/** Starts a preset process manager of a built payment flow in its activity. */
public class PayStartTask implements Runnable {
    public final PayBuilder order;

    public PayStartTask(PayBuilder order) {
        this.order = order;
    }

    @Override
    public void run() {
        if (order.processMgr != null) {
            order.processMgr.initPay(order.activity, order.enabled);
        }
    }
}
