/*
 * Front for chat messages that builds one BaseMessageHandler at construction and forwards listener
 * registration and gift dispatch to it, while error messages are ignored.
 */
package chat.message;

import com.zalvirix.immsgmodel.GiftMsgContent;

public class ChatMessageManager implements ChatMessageDispatcher, ChatMessageRegistry {

    public final BaseMessageHandler delegate;

    public ChatMessageManager() {
        this.delegate = new BaseMessageHandler();
    }

    /**
     * 礼物
     */
    public void dispatchGift(GiftMsgContent msg) {
        // Null gifts stop here, so handleGift never receives null from this path.
        if (msg == null) return;
        delegate.handleGift(msg);
    }


    @Override
    public void onErrorMessage(String msg) {
        // DO NOTHING
    }

    @Override
    public void addListener(ChatMessageListener listener) {
        delegate.addListener(listener);
    }

    @Override
    public void removeListener(ChatMessageListener listener) {
        delegate.removeListener(listener);
    }

}
