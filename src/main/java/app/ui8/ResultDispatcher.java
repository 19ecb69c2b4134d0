/*
 * This callback takes an event type and its data and replays them on the activity's handler. There
 * it dismisses the tip and shows a toast describing the result.
 */
package app.ui8;

import app.feed2.UrlRedirectRequest;

import java.nio.charset.StandardCharsets;

import app.util5.EventCallback;

public class ResultDispatcher implements EventCallback {
    public final DebugSettingsActivity di;

    public ResultDispatcher(DebugSettingsActivity di) {
        this.di = di;
    }

    @Override
    public void onEvent(final int type, final Object data) {
        this.di.handler.post(new Runnable() {
            @Override
            public void run() {
                // Events that arrive after the activity starts finishing or is destroyed are
                // dropped, so no dialog or toast touches a window that is going away.
                if (!di.isFinishing() && !di.isDestroyed()) {
                    di.dismissTipDialog();
                    // Type 1 with data ends here: a RedirectResult toasts the prefix plus its uri,
                    // and any other data shows nothing. Type 1 with null data falls through to the
                    // generic toast.
                    if (type == 1 && data != null) {
                        if (data instanceof UrlRedirectRequest.RedirectResult) {
                            byte[] prefixBytes = new byte[] {20^0x67,201^0xBC,4^0x67,223^0xBC,2^0x67,207^0xBC,20^0x67,156^0xBC,18^0x67,206^0xBC,14^0x67,156^0xBC,90^0x67,156^0xBC};
                            String prefix = new String(prefixBytes, StandardCharsets.UTF_8);
                            UrlRedirectRequest.RedirectResult result = (UrlRedirectRequest.RedirectResult) data;
                            di.showToastText(prefix + result.uri);
                        }
                        return;
                    }
                    byte output[] = new byte[] {126^0x18,10^0x6B,113^0x18,7^0x6B,125^0x18,15^0x6B,56^0x18,8^0x6B,119^0x18,15^0x6B,125^0x18,75^0x6B,37^0x18,75^0x6B};
                    String out = new String(output, StandardCharsets.UTF_8);
                    // Any other type shows the fixed text with the number appended; for example,
                    // type 3 shows the text followed by 3.
                    di.showToastText(out + type);
                }
            }
        });
    }
}
