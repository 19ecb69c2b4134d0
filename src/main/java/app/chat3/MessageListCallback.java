/*
 * Callback contract that receives the full message list after each change.
 */
package app.chat3;

import java.util.ArrayList;

import messageflow.MessageItem;

public interface MessageListCallback {

    void onMessagesUpdated(ArrayList<MessageItem> messages);
}
