package product;

/**
 * One product of the first-charge offer, as ProductListRequest parses it: the store SKU, the coins it gives,
 * its price and discount (percent of the original price), whether it is preselected (1), and its icon and tag
 * pictures.
 */
public class ItemParser {

    public String skuId = "";
    public int amount;
    public int price;
    public int discount;
    public int selected;
    public String iconUrl = "";
    public String tagImageUrl = "";

    public int getAmount() {
        return amount;
    }
}
