package chat.conversation;

/** Posted on logout: empties the conversation lists that the logged-out account left behind. */
public class RefreshTask implements Runnable {

    public final ConversationManager manager;

    public RefreshTask(ConversationManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.clearLists();
        manager.refreshView();
    }
}
