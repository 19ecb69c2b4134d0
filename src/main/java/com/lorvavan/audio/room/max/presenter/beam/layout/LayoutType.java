package com.lorvavan.audio.room.max.presenter.beam.layout;

import com.lorvavan.audio.bean.RoomInfo;
import com.lorvavan.live.R;

/**
 * How the seats of a room are laid out, one kind per room type, with the layout of one seat.
 * The adapter's view types are the ordinals, so the order here is the view-type order.
 */
public enum LayoutType {
    Common(RoomInfo.RoomType.Common, R.layout.sb_seat_item),
    Common_10(RoomInfo.RoomType.Common_10, R.layout.sb_seat_item),
    Game(RoomInfo.RoomType.Game, R.layout.sb_seat_item),
    Video(RoomInfo.RoomType.VIDEO, R.layout.sb_seat_item);

    public final RoomInfo.RoomType roomType;
    public final int itemLayoutId;

    LayoutType(RoomInfo.RoomType roomType, int itemLayoutId) {
        this.roomType = roomType;
        this.itemLayoutId = itemLayoutId;
    }

    public RoomInfo.RoomType getRoomType() {
        return roomType;
    }

    public int getItemLayoutId() {
        return itemLayoutId;
    }

    /** The layout for a room type; other types use the common one. */
    public static LayoutType getLayoutType(RoomInfo.RoomType roomType) {
        for (LayoutType type : values()) {
            if (type.roomType == roomType) {
                return type;
            }
        }
        return Common;
    }
}
