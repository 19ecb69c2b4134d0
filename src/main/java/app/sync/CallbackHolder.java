/*
 * Holds one shared callback slot in a singleton. When a URL check result arrives while a callback
 * is set, the result is passed to an assertion whose message is built by XORing bytes against a
 * two-byte key.
 */
package app.sync;

import app.checks.Assert;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class CallbackHolder {

    public static final CallbackHolder INSTANCE = new CallbackHolder();

    public Callback2 callback;

    public void onUrlResult(URL url, Boolean isValid) {
        // With no callback set, the result is ignored and nothing is asserted.
        if (callback != null) {
            AppManager manager = AppManager.instance;
            AppManager manager2 = AppManager.instance;
            byte[] str = new byte[0];
            byte[] key = new byte[] { -110, 18 };
            int outd = 0;
            int outIdx2 = 0;
            // Each byte is XORed with the key bytes in turn, with the index wrapping after two.
            while (outd < str.length) {
                if (outIdx2 >= 2) {
                    outIdx2 = 0;
                }
                str[outd] ^= key[outIdx2];
                outd++;
                outIdx2++;
            }
            Charset charset = StandardCharsets.UTF_8;
            String errMsg = new String(str, charset);
            Assert.requireValid(isValid, errMsg);
            isValid.booleanValue();
        }
    }

    public interface Callback2 {
    }
}
