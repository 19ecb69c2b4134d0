package app.dispatch3;

import android.content.Intent;

/**
 * Runs one command of the chat data protocol on the handler's thread: the intent's action code (keyAction) picks the
 * ChatDataIntentHandler method that reads the intent's other extras. Codes whose method the first commit doesn't show are
 * left undone.
 */
public class IntentCommandTask implements Runnable {
    public final ChatDataIntentHandler handler;
    public final Intent intent;

    public IntentCommandTask(ChatDataIntentHandler handler, Intent intent) {
        this.handler = handler;
        this.intent = intent;
    }

    @Override
    public void run() {
        switch (intent.getIntExtra(ChatDataIntentHandler.keyAction, 0)) {
            case 3:
                // a conversation type and its ids; the states come back as MessageMeta (WeakListCallbackReceiver)
                handler.queryGroupMessageIds(intent);
                break;
            case 17:
                handler.deleteMessages(intent);
                break;
            case 20:
                // a conversation's messages come back as MessageInfo (DetailsResultReceiver)
                handler.queryConversationMessages(intent);
                break;
            case 21:
                handler.updateMessageExtra(intent);
                break;
            case 32:
                handler.checkMessageExists(intent);
                break;
            default:
                break;
        }
    }
}
