package com.lorvavan.audio.room.max.presenter.beam.request;

import com.lorvavan.live.R;

import app.resource.ResourceHelper;

/**
 * The result of a mic-seat request. Failures carry the server's code, as an Integer or a numeric
 * string; anything else is an unknown error.
 */
public enum BeamResponseCode {
    Success(0, 0),
    ERR_MIC_NOT_PERSON(1, R.string.sb_beam_err_not_person),
    ERR_MIC_TAKEN(2, R.string.sb_beam_err_seat_taken),
    ERR_NO_PERMISSION(3, R.string.sb_beam_err_no_permission),
    UNKNOWN_ERR(-1, R.string.sb_beam_err_unknown);

    public final int code;
    public final int tipRes;

    BeamResponseCode(int code, int tipRes) {
        this.code = code;
        this.tipRes = tipRes;
    }

    public int getCode() {
        return code;
    }

    public static BeamResponseCode parse(Object data) {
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
            for (BeamResponseCode value : values()) {
                if (value.code == code) {
                    return value;
                }
            }
        }
        return UNKNOWN_ERR;
    }

    /** The tip for a failed request; an unknown error on taking the mic says so. */
    public static String getErrTip(BeamResponseCode code, boolean takeMic) {
        if (code == null || code == UNKNOWN_ERR) {
            return ResourceHelper.getInstance().getString(takeMic ? R.string.sb_beam_err_take_mic : R.string.sb_beam_err_unknown);
        }
        if (code.tipRes == 0) {
            return "";
        }
        return ResourceHelper.getInstance().getString(code.tipRes);
    }
}
