/*
 * Callbacks for a received file, a connect and a disconnect, each given the connection object.
 */
package chat;

import androidx.annotation.NonNull;

public interface ChatCallback {
    void onReceive(com.sobot.chat.core.a.a_2 ws,@NonNull FileInfo fi);
    void onConnect(com.sobot.chat.core.a.a_2 ws);
    void onDisconnect(com.sobot.chat.core.a.a_2 ws);
}
