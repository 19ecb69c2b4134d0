/*
 * Turns the result codes of an account request into actions on AccountRouter. Code 2 with a
 * GraphRawObject payload reads an error value from the payload's map and shows a delayed message
 * for three known errors, or sends handler message 101 for any other value. Code 2 without such a
 * payload also sends 101. Code 1 sends 102, code 12009 sends 103, and other codes are ignored.
 */
package app.callback;

import com.lorvavan.live.R;
import com.lorvavan.sdk.loginsdkjar.model.GraphRawObject;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import app.login.AccountRouter;
import app.util5.EventCallback;

public class GraphResponseHandler implements EventCallback {

    public final AccountRouter host;

    public GraphResponseHandler(AccountRouter host) {
        this.host = host;
    }

    @Override
    public void onEvent(int code, Object data) {
        int errCode;
        switch (code) {
            case 2:
                if (data != null && data instanceof GraphRawObject) {
                    Map<String, Object> returnMap = ((GraphRawObject) data).asMap();
                    // the map key is stored XOR-masked and decoded here
                    byte[] keyBytes = {-101, -126, -99};
                    byte[] mask = {-23, -25};
                    int keyLength = keyBytes.length;
                    int maskLength = mask.length;
                    int keyIndex = 0;
                    int maskIndex = 0;
                    // Each key byte is XORed with the mask byte at its position modulo the mask
                    // length, and maskIndex wraps to 0 when it runs past the end. With three key
                    // bytes and a two-byte mask, positions 0, 1 and 2 use mask indices 0, 1 and 0.
                    while (keyIndex < keyLength) {
                        if (maskIndex >= maskLength) {
                            maskIndex = 0;
                        }
                        keyBytes[keyIndex] ^= mask[maskIndex];
                        keyIndex++;
                        maskIndex++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    // The unmasked bytes are read as UTF-8 to form the lookup key. A missing entry
                    // gives null, which matches neither type and falls through to errCode -1, and
                    // so to message 101.
                    Object err = returnMap.get(new String(keyBytes, charset));
                    if (err instanceof String) {
                        // A string value must be a decimal integer, or parseInt throws
                        // NumberFormatException, which this method does not catch.
                        errCode = Integer.parseInt((String) err);
                    } else if (err instanceof Integer) {
                        errCode = (Integer) err;
                    } else {
                        errCode = -1;
                    }
                    switch (errCode) {
                        case 50800:
                            host.showMessageDelayed(R.string.bbc);
                            break;
                        case 50801:
                            host.showMessageDelayed(R.string.bbe);
                            break;
                        case 50802:
                            host.showMessageDelayed(R.string.bbd);
                            break;
                        default:
                            host.handler.sendEmptyMessage(101);
                            break;
                    }
                } else {
                    host.handler.sendEmptyMessage(101);
                }
                break;
            case 1:
                host.handler.sendEmptyMessage(102);
                break;
            case 12009:
                host.handler.sendEmptyMessage(103);
                break;
        }
    }
}
