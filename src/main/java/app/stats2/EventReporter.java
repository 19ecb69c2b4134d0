/*
 * Builds analytics events and hands them to EventTracker. Each report method creates a tracker for
 * one event key, fills its params with boxed numbers or strings under parameter keys resolved
 * through DecoderHolder.decoder, and calls dispatch as its last step. Some fields depend on an
 * argument: stream and view events carry either a stream id or a source code, and page events add
 * stall details only for one buffer type. The two dialog events also read the current session id
 * from SessionManager and map a stream name to a numeric type code with getStreamTypeCode.
 */
package app.stats2;

import android.text.TextUtils;

import com.lorbenix.lmlivecorecomponent.room.LMStreamType;

import app.analytics.AbstractTrackEvent;
import app.analytics.EventTracker;

import codec.DecoderHolder;

import app.session4.SessionManager;

public class EventReporter {

    /**
     * Event keys are resolved once, when the class is initialised, and shared by every call. Each
     * report method passes one of them to EventTracker.create.
     */
    public static final String pageEventKey = DecoderHolder.decoder.decode(new byte[] {}, new byte[] {});
    public static final String liveEventKey = DecoderHolder.decoder.decode(new byte[] {}, new byte[] {});
    public static final String streamEventKey = DecoderHolder.decoder.decode(new byte[] {}, new byte[] {});
    public static final String viewEventKey = DecoderHolder.decoder.decode(new byte[] {}, new byte[] {});
    public static final String chatEventKey = DecoderHolder.decoder.decode(new byte[] {}, new byte[] {});
    public static final String dialogShowKey = DecoderHolder.decoder.decode(new byte[] {}, new byte[] {});
    public static final String dialogDismissKey = DecoderHolder.decoder.decode(new byte[] {}, new byte[] {});

    public static final String giftEventKey = DecoderHolder.decoder.decode(new byte[] {}, new byte[] {});
    /** The live room's enter, pause and exit events (LiveRoomStatsReporter). */
    public static final String enterEvent = DecoderHolder.decoder.decode(new byte[] {}, new byte[] {});
    public static final String pauseEvent = DecoderHolder.decoder.decode(new byte[] {}, new byte[] {});
    public static final String exitEvent = DecoderHolder.decoder.decode(new byte[] {}, new byte[] {});


    /**
     * ZEGO 流返回 1，其他（包括空）返回 0
     */
    public static int getStreamTypeCode(String type) {
        // Maps a stream name to a number: null or empty gives 0, any string equal to
        // LMStreamType.ZEGO's name ignoring case gives 1, and every other string gives 0.
        int typeCode = 0;
        // Returns early on null or "", so the comparison below only sees a non-empty string.
        if (TextUtils.isEmpty(type)) {
            return 0;
        }

        // Comparing with equalsIgnoreCase on the enum's name means a value that differs from it
        // only in letter case still gives 1.
        if (LMStreamType.ZEGO.getName().equalsIgnoreCase(type)) {
            typeCode = 1;
        }

        return typeCode;
    }

    /**
     * 流事件：eventType 为 1 时上报 streamId，否则上报 eventSource
     */
    public static final void reportLiveEvent(int eventType, int eventSource, long eventTime, String streamId) {

        // Stream events are created under streamEventKey. The view method below uses the same
        // parameter layout under liveEventKey.
        EventTracker tracker = EventTracker.create(streamEventKey);

        tracker.params.put(DecoderHolder.decoder.decode(new byte[] {}, new byte[] {}), Integer.valueOf(eventType));
        tracker.params.put(DecoderHolder.decoder.decode(new byte[] {}, new byte[] {}), Long.valueOf(eventTime));
        // Only one of streamId and eventSource is sent. With eventType 1 and streamId "s1", the
        // params hold type 1, the time and "s1". With eventType 2 and eventSource 5, they hold
        // type 2, the time and 5, and streamId is ignored.
        if (eventType == 1) {
            tracker.putString(DecoderHolder.decoder.decode(new byte[] {}, new byte[] {}), streamId);
        } else {
            tracker.params.put(DecoderHolder.decoder.decode(new byte[] {}, new byte[] {}), Integer.valueOf(eventSource));
        }
        // dispatch comes after every put, so the event leaves with all of its params set.
        tracker.dispatch();
    }

    /**
     * 页面事件：bufferType 为 2 时额外上报 count 和 stallType
     */
    public static final void reportStatusEvent(int appStatus, int bufferType, int buffer, int duration, int count,
                                               String stallType) {

        // Page status event: status, buffer type, buffer and duration are always sent as Integers.
        EventTracker tracker = EventTracker.create(pageEventKey);

        tracker.params.put(DecoderHolder.decoder.decode(new byte[] {}, new byte[] {}), Integer.valueOf(appStatus));
        tracker.params.put(DecoderHolder.decoder.decode(new byte[] {}, new byte[] {}), Integer.valueOf(bufferType));
        tracker.params.put(DecoderHolder.decoder.decode(new byte[] {}, new byte[] {}), Integer.valueOf(buffer));
        tracker.params.put(DecoderHolder.decoder.decode(new byte[] {}, new byte[] {}), Integer.valueOf(duration));
        // count and stallType are added only when bufferType is 2. For bufferType 1 both arguments
        // are dropped, so callers may pass anything for them.
        if (bufferType == 2) {
            tracker.params.put(DecoderHolder.decoder.decode(new byte[] {}, new byte[] {}), Integer.valueOf(count));
            tracker.putString(DecoderHolder.decoder.decode(new byte[] {}, new byte[] {}), stallType);
        }

        tracker.dispatch();
    }


    /**
     * 观看事件：eventType 为 1 时上报 streamId，否则上报 eventSource
     */
    public static final void reportViewEvent(int eventType, int eventSource, long eventTime, String streamId) {

        // Same branching as reportLiveEvent, but under liveEventKey. eventType 1 sends streamId,
        // and any other value sends eventSource.
        EventTracker tracker = EventTracker.create(liveEventKey);

        tracker.params.put(DecoderHolder.decoder.decode(new byte[] {}, new byte[] {}), Integer.valueOf(eventType));
        tracker.params.put(DecoderHolder.decoder.decode(new byte[] {}, new byte[] {}), Long.valueOf(eventTime));
        if (eventType == 1) {
            tracker.putString(DecoderHolder.decoder.decode(new byte[] {}, new byte[] {}), streamId);
        } else {
            tracker.params.put(DecoderHolder.decoder.decode(new byte[] {}, new byte[] {}), Integer.valueOf(eventSource));
        }
        tracker.dispatch();
    }

    /**
     * Sends a dialog-shown event built from the arguments, the stream type code and the current
     * session id. The dismiss method below sends the same set of fields.
     */
    public static void reportDialogShow(String type, String dialog, boolean isDialogTask, long show_time,String logid,String streamName,int reason){
        AbstractTrackEvent tracker = EventTracker.create(dialogShowKey);

        // type is reduced to a flag: a non-empty type gives 1, and null or "" gives 2.
        tracker.params.put(DecoderHolder.decoder.decode(new byte[] {}, new byte[] {}), Integer.valueOf(!TextUtils.isEmpty(type)?1:2));

        tracker.putString(DecoderHolder.decoder.decode(new byte[] {}, new byte[] {}), dialog);
        tracker.params.put(DecoderHolder.decoder.decode(new byte[] {}, new byte[] {}), Long.valueOf(show_time));
        // The boolean is inverted into an int, so isDialogTask true is sent as 0 and false as 1.
        tracker.params.put(DecoderHolder.decoder.decode(new byte[] {}, new byte[] {}), Integer.valueOf(isDialogTask?0:1));
        tracker.params.put(DecoderHolder.decoder.decode(new byte[] {}, new byte[] {}), Integer.valueOf(reason));
        // streamName is not sent as text. It is sent as the code from getStreamTypeCode, so null
        // gives 0 and a ZEGO name gives 1.
        tracker.params.put(DecoderHolder.decoder.decode(new byte[] {}, new byte[] {}), Integer.valueOf(getStreamTypeCode(streamName)));
        // The session id is read at call time from SessionManager.instance, so it reflects
        // whichever session is current when the event is built.
        tracker.putString(DecoderHolder.decoder.decode(new byte[] {}, new byte[] {}), SessionManager.instance.getSession().sessionId);
        tracker.putString(DecoderHolder.decoder.decode(new byte[] {}, new byte[] {}), logid);
        tracker.dispatch();
    }

    /**
     * Mirror of reportDialogShow under dialogDismissKey, carrying dismiss_time in place of the
     * show time. The same flag mappings apply to type, isDialogTask and streamName.
     */
    public static void reportDialogDismiss(String type, String dialog, boolean isDialogTask, long dismiss_time,String logid,String streamName,int reason){
        AbstractTrackEvent tracker = EventTracker.create(dialogDismissKey);

        tracker.params.put(DecoderHolder.decoder.decode(new byte[] {}, new byte[] {}), Integer.valueOf(!TextUtils.isEmpty(type)?1:2));

        tracker.putString(DecoderHolder.decoder.decode(new byte[] {}, new byte[] {}), dialog);
        tracker.params.put(DecoderHolder.decoder.decode(new byte[] {}, new byte[] {}), Long.valueOf(dismiss_time));
        tracker.params.put(DecoderHolder.decoder.decode(new byte[] {}, new byte[] {}), Integer.valueOf(isDialogTask?0:1));
        tracker.params.put(DecoderHolder.decoder.decode(new byte[] {}, new byte[] {}), Integer.valueOf(getStreamTypeCode(streamName)));
        tracker.params.put(DecoderHolder.decoder.decode(new byte[] {}, new byte[] {}), Integer.valueOf(reason));
        tracker.putString(DecoderHolder.decoder.decode(new byte[] {}, new byte[] {}), SessionManager.instance.getSession().sessionId);
        tracker.putString(DecoderHolder.decoder.decode(new byte[] {}, new byte[] {}), logid);
        tracker.dispatch();
    }
}
