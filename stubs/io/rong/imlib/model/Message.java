// Stand-in for the Rong IM SDK (io.rong.imlib.model.Message): one message of a conversation, a plain holder.
// The field names are the ones the app's code reads and writes.
package io.rong.imlib.model;

public class Message {
    public enum MessageDirection {
        SEND(1), RECEIVE(2);

        private final int value;

        MessageDirection(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public Conversation.ConversationType conversationType;
    /** target id: the user, group or room that the message goes to */
    public String n;
    /** local message id */
    public int o;
    public MessageDirection p;
    /** sender's user id */
    public String q;
    /** received time */
    public long t;
    /** sent time */
    public long u;
    /** object name: the content's type name */
    public String v;
    /** server message id */
    public String A;
    /** sequence number */
    public long B;
    public MessageContent content;

    public static Message obtain(String targetId, Conversation.ConversationType type, MessageContent content) {
        Message message = new Message();
        message.n = targetId;
        message.conversationType = type;
        message.content = content;
        return message;
    }

    public MessageContent getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "Message{" + conversationType + ", " + n + ", " + o + ", " + p + ", " + q + ", " + v + "}";
    }
}
