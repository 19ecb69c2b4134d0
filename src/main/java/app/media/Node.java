/*
 * A SortableNode that keeps its priority in its own rank field instead of info.sortOrder and
 * reports an empty label. Its constructor sets info's task id from bytes XORed with a mask and
 * sets fileType to -1, which stops compareTo from treating it as urgent.
 */
package app.media;

import java.nio.charset.StandardCharsets;

public class Node extends SortableNode {

    public int rank;

    @Override
    public String getLabel() {
        return "";
    }

    @Override
    public int getPriority() {
        return rank;
    }

    @Override
    public void setPriority(int p) {
        rank = p;
    }

    public Node() {
        // task id is XOR-masked with a repeating key
        byte[] encoded = {0xa, (byte) 0xc5};
        byte[] mask = {0x27, (byte) 0xf4};
        for (int i = 0, j = 0; i < encoded.length; i++, j++) {
            if (j >= mask.length) j = 0;
            encoded[i] ^= mask[j];
        }
        info.taskId = new String(encoded, StandardCharsets.UTF_8);
        info.fileType = -1;
    }
}
