/*
 * Snapshot of a room's beam state, filled either field by field through the empty constructor or
 * copied from a BeamRoomStateBuilder. The builder is a plain set of public fields with no methods,
 * and the copying constructor reads it once.
 */
package app.room.callback;

import com.obleno.recordlib.service.core.BeamClient;
import room2.UserCountEntry;

import java.nio.charset.StandardCharsets;
import java.util.List;

public class BeamRoomState {
    public boolean enabled;
    public boolean hasVideo;
    public int volume;
    public String roomId;
    public boolean locked;
    public boolean hidden;
    public BeamClient.State clientState;
    public int micIndex;
    public long startTime;
    public List<UserCountEntry> micUsers;

    /**
     * Leaves every field at its Java default: false, 0 or null.
     */
    public BeamRoomState() {
    }

    public BeamRoomState(BeamRoomStateBuilder builder) {
        this.enabled = builder.active;
        // The builder has no start-time field, so startTime begins at 0 and is set separately if
        // needed.
        this.startTime = 0L;
        this.hasVideo = builder.hasVideo;
        this.volume = builder.volume;
        this.roomId = builder.roomId;
        // The names cross over: the builder's enabled flag is stored in locked, while its active
        // flag went into enabled above.
        this.locked = builder.enabled;
        this.hidden = builder.hidden;
        this.clientState = builder.clientState;
        this.micIndex = builder.micIndex;
        // The list reference is shared with the builder, not copied, so later changes made through
        // either one are seen by both.
        this.micUsers = builder.micUsers;
    }

    /**
     * Only enabled and startTime appear in the text, each after a fixed label, and the text is
     * closed by a brace.
     */
    @Override
    public String toString() {
        byte[] part1 = {};
        byte[] key1 = {43, -46};
        for (int i = 0, j = 0; i < part1.length; i++, j++) {
            if (j >= key1.length) {
                j = 0;
            }
            part1[i] ^= key1[j];
        }
        byte[] part2 = {};
        byte[] key2 = {92, -92};
        for (int i = 0, j = 0; i < part2.length; i++, j++) {
            if (j >= key2.length) {
                j = 0;
            }
            part2[i] ^= key2[j];
        }
        return new StringBuilder().append(new String(part1, StandardCharsets.UTF_8))
                .append(enabled)
                .append(new String(part2, StandardCharsets.UTF_8))
                .append(startTime)
                .append('}')
                .toString();
    }

    public static class BeamRoomStateBuilder {
        public boolean active;
        public boolean hasVideo;
        public int volume;
        public String roomId;
        public boolean enabled;
        public boolean hidden;
        public BeamClient.State clientState;
        public int micIndex;
        public List<UserCountEntry> micUsers;
    }
}
