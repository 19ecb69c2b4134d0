package app.payment;

import app.payresult.PayResultData;

public interface PaymentStatusListener {
    void onPaymentStatusListner(int status, PayResultData data);

    void onDestroy();
}
