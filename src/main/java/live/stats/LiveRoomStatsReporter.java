/*
 * Sends room enter, pause, stop and exit analytics and builds publish-quality statistics for a
 * live room page. onViewCreated caches the room config and theme, creates a fresh TaskStats,
 * registers with the core event broadcaster and RoomEventHub, stamps enterTime and sends the enter
 * event. onPause and onStop report durations measured from enterTime or pauseTime. onDestroy
 * unregisters, reports and clears the stats, then sends an exit event carrying the time since
 * stop. While stats exists, LINKV or ZEGO publish-quality events add counters and extremes to it.
 * onViewCreated must run before the other hooks, since they dereference roomInfo and userSession.
 */
package live.stats;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.lorbenix.lmlivecorecomponent.event.LMLiveCoreEventBroadcaster;
import com.lorbenix.lmlivecorecomponent.event.LMLiveCoreEventListener;
import com.lorbenix.lmlivecorecomponent.event.LMLiveCoreEventOrigin;
import com.lorbenix.lmlivecorecomponent.event.LMLiveCoreEventType;

import app.ad.AdItem;
import codec.StringDecoder;
import app.common.utils.RoomEventHub;
import app.common.utils.RoomListener;
import app.log.FileLogger;
import app.metrics2.TaskStats;
import app.model7.RoomState;
import app.analytics.EventTracker;
import app.room.presenter.BaseRoomPage;
import app.session4.SessionManager;
import app.stats2.EventReporter;
import codec.DecoderHolder;

import java.util.Map;

public class LiveRoomStatsReporter extends BaseRoomPage implements LMLiveCoreEventListener, RoomListener {
    /**
     * Start of every duration reported by the pause and stop handlers.
     */
    public long enterTime = 0;
    /**
     * Zero means the page has not been paused, so onStop then skips its second report.
     */
    public long pauseTime = 0;
    /**
     * Zero until onStop runs; onDestroy then reports a zero duration.
     */
    public long stopTime = 0;
    /**
     * 0 for a live room, 1 otherwise; copied into the stats rating on every quality update.
     */
    public int networkType;
    public RoomState userSession;
    public AdItem roomInfo;
    /**
     * Exists from onViewCreated until onDestroy; quality events that arrive while it is null are
     * parsed and then dropped.
     */
    public TaskStats stats;

    @Override
    public void onStop() {
        stopTime = System.currentTimeMillis();
        // Reports time since entering, e.g. entering at 1000 ms and stopping at 61000 ms gives
        // 60000.
        EventReporter.reportDialogShow(roomInfo.token, userSession.roomInfo.roomId, userSession.isLive(),
                stopTime - enterTime, roomInfo.deepLink, roomInfo.channel, 0);
        if (pauseTime > 0) {
            // Covers the span from the pause to the stop, e.g. pause 40000 and stop 61000 give
            // 21000.
            EventReporter.reportDialogDismiss(roomInfo.token, userSession.roomInfo.roomId, userSession.isLive(),
                    stopTime - pauseTime, roomInfo.deepLink, roomInfo.channel, 0);
        }
    }

    @Override
    public void onPause() {
        pauseTime = System.currentTimeMillis();
        EventTracker event = EventTracker.create(EventReporter.pauseEvent);
        StringDecoder decoder = DecoderHolder.decoder;
        // 1 when the theme has a token, 2 when it is empty or null.
        event.params.put(decoder.decode(new byte[]{}, new byte[]{}), !TextUtils.isEmpty(roomInfo.token) ? 1 : 2);
        event.putString(decoder.decode(new byte[]{}, new byte[]{}), userSession.roomInfo.roomId);
        // Time between entering and this pause, in milliseconds.
        event.params.put(decoder.decode(new byte[]{}, new byte[]{}), pauseTime - enterTime);
        // 0 for live, 1 otherwise, the same mapping as networkType.
        event.params.put(decoder.decode(new byte[]{}, new byte[]{}), userSession.isLive() ? 0 : 1);
        event.params.put(decoder.decode(new byte[]{}, new byte[]{}), EventReporter.getStreamTypeCode(roomInfo.channel));
        event.putString(decoder.decode(new byte[]{}, new byte[]{}), SessionManager.instance.getSessionId());
        event.putString(decoder.decode(new byte[]{}, new byte[]{}), roomInfo.deepLink);
        event.dispatch();
    }

    @Override
    public void onDestroy() {
        // Unregistering first keeps events delivered through these two hubs from updating stats
        // after it has been reported.
        LMLiveCoreEventBroadcaster.unregistEventReceiver(this);
        RoomEventHub.unregister(this);
        if (stats != null) {
            // The end time is stamped just before reporting; nulling the field afterwards keeps a
            // repeated destroy from reporting twice.
            stats.endTime = System.currentTimeMillis();
            app.config4.EventReporter.reportPlayerStats(stats);
            stats = null;
        }
        // Stays 0 when onStop never ran.
        long diff = 0L;
        if (stopTime > 0) {
            long endTime = System.currentTimeMillis();
            // E.g. stop at 5000 ms and destroy at 8000 ms give 3000.
            diff = endTime - stopTime;
            StringDecoder decoder = DecoderHolder.decoder;
            FileLogger.logTagged(decoder.decode(new byte[]{}, new byte[]{}),
                    decoder.decode(new byte[]{}, new byte[]{}) + diff
                            + decoder.decode(new byte[]{}, new byte[]{}) + endTime
                            + decoder.decode(new byte[]{}, new byte[]{}) + stopTime);
        }
        EventTracker event = EventTracker.create(EventReporter.exitEvent);
        StringDecoder decoder = DecoderHolder.decoder;
        event.params.put(decoder.decode(new byte[]{}, new byte[]{}), !TextUtils.isEmpty(roomInfo.token) ? 1 : 2);
        event.putString(decoder.decode(new byte[]{}, new byte[]{}), userSession.roomInfo.roomId);
        // Time since stop, or 0 when the page was never stopped.
        event.params.put(decoder.decode(new byte[]{}, new byte[]{}), diff);
        event.params.put(decoder.decode(new byte[]{}, new byte[]{}), userSession.isLive() ? 0 : 1);
        event.params.put(decoder.decode(new byte[]{}, new byte[]{}), EventReporter.getStreamTypeCode(roomInfo.channel));
        event.putString(decoder.decode(new byte[]{}, new byte[]{}), SessionManager.instance.getSessionId());
        event.putString(decoder.decode(new byte[]{}, new byte[]{}), roomInfo.deepLink);
        event.dispatch();
    }

    @Override
    public void onLMLiveCoreEvent(LMLiveCoreEventOrigin source, LMLiveCoreEventType type, Map<String, String> info) {
        // Passes events whose origin is LINKV or ZEGO and whose type is either publish-quality
        // update; origin and type are checked separately, not as a pair.
        if (source == null || ((source != LMLiveCoreEventOrigin.LINKV && source != LMLiveCoreEventOrigin.ZEGO) || (type != LMLiveCoreEventType.LINKV_PUBLISH_QUALITY_UPDATE
                && type != LMLiveCoreEventType.ZEGO_PUBLISH_QUALITY_UPDATE))) {
            return;
        }
        // A missing key yields null, so Float.valueOf throws NullPointerException, and malformed
        // text throws NumberFormatException; the catch below drops the whole update.
        try {
            // Parsed as a float and then truncated, e.g. "14.7" becomes 14.
            int width = Float.valueOf(info.get(DecoderHolder.decode(new byte[]{}, new byte[]{}))).intValue();
            int level = source == LMLiveCoreEventOrigin.LINKV
                    ? Float.valueOf(info.get(DecoderHolder.decode(new byte[]{}, new byte[]{}))).intValue()
                    : Float.valueOf(info.get(DecoderHolder.decode(new byte[]{}, new byte[]{}))).intValue();
            float videoLossRate = Float.valueOf(info.get(DecoderHolder.decode(new byte[]{}, new byte[]{})));
            // Integer.valueOf rejects decimal text such as "3.0", which ends this update through
            // the catch.
            int audioPacketsLost = Integer.valueOf(info.get(DecoderHolder.decode(new byte[]{}, new byte[]{})));
            int audioPacketsTotal = Integer.valueOf(info.get(DecoderHolder.decode(new byte[]{}, new byte[]{})));
            long audioSendBytes = Float.valueOf(info.get(DecoderHolder.decode(new byte[]{}, new byte[]{}))).longValue();
            long audioRecvBytes = Float.valueOf(info.get(DecoderHolder.decode(new byte[]{}, new byte[]{}))).longValue();
            // Equals bytes times 256, e.g. 10 gives 2560; these derived values serve only as
            // bounds in the minimum checks below.
            long audioRecvBits = 2L * audioRecvBytes * 1024L / 8L;
            long audioSendBits = 2L * audioSendBytes * 1024L / 8L;
            // Loss is scaled by 100 for LINKV and 255 for ZEGO, e.g. ZEGO 51 gives 0.2 and LINKV 5
            // gives 0.05.
            float videoLossF = videoLossRate / (source == LMLiveCoreEventOrigin.LINKV ? 100.0F : 255.0F);
            // Parsing comes before this check, so a malformed event is logged even when no stats
            // exist.
            if (stats == null) {
                return;
            }
            // Priority records the origin: 3 for LINKV, 4 for ZEGO.
            stats.setPriority(source == LMLiveCoreEventOrigin.LINKV ? 3 : 4);
            stats.setDescription(info.get(DecoderHolder.decode(new byte[]{}, new byte[]{})));
            stats.setTitle(info.get(DecoderHolder.decode(new byte[]{}, new byte[]{})));
            stats.setAuthor(info.get(DecoderHolder.decode(new byte[]{}, new byte[]{})));
            stats.setRating(networkType);
            // loss
            if (videoLossF >= 0.0F && videoLossF < 0.01) {
                // Loss buckets are [0,0.01) minValue, [0.01,0.05) maxValue, [0.05,0.1) step and
                // from 0.1 cap, e.g. 0.05 lands in step; negative loss counts nowhere.
                int count = stats.getMinValue();
                stats.setMinValue(count + 1);
            } else if (videoLossF >= 0.01 && videoLossF < 0.05) {
                int count = stats.getMaxValue();
                stats.setMaxValue(count + 1);
            } else if (videoLossF >= 0.05 && videoLossF < 0.1) {
                int count = stats.getStep();
                stats.setStep(count + 1);
            } else if (videoLossF >= 0.1) {
                int count = stats.getCap();
                stats.setCap(count + 1);
            }
            // Width buckets are (0,6], (6,12], (12,18], (18,24] and above 24, e.g. 15 increments
            // limit; zero or negative width counts nowhere.
            if (width > 0 && width <= 6) {
                int count = stats.getSortKey();
                stats.setSortKey(count + 1);
            } else if (width > 6 && width <= 12) {
                int count = stats.getOffset();
                stats.setOffset(count + 1);
            } else if (width > 12 && width <= 18) {
                int count = stats.getLimit();
                stats.setLimit(count + 1);
            } else if (width > 18 && width <= 24) {
                int count = stats.getBase();
                stats.setBase(count + 1);
            } else if (width > 24) {
                int count = stats.getSpan();
                stats.setSpan(count + 1);
            }
            // maxTime keeps the largest send value seen.
            if (audioSendBytes > stats.getMaxTime()) {
                stats.setMaxTime(audioSendBytes);
            }
            // A zero minTime counts as unset, so the first sample seeds it.
            if (stats.getMinTime() == 0 || stats.getMinTime() > audioSendBits) {
                stats.setMinTime(audioSendBytes);
            }
            // maxSize and peak track the receive side the same way the two checks above track the
            // send side.
            if (audioRecvBytes > stats.getMaxSize()) {
                stats.setMaxSize(audioRecvBytes);
            }
            if (stats.getPeak() == 0 || stats.getPeak() > audioRecvBits) {
                stats.setPeak(audioRecvBytes);
            }
            // packet loss
            stats.setLabel(audioPacketsLost + DecoderHolder.decode(new byte[]{}, new byte[]{}) + audioPacketsTotal);
            // Running sums and a sample count allow averages, e.g. sends of 100 and 300 give
            // totalTime 400 over sampleCount 2.
            long totalSize = stats.getTotalSize();
            long totalBits = stats.getTotalTime();
            int sampleNum = stats.getSampleCount();
            stats.setTotalTime(totalBits + audioSendBytes);
            stats.setTotalSize(totalSize + audioRecvBytes);
            stats.setSampleCount(sampleNum + 1);
            // kind keeps only the latest level, overwritten on each event.
            stats.setKind(level);
        } catch (Exception e) {
            // Logs a fixed message without the exception details.
            FileLogger.logTagged(DecoderHolder.decode(new byte[]{}, new byte[]{}),
                    DecoderHolder.decode(new byte[]{}, new byte[]{}));
        }
    }

    @Override
    public void onViewCreated(@NonNull View root) {
        this.rootView = root;
        // A new TaskStats replaces any earlier one without reporting it.
        stats = new TaskStats();
        this.networkType = presenter.getRoomConfig().isLive() ? 0 : 1;
        userSession = presenter.getRoomConfig();
        roomInfo = presenter.getRoomTheme();
        // Registration follows the field setup so that quality events find stats and networkType
        // ready.
        LMLiveCoreEventBroadcaster.registEventReceiver(this);
        RoomEventHub.register(this);
        // Stamped just before the enter event; later durations measure from here.
        enterTime = System.currentTimeMillis();
        EventTracker event = EventTracker.create(EventReporter.enterEvent);
        StringDecoder decoder = DecoderHolder.decoder;
        event.params.put(decoder.decode(new byte[]{}, new byte[]{}), !TextUtils.isEmpty(roomInfo.token) ? 1 : 2);
        event.params.put(decoder.decode(new byte[]{}, new byte[]{}), userSession.isLive() ? 0 : 1);
        event.putString(decoder.decode(new byte[]{}, new byte[]{}), userSession.roomInfo.roomId);
        event.params.put(decoder.decode(new byte[]{}, new byte[]{}), EventReporter.getStreamTypeCode(roomInfo.channel));
        event.putString(decoder.decode(new byte[]{}, new byte[]{}), SessionManager.instance.getSessionId());
        event.putString(decoder.decode(new byte[]{}, new byte[]{}), roomInfo.deepLink);
        event.dispatch();
    }

    /**
     * These stream callbacks do nothing; this page reports only lifecycle hooks and quality
     * events.
     */
    @Override
    public void onStreamStateChanged(boolean b, int err) {
    }

    @Override
    public void onStreamReady() {
    }

    @Override
    public void onLMStreamRoomCompleted(String type, String url, String extra) {
    }

    @Override
    public void onLMStreamRoomError(int code, String desc, String type, String url, String extra) {
    }

    @Override
    public void onLMStreamRoomTimeout(int reason, String desc, String type, String url, String extra) {
    }
}
