package billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.android.billingclient.api.Purchase;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Recharge: the store's purchase answer is read into a status; an answer the app can't read,
 * or one without the order's data, is never taken for a paid order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PurchaseDataTest {

    @Test
    public void storePurchaseWithoutTheAppsPayloadIsNotPaid() throws JSONException {
        // A store purchase whose original JSON holds none of the fields the app looks for.
        PurchaseData data = new PurchaseData(new Purchase("{\"orderId\":\"GPA.1\"}", "signature"));

        assertEquals(0, data.status);
        assertNull(data.value);
        assertNull(data.json);
    }

    @Test
    public void unreadableAnswersAreNotPaid() {
        PurchaseData data = new PurchaseData(null);
        assertEquals(-1, data.status);

        data.parseJson(null);
        assertEquals(0, data.status);

        data.parseJson("not json");
        assertEquals(0, data.status);
        assertNull(data.json);
    }

    @Test
    public void answerWithoutTransactionDataStopsBeforeTheStatus() {
        PurchaseData data = new PurchaseData(null);
        data.parseJson("{\"other\":1}");

        assertEquals(-3, data.status);
        assertEquals("{\"other\":1}", data.toString());
    }
}
