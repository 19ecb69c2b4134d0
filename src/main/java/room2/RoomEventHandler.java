/*
 * Acts as a room-page and beam callback, but nearly all of those callbacks are empty. Its active
 * work is a periodic flush of keyed text buffers to the log on the IO handler. The constructor
 * schedules flushTask one minute out. Each run logs every buffer under a tag decoded at runtime,
 * clears the buffers and schedules itself again. onLeaveFinished removes the pending flush, which
 * ends the cycle. The per-user count map is shared with ResetCountTask, which zeroes pending
 * counts.
 */
package room2;

import android.os.Handler;

import com.lorvavan.audio.bean.GroupAudioUser;
import com.lorvavan.audio.room.core.module.beam.BeamStopReason;
import com.lorvavan.audio.room.core.module.beam.room.micmode.ApplyRejectReason;
import com.lorvavan.audio.room.core.module.beam.room.micmode.ApplyStatus;
import com.lorvavan.audio.room.max.presenter.beam.invite.TakeMicType;
import com.lorvavan.audio.room.page.IRoomPage;
import com.lorvavan.audio.room.page.RoomUIType;
import com.lorvavan.audio.room.request.RoomLeaveType;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.beam2.BeamCallback;
import app.live.config.ThreadHandlers;
import app.model7.Settings2;
import app.room.page.RoomPageCallback;
import app.util4.AppUtils;

public class RoomEventHandler implements RoomPageCallback, BeamCallback {

    // 异或解码字符串（结果未使用）
    static {
        // A static initializer runs the same rolling XOR used in the flush task, over 22 bytes.
        byte[] data = {58, 125, 7, 127, 62, 125, 4, 103, 5, 119, 36, 125, 15, 66, 26, 125, 11, 119, 27, 97, 7, 96};
        byte[] key = {104, 18};
        int index = 0;
        int keyIndex = 0;
        while (index < 22) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            // Each byte is XORed with the key bytes in turn, and the key index wraps back to 0
            // after index 1.
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        new String(data, StandardCharsets.UTF_8);
    }

    /**
     * IO-thread handler; flushTask posts itself back onto it, so it must be set before the first
     * post.
     */
    public Handler handler;
    /**
     * Keyed text buffers; each flush logs all of them and then empties the map.
     */
    public final Map<String, StringBuilder> pendingMessages = new HashMap<>();
    /**
     * Concurrent map of per-user counts that ResetCountTask iterates to zero each pendingCount.
     */
    public final Map<String, UserCountEntry> countsByUser = new ConcurrentHashMap<>();
    /**
     * Delay between flushes in milliseconds; 60000 ms is one minute.
     */
    private static final long FLUSH_INTERVAL = 60000L;

    public Runnable flushTask = new Runnable() {
        @Override
        public void run() {
            // An empty map skips logging but still falls through to the reschedule below.
            if (!pendingMessages.isEmpty()) {
                for (Map.Entry<String, StringBuilder> e : pendingMessages.entrySet()) {
                    String message = e.getValue().toString();
                    // 异或解码字符串
                    byte[] data = {2, 108, 3, 68, 32, 79, 13, 72, 55, 68, 30, 81, 52, 67, 45, 72, 50, 73, 30, 115, 46, 78,
                            44, 119, 46, 77, 52, 76, 36, 109, 46, 70, 17, 83, 46, 66, 36, 82, 50, 78, 51};
                    // Same rolling XOR as the static block, this time over 41 bytes with its own
                    // two-byte key; the decoded text becomes the log tag.
                    byte[] key = {65, 33};
                    int index = 0;
                    int keyIndex = 0;
                    while (index < 41) {
                        if (keyIndex >= 2) {
                            keyIndex = 0;
                        }
                        data[index] ^= key[keyIndex];
                        index++;
                        keyIndex++;
                    }
                    AppUtils.logWithTag(new String(data, StandardCharsets.UTF_8), message);
                }
                // The map is cleared after the loop rather than inside it, so entries are never
                // removed while the map is being iterated.
                pendingMessages.clear();
            }
            // Rescheduling at the end keeps flushes repeating every minute until onLeaveFinished
            // removes the callback.
            handler.postDelayed(flushTask, FLUSH_INTERVAL);
        }
    };

    public RoomEventHandler() {
        // The handler is assigned before the first post because flushTask reads it to reschedule
        // itself.
        handler = ThreadHandlers.getIoHandler();
        handler.postDelayed(flushTask, FLUSH_INTERVAL);
    }

    /**
     * This and the other page and beam callbacks are accepted but do nothing.
     */
    @Override
    public void onPageShown(IRoomPage iRoomPage, RoomUIType uiType) {

    }

    @Override
    public void onPageHidden() {

    }

    @Override
    public void onUiTypeChanged(RoomUIType currentUiType) {
    }

    @Override
    public void onLeaveFinished(RoomLeaveType type) {
        // Cancels the queued flush and ends the one-minute cycle, so text still buffered is not
        // logged by a later flush.
        if (handler != null) {
            handler.removeCallbacks(flushTask);
        }
    }

    @Override
    public void onLeaveRequested(RoomLeaveType type) {

    }

    @Override
    public void onUiTypeSwitched(RoomUIType currentUiType) {
    }

    @Override
    public void onRoomStateChanged(Settings2 settings) {

    }

    @Override
    public void onBeamSelfTakeMicStart(TakeMicType type) {

    }

    @Override
    public void onBeamSelfTakeMicStop(BeamStopReason reason, TakeMicType type) {

    }

    @Override
    public void onBeamTakeMicUserListChange(List list) {

    }

    @Override
    public void onBeamSelfMuteChange(boolean muted) {

    }

    @Override
    public void onBeamApplyStatusChange(ApplyStatus applyStatus, ApplyRejectReason reason) {
    }

    @Override
    public void onShowApplyHostHot(boolean show) {
    }

    @Override
    public void onHostSeatForAnimChange(boolean isOccupiedSeat) {
    }

    @Override
    public void onBeamChangeByPosition(int position, GroupAudioUser oldUser) {
    }

}
