package listener;

/** The handler that a chat list (ChatAdapter.chatItemHandler) may hold for its items; nothing calls it yet. */
public interface ChatItemHandler {
}
