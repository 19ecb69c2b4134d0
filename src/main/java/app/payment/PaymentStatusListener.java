/*
 * Receives payment status changes with their result data, plus a teardown call.
 */
package app.payment;

import app.payment.PayResultData;

public interface PaymentStatusListener {
    void onPaymentStatusListner(int status, PayResultData data);

    void onDestroy();
}
