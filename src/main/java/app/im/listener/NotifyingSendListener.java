/*
 * Wraps an IM send-message listener so that each send callback first passes the message to the
 * SDK's conversation manager, then forwards all five arguments unchanged to the wrapped listener
 * when one was given.
 */
package app.im.listener;

import com.im.imcore.IMBridger;
import com.im.imlogic.IMMsg;
import com.im.imlogic.LVIMSDK;

public class NotifyingSendListener implements IMBridger.IMSendMessageListener {

    public final IMBridger.IMSendMessageListener delegate;

    public NotifyingSendListener(IMBridger.IMSendMessageListener delegate) {
        // May be null; the callback checks before forwarding.
        this.delegate = delegate;
    }

    @Override
    public void onIMSendMessageCallback(int code, int progress, String transactionID, IMMsg imMessage, Object data) {
        // Notify conversation manager
        LVIMSDK.sharedInstance().getConversationManager().notifyMessage(imMessage);

        // Notify original delegate if present
        if (delegate != null) {
            // Reached only after notifyMessage returns normally, so an exception there also skips
            // the delegate.
            delegate.onIMSendMessageCallback(code, progress, transactionID, imMessage, data);
        }
    }
}
