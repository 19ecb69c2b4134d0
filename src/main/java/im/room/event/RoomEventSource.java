/*
 * Registration point where RoomEventListener instances are added to or removed from a source of
 * room events.
 */
package im.room.event;

public interface RoomEventSource {

    void addListener(RoomEventListener listener);

    void removeListener(RoomEventListener listener);
}
