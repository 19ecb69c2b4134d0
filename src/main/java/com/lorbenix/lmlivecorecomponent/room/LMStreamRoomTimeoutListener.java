/*
 * Callback for a pulled stream that timed out, identified by type, stream id, stream URL, user id
 * and pull URL.
 */
package com.lorbenix.lmlivecorecomponent.room;

public interface LMStreamRoomTimeoutListener {
    void onLMStreamRoomTimeout(int type, String streamId, String streamUrl, String userId, String pullUrl);
}
