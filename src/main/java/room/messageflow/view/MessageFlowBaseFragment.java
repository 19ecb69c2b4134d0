/*
 * Abstract room page that also serves as list click, long-click and message-list callback.
 */
package room.messageflow.view;

import app.chat3.MessageListCallback;
import app.room.presenter.BaseRoomPage;

public abstract class MessageFlowBaseFragment extends BaseRoomPage
        implements MessageFlowPanel.OnListClickListener, MessageListCallback,
        MessageFlowPanel.OnListLongClickListener {

}
