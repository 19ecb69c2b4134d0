package com.zentetec.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.Purchase;
import com.zentetec.google.parameter.GoogleParameter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.payment.PayResultData;
import app.payment.PaymentStatusListener;
import google.purchase.PurchaseCallback;
import purchase.PurchaseState;

/** Google Play billing with no store on the machine: nothing is bought, and a cancel is reported as one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BillingManagerTest {

    @Test
    public void withNoStoreNoPurchaseComesBack() {
        BillingManager manager = new BillingManager(RuntimeEnvironment.getApplication(), null);
        assertEquals(141007, manager.checkBillingState());
        assertEquals(0, manager.initBillingClient());
        // The client exists but never connects: there is no store to bind.
        assertEquals(141008, manager.checkBillingState());
        List<Purchase> purchases = new ArrayList<>();
        assertEquals(51001, manager.collectPurchases(purchases));
        assertTrue(purchases.isEmpty());
    }

    @Test
    public void withoutContextNoClientIsBuilt() {
        BillingManager manager = new BillingManager(null, null);
        assertEquals(141005, manager.initBillingClient());
        assertEquals(141006, manager.checkBillingState());
        assertEquals(1000, manager.connectWithRetry(null, 3));
    }

    @Test
    public void cancelledPurchaseIsReportedAsCancelled() {
        GPPayManagerImpl payManager = new GPPayManagerImpl();
        final int[] status = {-1};
        payManager.setPaymentStatusListner(new PaymentStatusListener() {
            @Override
            public void onPaymentStatusListner(int code, PayResultData data) {
                status[0] = code;
            }

            @Override
            public void onDestroy() {
            }
        });
        // initPay sets the parameter before it builds the callback; with none, errorCallBack reports nothing.
        payManager.parameter = new GoogleParameter();
        PurchaseCallback callback = new PurchaseCallback(payManager.parameter, payManager);
        // Response 1 is the store's "user cancelled".
        callback.onConsumeResult("key", 1, new PurchaseState(), RuntimeEnvironment.getApplication(), payManager);
        assertEquals(544000, status[0]);
    }
}
