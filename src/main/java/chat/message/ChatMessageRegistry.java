/*
 * Contract for adding and removing ChatMessageListener instances, plus an error-message hook.
 */
package chat.message;

public interface ChatMessageRegistry {

    /**
     *  注册监听
     */
    void addListener(ChatMessageListener listener);

    /**
     *  反注册监听
     */
    void removeListener(ChatMessageListener listener);

    void onErrorMessage(String msg);
}
