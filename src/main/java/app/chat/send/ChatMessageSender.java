/*
 * Declares the three chat send operations (plain text, image content and room message), each
 * reporting its outcome to a Boolean consumer callback.
 */
package app.chat.send;

import androidx.core.util.Consumer;

import com.galvatix.video.chat.msgcontent.ChatImageContent;

import app.bridge.ServiceHelper;

import textmsg.TextMessageRequest;

public interface ChatMessageSender {

    void sendMessage(TextMessageRequest msg, Consumer<Boolean> callback);
    void sendImage(ChatImageContent imageContent, Consumer<Boolean> callback);
    void sendRoomMessage(ServiceHelper roomMessage,Consumer<Boolean> callback);
}
