/*
 * Keeps the player clients that pull streams, keyed by stream id, and guards that map by
 * synchronizing on it, with a terminated flag checked before most operations. startPullStream
 * builds a client and registers it, stopPullStream removes one and destroys it, and terminate
 * empties the map and destroys every client; nothing clears the flag, so later starts are refused.
 * The sound-level methods copy the clients under the lock and then call them outside it. Failures
 * are negative codes, and a nonzero code from a client is shifted down by 100.
 */
package com.lorbenix.lmlivecorecomponent.room.ijkplayer;

import android.app.Application;
import android.text.TextUtils;

import com.lorbenix.lmlivecorecomponent.room.LMSoundLevelCalculator;
import com.lorbenix.lmlivecorecomponent.room.LMStreamAudioDataListener;
import com.lorbenix.lmlivecorecomponent.room.LMStreamRoomCompletedListener;
import com.lorbenix.lmlivecorecomponent.room.LMStreamRoomErrorListener;
import com.lorbenix.lmlivecorecomponent.room.LMStreamRoomTimeoutListener;
import com.lorbenix.lmlivecorecomponent.room.LMStreamRoomVideoDataListener;
import com.lorbenix.lmlivecorecomponent.room.LMStreamType;
import com.lorbenix.lmlivecorecomponent.user.LMStreamSoundLevel;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public final class LMIJKPlayerClientManager {
    /**
     * Set only by terminate and never reset; startPullStream checks it again inside the map lock.
     */
    private final AtomicBoolean mIsTerminated = new AtomicBoolean(false);
    /**
     * Every read and write synchronizes on this map, so the map object is also the lock.
     */
    private final Map<String, LMIJKPlayerClient> mPlayerClients = new HashMap<>();

    private LMIJKPlayerClientManager() {}

    /**
     * The native libraries are loaded before any client exists, and then native profiling starts
     * with a string built by the loop below.
     */
    public LMIJKPlayerClientManager(Application application) {
        IjkMediaPlayer.loadLibrariesOnce(null, application);
        // XOR-decode the argument passed to native_profileBegin
        byte[] encoded = {38, -127, 40, -127, 32, -125, 58, -124, 43, -111, 47, -102, 100, -101, 37};
        byte[] key = {74, -24};
        // k goes back to 0 when it reaches the key length, so the encoded bytes take the two key
        // bytes in turn.
        for (int i = 0, k = 0; i < encoded.length; ++i, ++k) {
            if (k >= key.length) k = 0;
            encoded[i] ^= key[k];
        }
        Charset charset = StandardCharsets.UTF_8;
        IjkMediaPlayer.native_profileBegin(new String(encoded, charset));
    }

    @Override
    public void finalize() throws Throwable {
        // The clients are destroyed even if terminate was never called; a second terminate finds
        // the map empty and destroys nothing.
        terminate();
        super.finalize();
    }

    /**
     * Returns null for an empty id or an unknown stream; the caller then owns the client and has
     * to destroy it.
     */
    private LMIJKPlayerClient removeClient(String streamId) {
        if (TextUtils.isEmpty(streamId)) return null;
        synchronized (mPlayerClients) {
            return mPlayerClients.remove(streamId);
        }
    }

    /**
     * Returns null when terminated or when there are no clients; otherwise one entry per client
     * whose calculator reports a computed volume, which may leave the list empty.
     */
    public List<LMStreamSoundLevel> buildSoundLevels() {
        if (mIsTerminated.get()) return null;
        List<LMIJKPlayerClient> ijkPlayerClients;
        // Takes a copy so that the calculators are read without holding the map lock.
        synchronized (mPlayerClients) {
            if (!mPlayerClients.isEmpty())
                ijkPlayerClients = new ArrayList<>(mPlayerClients.values());
            else
                ijkPlayerClients = null;
        }
        if (null==ijkPlayerClients || ijkPlayerClients.isEmpty()) {
            return null;
        }
        List<LMStreamSoundLevel> ret = new ArrayList<>();
        for (int i=0; i< ijkPlayerClients.size(); ++i) {
            LMIJKPlayerClient ijkPlayerClient = ijkPlayerClients.get(i);
            LMSoundLevelCalculator calculator = ijkPlayerClient.getSoundLevelCalculator();
            if (null!=calculator && calculator.isVolumeCalced()) {
                LMStreamSoundLevel soundLevel = new LMStreamSoundLevel(LMStreamType.IJKPLAYER);
                soundLevel.mUserId = ijkPlayerClient.getUserId();
                // Entries are told apart by user id only; no stream id is set.
                soundLevel.mStreamId = null;
                soundLevel.mSoundLevel = (float)calculator.getAndResetVolume();
                ret.add(soundLevel);
            }
        }
        return ret;
    }

    public LMIJKPlayerClient findClient(String streamId) {
        if (TextUtils.isEmpty(streamId)) return null;
        synchronized (mPlayerClients) {
            return mPlayerClients.get(streamId);
        }
    }

    /**
     * Codes: -1 empty id, -2 terminated, -3 no client, and a client failure r becomes r-100, so a
     * client -1 returns -101.
     */
    public int setVolume(String streamId, float volumeLeft, float volumeRight) {
        if (TextUtils.isEmpty(streamId)) return -1;
        if (mIsTerminated.get()) return -2;
        LMIJKPlayerClient client = findClient(streamId);
        if (null==client) return -3;
        int ret = client.setVolume(volumeLeft, volumeRight);
        if (0!=ret) return ret-100;
        return 0;
    }

    public int startPullStream(String streamId, String streamUrl, LMStreamRoomVideoDataListener videoDataListener,
                               LMStreamAudioDataListener audioDataListener, LMStreamRoomCompletedListener completedListener,
                               LMStreamRoomErrorListener errorListener, LMStreamRoomTimeoutListener timeoutListener) {
        if (TextUtils.isEmpty(streamId)) return -1;
        if (TextUtils.isEmpty(streamUrl)) return -2;
        // The client is created outside the lock, so this check can go stale; the block below
        // checks again.
        if (mIsTerminated.get()) return -3;
        LMIJKPlayerClient existClient = findClient(streamId);
        if (null!=existClient) return -4;
        LMIJKPlayerClient client = new LMIJKPlayerClient();
        int ret = client.create(streamId, streamUrl, videoDataListener, audioDataListener, completedListener, errorListener, timeoutListener);
        if (0!=ret) {
            // The half-built client is destroyed here; a client code of -2 returns -102.
            client.destroy();
            return -100+ret;
        }

        boolean result = false;

        synchronized (mPlayerClients) {
            // Another thread may have registered the same id or terminated while create ran; the
            // client that loses is destroyed and the call returns -200.
            if (!mIsTerminated.get() && null==mPlayerClients.get(streamId)) {
                mPlayerClients.put(streamId, client);
                result = true;
            }
        }

        if (!result) {
            client.destroy();
            return -100-100;
        }

        return 0;
    }

    /**
     * Returns -1 only when terminated, otherwise 0; a client added after the copy is taken is not
     * started.
     */
    public int startSoundLevelCalc() {
        if (mIsTerminated.get()) return -1;
        Map<String, LMIJKPlayerClient> tempRooms = new HashMap<>();
        synchronized (mPlayerClients) {
            if (!mPlayerClients.isEmpty())
                tempRooms.putAll(mPlayerClients);
        }
        if (!tempRooms.isEmpty()) {
            for (Map.Entry<String, LMIJKPlayerClient> room: tempRooms.entrySet()) {
                room.getValue().startSoundLevelCalc();
            }
            tempRooms.clear();
        }
        return 0;
    }

    public int stopPullStream(String streamId) {
        if (TextUtils.isEmpty(streamId)) return -1;
        if (mIsTerminated.get()) return -2;
        LMIJKPlayerClient client = removeClient(streamId);
        // A missing client still returns 0, so a repeated stop succeeds.
        if (null==client) return 0;
        client.destroy();
        return 0;
    }

    public int stopSoundLevelCalc() {
        if (mIsTerminated.get()) return -1;
        Map<String, LMIJKPlayerClient> tempRooms = new HashMap<>();
        synchronized (mPlayerClients) {
            if (!mPlayerClients.isEmpty())
                tempRooms.putAll(mPlayerClients);
        }
        if (!tempRooms.isEmpty()) {
            for (Map.Entry<String, LMIJKPlayerClient> room: tempRooms.entrySet()) {
                room.getValue().stopSoundLevelCalc();
            }
            tempRooms.clear();
        }
        return 0;
    }

    public void terminate() {
        // The flag is set before the lock, so a concurrent startPullStream either puts its client
        // into the map before the copy is taken, and that client is destroyed here, or fails the
        // check inside the lock.
        mIsTerminated.set(true);
        Map<String, LMIJKPlayerClient> tempClients = new HashMap<>();
        synchronized (mPlayerClients) {
            if (!mPlayerClients.isEmpty()) {
                tempClients.putAll(mPlayerClients);
                mPlayerClients.clear();
            }
        }
        if (!tempClients.isEmpty()) {
            // The clients are destroyed after the lock is released, so destroy never runs while
            // the map is locked.
            for (Map.Entry<String, LMIJKPlayerClient> client: tempClients.entrySet()) {
                client.getValue().destroy();
            }
            tempClients.clear();
        }
    }
}
