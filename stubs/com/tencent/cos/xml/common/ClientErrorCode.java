// Stand-in for the Tencent COS XML SDK (com.tencent.cos.xml), not served by the registry:
// the client error codes that the app's COS code raises.
package com.tencent.cos.xml.common;

public enum ClientErrorCode {
    INTERNAL_ERROR(10004);

    private final int code;

    ClientErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
