package com.lorvavan.audio.room.home.request;

import com.lorvavan.live.R;

import app.resource.ResourceHelper;

/**
 * The result of a room request (create, modify, enter with password). Failures carry the
 * server's code, as an Integer or a numeric string; anything else is an unknown error.
 */
public enum RoomResponseCode {
    Success(0, 0),
    ERR_PASSWORD(1, R.string.sb_room_err_password),
    ERR_NOT_EXIST(2, R.string.sb_room_err_not_exist),
    UNKNOWN_ERR(-1, R.string.sb_room_err_unknown);

    public final int code;
    public final int tipRes;

    RoomResponseCode(int code, int tipRes) {
        this.code = code;
        this.tipRes = tipRes;
    }

    public static RoomResponseCode parse(Object data) {
        Integer code = null;
        if (data instanceof Integer) {
            code = (Integer) data;
        } else if (data instanceof String) {
            try {
                code = Integer.valueOf(((String) data).trim());
            } catch (NumberFormatException e) {
                code = null;
            }
        }
        if (code != null) {
            for (RoomResponseCode value : values()) {
                if (value.code == code) {
                    return value;
                }
            }
        }
        return UNKNOWN_ERR;
    }

    public static String getErrTip(RoomResponseCode code) {
        if (code == null) {
            code = UNKNOWN_ERR;
        }
        if (code.tipRes == 0) {
            return "";
        }
        return ResourceHelper.getInstance().getString(code.tipRes);
    }
}
