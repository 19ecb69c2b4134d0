/*
 * Describes one remote stream to pull: engine type, room and user, plus a stream id or a stream
 * URL depending on the engine. The constructors fill progressively more of these fields, and
 * invalid() applies the engine-specific rule about which of the last two must be present.
 */
package com.lorbenix.lmlivecorecomponent.room;

import android.text.TextUtils;

/**
 * 描述：拉流的配置信息
 **/
public final class LMPullStreamConfig {
    //直播引擎类型
    public LMStreamType mStreamType;

    //进入房间的id
    public String mRoomId;

    //拉流中用户的id
    public String mUserId;

    //拉取的流id
    //仅仅ZEGO才需要此id,其他为null就好
    public String mStreamId;

    //拉取的流URL
    //仅仅IJKPlayer才需要此url,其他为null就好
    public String mStreamUrl;

    /**
     * Leaves every field null so callers can fill the public fields directly.
     */
    public LMPullStreamConfig() {
    }

    public LMPullStreamConfig(LMStreamType streamType, String roomId, String userId) {
        mStreamType = streamType;
        mRoomId = roomId;
        mUserId = userId;
    }

    public LMPullStreamConfig(LMStreamType streamType, String roomId, String userId, String streamId) {
        mStreamType = streamType;
        mRoomId = roomId;
        mUserId = userId;
        mStreamId = streamId;
    }

    public LMPullStreamConfig(LMStreamType streamType, String roomId, String userId, String streamId, String url) {
        mStreamType = streamType;
        mRoomId = roomId;
        mUserId = userId;
        mStreamId = streamId;
        mStreamUrl = url;
    }

    /**
     * 检查配置参数是否无效
     *
     * @return
     */
    public boolean invalid() {
        if (mStreamType == null) {
            return true;
        }

        // Same range rule as for entering a room: NONE, MAX and anything outside them fail.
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

        // ZEGO needs a stream id and IJKPLAYER needs a URL; any other in-range type, such as
        // LINKV, needs neither. For example, ZEGO with id "s1" and a null URL passes, while
        // IJKPLAYER with the same values fails.
        if (LMStreamType.ZEGO == mStreamType) {
            if (TextUtils.isEmpty(mStreamId)) {
                return true;
            }

        } else if (LMStreamType.IJKPLAYER == mStreamType) {
            if (TextUtils.isEmpty(mStreamUrl)) {
                return true;
            }
        }

        return false;
    }
}
