package chat.message;

import com.zalvirix.immsgmodel.GiftMsgContent;

/**
 * Hands the room's incoming gift messages on to the room's message handler.
 */
public interface ChatMessageDispatcher {

    void dispatchGift(GiftMsgContent msg);
}
