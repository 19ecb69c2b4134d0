package purchase;

import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * One purchase update from the billing client, as handed to each purchase-state listener: the
 * client's response code, the manager's error code (0 when purchases came back) and the purchases.
 */
public class PurchaseState {
    public int responseCode;
    public int errorCode;
    public List<Purchase> purchases;
    public String debugMessage;
}
