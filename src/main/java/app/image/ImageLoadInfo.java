package app.image;

import java.util.ArrayList;

import app.base3.ListenerAdapter;

/**
 * A shared context of a given kind: the list of items it holds (for kind 4, the app's start-up tasks) and,
 * for the search pages (kind 7), the dispatcher their tabs register with to hear of new keywords.
 */
public class ImageLoadInfo {

    public static final int KIND_INIT_TASKS = 4;
    public static final int KIND_SEARCH = 7;

    /** The one kind-0 context that the component registrar shares. */
    public static volatile ImageLoadInfo instance;

    public final int kind;
    /** An ArrayList; callers cast it to the list type they keep in it. */
    public Object items = new ArrayList<>();
    public Object dispatcher;

    public ImageLoadInfo(int kind) {
        this.kind = kind;
        if (kind == KIND_SEARCH) {
            this.dispatcher = new ListenerAdapter();
        } else if (kind == KIND_INIT_TASKS) {
            // The start-up tasks that ListenerDispatcher runs, in order, inline (stage 2).
            ((ArrayList<Object>) this.items).add(new init.CommonInitTask(3, 2));
            ((ArrayList<Object>) this.items).add(new init.NetworkInitTask(2));
        }
    }
}
