/*
 * An LVHttpException that also carries a numeric error code, which getMessage adds to the message
 * text.
 */
package com.lanvitor.rtc.internal.network;

import java.nio.charset.StandardCharsets;

public class LVRespErrCodeException extends LVHttpException {

    private static final long serialVersionUID = 5534878268376282140L;

    /**
     * Set once by the constructor and read through getErrCode.
     */
    private int mErrCode;

    public LVRespErrCodeException(int errCode, String message) {
        super(message);
        mErrCode = errCode;
    }

    /**
     * 用循环使用的密钥逐字节异或解码，结果按 UTF-8 转为字符串
     */
    private static String xorDecode(byte[] data, byte[] key) {
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    public int getErrCode() {
        return mErrCode;
    }

    @Override
    public String getMessage() {
        // With a message, the result is that message, a separator and the code; with a null
        // message, a fixed prefix and the code are used instead, so the code appears either way.
        if (super.getMessage() != null) {
            return super.getMessage() + xorDecode(new byte[]{}, new byte[]{94, 90}) + mErrCode;
        } else {
            return xorDecode(new byte[]{}, new byte[]{11, 24}) + getErrCode();
        }
    }

}
