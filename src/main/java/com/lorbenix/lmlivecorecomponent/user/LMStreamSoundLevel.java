/*
 * Holds one sound level sample for a stream with its stream and user ids, timestamped at
 * construction by SystemClock.elapsedRealtime, in milliseconds since boot.
 */
package com.lorbenix.lmlivecorecomponent.user;

import android.os.SystemClock;

import com.lorbenix.lmlivecorecomponent.room.LMStreamType;

public final class LMStreamSoundLevel {
    public final LMStreamType mStreamType;
    public String mStreamId = null;
    public String mUserId = null;
    public float mSoundLevel = 0.0f;
    public long mTimestamp = 0;

    public LMStreamSoundLevel(LMStreamType streamType) {
        mStreamType = streamType;
        mTimestamp = SystemClock.elapsedRealtime();
    }
}
