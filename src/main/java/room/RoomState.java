package room;

import java.util.concurrent.atomic.AtomicInteger;

/** What the IM layer needs to know of the current room: how many members are in it. */
public class RoomState {

    public final AtomicInteger memberCount = new AtomicInteger();
}
