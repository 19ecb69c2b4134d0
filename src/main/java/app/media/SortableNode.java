/*
 * Orders nodes that wrap a TaskInfo: compareTo puts urgent tasks first, then newer ones first by
 * their timestamps. Label and priority read through to info's remark and sortOrder unless a
 * subclass overrides them.
 */
package app.media;

import app.dispatch3.TaskInfo;
import app.util.crypto.StringDecoderHolder;
import codec.StringDecoder;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public class SortableNode implements Comparable<SortableNode> {

    public TaskInfo info = new TaskInfo();
    public Set<TaskInfo> pending = new HashSet<>();

    public SortableNode() {
    }

    @Override
    public int compareTo(SortableNode o) {
        Objects.requireNonNull(o);
        // A node is urgent only when fileType is 1 or 2 and flags is 1.
        boolean urgent1 = (info.fileType == 1 || info.fileType == 2) && info.flags == 1;
        boolean urgent2 = (o.info.fileType == 1 || o.info.fileType == 2) && o.info.flags == 1;
        if (urgent1 && !urgent2) {
            return -1;
        }
        if (!urgent1 && urgent2) return 1;
        if (urgent1 && urgent2) {
            // When both nodes are urgent and this one was updated before the other was created,
            // ordering falls back to creation time. Otherwise the later updatedTime sorts first;
            // for example, 90 against 70 returns -1.
            if (info.updatedTime < o.info.createdTime) {
                return compareByCreatedTime(o);
            }

            if (info.updatedTime > o.info.updatedTime) {
                return -1;
            }
            if (info.updatedTime == o.info.updatedTime) {
                return 0;
            }
            return 1;
        }
        return compareByCreatedTime(o);
    }

    public String getLabel() {
        return info.remark;
    }

    public int getPriority() {
        return this.info.sortOrder;
    }

    public void setPriority(int p) {
        this.info.sortOrder = p;
    }

    /**
     * Sorts by createdTime in descending order: 200 against 100 returns -1, so the newer node
     * comes first in an ascending sort.
     */
    public int compareByCreatedTime(SortableNode o) {
        if (info.createdTime > o.info.createdTime) {
            return -1;
        }
        if (info.createdTime == o.info.createdTime) {
            return 0;
        }
        return 1;
    }

    @Override
    public String toString() {
        StringDecoder decoder = StringDecoderHolder.decoder;
        return decoder.decode(new byte[]{}, new byte[]{})
                + "0" +
                decoder.decode(new byte[]{}, new byte[]{})
                + "0" +
                decoder.decode(new byte[]{}, new byte[]{})
                + info +
                '}';
    }

    /**
     * Stores the caller's TaskInfo itself and overwrites its sortOrder with p, so that object
     * changes too.
     */
    public SortableNode(TaskInfo info, int p) {
        this.info = info;
        this.info.sortOrder = p;
    }

    public SortableNode(TaskInfo info) {
        this.info = info;
    }
}
