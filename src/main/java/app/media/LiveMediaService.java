package app.media;

/**
 * The live room's media service, held by MediaServiceManager. LiveRoomActivity tells it when its pager has moved
 * on to another room (after the new room is entered); nothing else of it is called.
 */
public class LiveMediaService {

    public void onRoomSwitched() {
    }
}
