/*
 * Receives the result of the cache-check task that SessionManager posts in attachSession. It loads
 * the result's JSON text into the shared manager's config table and logs a line with the result's
 * second field appended. A null result is ignored.
 */
package app.session2;

import com.twitter.sdk.android.core.internal.scribe.p_2;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

import social.callback.ScribeResultHandler;
import app.net4.Logger2;

public class EventHandler implements ScribeResultHandler {

    public final SessionManager cache;

    public EventHandler(SessionManager manager) {
        cache=manager;
    }

    @Override
    public void handleResult(p_2 result) {
        SessionManager manager=cache;
        Objects.requireNonNull(manager);
        if (result!=null){
            manager.parseConfigJson(result.a);
            StringBuilder builder=new StringBuilder();
            byte[] encoded={};
            byte[] mask={94, 27};
            int pos=0;
            int maskPos=0;
            // Each byte is XORed with the two-byte mask in turn, with the mask index going back to
            // 0 after 2, and the decoded bytes become the log prefix.
            while (pos<encoded.length){
                if (maskPos>=2){
                    maskPos=0;
                }
                encoded[pos]^=mask[maskPos];
                pos++;
                maskPos++;
            }
            Charset charset=StandardCharsets.UTF_8;
            Logger2.log(builder.append(new String(encoded, charset)).append(result.b).toString());
        }
    }
}
