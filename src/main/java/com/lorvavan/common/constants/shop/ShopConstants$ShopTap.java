/*
 * Shop tab categories, each holding an integer value from 1 to 4 returned by getValue().
 */
package com.lorvavan.common.constants.shop;

public enum ShopConstants$ShopTap {

    RoomBackground(1), AvatarFrame(2), Bubble(3), UploadImagePrivilege(4);

    final private int value;

    ShopConstants$ShopTap(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
