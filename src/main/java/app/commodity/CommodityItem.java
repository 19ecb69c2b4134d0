package app.commodity;

/** A product of the recharge page: its store sku, its id, name, price, image, list index and coin count. */
public class CommodityItem {

    public String id = "";
    public String sku = "";
    public String name = "";
    public String price = "";
    public String imageUrl = "";
    public String index = "0";
    public String count = "0";
}
