package app.chatlist;

import app.media.EntryStore;
import app.media.SortableNode;

/**
 * The private letter conversations of the list, in two stores: the pinned ones (a letter or system
 * conversation flagged to stay on top) and the regular ones. A node is found by its peer's id.
 */
public class ChatController {
    public final EntryStore pinnedStore = new EntryStore();
    public final EntryStore regularStore = new EntryStore();

    public boolean has(String id) {
        return pinnedStore.contains(1, id) || regularStore.contains(1, id);
    }

    public SortableNode get(String id) {
        SortableNode node = pinnedStore.find(1, id);
        return node != null ? node : regularStore.find(1, id);
    }

    /** The same rule that sorts a node first: a letter or system conversation with its top flag set. */
    public boolean isPinned(SortableNode node) {
        return node != null && (node.info.fileType == 1 || node.info.fileType == 2) && node.info.flags == 1;
    }
}
