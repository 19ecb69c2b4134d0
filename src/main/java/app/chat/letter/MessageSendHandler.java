package app.chat.letter;

import app.request6.MessageRequest2;

/**
 * Told the result of sending a letter: the status code (262 sent, 100005 and 100006 refused, others failed)
 * and the request that was sent.
 */
public interface MessageSendHandler {
    void onMessageSent(int code, MessageRequest2 request);
}
