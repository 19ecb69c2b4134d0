package app.listener;

/** Told when a recharge on the recharge screen has been paid and confirmed. */
public interface RechargeListener {
    void onRechargeSuccess();
}
