package app.dispatch3;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A page of loaded chat history: the messages, and the records of the users they come from, by user id.
 * messages and entries are the same collections as items and users.
 */
public class Snapshot {

    public final ArrayList<MessageInfo> items = new ArrayList<>();
    public final ArrayList<MessageInfo> messages = items;
    public final HashMap<String, TaskInfo> users = new HashMap<>();
    public final HashMap<String, TaskInfo> entries = users;
}
