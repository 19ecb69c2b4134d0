/*
 * Places a shop visit can come from, each with a fixed integer code returned by getFrom().
 */
package com.lorvavan.common.constants.shop;

public enum ShopConstants$From {

    OTHER(0), Me(1), H5_SHOP(2),  H5_BAG(3), SERVER_MESSAGE(4), AVART_EDIT(6);

    final private int from;

    ShopConstants$From(int from) {
        this.from = from;
    }

    public int getFrom() {
        return from;
    }
}
