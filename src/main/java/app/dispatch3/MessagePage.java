package app.dispatch3;

import java.util.ArrayList;

/**
 * One page of stored messages, newest first, as the record and cache databases load it.
 */
public class MessagePage {
    public ArrayList<MessageInfo> items = new ArrayList<>();

    public MessagePage() {
    }
}
