/*
 * Sends a follow or unfollow call for one target and, once the reply is parsed, posts a UI event,
 * updates the chat selection and keeps per-user follow counters in preferences. The constructor
 * copies the rating request's fields into this request, getUrl picks the endpoint from isFollow,
 * and getParams sends those fields as form values. After a successful reply, parseErrorCode runs
 * the local side effects, and its return value becomes the result code that the response callback
 * posts. The follow branch also counts follows per day, logs an AppsFlyer event on the fifth
 * follow of a day, and reports the first, third and fifth follows made on the account's creation
 * day.
 */
package app.net.request;

import android.content.Context;
import android.text.TextUtils;

import app.banner3.KeyedItem;
import app.analytics3.ChatCallback;
import app.analytics3.ChatLoader;
import codec.DecoderHolder;
import codec.StringDecoder;
import app.config8.MainApplication;
import app.context.AppGlobals;
import app.crash.PrefsStore;
import textutil.BuilderUtils;
import app.dialog6.RatingHelper;
import app.util5.EventCallback;
import app.network3.NetConfig;
import app.session4.AbstractResultListener;
import app.text.CommonHelper;
import app.text.UiHelper;
import app.util3.AttributionTracker;
import app.util3.LaunchTracker;
import app.util3.ReportDispatcher;

import com.appsflyer.AppsFlyerLib;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class FollowTaskRequest extends SessionManager.ApiRequest {

    /**
     * Sent as a parameter; the constructor copies it from the rating request's maxStars.
     */
    public int scene;
    /**
     * Chooses the endpoint in getUrl and the chat codes and counters in parseErrorCode; the
     * constructor copies it from submitted.
     */
    public boolean isFollow;
    public int timeout;
    public String targetId;
    public String extraData;

    public int source = 0;

    static {
        xorDecode(new byte[]{}, new byte[]{-111, 121}, 22);
        xorDecode(new byte[]{}, new byte[]{-82, -41}, 16);
    }

    /**
     * Maps the rating request onto this request: ratingId becomes targetId and comment becomes
     * extraData. If eventCallback is null, a NoopCallback is installed, so later postResult calls
     * always have a listener.
     */
    public FollowTaskRequest(RatingHelper.RatingRequest ratingRequest, EventCallback eventCallback) {
        super(true);
        this.isFollow = ratingRequest.submitted;
        this.targetId = ratingRequest.ratingId;
        // The value is 10000 and is sent to the server as a parameter in getParams.
        this.timeout = 1000 * 10;
        this.source = ratingRequest.source;
        this.extraData = ratingRequest.comment;
        this.scene = ratingRequest.maxStars;

        // add event listener
        if (eventCallback != null) {
            callback = eventCallback;
        } else {
            callback = new NoopCallback(this);
        }

        // add extra request info
        useCache = true;
        addHashSign = true;
        isSlow = false;
        signed = true;
    }

    @Override
    public int parseErrorCode(String s) {
        if (callback instanceof AbstractResultListener) {
            payload = null;
        }
        KeyedItem item = new KeyedItem();
        item.id = targetId;
        // Tells subscribers that the item with this id changed, so lists can refresh it.
        chat.MessageBus.getDefault().post(item);

        ArrayList<String> list = new ArrayList<>();
        list.add(targetId);
        // 50001 when following, 50009 when unfollowing
        ((ChatCallback) ChatLoader.getInstance().payload).onSelectItems(list, isFollow ? 50001 : 50009);

        if (!isFollow) {
            //由关注变成取消关注
            ((ChatCallback) ChatLoader.getInstance().payload).onListUpdated(list, 50009, true);
        } else {
            // Marks that this session's user has followed someone, keyed by session id.
            PrefsStore prefs = PrefsStore.getInstance(AppGlobals.application);
            String clientId = app.session4.SessionManager.instance.getSessionId();
            prefs.putBooleanWithFlags(clientId + "new_user_follow", true);

            //统计每日关注数
            AttributionTracker tracker = AttributionTracker.getInstance();
            StringDecoder codec = DecoderHolder.codec;
            String keyPrefix = codec.decode(new byte[]{}, new byte[]{});
            String userId = app.session4.SessionManager.instance.getSessionId();
            String today = AttributionTracker.currentDateString();
            String followDayMapKey = BuilderUtils.appendDecodedAndBuild(codec, new byte[]{-38}, new byte[]{-123, -49},
                    UiHelper.newBuilderFrom(keyPrefix), userId);
            // The stored value holds a date, then a delimiter, then a count. When no value exists,
            // the default built from today's date is used instead.
            String followData = PrefsStore.getInstance(MainApplication.instance).getString(followDayMapKey,
                    BuilderUtils.appendDecoded(codec, new byte[]{-30, 39}, new byte[]{-60, 23}, UiHelper.newBuilderFrom(today)));
            long numFollowToday = 0;
            // A count is reused only if the stored date is today. For example, a stored value of
            // today with 4 gives 4, then 5 after the increment. A stored value from an earlier day
            // resets the count to 0, which becomes 1.
            if (!TextUtils.isEmpty(followData) && followData.contains(codec.decode(new byte[]{}, new byte[]{}))) {
                String[] split = followData.split(codec.decode(new byte[]{}, new byte[]{}));
                if (today.equals(split[0])) {
                    numFollowToday = Long.parseLong(split[1]);
                }
            }
            numFollowToday += 1;

            codec.decode(new byte[]{}, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});
            // Fires only when the count becomes exactly 5, so the event is sent once per day per
            // user, not on the sixth or later follows.
            if (tracker.canReport() && numFollowToday == 5) {
                AppsFlyerLib instance = AppsFlyerLib.getInstance();
                Context applicationContext = MainApplication.instance.getApplicationContext();
                instance.logEvent(applicationContext, AttributionTracker.CONFIG_KEY, null);
                codec.decode(new byte[]{}, new byte[]{});
            }

            // 存储每天的关注数
            String countPrefix = codec.decode(new byte[]{}, new byte[]{});
            String countUserId = app.session4.SessionManager.instance.getSessionId();
            String countKey = CommonHelper.appendTwoStrings(UiHelper.newBuilderFrom(countPrefix),
                    xorDecode(new byte[]{-30}, new byte[]{-67, 104}, 1), countUserId);
            // Writes today's date and the new count back under the per-user key, so the next
            // follow continues from this count.
            String countValue = CommonHelper.appendStringLong(new StringBuilder().append(AttributionTracker.currentDateString()),
                    xorDecode(new byte[]{-121}, new byte[]{-95, -87}, 1), numFollowToday);
            PrefsStore.getInstance(MainApplication.instance).putString(countKey, countValue);

            LaunchTracker.getInstance(AppGlobals.application.getApplicationContext());
            if (LaunchTracker.isReportingAllowed()) {
                boolean sameDay = false;
                Long l = null;
                try {
                    // createTime is parsed as epoch seconds. If it is missing or not a number, the
                    // exception is swallowed and l stays null, so sameDay stays false.
                    l = Long.valueOf(app.session4.SessionManager.instance.getSession().createTime);
                } catch (Exception e) {
                    // no valid creation time: treated as another day
                }
                if (l != null) {
                    Calendar currentCalendar = Calendar.getInstance();
                    // Builds the year followed by the day of the year, once for now and once for
                    // the creation time. A difference of zero means both fall on the same calendar
                    // day.
                    String currentCalendarDay = currentCalendar.get(Calendar.YEAR) + "" + currentCalendar.get(Calendar.DAY_OF_YEAR);
                    // The creation time is converted from seconds to milliseconds before the
                    // calendar is set.
                    currentCalendar.setTimeInMillis(l * 1000L);
                    String followCalendarDay = currentCalendar.get(Calendar.YEAR) + "" + currentCalendar.get(Calendar.DAY_OF_YEAR);
                    StringDecoder textCodec = DecoderHolder.decoder;
                    textCodec.decode(new byte[]{}, new byte[]{});
                    textCodec.decode(new byte[]{}, new byte[]{});
                    textCodec.decode(new byte[]{}, new byte[]{});
                    textCodec.decode(new byte[]{}, new byte[]{});
                    if (!TextUtils.isEmpty(currentCalendarDay) && !TextUtils.isEmpty(followCalendarDay)) {
                        try {
                            if (Integer.valueOf(currentCalendarDay) - Integer.valueOf(followCalendarDay) == 0) {
                                sameDay = true;
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (sameDay) {
                    //连续几次关注了用户
                    int times = PrefsStore.getInstance(AppGlobals.application).getInt("num_follow_action_" + app.session4.SessionManager.instance.getSessionId(), 0);
                    // The counter stops at 5. The checks use the value before the increment, so 0,
                    // 2 and 4 correspond to the first, third and fifth follow. Each event is
                    // reported at most once per session id.
                    if (times < 5) {
                        PrefsStore.getInstance(AppGlobals.application).putInt("num_follow_action_" + app.session4.SessionManager.instance.getSessionId(), times + 1);
                        if (times == 0) {
                            ReportDispatcher.dispatch(12,
                                    LaunchTracker.FIRST_FOLLOW_EVENT, null, null);
                        } else if (times == 2) {
                            ReportDispatcher.dispatch(12,
                                    LaunchTracker.THIRD_FOLLOW_EVENT, null, null);
                        } else if (times == 4) {
                            ReportDispatcher.dispatch(12,
                                    LaunchTracker.FIFTH_FOLLOW_EVENT, null, null);
                        }
                    }
                }
            }
        }
        return 1;
    }

    @Override
    public String getUrl() {
        // Both branches append a decoded path to the base URL. The follow endpoint and the
        // unfollow endpoint differ only in that path.
        if (isFollow) {
            byte[] path = {};
            return new StringBuilder().append(NetConfig.getBaseUrl()).append(xorDecode(path, new byte[]{-7, -22}, path.length)).toString();
        } else {
            byte[] path = {};
            return new StringBuilder().append(NetConfig.getBaseUrl()).append(xorDecode(path, new byte[]{-125, 50}, path.length)).toString();
        }
    }

    @Override
    public Map<String, String> getParams() {
        // Parameters are the target id, the timeout, source, the optional extraData and scene. A
        // HashMap keeps no order.
        Map<String, String> map = new HashMap();
        StringDecoder codec = DecoderHolder.decoder;
        map.put(codec.decode(new byte[]{}, new byte[]{}), targetId);
        map.put(codec.decode(new byte[]{}, new byte[]{}), String.valueOf(timeout));
        UiHelper.putIntoMap(new StringBuilder(), source, "", map, codec.decode(new byte[]{}, new byte[]{}));

        // extraData is added only when it is non-empty, so an empty comment sends no such key.
        if (!TextUtils.isEmpty(extraData)) {
            map.put(codec.decode(new byte[]{}, new byte[]{}), extraData);
        }
        UiHelper.putIntoMap(new StringBuilder(), scene, "", map, codec.decode(new byte[]{}, new byte[]{}));
        return map;
    }

    @Override
    public Map<String, String> getExtraParams() {
        return null;
    }

    /** XORs the first {@code length} bytes of {@code data} in place with the repeating {@code key}. */
    private static String xorDecode(byte[] data, byte[] key, int length) {
        // Stops at length or at the end of data, whichever comes first. The key index wraps, so a
        // 2-byte key over 3 bytes uses the key bytes 0, 1, 0. The caller's array is changed in
        // place.
        for (int i = 0, k = 0; i < length && i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
