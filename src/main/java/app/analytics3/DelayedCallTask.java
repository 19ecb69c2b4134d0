/*
 * A Runnable that, when run, removes the conversation keyed by the string passed to its
 * constructor from the shared ConversationManager holder instance.
 */
package app.analytics3;

import chat.conversation.ConversationManager;

public class DelayedCallTask implements Runnable {
    public final String text;

    public DelayedCallTask(LetterNotifier letterNotifier, String str) {
        this.text = str;
    }

    @Override
    public void run() {
        int status = ConversationManager.status;
        ConversationManager.Holder.INSTANCE.removeConversation(this.text);
    }
}
