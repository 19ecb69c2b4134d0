/*
 * Wraps one IjkMediaPlayer that pulls a single URL for one user, and turns the player's callbacks
 * into the room listener interfaces. create() stores the listeners, builds and configures the
 * player and starts asynchronous preparation. After that the player pushes video frames, PCM
 * audio, completion, errors and native events back into this object, which forwards them tagged
 * with the stored user id and pull URL. destroy() detaches every callback, resets the player,
 * queues its release on LMLiveCoreThread and clears the listeners, after which create() can run
 * again.
 */
package com.lorbenix.lmlivecorecomponent.room.ijkplayer;

import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.lorbenix.lmlivecorecomponent.room.LMSoundLevelCalculator;
import com.lorbenix.lmlivecorecomponent.room.LMStreamAudioDataListener;
import com.lorbenix.lmlivecorecomponent.room.LMStreamRoomCompletedListener;
import com.lorbenix.lmlivecorecomponent.room.LMStreamRoomErrorListener;
import com.lorbenix.lmlivecorecomponent.room.LMStreamRoomTimeoutListener;
import com.lorbenix.lmlivecorecomponent.room.LMStreamRoomVideoDataListener;
import com.lorbenix.lmlivecorecomponent.room.LMStreamType;
import com.lorbenix.lmlivecorecomponent.thread.LMLiveCoreThread;

import codec.DecoderHolder;
import codec.StringDecoder;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class LMIJKPlayerClient implements IMediaPlayer.OnCompletionListener, IjkMediaPlayer.OnVideoDataOutputListener, IjkMediaPlayer.OnAudioDataOutputListener {

    /**
     * Null before create() and after destroy(). Whether it is null is the only lifecycle state,
     * and invalid() reads it.
     */
    private IMediaPlayer mPlayer;
    private String mUserId;
    private String mPullUrl;
    private LMStreamRoomVideoDataListener mVideoDataListener;
    private LMStreamAudioDataListener mAudioDataListener;
    /**
     * Created lazily by startSoundLevelCalc and dropped by stopSoundLevelCalc or destroy. While it
     * is set, each audio frame is passed to it before the audio listener gets the frame.
     */
    private LMSoundLevelCalculator mSoundLevelCalculator;
    private LMStreamRoomCompletedListener mCompletionListener;
    private LMStreamRoomErrorListener mRoomErrorListener;
    private LMStreamRoomTimeoutListener mRoomTimeoutListener;

    /**
     * Builds a fresh player and applies nine setOption calls, eight in the player category and one
     * in the format category. Each option name comes from the shared DecoderHolder decoder.
     */
    private IMediaPlayer createPlayer() {
        IjkMediaPlayer player = new IjkMediaPlayer();
        StringDecoder decoder = DecoderHolder.decoder;
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, decoder.decode(new byte[]{}, new byte[]{}), 0L);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, decoder.decode(new byte[]{}, new byte[]{}), 0L);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, decoder.decode(new byte[]{}, new byte[]{}), 842225234L);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, decoder.decode(new byte[]{}, new byte[]{}), 0L);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, decoder.decode(new byte[]{}, new byte[]{}), 1L);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, decoder.decode(new byte[]{}, new byte[]{}), 1L);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, decoder.decode(new byte[]{}, new byte[]{}), 0L);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, decoder.decode(new byte[]{}, new byte[]{}), 1L);
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, decoder.decode(new byte[]{}, new byte[]{}), 0L);
        return player;
    }

    /**
     * Static so destroy() can hand the player off. release() runs later on the LMLiveCoreThread
     * queue, not on the caller's thread, and the parameter is final so the anonymous Runnable can
     * capture it; null is ignored.
     */
    public static void releasePlayer(final IMediaPlayer player) {
        if(player==null)
            return;

        LMLiveCoreThread.sharedInstance().post(new Runnable() {
            @Override
            public void run() {
                player.release();
            }
        });
    }

    /**
     * Returns -1 for an empty userId, -2 for an empty pullUrl, -3 for a null video listener, -4 if
     * a player already exists, otherwise 0. The checks run in that order, so an empty userId with
     * an empty URL reports -1; the audio, completion, error and timeout listeners may be null.
     */
    public int create(String userId, String pullUrl,
            LMStreamRoomVideoDataListener viddataListener, LMStreamAudioDataListener audDataListener,
            LMStreamRoomCompletedListener completedListener,
            LMStreamRoomErrorListener errorListener, LMStreamRoomTimeoutListener timeoutListener)
    {
        // Check Parameters
        if(TextUtils.isEmpty(userId))
            return -1;
        if(TextUtils.isEmpty(pullUrl))
            return -2;
        if(viddataListener==null)
            return -3;
        // Check Status, player must not be created yet
        if(!invalid())
            return -4;

        // Fields are set before any callback is registered, because every callback reads them.
        mUserId = userId;
        mPullUrl = pullUrl;
        mVideoDataListener = viddataListener;
        mAudioDataListener = audDataListener;
        mCompletionListener = completedListener;
        mRoomErrorListener = errorListener;
        mRoomTimeoutListener = timeoutListener;
        mPlayer = createPlayer();
        mPlayer.setPlayWithSrt(false,userId);
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mPlayer.setScreenOnWhilePlaying(true);
        try {
            mPlayer.setDataSource(pullUrl);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The cast holds because createPlayer() always builds an IjkMediaPlayer; the video, audio
        // and native-invoke listeners exist only on that class.
        IjkMediaPlayer ijkPlayer = (IjkMediaPlayer) mPlayer;
        ijkPlayer.setOnVideoDataOutputListener(this);
        ijkPlayer.setOnAudioDataOutputListener(this);
        mPlayer.setOnErrorListener(mErrorListener);
        mPlayer.setOnInfoListener(mInfoListener);
        ijkPlayer.setOnNativeInvokeListener(mInvokeListener);
        mPlayer.setOnCompletionListener(this);
        // Preparation is asynchronous, so create() returns before playback starts, and frames
        // arrive later through the registered callbacks.
        mPlayer.prepareAsync();

        return 0;
    }

    /**
     * Resolves the host with up to three attempts and stops at the first success. It returns null
     * for an empty host or when all three attempts throw, and each attempt blocks the calling
     * thread.
     */
    public static InetAddress getHostIp(String host) {
        if (TextUtils.isEmpty(host)) {
            return null;
        }

        // 此 InetAddress 的主机名 或 IP
        InetAddress ip = null;
        int statusCode = 0;
        do {
            try {
                ip = InetAddress.getByName(host);
                break;
            } catch (Exception e) {
            }
            statusCode ++;
        } while (statusCode < 3);
        return ip;
    }

    private IMediaPlayer.OnErrorListener mErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            if (mRoomErrorListener != null) {
                // Every player error is reported as code -1 with null stream fields, and the
                // player's what and extra values are not forwarded.
                mRoomErrorListener.onLMStreamRoomError(-1, null, null, mUserId, mPullUrl);
            }
            // Returning true marks the error as handled for the player.
            return true;
        }
    };

    private IMediaPlayer.OnInfoListener mInfoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            return true;
        }
    };

    private IjkMediaPlayer.OnNativeInvokeListener mInvokeListener = new IjkMediaPlayer.OnNativeInvokeListener() {

        @Override
        public boolean onNativeInvoke(int i, Bundle bundle) {
            switch (i) {
                // Reads a host name from the bundle under a decoder-supplied key and resolves it.
                // Five values are written back into the same bundle: a flag, rc, two zeros and the
                // text address. The case then falls through to the shared return true.
                case 75264: {
                    if(bundle!=null) {
                        StringDecoder decoder = DecoderHolder.decoder;
                        int rc = 0; // 返回值
                        String msg = ""; // 返回值
                        String host = bundle.getString(decoder.decode(new byte[]{}, new byte[]{}));
                        if(!TextUtils.isEmpty(host)){
                            InetAddress inetAddress = getHostIp(host);
                            rc = (int) getIPLong(inetAddress);
                            msg = inetAddress != null ? inetAddress.getHostAddress() : "";
                        }

                        // The flag comes from rc, so an IPv6-only result (rc 0) gets flag 0 even
                        // though msg still holds its address.
                        bundle.putInt(decoder.decode(new byte[]{}, new byte[]{}), rc == 0 ? 0 : 1);
                        bundle.putInt(decoder.decode(new byte[]{}, new byte[]{}), rc);
                        bundle.putInt(decoder.decode(new byte[]{}, new byte[]{}), 0);
                        bundle.putInt(decoder.decode(new byte[]{}, new byte[]{}), 0);
                        bundle.putString(decoder.decode(new byte[]{}, new byte[]{}), msg!=null?msg:"");
                    }
                }
                // fall through: handled like the events below
                case 73730:
                case 74244:
                case 74496:
                case 74497:
                case 74752:
                case 75008:
                case 75009:
                case 75265:
                    // These event codes, including 75264 after its lookup, are answered with true
                    // and nothing else.
                    return true;
                // Builds a bundle key by XOR-ing a byte array with a repeating two-byte pad,
                // decoded as UTF-8. The timeout listener is called, with type -1 and null stream
                // fields, only when the value under that key is the Integer -1001.
                case 131074:{
                    byte[] encoded = {};
                    int offset = 0;
                    int limit = encoded.length;
                    byte[] pwd = {-65, 113};
                    int pwdSize = pwd.length;
                    int counter = 0;
                    //xor
                    while(offset<limit){
                        // The counter wraps to 0 at the pad length, so the pad repeats: index 0
                        // uses pwd[0], index 1 uses pwd[1], index 2 uses pwd[0] again.
                        if(counter >= pwdSize)
                            counter = 0;
                        encoded[offset] ^= pwd[counter];
                        counter += 1;
                        offset += 1;
                    }
                    String key = new String(encoded, StandardCharsets.UTF_8);
                    Object o = bundle.get(key);
                    // The class check keeps the int cast from throwing ClassCastException on a
                    // non-Integer value; a missing key gives null and skips the timeout.
                    if (o != null && Integer.class.isAssignableFrom(o.getClass()) && -1001 == (int) o) {
                        if (mRoomTimeoutListener != null) {
                            mRoomTimeoutListener.onLMStreamRoomTimeout(-1, null, null, mUserId, mPullUrl);
                        }
                    }
                }
                    // This event returns false whether or not the timeout was reported.
                    return false;
                default: {
                    // Unrecognised event codes return false.
                    return false;
                }
            }
        }
    };

    /** * ip转换为long值 */
    public long getIPLong(InetAddress inetAddress)
    {
        // Only 4-byte (IPv4) addresses are packed; null or 16-byte IPv6 addresses give 0.
        long ipLong = 0;
        if (inetAddress != null) {
            byte[] bytes = inetAddress.getAddress();
            if (bytes.length == 4) {
                for (int i = 0; i < 4; i++) {
                    // Masking with 0xFF turns Java's signed byte into 0–255 before it is added, so
                    // the byte -64 adds 192, not -64.
                    ipLong = (ipLong << 8) + (bytes[i] & 0xFF);
                }
            }
        }
        return ipLong;
    }

    /**
     * Stops playback, detaches every callback so no later event reaches this object or its
     * listeners, resets, then queues release. mPlayer is nulled at once, so invalid() is true and
     * create() may run again before the queued release executes.
     */
    public void destroy() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.setOnInfoListener(null);
            mPlayer.setOnErrorListener(null);
            IjkMediaPlayer ijkPlayer = (IjkMediaPlayer) mPlayer;
            ijkPlayer.setOnVideoDataOutputListener(null);
            ijkPlayer.setOnAudioDataOutputListener(null);
            ijkPlayer.setOnNativeInvokeListener(null);
            mPlayer.setOnCompletionListener(null);
            mPlayer.reset();
            releasePlayer(mPlayer);
            mPlayer = null;
        }
        // Listener fields are cleared even when mPlayer was already null, so repeated destroy
        // calls just clear them again.
        mSoundLevelCalculator = null;
        mVideoDataListener = null;
        mAudioDataListener = null;
        mCompletionListener = null;
        mRoomErrorListener = null;
        mRoomTimeoutListener = null;
    }

    public String getUserId() {
        return mUserId;
    }
    public String getPullUrl() {
        return mPullUrl;
    }
    public LMSoundLevelCalculator getSoundLevelCalculator() {
        return mSoundLevelCalculator;
    }

    /**
     * True before create succeeds and after destroy. create() requires it to be true, and
     * setVolume requires it to be false.
     */
    public boolean invalid() {
        return (mPlayer==null);
    }

    /**
     * Returns -1 when there is no player; otherwise it forwards both channel volumes and returns
     * 0.
     */
    public int setVolume(float volume_left, float volume_right) {
        if(invalid())
            return -1;
        mPlayer.setVolume(volume_left, volume_right);
        return 0;
    }

    /////////////////////////////////////////////////////////////////
    // 音浪计算相关
    /////////////////////////////////////////////////////////////////
    public void startSoundLevelCalc() {
        // Keeps an existing calculator rather than replacing it on repeated calls.
        if(mSoundLevelCalculator==null)
            mSoundLevelCalculator = new LMSoundLevelCalculator();
    }

    public void stopSoundLevelCalc() {
        mSoundLevelCalculator = null;
    }

    ////////////////////////////////////////////////////////////////////////////
    // ijkPlayer完成回调函数
    ////////////////////////////////////////////////////////////////////////////
    @Override
    public void onCompletion(IMediaPlayer mp) {
        // Completion is reported with a null first argument plus the stored user id and pull URL.
        if(mCompletionListener != null)
            mCompletionListener.onLMStreamRoomCompleted(null, mUserId, mPullUrl);
    }

    ////////////////////////////////////////////////////////////////////////////
    // ijkPlayer视频帧回调函数
    ////////////////////////////////////////////////////////////////////////////
    @Override
    public void onVideoDataOutput(int width, int height, ByteBuffer data) {
        // Frames with a non-positive size or no buffer are dropped. Valid frames are forwarded
        // with the IJKPLAYER type, format 1, rotation 0 and null stream id, URL and SEI.
        if(width<=0 || height<=0 || data==null)
            return;

        if(mVideoDataListener != null) {
            mVideoDataListener.onLMStreamRoomVideoData(LMStreamType.IJKPLAYER.getType(), null, mUserId, null, data, 1, width, height, 0,null);
        }
    }

    ////////////////////////////////////////////////////////////////////////////
    // ijkPlayer音频帧回调函数
    ////////////////////////////////////////////////////////////////////////////
    @Override
    public void onAudioDataOutput(int sampleRate, int nChannel, java.nio.ByteBuffer data) {
        // Frames with a non-positive rate or channel count, or no buffer, are dropped. The same
        // buffer goes first to the sound-level calculator, if it is running, then to the audio
        // listener, both times with a fixed 16 bits per sample.
        if(sampleRate<=0 || nChannel <=0 || data==null)
            return;
        if (mSoundLevelCalculator != null) {
            mSoundLevelCalculator.calcVideoBufferVolume(sampleRate, nChannel, 16, data);
        }
        if (mAudioDataListener != null) {
            mAudioDataListener.onLMStreamAudioData(mUserId, null, data, sampleRate, nChannel, 16);
        }
    }
}
