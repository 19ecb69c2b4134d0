/*
 * Static helper that takes a video data listener, the identifiers of one frame, its buffer,
 * format, size, rotation and SEI, and returns 0.
 */
package com.lorbenix.lmlivecorecomponent.room;

import java.nio.ByteBuffer;

public final class LMStreamRoomVideoDataDispatcher {
    public static int dispatchVideoData(LMStreamRoomVideoDataListener listener, int type, String streamId, String userId, String streamUrl,
                                        ByteBuffer data, int format, int width, int height, int rotate, String sei) {
        return 0;
    }
}
