/*
 * Holds one page of commodity items and a cursor for the next page. It also tells whether an
 * item's type equals either of two strings built at class load. RechargeApiRequest fills a page
 * while parsing a response, and ResultAction uses the check to choose a retry mode.
 */
package app.net5;

import commodity.CommodityItem;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class ItemPage {
    /**
     * The list starts empty and mutable so parsers can add to it directly.
     */
    public List<CommodityItem> items = new ArrayList();
    public String nextCursor;

    /**
     * A null item gives false. The constants are compared first, so an item with a null type also
     * gives false.
     */
    public static boolean isSpecialItem(CommodityItem item) {
        if (item != null) {
            return specialTypeA.equals(item.type) || specialTypeB.equals(item.type);
        }
        return false;
    }

    public static final String specialTypeA;
    public static final String specialTypeB;

    // Each type name is XOR-decoded with a repeating key.
    static {
        {
            byte[] b = {};
            byte[] b2 = {0x10, 0x04};
            int sl = b.length;
            int c = 0;
            int d2 = 0;
            while (c < sl) {
                // The key index wraps to 0 at the key length, so byte 2 is XORed with key byte 0
                // again.
                if (d2 >= b2.length) {
                    d2 = 0;
                }
                b[c] = (byte) (b[c] ^ b2[d2]);
                c += 1;
                d2 += 1;
            }
            specialTypeA = new String(b, StandardCharsets.UTF_8);
        }
        {
            byte[] b = {};
            byte[] b2 = {0x62, -13};
            int sl = b.length;
            int c = 0;
            int d2 = 0;
            while (c < sl) {
                if (d2 >= b2.length) {
                    d2 = 0;
                }
                b[c] = (byte) (b[c] ^ b2[d2]);
                c += 1;
                d2 += 1;
            }
            specialTypeB = new String(b, StandardCharsets.UTF_8);
        }
    }
}
