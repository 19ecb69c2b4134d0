/*
 * Holds the chat activity as the input bar's callback target; it adds no callback methods of its
 * own.
 */
package app.chat.letter;

/**
 * Callback for input bar
 */
public class ActivityCallback implements ChatInputBar.ChatInputCallBack {

    public final LetterChatActivity activity;

    public ActivityCallback(LetterChatActivity activity) {
        this.activity = activity;
    }
}
