package textmsg;

import app.text3.NamePair;

/** A chat line to send in a live room: its text, whether the word check flagged it, and the sender. */
public class TextMessageRequest {

    public final String text;
    public final boolean sensitive;
    public final NamePair sender;

    public TextMessageRequest(String text, boolean sensitive, NamePair sender) {
        this.text = text;
        this.sensitive = sensitive;
        this.sender = sender;
    }

    @Override
    public String toString() {
        return "TextMessageRequest{" + text + ", " + sensitive + "}";
    }
}
