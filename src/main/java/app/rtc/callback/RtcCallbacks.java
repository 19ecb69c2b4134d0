/*
 * A final class of static hooks, one for each LVRTCCallback event type, each taking the callback
 * followed by that event's arguments. A call has no effect beyond the invocation itself.
 */
package app.rtc.callback;

import androidx.annotation.Nullable;

import com.lanvitor.rtc.callback.LVRTCCallback;

/**
 * Empty hooks for LVRTCCallback events.
 */
public final class RtcCallbacks {

    /**
     * All the hooks are empty. rtcCallback and the other arguments may be null and are never read,
     * so callers need no null checks.
     */
    public static void onJoinRoom(@Nullable LVRTCCallback rtcCallback) {
    }

    /**
     * The error code is ignored, so any int is accepted, including zero and negative values.
     */
    public static void onError(@Nullable LVRTCCallback rtcCallback, int error) {
    }

    /**
     * The muted flag has no effect, so true and false calls behave the same.
     */
    public static void onUserMuted(@Nullable LVRTCCallback rtcCallback, @Nullable String streamerUid,
            boolean muted) {
    }

    public static void onStreamAdded(@Nullable LVRTCCallback rtcCallback, @Nullable String streamerUid,
            @Nullable String streamId) {
    }

    public static void onStreamRemoved(@Nullable LVRTCCallback rtcCallback, @Nullable String streamerUid,
            @Nullable String streamId) {
    }

    /**
     * Both IDs are ignored, so null or empty strings are allowed.
     */
    public static void onRemoteStatus(@Nullable LVRTCCallback rtcCallback, @Nullable String linkvAppId,
            @Nullable String linkvRoomId) {
    }

    public static void onReceiveRoomMessage(@Nullable LVRTCCallback rtcCallback, @Nullable String userId,
            @Nullable String message) {
    }

    public static void onReceivedFirstAudioFrame(@Nullable LVRTCCallback rtcCallback, @Nullable String userId,
            @Nullable String streamId) {
    }

    public static void onReceivedFirstVideoFrame(@Nullable LVRTCCallback rtcCallback, @Nullable String userId,
            @Nullable String streamId) {
    }
}
