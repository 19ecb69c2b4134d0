/*
 * Provides the constant PAY_TYPE, built once when the interface initialises by XOR-decoding a byte
 * array against a repeating two-byte key and reading the result as UTF-8.
 */
package com.galvatix.money.pay.base;

import androidx.annotation.Keep;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * <b>功能描述：</b><br>
 * 支付渠道配置相关信息
 **/
@Keep
public interface PayConfig {

    String PAY_TYPE = createPayType();

    static String createPayType() {
        byte[] bytes = {};
        byte[] key = {-103, -111};
        int length = bytes.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        // 异或解码
        while (index < length) {
            // Resetting the key index makes the two-byte key repeat over data of any length, and
            // the bytes are decoded in place.
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            bytes[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return new String(bytes, charset);
    }
}
