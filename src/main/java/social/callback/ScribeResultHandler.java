/*
 * Callback interface whose one method receives a single p_2 item.
 */
package social.callback;

import com.twitter.sdk.android.core.internal.scribe.p_2;

public interface ScribeResultHandler {
    public void handleResult(p_2 item);
}
