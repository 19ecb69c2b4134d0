package com.galvatix.money.adapter;

/** The two row kinds of the commodity list: the wide "hot" item and the normal grid item. */
public enum CommodityType {
    NORMAL(0),
    HOT(1);

    public final int type;

    CommodityType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
