/*
 * Counts app launches per calendar date and sends analytics events through ReportDispatcher when
 * certain counts, or a splash-open time window, are reached. recordLaunch reads today's stored
 * count with readDayCount, increments it, dispatches a milestone event and writes it back with
 * saveDayCount. Both preference keys end with the current session id. trackSplashOpen keeps a
 * per-session first-open time and a one-shot flag in PrefsStore. Every dispatch is gated by
 * isReportingAllowed.
 */
package app.util3;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import app.chat.dispatch.CountryCodeUtil;
import app.context.AppGlobals;
import app.crash.PrefsStore;
import app.session4.SessionManager;
import app.text.CommonHelper;
import app.text.UiHelper;
import app.bridge.ViewUtils;
import app.chat.report.ViewHelper;
import com.lorvavan.live.utils.AppInfoHelper;
import codec.StringDecoder;
import codec.DecoderHolder;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * 启动日志上报
 */
public class LaunchTracker {

    /**
     * Created lazily and shared. It is volatile so that an assignment is visible to other threads.
     */
    public static volatile LaunchTracker instance;

    public static final String keyPrefix;
    public static final String splashEvent;
    public static final String eventTag;
    public static final String eventCategory;
    public static final String eventLabel;
    public static final String FIRST_FOLLOW_EVENT;
    public static final String THIRD_FOLLOW_EVENT;
    public static final String FIFTH_FOLLOW_EVENT;
    public static final String day3Event;
    public static final String day5Event;
    public static final String day10Event;
    public static final String day30Event;

    static {
        // The key prefix and event names are filled by this fixed sequence of calls on the shared
        // DecoderHolder.decoder. The unassigned calls also run, at their place between the
        // assignments.
        byte[] firstBytes = {-62, 51};
        StringDecoder decoder = DecoderHolder.decoder;
        decoder.decode(firstBytes, new byte[]{});
        keyPrefix = decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        splashEvent = decoder.decode(new byte[]{}, new byte[]{});
        eventTag = decoder.decode(new byte[]{}, new byte[]{});
        eventCategory = decoder.decode(new byte[]{}, new byte[]{});
        eventLabel = decoder.decode(new byte[]{}, new byte[]{});
        FIRST_FOLLOW_EVENT = decoder.decode(new byte[]{}, new byte[]{});
        THIRD_FOLLOW_EVENT = decoder.decode(new byte[]{}, new byte[]{});
        FIFTH_FOLLOW_EVENT = decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        day3Event = decoder.decode(new byte[]{}, new byte[]{});
        day5Event = decoder.decode(new byte[]{}, new byte[]{});
        day10Event = decoder.decode(new byte[]{}, new byte[]{});
        day30Event = decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Builds the tracker on the first call and returns that same instance on later calls.
     */
    public static LaunchTracker getInstance(Context context) {
        if (null == instance) {
            instance = new LaunchTracker();
        }
        return instance;
    }

    /**
     * The preference key is key, then a separator, then the session id. The separator is made by
     * XOR-ing each keySeparator byte with the mask byte at the same index, and the mask index
     * wraps to 0. The stored value pairs the save date with the count, and readDayCount compares
     * that date with today's.
     */
    public static void saveDayCount(final String key, final long dayCount) {
        String sessionId = SessionManager.instance.getSessionId();
        StringBuilder keyBuilder = UiHelper.newBuilderFrom(key);
        byte[] keySeparator = {-22};
        byte[] keySeparatorMask = {-75, 27};
        for (int i = 0, j = 0; i < keySeparator.length; i++, j++) {
            if (j >= keySeparatorMask.length) {
                j = 0;
            }
            keySeparator[i] ^= keySeparatorMask[j];
        }
        String saveKey = CommonHelper.appendTwoStrings(keyBuilder, new String(keySeparator, StandardCharsets.UTF_8), sessionId);

        // 前日期，后天数
        StringBuilder infoBuilder = new StringBuilder().append(currentDate());
        byte[] infoSeparator = {116};
        byte[] infoSeparatorMask = {82, -44};
        for (int i = 0, j = 0; i < infoSeparator.length; i++, j++) {
            if (j >= infoSeparatorMask.length) {
                j = 0;
            }
            infoSeparator[i] ^= infoSeparatorMask[j];
        }
        String info = CommonHelper.appendStringLong(infoBuilder, new String(infoSeparator, StandardCharsets.UTF_8), dayCount);
        PrefsStore.getInstance(AppGlobals.application).putString(saveKey, info);
    }

    /**
     * Returns the count saved for key on today's date. It returns 0 when the value lacks the
     * separator or its date part differs from currentDate(). For example, a value saved yesterday
     * with count 4 reads as 0 today, so counts restart on each date.
     */
    public static long readDayCount(final String key) {
        String sessionId = SessionManager.instance.getSessionId();
        String currentDate = currentDate();

        StringBuilder keyBuilder = UiHelper.newBuilderFrom(key);
        byte[] keySeparator = {-32};
        StringDecoder decoder = DecoderHolder.decoder;
        String readKey = ViewUtils.appendDecoded(decoder, keySeparator, new byte[]{-65, -1}, keyBuilder, sessionId);
        PrefsStore store = PrefsStore.getInstance(AppGlobals.application);
        StringBuilder dateBuilder = UiHelper.newBuilderFrom(currentDate);
        // When no value is stored, the default is today's date with a suffix appended by
        // ViewHelper.
        String info = store.getString(
                readKey,
                ViewHelper.INSTANCE.appendDecoded(decoder, new byte[]{-9, 40}, new byte[]{-47, 24}, dateBuilder)
        );
        long dayCount = 0;
        if (!TextUtils.isEmpty(info) && info.contains(decoder.decode(new byte[]{}, new byte[]{}))) {
            // Only split parts 0 and 1 are used. A non-numeric part 1 makes Long.parseLong throw
            // NumberFormatException, which this method does not catch.
            String[] array = info.split(decoder.decode(new byte[]{}, new byte[]{}));

            if (currentDate.equals(array[0])) {
                dayCount = Long.parseLong(array[1]);
            }
        }
        return dayCount;
    }

    /**
     * Returns true only when CountryCodeUtil says the country code is not the default country and
     * AppInfoHelper reports privacy authorization.
     */
    public static boolean isReportingAllowed() {
        final String countryCode = CountryCodeUtil.getCountryCode();

        if (!CountryCodeUtil.isDefaultCountry(countryCode)) {
            if (AppInfoHelper.isPrivacyAuthorized()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Formats the current time with a SimpleDateFormat whose pattern comes from the index-wise XOR
     * loop. The format uses the default locale and time zone, so the date changes at local
     * midnight. saveDayCount stores this token and readDayCount compares against it.
     */
    public static String currentDate() {
        byte[] patternBytes = {};
        byte[] patternMask = {24, -39};
        for (int i = 0, j = 0; i < patternBytes.length; i++, j++) {
            if (j >= patternMask.length) {
                j = 0;
            }
            patternBytes[i] ^= patternMask[j];
        }
        String pattern = new String(patternBytes, StandardCharsets.UTF_8);
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /**
     * The incremented count is saved even when reporting is not allowed, so counting goes on
     * without any dispatch. Example: a stored count of 2 for today becomes 3, sends day3Event
     * under code 12 if allowed, and then saves 3.
     */
    public void recordLaunch() {
        // 读取今日已记录的次数并加 1
        long dayCount = readDayCount(DecoderHolder.decode(new byte[]{}, new byte[]{}));

        dayCount += 1;

        DecoderHolder.decode(new byte[]{}, new byte[]{});
        DecoderHolder.decode(new byte[]{}, new byte[]{});

        // Each milestone is matched by exact equality, so it fires only on the launch that reaches
        // it. Counts between milestones, or above 30, dispatch nothing.
        if (isReportingAllowed()) {
            // 启用了追踪设备的运行情况
            if (dayCount == 3) {
                ReportDispatcher.dispatch(12, day3Event, null, null);
                DecoderHolder.decode(new byte[]{}, new byte[]{});
            } else if (dayCount == 5) {
                ReportDispatcher.dispatch(12, day5Event, null, null);
                DecoderHolder.decode(new byte[]{}, new byte[]{});
            } else if (dayCount == 10) {
                ReportDispatcher.dispatch(12, day10Event, null, null);
                DecoderHolder.decode(new byte[]{}, new byte[]{});
            } else if (dayCount == 30) {
                ReportDispatcher.dispatch(12, day30Event, null, null);
                DecoderHolder.decode(new byte[]{}, new byte[]{});
            }
        }
        saveDayCount(DecoderHolder.decode(new byte[]{}, new byte[]{}), dayCount);
    }

    /**
     * For each session id, the time of the first call is stored while getSplashOpenTime returns 0.
     * While the splash_open_count flag is still true (its default), a gap strictly between
     * 86,400,000 ms (24 h) and 172,800,000 ms (48 h) clears the flag and logs splashEvent. For
     * example, a call 30 h after the first open gives 108,000,000 ms, and the event fires.
     */
    public void trackSplashOpen() {
        final String sessionId = SessionManager.instance.getSessionId();

        if (PrefsStore.getInstance(AppGlobals.application).getSplashOpenTime(sessionId) == 0) {
            PrefsStore.getInstance(AppGlobals.application).putLong(sessionId + "splash_open_time", System.currentTimeMillis());
        }

        final long gap = System.currentTimeMillis() - PrefsStore.getInstance(AppGlobals.application).getSplashOpenTime(sessionId);

        if (PrefsStore.getInstance(AppGlobals.application).getBoolean(sessionId + "splash_open_count", true)) {
            // The start time is written only once, so the gap only grows. If no call falls inside
            // the window, the event is never logged for that session.
            if (gap > 86400_000 && gap < 172800_000) {
                PrefsStore.getInstance(AppGlobals.application).putBooleanWithFlags(sessionId + "splash_open_count", false);
                LaunchTracker.getInstance(AppGlobals.application.getApplicationContext()).logEvent(splashEvent, null, null);
            }
        }
    }

    /**
     * Sends the event, with its optional params and extras, under code 12. It does this only when
     * isReportingAllowed() returns true; otherwise the call does nothing.
     */
    public void logEvent(final String event, final Map<String, Object> params, final Bundle extras) {
        if (isReportingAllowed()) {
            ReportDispatcher.dispatch(12, event, params, extras);

            byte[] firstBytes = {};
            byte[] firstMask = {-113, 14};
            for (int i = 0, j = 0; i < firstBytes.length; i++, j++) {
                if (j >= firstMask.length) {
                    j = 0;
                }
                firstBytes[i] ^= firstMask[j];
            }
            new String(firstBytes, StandardCharsets.UTF_8);

            byte[] secondBytes = {-118};
            byte[] secondMask = {-41, -39};
            for (int i = 0, j = 0; i < secondBytes.length; i++, j++) {
                if (j >= secondMask.length) {
                    j = 0;
                }
                secondBytes[i] ^= secondMask[j];
            }
            new String(secondBytes, StandardCharsets.UTF_8);
        }
    }
}
