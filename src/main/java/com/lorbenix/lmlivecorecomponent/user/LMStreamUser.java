/*
 * Describes one stream participant. The stream type, room id and user id are fixed at
 * construction. The stream id, url, processed-frame counter and two opaque context objects can
 * change later. The manager stores these objects and refuses any for which invalid() returns true.
 */
package com.lorbenix.lmlivecorecomponent.user;

import android.text.TextUtils;

import com.lorbenix.lmlivecorecomponent.room.LMStreamType;

public final class LMStreamUser {
    public LMStreamType getStreamtType() {
        return mStreamType;
    }

    private final LMStreamType mStreamType;
    private String mStreamId = null;
    public String getStreamId() {
        return mStreamId;
    }
    public void setStreamId(String id) {
        mStreamId = id;
    }

    private String mStreamUrl = null;
    public String getStreamUrl() {
        return mStreamUrl;
    }
    public void setStreamUrl(String url) {
        mStreamUrl = url;
    }

    private final String mRoomId;
    public String getRoomId() {
        return mRoomId;
    }

    private final String mUserId;
    public String getUserId() {
        return mUserId;
    }

    /**
     * Counts frames handled for this stream; addProcessFrameCount pre-increments, so the first
     * call on a new object returns 1.
     */
    private int mProcessFrameCount = 0;
    public int addProcessFrameCount() {
        return ++mProcessFrameCount;
    }
    public int getProcessFrameCount() {
        return mProcessFrameCount;
    }

    /**
     * Objects owned by the caller, kept as given and never read by this class.
     */
    private Object mCustomContext = null;
    public void setCustomContext(Object context) {
        mCustomContext = context;
    }
    public Object getCustomContext() {
        return mCustomContext;
    }

    private Object mPlatformContext = null;
    public void setPlatformContext(Object context) {
        mPlatformContext = context;
    }
    public Object getPlatformContext() {
        return mPlatformContext;
    }

    private LMStreamUser() {
        mStreamType = null;
        mRoomId = null;
        mUserId = null;
    }

    public LMStreamUser(LMStreamType streamType, String roomId, String userId) {
        mStreamType = streamType;
        mRoomId = roomId;
        mUserId = userId;
    }

    /**
     * Returns true when the type is null or its getType is not strictly between NONE and MAX, or
     * when the room or user id is null or empty; the manager's insert refuses such users.
     */
    public boolean invalid() {
        if (null == mStreamType) {
            return true;
        }
        if (mStreamType.getType() <= LMStreamType.NONE.getType()) {
            return true;
        }
        if (mStreamType.getType() >= LMStreamType.MAX.getType()) {
            return true;
        }

        if (TextUtils.isEmpty(mRoomId)) {
            return true;
        }
        if (TextUtils.isEmpty(mUserId)) {
            return true;
        }
        return false;
    }
}
