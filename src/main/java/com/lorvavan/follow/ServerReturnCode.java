package com.lorvavan.follow;

/**
 * The outcome of a follow request as the server reports it.
 */
public enum ServerReturnCode {
    Success(0),
    BlockMy(1),
    BlockHe(2),
    EXIST_CP(3),
    Others(-1);

    public final int code;

    ServerReturnCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** The outcome with this server code; unknown codes give Others. */
    public static ServerReturnCode getServerCode(int code) {
        for (ServerReturnCode value : values()) {
            if (value.code == code) {
                return value;
            }
        }
        return Others;
    }
}
