/*
 * Links and unlinks rooms with other users through an LVRTCEngine, picking the engine call by link
 * type. In one-to-one mode only the first user's room id is passed. In two-versus-two mode each
 * user's room id and user id are passed, in list order. Both methods return 0 on success, -1 for a
 * null or empty user list and -10 for any other link type.
 */
package com.lorbenix.lmlivecorecomponent.room;

import com.lorbenix.lmlivecorecomponent.user.LMStreamUser;
import com.lanvitor.rtc.LVRTCEngine;

import java.util.List;

public final class LMStreamRoomLinkControllerLinkV implements LMStreamRoomLinkController {

    /**
     * Set only by the constructors; the public one supplies the engine that every link and unlink
     * call goes through.
     */
    private final LVRTCEngine mEngine;
    
    @Override
    public int linkRoomWithUsers(LINK_ROOM_TYPE type, List<LMStreamUser> users) {
        // Runs before the type is read, so a null or empty list returns -1 even when the type is
        // also unsupported.
        if (users == null || users.isEmpty())
            return -1;
        // Types are compared by getValue() rather than by enum identity, and a null type throws
        // NullPointerException here; in 1V1 mode any users after the first are ignored.
        if (LINK_ROOM_TYPE.LINK_1V1.getValue() == type.getValue()) {
            LMStreamUser user = users.get(0);
            String roomId = user.getRoomId();
            mEngine.linkRoom(roomId);
        } else if (LINK_ROOM_TYPE.LINK_2V2.getValue() == type.getValue()) {
            // Each entry gets its own linkRoom(roomId, userId) call, so a list of two users from
            // the same room links that room twice.
            for (int i = 0; i < users.size(); i++) {
                LMStreamUser user = users.get(i);
                String roomId = user.getRoomId();
                String userID = user.getUserId();
                mEngine.linkRoom(roomId, userID);
            }
        } else {
            return -10;
        }
        return 0;
    }

    @Override
    public int unlinkRoomWithUsers(LINK_ROOM_TYPE type, List<LMStreamUser> users) {
        if (users == null || users.isEmpty())
            return -1;
        if (LINK_ROOM_TYPE.LINK_1V1.getValue() == type.getValue()) {
            LMStreamUser user = users.get(0);
            String roomId = user.getRoomId();
            mEngine.unlinkRoom(roomId);
        } else if (LINK_ROOM_TYPE.LINK_2V2.getValue() == type.getValue()) {
            for (int i = 0; i < users.size(); i++) {
                LMStreamUser user = users.get(i);
                String roomId = user.getRoomId();
                String userID = user.getUserId();
                mEngine.unlinkRoom(roomId, userID);
            }
        } else {
            return -10;
        }
        return 0;
    }

    /**
     * This constructor is private and leaves mEngine null, so instances can only be made through
     * the constructor that takes an engine.
     */
    private LMStreamRoomLinkControllerLinkV () {
        mEngine = null;
    }
    public LMStreamRoomLinkControllerLinkV(LVRTCEngine engine) {
        this.mEngine = engine;
    }
}
