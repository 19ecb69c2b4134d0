/*
 * Holds the parameters for entering a live room: engine type, host flag, audio-only flag, room id
 * and host user id, all public fields that callers set directly. invalid() reports whether the
 * engine type and room id are usable, and clone() returns a separate object carrying the same
 * field values.
 */
package com.lorbenix.lmlivecorecomponent.room;

import android.text.TextUtils;

/**
 * 描述：直播房间进入配置
 */
public final class LMEnterRoomConfig implements Cloneable {
    //直播引擎类型
    public LMStreamType mStreamType;

    //本人是否是主播
    public boolean mIsHost;

    //本人是否是纯音频模式
    public boolean mIsAudioOnly;

    //进入房间的id
    public String mRoomId;

    //主播的用户id
    public String mHostId;


    /**
     * 检查配置参数是否无效
     *
     * @return
     */
    public boolean invalid() {
        if (mStreamType == null) {
            return true;
        }

        // The engine type must lie strictly between NONE and MAX by its numeric type, so NONE and
        // MAX themselves count as invalid.
        if (mStreamType.getType() <= LMStreamType.NONE.getType()) {
            return true;
        }

        if (mStreamType.getType() >= LMStreamType.MAX.getType()) {
            return true;
        }

        // A null or empty room id is invalid; the host id and the two flags are not checked here.
        if (TextUtils.isEmpty(mRoomId)) {
            return true;
        }

        return false;
    }

    /**
     * 当前的直播房间是否是IJKPlayer
     *
     * @return
     */
    public boolean isIJKPlayerRoom() {
        if (mStreamType == null) {
            return false;
        }

        return LMStreamType.IJKPLAYER == mStreamType;
    }

    /**
     * 当前的直播房间是否是LinkV
     *
     * @return
     */
    public boolean isLinkVRoom() {
        // No null check is needed, since comparing a null field with a constant just yields false.
        return LMStreamType.LINKV == mStreamType;
    }

    /**
     * 当前的直播房间是否是Zego
     *
     * @return
     */
    public boolean isZegoRoom() {
        return LMStreamType.ZEGO == mStreamType;
    }


    @Override
    public LMEnterRoomConfig clone() {
        LMEnterRoomConfig config = null;
        try {
            // Object.clone already copies every field (the Strings are shared), so the assignments
            // below set the same values again. Because the class implements Cloneable, super.clone
            // does not throw here; if it did, null would be returned.
            config = (LMEnterRoomConfig) super.clone();
            config.mStreamType = mStreamType;
            config.mIsHost = mIsHost;
            config.mIsAudioOnly = mIsAudioOnly;
            config.mRoomId = mRoomId;
            config.mHostId = mHostId;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return config;
    }
}
