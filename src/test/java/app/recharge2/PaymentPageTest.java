package app.recharge2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.bridge2.AppBridge;
import app.config8.MainApplication;
import app.context.AppGlobals;
import app.events2.EventListener2;
import app.pay.google.GooglePayment;
import app.util5.PayLifecycle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * Recharge and billing: a product's payment page opened through the app's bridge, as the match screens
 * open it. The page sits in the activity and starts Google billing; with no store on the machine, the billing
 * start ends the page's loading and the caller hears of no payment.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class PaymentPageTest {

    private final List<String> events = new ArrayList<>();
    private PayLifecycle page;

    private final EventListener2 caller = new EventListener2() {
        @Override
        public void onError(int code, String message) {
            events.add("error");
        }

        @Override
        public void onCancel() {
            events.add("cancel");
        }

        @Override
        public void onProgress(int type, long value) {
            events.add("paid");
        }

        @Override
        public void onPayLifecycle(PayLifecycle payLifecycle) {
            page = payLifecycle;
        }
    };

    @Test
    public void withNoStoreThePaymentPageEndsUnpaid() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ((AppBridge) AppGlobals.settings).showPaymentDialog(activity, "coins_100", "", caller, 1);
        ShadowLooper.idleMainLooper();

        Fragment shown = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(shown instanceof ContentFragment);
        assertSame(shown, page);
        ContentFragment fragment = (ContentFragment) shown;
        assertNotNull(fragment.getView());
        assertTrue(fragment.presenter.payProcessor instanceof GooglePayment);

        // The billing start failed for want of a store: loading is over and nothing was bought.
        assertEquals(View.GONE, fragment.bottomView.getVisibility());
        assertFalse(fragment.presenter.payProcessor.paying);

        assertFalse(events.contains("paid"));
    }
}
