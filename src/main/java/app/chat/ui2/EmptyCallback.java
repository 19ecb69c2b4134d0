/*
 * Scroll listener for a SwipeScrollLayout; its constructor accepts a presenter but keeps nothing
 * from it.
 */
package app.chat.ui2;

import app.chat.ChatRoomPresenter;
import app.widget.SwipeScrollLayout;

public class EmptyCallback implements SwipeScrollLayout.ScrollListener {

    public EmptyCallback(ChatRoomPresenter presenter) {
    }
}
