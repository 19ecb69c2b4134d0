/*
 * Listens for IM request statistics and forwards each one to the logging call on the shared
 * settings object, cast to AppBridge. The detail text is built from the result code, an
 * XOR-decoded joining string and the error detail.
 */
package app.chat.report;

import app.bridge2.AppBridge;
import app.context.AppGlobals;
import app.text.CommonHelper;
import app.text.ConvertHelper;

import com.im.imlogic.IMBaseHelper;

import java.nio.charset.StandardCharsets;

public class IMRequestStatReporter implements IMBaseHelper.IMRequestStatListener {
    /**
     * The client argument is ignored, so the reporter keeps no state.
     */
    public IMRequestStatReporter(ChatClient client) {
    }

    @Override
    public void onIMRequest(String domain, boolean succ, long sendReqBytes, long recvRspBytes, long startTick, int rc, String errDetail, Throwable e) {
        StringBuilder builder = ConvertHelper.newBuilderWith(rc);
        // XOR-decode the text joined between the code and the detail
        byte[] text = {17};
        byte[] key = {78, 4};
        // The key index k goes back to 0 once it passes the end of the key, so the key repeats
        // across the whole text.
        for (int j = 0, k = 0; j < text.length; j++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            text[j] ^= key[k];
        }
        ((AppBridge) AppGlobals.settings).logThrowable(domain, succ, recvRspBytes, startTick, 0L, 0L, sendReqBytes, 0L, e, CommonHelper.appendTwoStrings(builder, new String(text, StandardCharsets.UTF_8), errDetail), 2);
    }
}
