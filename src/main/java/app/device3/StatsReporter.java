/*
 * Queues report entries and posts each one as a JSON object through its own OkHttp client with
 * 10-second timeouts. enqueue2 copies an entry into pendingRecords and calls flush, and a daemon
 * timer also calls flush every 10 seconds. flush sends each entry that is not in flight and drops
 * entries that have had four attempts. The async callback removes an entry on a 2xx response and
 * otherwise clears its sent flag so a later flush retries it. The list's own monitor guards it
 * across caller, timer and OkHttp threads.
 */
package app.device3;

import android.content.Context;
import android.os.Build;

import codec.DecoderHolder;

import codec.StringDecoder;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class StatsReporter {

    /**
     * Guarded by its own monitor, not the reporter's; it holds at most 101 entries, because the
     * trim in enqueue2 runs only once the size exceeds 100.
     */
    public List<ReportEntry> pendingRecords = new ArrayList<>();
    public Timer flushTimer;
    public TimerTask flushTask = null;
    public Context context;
    public OkHttpClient httpClient;

    // XOR-decodes an obfuscated constant; the result is not kept
    static {
        byte[] bs = {};
        byte[] key = {-47, 10};
        int i = 0;
        int k = 0;
        while (i < bs.length) {
            if (k >= 2) {
                k = 0;
            }
            bs[i] ^= key[k];
            i++;
            k++;
        }
        new String(bs, StandardCharsets.UTF_8);
    }

    /**
     * Built from the first Context passed to getInstance; later calls with other contexts get this
     * same instance.
     */
    public static StatsReporter instance;

    /**
     * The timer's first flush runs at once with zero delay and then every 10,000 ms; the timer
     * thread is a daemon.
     */
    public StatsReporter(Context context) {

        this.context = context;

        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        httpClient = builder
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();

        flushTask = new TimerTask() {
            @Override
            public void run() {
                flush();
            }
        };

        if (flushTimer == null) {
            flushTimer = new Timer(true);
            flushTimer.schedule(flushTask, 0, 10 * 1000);
        }
    }

    /**
     * Returns the single reporter and creates it on first use; the context passed on later calls
     * is ignored.
     */
    public static StatsReporter getInstance(Context context) {
        if (instance == null) {
            synchronized (StatsReporter.class){
                if (instance == null) {
                    instance = new StatsReporter(context);
                }
            }
        }

        return instance;
    }

    /**
     * Stores a copy with retryCount 0 and sent false, so the caller may reuse its object. Example:
     * with 101 entries queued, index 0 is dropped and the new entry appended, so the size stays
     * 101.
     */
    public void enqueue2(ReportEntry newData) {
        ReportEntry record = new ReportEntry(newData);
        synchronized (pendingRecords) {
            if (pendingRecords.size() > 100) {
                pendingRecords.remove(0);
            }
            pendingRecords.add(record);
        }
        // Tries to send at once instead of waiting for the next timer tick.
        flush();
    }

    /**
     * Synchronized on the reporter so timer and enqueue2 flushes never run together; it returns
     * without touching the list when DeviceInfo reports no network.
     */
    public final synchronized void flush(){

        if(!DeviceInfo.isNetworkConnected(context)) {
            return;
        }

        // Holding the list lock while iterating keeps enqueue2 and the response callback, which
        // also lock it, from changing the list mid-loop.
        synchronized (pendingRecords) {
            Iterator<ReportEntry> iterator = pendingRecords.iterator();
            while (iterator.hasNext()) {
                ReportEntry record = iterator.next();
                // send increments retryCount, so an entry gets at most four attempts. Example:
                // count 3, then send raises it to 4, then the next flush removes the entry even if
                // that last request is still in flight.
                if(record.retryCount < 4) {
                    // Entries with a request still in flight are skipped, so one entry is never
                    // posted twice at the same time.
                    if (!record.sent) {
                        send(record);
                    }
                } else {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Runs while flush holds the list lock, but it only builds and enqueues the request, so the
     * lock is not held across network I/O.
     */
    public void send(ReportEntry record) {

        try {
            JSONObject jsonObject = new JSONObject();
            // All keys, the URL and the media type come from DecoderHolder.decode; the object
            // mixes record fields with values read live from Build and DeviceInfo.
            jsonObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), DecoderHolder.decode(new byte[]{}, new byte[]{}));

            jsonObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), record.type);
            jsonObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), record.subType);
            jsonObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), record.netType);
            jsonObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), record.host);
            jsonObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), record.path);
            jsonObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), record.endTime);
            jsonObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), record.errorMessage);

            jsonObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), record.timeoutMs);
            jsonObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), 2000);
            // Manufacturer and model are joined with no separator.
            jsonObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), Build.MANUFACTURER + Build.MODEL);//手机型号
            jsonObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), String.valueOf(Build.VERSION.SDK_INT));
            // This and the later DeviceInfo values are read at send time, so a retried entry can
            // carry values that differ from those at the time it was queued.
            jsonObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), DeviceInfo.getNetworkType(context));
            jsonObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), record.startTime);
            jsonObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), record.deviceModel);
            jsonObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), DeviceInfo.getDeviceId(context));
            jsonObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), record.osVersion);
            jsonObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), record.resultCode);
            jsonObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), record.durationMs);
            jsonObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), record.appName);
            jsonObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), record.appVersion);
            jsonObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), record.sdkVersion);
            jsonObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), record.packageName);
            jsonObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), record.carrier);
            jsonObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), record.retryLevel);
            jsonObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), record.sentBytes);
            jsonObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), record.receivedBytes);
            jsonObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), DeviceInfo.getPackageName(context));
            jsonObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), DeviceInfo.getAppName(context));
            jsonObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), record.remark);
            // Set before enqueueing, so a flush that runs before the callback skips this entry;
            // the callback clears sent again on failure.
            record.retryCount++;
            record.sent = true;

            String requestBody = jsonObject.toString();
            String url = DecoderHolder.decode(new byte[]{}, new byte[]{});
            DecoderHolder.decode(new byte[]{}, new byte[]{});
            DecoderHolder.decode(new byte[]{}, new byte[]{});
            // With a MediaType and a String, OkHttp encodes the body as UTF-8 unless the media
            // type names another charset.
            RequestBody body = RequestBody.create(
                    MediaType.parse(DecoderHolder.decode(new byte[]{}, new byte[]{})), requestBody);

            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .build();

            // Callbacks run on OkHttp dispatcher threads after flush has returned and released the
            // list lock.
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Clearing sent lets the next flush retry; retryCount is not reset.
                    record.sent = false;
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Only a 2xx status removes the entry; ReportEntry keeps identity equals, so
                    // this removes exactly this copy.
                    if(response != null && response.isSuccessful()) {
                        synchronized (pendingRecords) {
                            pendingRecords.remove(record);
                        }
                    }else {
                        // Any non-2xx status counts as a failed attempt and leaves the entry for a
                        // later flush.
                        record.sent = false;
                    }
                }
            });


        } catch (JSONException e) {
            // The error is only printed; if it happens before retryCount is incremented, the entry
            // stays unchanged for the next flush.
            e.printStackTrace();
        }
    }

    /**
     * Plain mutable record of one reported operation; send serializes only part of these fields.
     */
    public static class ReportEntry {
        public int type = 0;
        public int subType = 0;
        public int netType = 0;
        public String host = "";
        public String path = "";
        public long startTime = 0;
        public long endTime = 0;
        public long durationMs = 0;
        public String appName = "";
        public String appVersion = "";
        public String packageName = "";
        public int resultCode = 0;
        public String errorMessage = "";
        public int timeoutMs = 0;
        public String deviceModel = "";
        public String osVersion = "";
        public String sdkVersion = "";
        public String carrier = "";
        public int retryLevel = 0;
        public long sentBytes = 0;
        public long receivedBytes = 0;
        /**
         * Retry bookkeeping rather than report data: retryCount counts send attempts and sent
         * marks a request in flight.
         */
        public int retryCount = 0;
        public boolean sent = false;
        public String remark = "";
        public long fileSize = 0;
        public String fileName = "";
        public String filePath = "";
        public int partSize = 0;
        public int httpCode = 0;
        public String errorCode = "";
        public String region = "";
        public int hostCached = 0;
        public long connectMillis = 0;
        public long responseMillis = 0;
        public String requestId = "";
        public int accelerate = 0;
        public String appId = "";
        public String fileStamp = "";
        public String uploadId = "";

        public ReportEntry() {

        }

        /**
         * Copies every data field but resets retryCount and sent, so a queued copy starts fresh
         * even if it was built from an entry already sent.
         */
        public ReportEntry(ReportEntry data) {
            type = data.type;
            subType = data.subType;
            path = data.path;
            netType = data.netType;
            host = data.host;
            startTime = data.startTime;
            endTime = data.endTime;
            durationMs = data.durationMs;
            appName = data.appName;
            appVersion = data.appVersion;
            packageName = data.packageName;
            resultCode = data.resultCode;
            errorMessage = data.errorMessage;
            timeoutMs = data.timeoutMs;
            deviceModel = data.deviceModel;
            osVersion = data.osVersion;
            sdkVersion = data.sdkVersion;
            carrier = data.carrier;
            retryLevel = data.retryLevel;
            sentBytes = data.sentBytes;
            receivedBytes = data.receivedBytes;
            retryCount = 0;
            sent = false;
            remark = data.remark;
            fileSize = data.fileSize;
            fileName = data.fileName;
            filePath = data.filePath;
            partSize = data.partSize;
            httpCode = data.httpCode;
            errorCode = data.errorCode;
            region = data.region;
            hostCached = data.hostCached;
            connectMillis = data.connectMillis;
            responseMillis = data.responseMillis;
            requestId = data.requestId;
            accelerate = data.accelerate;
            appId = data.appId;
            fileStamp = data.fileStamp;
            uploadId = data.uploadId;
        }

        /**
         * Labels come from the shared decoder; string values are followed by a quote and the text
         * ends with a brace; the file, timing and id fields are left out.
         */
        @Override
        public String toString() {
            StringDecoder decoder = DecoderHolder.decoder;
            return new StringBuilder()
                    .append(decoder.decode(new byte[]{}, new byte[]{})).append(type)
                    .append(decoder.decode(new byte[]{}, new byte[]{})).append(subType)
                    .append(decoder.decode(new byte[]{}, new byte[]{})).append(netType)
                    .append(decoder.decode(new byte[]{}, new byte[]{})).append(host).append('\'')
                    .append(decoder.decode(new byte[]{}, new byte[]{})).append(path).append('\'')
                    .append(decoder.decode(new byte[]{}, new byte[]{})).append(startTime)
                    .append(decoder.decode(new byte[]{}, new byte[]{})).append(endTime)
                    .append(decoder.decode(new byte[]{}, new byte[]{})).append(durationMs)
                    .append(decoder.decode(new byte[]{}, new byte[]{})).append(appName).append('\'')
                    .append(decoder.decode(new byte[]{}, new byte[]{})).append(appVersion).append('\'')
                    .append(decoder.decode(new byte[]{}, new byte[]{})).append(packageName).append('\'')
                    .append(decoder.decode(new byte[]{}, new byte[]{})).append(resultCode)
                    .append(decoder.decode(new byte[]{}, new byte[]{})).append(errorMessage).append('\'')
                    .append(decoder.decode(new byte[]{}, new byte[]{})).append(timeoutMs)
                    .append(decoder.decode(new byte[]{}, new byte[]{})).append(deviceModel).append('\'')
                    .append(decoder.decode(new byte[]{}, new byte[]{})).append(osVersion).append('\'')
                    .append(decoder.decode(new byte[]{}, new byte[]{})).append(sdkVersion).append('\'')
                    .append(decoder.decode(new byte[]{}, new byte[]{})).append(carrier).append('\'')
                    .append(decoder.decode(new byte[]{}, new byte[]{})).append(retryLevel)
                    .append(decoder.decode(new byte[]{}, new byte[]{})).append(retryCount)
                    .append(decoder.decode(new byte[]{}, new byte[]{})).append(sent)
                    .append(decoder.decode(new byte[]{}, new byte[]{})).append(remark).append('\'')
                    .append(decoder.decode(new byte[]{}, new byte[]{})).append(sentBytes)
                    .append(decoder.decode(new byte[]{}, new byte[]{})).append(receivedBytes)
                    .append('}')
                    .toString();
        }
    }

}
