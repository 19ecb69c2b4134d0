/*
 * Plain holder for a billing reply: a response code plus SKU-detail and purchase lists.
 */
package app.billing;

import app.card.model.ListItem;
import app.feed2.LiveBulletin;

import java.util.List;

public class BillingResponse
{
    public List<ListItem> skuDetails;
    public int responseCode;
    public List<LiveBulletin> purchases;
}
