/*
 * Loads more conversations when a scrolled list reaches its bottom, unless ConversationManager
 * reports emptyLoaded.
 */
package app.whisper.task;

import app.widget2.BottomScrollListener;

import com.galvatix.video.chat.whisper.view.WhisperConvFra;

import chat.conversation.ConversationManager;

public class WhisperConvTask extends BottomScrollListener {
    public WhisperConvTask(WhisperConvFra fra) {
    }

    @Override
    public void onReachBottom() {
        int type = ConversationManager.TYPE;
        ConversationManager manager = ConversationManager.Holder.instance;
        if (!manager.emptyLoaded) {
            // Requests again with the manager's current totalCount and 1.
            manager.sendRoomRequest(manager.totalCount, 1);
        }
    }
}
