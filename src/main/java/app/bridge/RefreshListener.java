/*
 * Drives pull-to-refresh in a letter chat by loading further messages.
 */
package app.bridge;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.chat.letter.LetterChatActivity;
import app.chat.letter.LetterMessageHandler;

public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener, LetterMessageHandler.SendStateListener {
    public final LetterChatActivity owner;

    public RefreshListener(LetterChatActivity activity) {
        this.owner = activity;
    }

    @Override
    public void onRefresh() {
        LetterChatActivity letterChatActivity = this.owner;
        String str = LetterChatActivity.EXTRA_USER_INFO;
        // An invalid conversation, or no further pages, stops the spinner at once. Otherwise
        // firstPage is cleared before loadMessages, and the spinner is left for the loading path
        // to stop.
        if (!letterChatActivity.isValidConversation()) {
            this.owner.refreshLayout.setRefreshing(false);
        } else if (this.owner.hasMore) {
            this.owner.firstPage = false;
            this.owner.loadMessages();
        } else {
            this.owner.refreshLayout.setRefreshing(false);
        }
    }
}
