/*
 * A callback for the result of sending a message session and for playback results on a
 * BaseMessage, each reported with integer codes.
 */
package app.analytics3;

import app.link2.BaseMessage;
import app.link2.MessageSession;

public interface MessageSendCallback {
    void onPlayResult(BaseMessage baseMessage, int i, int i2);

    void onSendResult(MessageSession messageSession, int i);
}
