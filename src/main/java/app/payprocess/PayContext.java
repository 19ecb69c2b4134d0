package app.payprocess;

/**
 * The state of one payment flow that its process manager keeps: whether the flow is live, the store
 * connected, a payment started, and whether unfinished orders are being repaired.
 */
public class PayContext {
    public boolean active;
    public boolean isConnectState;
    public boolean isStartPayment;
    public boolean isPayRepairMode;
}
