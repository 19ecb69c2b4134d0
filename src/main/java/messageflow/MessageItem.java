package messageflow;

import com.lorvavan.audio.room.max.presenter.messageflow.bean.MessageFlowLiveType;
import com.lorvavan.audio.room.max.presenter.messageflow.viewholder.MessageFlowType;

/**
 * Message-flow list entry; viewType -1 means no view type is set yet.
 */
public class MessageItem {
    public int viewType = -1;
    public io.rong.imlib.model.MessageContent message;
    public MessageFlowLiveType liveType = MessageFlowLiveType.MATCH;

    public int getViewType() {
        // A set viewType wins; otherwise it is derived each time from the message and liveType
        // through MessageFlowType's ordinal.
        if (viewType != -1) {
            return viewType;
        }
        return MessageFlowType.getViewType(message, liveType).ordinal();
    }

    public static class Builder {
        public int viewType;
        public io.rong.imlib.model.MessageContent message;
        public MessageFlowLiveType liveType;

        public final MessageItem build() {
            // build always recomputes viewType from message and liveType, replacing any value
            // assigned to the builder.
            viewType = MessageFlowType.getViewType(message, liveType).ordinal();
            return new MessageItem(this);
        }
    }

    public MessageItem(Builder builder) {
        message = builder.message;
        viewType = builder.viewType;
        // A null liveType on the builder replaces the MATCH default; the no-argument constructor
        // keeps -1 and MATCH.
        liveType = builder.liveType;
    }

    public MessageItem() {

    }
}
