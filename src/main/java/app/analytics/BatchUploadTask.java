/*
 * Runnable that turns one EventTracker into a map of its properties plus its name and appends it
 * to the shared static EventTracker.pendingEvents list. Once that list holds 20 or more entries,
 * it sends the whole batch together. The batch is put into a JSON object built by DeviceInfo,
 * gzip-compressed and posted as a binary body through HttpManager to the address from
 * Labels.getLabel(2), with ReportingListener handling the streamed response. There is no locking
 * on the shared list in this task; EventTracker.dispatch posts every instance through
 * ThreadHandlers.getCpuHandler().
 */
package app.analytics;

import android.text.TextUtils;

import com.lorvavan.common.http.HttpManager;
import com.lorvavan.common.http.HttpMsg;

import codec.StringDecoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPOutputStream;

import app.util3.DeviceInfo;
import app.report2.Labels;
import app.report2.ReportingListener;
import app.common.utils.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BatchUploadTask implements Runnable {
    /**
     * The event whose values and name are read when run executes, not when the task is built.
     */
    public final EventTracker tracker;

    public BatchUploadTask(EventTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void run() {
        String server;
        HashMap<String, Object> event = new HashMap<>();
        // Keys are copied with their values unchanged, except those matching either of two strings
        // built at runtime below.
        Set<Map.Entry<String, Object>> stringObjectSet = tracker.values.valueSet();
        Iterator<Map.Entry<String, Object>> iterator = stringObjectSet.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> next = iterator.next();
            String key = next.getKey();
            byte[] bytes = {};
            byte[] keyBytes = {119, -80};
            int i = 0, j = 0;
            while (i < bytes.length) {
                if (j >= 2) {
                    j = 0;
                }
                bytes[i] = (byte) (bytes[i] ^ keyBytes[j]);
                i++;
                j++;
            }
            String src = new String(bytes, StandardCharsets.UTF_8);
            // A key equal to the first string is dropped by this test, and a key equal to the
            // second is skipped by the continue.
            if (!TextUtils.equals(key, src)) {
                byte[] bytes1 = {};
                byte[] keyBytes1 = {92, -31};
                i = 0;
                j = 0;
                while (i < bytes1.length) {
                    if (j >= 2) {
                        j = 0;
                    }
                    bytes1[i] = (byte) (bytes1[i] ^ keyBytes1[j]);
                    i++;
                    j++;
                }
                src = new String(bytes1, StandardCharsets.UTF_8);
                if (TextUtils.equals(key, src)) {
                    continue;
                }

                event.put(key, next.getValue());
            }
        }
        byte[] bytes1 = {};
        StringDecoder decoder = AppUtils.byteCodec;
        // The event name is put after the copied properties, so it overwrites any property stored
        // under the same decoded key.
        event.put(decoder.decode(bytes1, new byte[]{}),
                tracker.name);
        // The event is appended before the size check, so the one that brings the list to 20 is
        // sent in that batch. For example, 19 pending plus this one gives 20. Below 20 the task
        // ends here and events wait for later runs.
        EventTracker.pendingEvents.add(event);

        // Events are sent in batches of at least 20
        if (EventTracker.pendingEvents.size() >= 20 && EventTracker.pendingEvents.size() != 0) {
            List<Map<String, Object>> events = EventTracker.pendingEvents;
            String json = "";
            switch (Labels.NONE) {

            }
            // JSONArray builds its own list from the maps, so clearing pendingEvents afterwards
            // does not empty the array.
            JSONArray jsonArray = new JSONArray(events);
            DeviceInfo deviceInfo = new DeviceInfo();
            // The device-info object is the envelope; the event array is added to it under a
            // decoded key.
            JSONObject jsonObject = deviceInfo.buildInfo();
            try {
                jsonObject.put(decoder.decode(new byte[]{}, new byte[]{}),
                        jsonArray);
                decoder.decode(new byte[]{}, new byte[]{});
                decoder.decode(new byte[]{}, new byte[]{});
                server = jsonArray.toString();
                // json is captured before the array key is removed from the envelope. If put
                // throws, json stays empty and nothing is sent.
                json = jsonObject.toString();
                jsonObject.remove(decoder.decode(new byte[]{}, new byte[]{}));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The list is cleared whether or not JSON building succeeded, so a batch that fails
            // here is dropped, not retried.
            EventTracker.pendingEvents.clear();
            if (!TextUtils.isEmpty(json)) {
                byte[] data = null;
                if (!TextUtils.isEmpty(json)) {
                    try {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();

                        // Closing the gzip stream writes its trailer, which is why out is read
                        // only after gout.close(). json.getBytes() uses the platform default
                        // charset.
                        GZIPOutputStream gout = new GZIPOutputStream(out);
                        gout.write(json.getBytes());
                        gout.close();

                        // If compression throws, data stays null and the request below still uses
                        // it as the body.
                        data = out.toByteArray();
                        out.flush();
                        out.close();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                try {
                    try {
                        // The target address comes from Labels; a null or empty address skips the
                        // request, because TextUtils.isEmpty covers both.
                        server = Labels.getLabel(2);

                        if (!TextUtils.isEmpty(server)) {
                            HttpMsg httpMsg = new HttpMsg(server);
                            Map<String, String> params = new HashMap<>();
                            byte[] bytes2 = {};
                            byte[] keyBytes2 = {5, -75};
                            StringDecoder decoder1 = AppUtils.byteCodec;
                            // Two parameters whose names and values are decoded through byteCodec
                            // are merged into the request's parameters.
                            params.put(decoder1.decode(bytes2, keyBytes2),
                                    decoder1.decode(new byte[]{}, new byte[]{}));
                            params.put(decoder1.decode(new byte[]{}, new byte[]{}),
                                    decoder1.decode(new byte[]{}, new byte[]{}));
                            httpMsg.requestParams.putAll(params);
                            // The request is a POST carrying the gzip bytes, and the response is
                            // read as a stream by ReportingListener.
                            httpMsg.responseType = HttpMsg.ResponseType.STREAM;
                            httpMsg.listener = new ReportingListener(httpMsg);
                            httpMsg.method = HttpMsg.Method.POST;
                            httpMsg.binaryBody = data;
                            // Any exception from building or sending is printed and swallowed, so
                            // the task always ends normally.
                            HttpManager.getInstance().send(httpMsg);
                        }
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } finally {

                }
            }
        }
    }
}
