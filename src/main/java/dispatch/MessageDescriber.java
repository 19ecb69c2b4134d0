package dispatch;

import app.link2.BaseMessage;

public final class MessageDescriber {

    private MessageDescriber() {
    }

    /** A short description of a message for the log: its type, sender id and source id. */
    public static String describeRecord(BaseMessage message) {
        return "type=" + message.type + ", uid=" + message.uid + ", sourceId=" + message.sourceId;
    }
}
