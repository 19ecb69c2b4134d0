/*
 * Callbacks for a purchase result, an error code with message, and order consumption.
 */
package app.payment;

import app.pay.PayResponse;

public interface PurchaseListener {
    int purchase(boolean paid, PayResponse data);

    void onError(int oldCode, String oldMsg);
    int consumesOrder();
}
