/*
 * Acts as the Zego backend for room links by starting and stopping remote streams on a
 * ZegoLiveRoom. In one-to-one mode the first user's room id is used as the stream id. In
 * two-versus-two mode each user's stream id is played or stopped in list order. Return codes are 0
 * for success, -1 for a null or empty list, -10 when the single-stream call fails, -20 when any
 * call in the multi-user loop fails and -30 for any other link type.
 */
package com.lorbenix.lmlivecorecomponent.room;

import com.lorbenix.lmlivecorecomponent.user.LMStreamUser;
import com.zego.zegoliveroom.ZegoLiveRoom;

import java.util.List;

public class LMStreamRoomLinkControllerZego implements LMStreamRoomLinkController {

    /**
     * Assigned only in the constructors; every call in both methods goes through it.
     */
    private ZegoLiveRoom mEngine;

    @Override
    public int linkRoomWithUsers(LINK_ROOM_TYPE type, List<LMStreamUser> users) {
        if (users == null || users.isEmpty())
            return -1;
        if (LINK_ROOM_TYPE.LINK_1V1.getValue() == type.getValue()) {
            LMStreamUser user = users.get(0);
            String streamId = user.getRoomId();
            if (!mEngine.startPlayingStream(streamId, null)) {
                return -10;
            }
        } else if (LINK_ROOM_TYPE.LINK_2V2.getValue() == type.getValue()) {
            for (int i = 0; i < users.size(); i++) {
                LMStreamUser user = users.get(i);
                String streamId = user.getStreamId();
                // Returns at the first failure. Streams earlier in the list stay started and later
                // ones are never tried: with three users and the second failing, only the first is
                // playing and the result is -20.
                if (!mEngine.startPlayingStream(streamId, null)) {
                    return -20;
                }
            }
        } else {
            return -30;
        }
        return 0;
    }

    @Override
    public int unlinkRoomWithUsers(LINK_ROOM_TYPE type, List<LMStreamUser> users) {
        if (users == null || users.isEmpty())
            return -1;
        if (LINK_ROOM_TYPE.LINK_1V1.getValue() == type.getValue()) {
            LMStreamUser user = users.get(0);
            String streamId = user.getRoomId();
            if (!mEngine.stopPlayingStream(streamId)) {
                return -10;
            }
        } else if (LINK_ROOM_TYPE.LINK_2V2.getValue() == type.getValue()) {
            for (int i = 0; i < users.size(); i++) {
                LMStreamUser user = users.get(i);
                String streamId = user.getStreamId();
                // As in linking, the loop stops at the first failed stop, so later streams in the
                // list keep playing.
                if (!mEngine.stopPlayingStream(streamId)) {
                    return -20;
                }
            }
        } else {
            return -30;
        }
        return 0;
    }

    /**
     * This constructor is private and leaves mEngine null; usable instances come from the public
     * constructor that takes the room object.
     */
    private LMStreamRoomLinkControllerZego () {
        this.mEngine = null;
    }

    public LMStreamRoomLinkControllerZego(ZegoLiveRoom mZegoRoomController) {
        this.mEngine = mZegoRoomController;
    }
}
