package com.lorvavan.audio.room.max.presenter.beam.layout;

import com.lorvavan.audio.bean.RoomInfo;
import com.lorvavan.live.R;

import app.util5.DensityUtil;

/**
 * How the seats of a room are laid out, one kind per room type, with the layout of one seat.
 * The adapter's view types are the ordinals, so the order here is the view-type order.
 */
public enum LayoutType {
    Common(RoomInfo.RoomType.Common, R.layout.sb_seat_item, 4, 70, 54),
    Common_10(RoomInfo.RoomType.Common_10, R.layout.sb_seat_item, 5, 62, 46),
    Game(RoomInfo.RoomType.Game, R.layout.sb_seat_item, 4, 70, 54),
    Video(RoomInfo.RoomType.VIDEO, R.layout.sb_seat_item, 3, 90, 72);

    public final RoomInfo.RoomType roomType;
    public final int itemLayoutId;
    /** Seats per row. */
    public final int spanSize;
    /** Height of one seat item and of its head image, dp. */
    public final int itemSizeDp;
    public final int headImageSizeDp;

    LayoutType(RoomInfo.RoomType roomType, int itemLayoutId, int spanSize, int itemSizeDp,
               int headImageSizeDp) {
        this.roomType = roomType;
        this.itemLayoutId = itemLayoutId;
        this.spanSize = spanSize;
        this.itemSizeDp = itemSizeDp;
        this.headImageSizeDp = headImageSizeDp;
    }

    public int getSpanSize() {
        return spanSize;
    }

    /** Seat item height, pixels. */
    public int getItemSize() {
        return DensityUtil.dp2px(itemSizeDp);
    }

    /** Head image size, pixels. */
    public int getHeadImageSize() {
        return DensityUtil.dp2px(headImageSizeDp);
    }

    /** Whether the first seat is the host's own row (common rooms). */
    public boolean isHostSeat() {
        return RoomInfo.RoomType.isExistHostSeat(roomType);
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
