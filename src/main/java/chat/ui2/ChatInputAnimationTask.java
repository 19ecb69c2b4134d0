/*
 * Starts the host chat input panel's record animation when run.
 */
package chat.ui2;

import fragments.ChatInputPanel;

public class ChatInputAnimationTask implements Runnable {

    public final ChatInputPanel host;

    public ChatInputAnimationTask(ChatInputPanel host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.recordAnimation.start();
    }

}
