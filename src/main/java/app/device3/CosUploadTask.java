/*
 * Uploads one local file, plus an optional second file, to COS object storage and reports the
 * outcome to a listener on the main thread. fetchToken posts the file details to a signing
 * service; parseTokenResponse reads the bucket, temporary credentials, object key and upload id,
 * builds a CosXmlService and calls startUpload. startUpload runs a resumable upload on its own
 * thread. On success it either puts the second file or calls requestSignature, whose reply feeds
 * notifySuccess. Every stage writes a statistics record through reportStat, and failures go
 * through notifyError. The upload id is cached in SharedPreferences, keyed by source path, so a
 * later run can resume.
 */
package app.device3;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.CosXmlSimpleService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.object.HeadObjectRequest;
import com.tencent.cos.xml.model.object.HeadObjectResult;
import com.tencent.cos.xml.model.object.PutObjectRequest;
import com.tencent.cos.xml.model.object.PutObjectResult;
import com.tencent.cos.xml.transfer.COSXMLTask;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.tencent.cos.xml.transfer.TransferState;
import com.tencent.cos.xml.transfer.TransferStateListener;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import app.metrics.ProbeResult;
import app.metrics.TimingListener;
import app.metrics.TimingStats;
import callback.ResultCallback;
import client.SuccessNotifier;
import app.download.DownloadSession;
import app.download.ProgressListener;
import codec.StringDecoder;
import cos.request.CosRequest;
import cos.request.CosResult;
import codec.DecoderHolder;
import textutil.BuilderUtils;

/**
 * All state lives in public mutable fields shared by the OkHttp callback threads, the upload
 * thread, the Timer thread and the main thread; the code adds no locking, so a change must keep
 * the order in which these threads read and write each field.
 */
public class CosUploadTask {
    /**
     * The CosXmlService built in parseTokenResponse from the temporary credentials; startUpload
     * and the second-file put both send their requests through it.
     */
    public CosXmlService transferManager;
    /**
     * The resumable upload created in startUpload; its progress, result and state listeners drive
     * the rest of the flow.
     */
    public COSXMLUploadTask uploadTask;
    public TransferConfig retryPolicy;
    public TransferManager taskFactory;
    public Timer progressTimer;
    public FileEntry uploadInfo;
    public AppManager listener;
    /**
     * Integer read from the token reply and appended to the object key in parseTokenResponse, so
     * two replies that differ only in this value produce different keys.
     */
    public int resultCode;
    /**
     * Part size read from the token reply; only copied into each statistics record by reportStat.
     */
    public int partSize;
    public String objectKey;
    /**
     * Credential lifetime from the token reply, passed with the start time to the credential
     * provider built in parseTokenResponse.
     */
    public long duration;
    public String bucketName;
    /**
     * Set from the signature reply just before notifySuccess, then sent with the sign statistic.
     */
    public String requestId;
    /**
     * Read from the token reply only when the upload entry is valid, and later passed to
     * PutObjectRequest in the position where a bucket name is passed elsewhere.
     */
    public String token;
    /**
     * Only cleared to false here, when a user pause is confirmed.
     */
    public boolean busy = false;
    /**
     * Set outside this class; while true, client-side upload failures skip the error callback and
     * keep the resume cache, and a PAUSED state turns into error 1017.
     */
    public boolean pausedByUser = false;
    public String region = "";
    public String secretId = "";
    public String secretKey = "";
    public String sessionToken = "";
    /**
     * Seconds to subtract from the phone clock when stamping credentials; it changes only when the
     * server time differs from the phone by more than 300 seconds.
     */
    public long clockSkew = 0L;
    public boolean accelerate = false;
    public String host = "";
    /**
     * Filled by the background lookup in resolveHost, so upload statistics can carry an empty or
     * stale address if they are sent before the lookup finishes.
     */
    public String hostIp = "";
    /**
     * Multipart upload id from the token reply; sent back in a retried token request and in the
     * signature request, and stored in the resume cache.
     */
    public String uploadId = null;
    public long startTime = 0L;
    /**
     * Set to the current millisecond time when a matching service error makes the task refetch its
     * token; reportStat appends it to the file stamp.
     */
    public long offset = 0L;
    public String appId = "";
    /**
     * Upload id read from the HEAD response or a resume-cache hit, then handed to the upload task
     * so it can continue an existing multipart upload.
     */
    public String cachedResponse = null;
    /**
     * Despite its name, a resume is allowed only when this equals the source file's last-modified
     * value.
     */
    public long cachedFileSize = 0L;
    /**
     * A resume is allowed only when this is non-zero and equals the target file's last-modified
     * value.
     */
    public long cachedMtime = 0L;
    public boolean enableResume = true;
    public boolean escapeSlashes = false;
    public TimerTask progressTask = null;
    /**
     * Simulated progress percentage that the timer task advances from 0 to 10 and from 90 to 100;
     * real progress callbacks cover the range between.
     */
    public int progressPercent = 0;
    /**
     * Becomes true at the first real progress callback, so the simulated timer is stopped only
     * once per task.
     */
    public boolean stopped = false;
    /**
     * One counter shared by fetchToken and requestSignature; success in fetchToken resets it, and
     * so does each switch from the primary to the backup host.
     */
    public int retryCount = 0;
    public Context context;
    public HttpClient httpConfig;
    public Handler mainHandler;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    /**
     * A single record reused for every statistic; each reportStat call overwrites its fields
     * before enqueueing it.
     */
    public StatsReporter.ReportEntry report;

    static {
        byte[] firstData = {};
        byte[] firstKey = {-19, -90};
        int firstIndex = 0;
        int firstKeyIndex = 0;
        while (firstIndex < firstData.length) {
            if (firstKeyIndex >= 2) {
                firstKeyIndex = 0;
            }
            firstData[firstIndex] ^= firstKey[firstKeyIndex];
            firstIndex++;
            firstKeyIndex++;
        }
        new String(firstData, StandardCharsets.UTF_8);
        byte[] secondData = {};
        byte[] secondKey = {86, -29};
        int secondIndex = 0;
        int secondKeyIndex = 0;
        while (secondIndex < secondData.length) {
            if (secondKeyIndex >= 2) {
                secondKeyIndex = 0;
            }
            secondData[secondIndex] ^= secondKey[secondKeyIndex];
            secondIndex++;
            secondKeyIndex++;
        }
        new String(secondData, StandardCharsets.UTF_8);
    }

    /**
     * The HostSelector singleton takes the latest serviceId on every construction, but it builds
     * its NetworkState and reloads only the first time; the initialized flag blocks later repeats.
     */
    public CosUploadTask(Context context, String appId, String serviceId, boolean enableResume, boolean escapeSlashes, int clientType) {
        HostSelector _hostSelector = HostSelector.getInstance();
        _hostSelector.serviceId = serviceId;
        if (!_hostSelector.initialized) {
            _hostSelector.networkState = new NetworkState();
            _hostSelector.reload();
            _hostSelector.initialized = true;
        }

        // Keeps the application context rather than the caller's context, because this object
        // outlives the screen that creates it through async callbacks.
        this.context = context.getApplicationContext();
        httpConfig = HttpClient.getInstance(serviceId, clientType);
        // A Handler on the main looper; notifyError, notifySuccess and the progress updates post
        // through it, so listener calls always run on the UI thread.
        mainHandler = new Handler(context.getMainLooper());
        // Builds the preferences file name by XORing each byte with a two-byte key whose index
        // wraps back to 0 after index 1.
        byte[] prefsName = {};
        byte[] prefsKey = {80, -10};
        int nameIndex = 0;
        int nameKeyIndex = 0;
        while (nameIndex < prefsName.length) {
            if (nameKeyIndex >= 2) {
                nameKeyIndex = 0;
            }
            prefsName[nameIndex] ^= prefsKey[nameKeyIndex];
            nameIndex++;
            nameKeyIndex++;
        }
        prefs = context.getSharedPreferences(new String(prefsName, StandardCharsets.UTF_8), Context.MODE_PRIVATE);
        // One Editor is held for the whole task; saveCache and the expiry sweep below commit
        // through it synchronously.
        prefsEditor = prefs.edit();

        this.enableResume = enableResume;
        this.escapeSlashes = escapeSlashes;
        this.appId = appId;
        report = new StatsReporter.ReportEntry();
        // Sweeps expired resume entries at startup. Each value must be a JSON string with an
        // expiry in epoch seconds, and one bad entry throws and stops the sweep for the entries
        // after it.
        if (prefs != null) {
            try {
                Map<String, ?> keys = prefs.getAll();
                for (Map.Entry<String, ?> entry : keys.entrySet()) {
                    String value = (String) entry.getValue();
                    JSONObject tokenCache = new JSONObject(value);
                    // The JSON field name for the expiry is built with the same repeating two-byte
                    // XOR as the preferences name.
                    byte[] expireKey = {};
                    byte[] expireXor = {-106, -62};
                    int expireIndex = 0;
                    int expireXorIndex = 0;
                    while (expireIndex < expireKey.length) {
                        if (expireXorIndex >= 2) {
                            expireXorIndex = 0;
                        }
                        expireKey[expireIndex] ^= expireXor[expireXorIndex];
                        expireIndex++;
                        expireXorIndex++;
                    }
                    // drop cache entries that have expired
                    if (tokenCache.optLong(new String(expireKey, StandardCharsets.UTF_8), 0) < System.currentTimeMillis() / 1000) {
                        // An entry with no expiry field reads as 0 and so always counts as
                        // expired. With now at 1000 seconds, an entry whose expiry is 999 is
                        // removed and one at 1000 is kept.
                        prefsEditor.remove(entry.getKey());
                        prefsEditor.commit();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Returns the first value of one response header (the upload result's etag), or an empty
     * string when the header is absent or has no values. The task argument is not used.
     */
    public static String getFirstHeader(CosUploadTask task, CosResult result3) {
        Map<String, List<String>> r = result3.responseHeaders;
        byte[] headerName = {};
        byte[] headerKey = {51, 63};
        int nameIndex = 0;
        int keyIndex = 0;
        while (nameIndex < headerName.length) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            headerName[nameIndex] ^= headerKey[keyIndex];
            nameIndex++;
            keyIndex++;
        }
        // The map lookup is case-sensitive, so the header name must match the key exactly as the
        // response holds it.
        List<String> values = r.get(new String(headerName, StandardCharsets.UTF_8));
        return values != null && values.size() != 0 ? values.get(0) : "";
    }

    /**
     * Builds the COS host name for the current bucket and region and starts a background DNS
     * lookup of it. It returns at once, before the lookup finishes.
     */
    public final String resolveHost(CosXmlServiceConfig configuration) {
        String bName = objectKey;
        String srcPath = uploadInfo.targetPath;
        LinkedHashMap<String, String> nameParams = new LinkedHashMap<>();
        LinkedHashMap<String, String> dnsParams = new LinkedHashMap<>();
        String fullHost = null;
        // TextUtils.isEmpty(null) is true, so this branch and the one inside it always run, and
        // the region always comes from the configuration.
        if (TextUtils.isEmpty(null)) {
            String finalRegion = null;
            if (TextUtils.isEmpty(null)) {
                finalRegion = configuration.region;
            }
            String publicBName = configuration.getBucket(bName, null);
            boolean isAccelerated = configuration.accelerate;

            // A non-empty custom host format wins; otherwise the accelerate flag picks the global
            // accelerate template or the per-region template. For example, a bucket "b-1" in
            // region "ap-x" fills the regional template as b-1.cos.ap-x followed by the domain.
            String effectiveDomain = ((!TextUtils.isEmpty(configuration.hostFormat)) ? configuration.hostFormat : isAccelerated ? "${bucket}.cos.accelerate.myqcloud.com" : "${bucket}.cos.${region}.myqcloud.com").replace("${bucket}", publicBName).replace("${region}", finalRegion);

            fullHost = effectiveDomain;
        }

        // Copied into a local variable because the anonymous Runnable can only capture effectively
        // final values.
        String mHost = fullHost;
        // Runs the DNS lookup off the calling thread; a failed lookup only prints the stack trace
        // and leaves hostIp as it was.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InetAddress m = InetAddress.getByName(mHost);
                    hostIp = m.getHostAddress();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

        return fullHost;
    }

    /**
     * Requests the upload token for info from the signing host, asynchronously through OkHttp. On
     * success parseTokenResponse continues the flow; on network failure the callback calls this
     * method again, with the same or the backup host.
     */
    public final void fetchToken(FileEntry info, String uploadId, final String host) {
        HttpClient httpUtils = httpConfig;
        String appId = this.appId;
        Callback originalCallback = new Callback() {
            // Network failures retry within the current host until retryCount reaches
            // Event.MAX_RETRY_COUNT, then switch from primary to backup. With a limit of 3, that
            // makes three primary attempts, three backup attempts, and then error 1001. A host
            // that is neither primary nor backup gets no retry and no error callback.
            @Override
            public void onFailure(Call call, IOException e) {
                //签名接口请求失败，则尝试二级域名
                byte[] firstData = {};
                byte[] firstKey = {125, 112};
                int firstLength = firstData.length;
                int firstKeyLength = firstKey.length;
                int firstIndex = 0;
                int firstKeyIndex = 0;
                while (firstIndex < firstLength) {
                    if (firstKeyIndex >= firstKeyLength) {
                        firstKeyIndex = 0;
                    }
                    firstData[firstIndex] ^= firstKey[firstKeyIndex];
                    firstIndex++;
                    firstKeyIndex++;
                }
                new String(firstData, StandardCharsets.UTF_8);
                byte[] secondData = {};
                byte[] secondKey = {17, 101};
                int secondLength = secondData.length;
                int secondKeyLength = secondKey.length;
                int secondIndex = 0;
                int secondKeyIndex = 0;
                while (secondIndex < secondLength) {
                    if (secondKeyIndex >= secondKeyLength) {
                        secondKeyIndex = 0;
                    }
                    secondData[secondIndex] ^= secondKey[secondKeyIndex];
                    secondIndex++;
                    secondKeyIndex++;
                }
                new String(secondData, StandardCharsets.UTF_8);
                e.toString();
                if (host.equalsIgnoreCase(Event.HOST_PRIMARY)) {
                    if (++retryCount < Event.MAX_RETRY_COUNT) {
                        fetchToken(info, uploadId, Event.HOST_PRIMARY);
                    } else {
                        // Resets the counter so the backup host gets the full retry budget.
                        retryCount = 0;
                        fetchToken(info, uploadId, Event.HOST_BACKUP);
                    }
                } else if (host.equalsIgnoreCase(Event.HOST_BACKUP)) {
                    if (++retryCount < Event.MAX_RETRY_COUNT) {
                        fetchToken(info, uploadId, Event.HOST_BACKUP);
                    } else {
                        // Backup retries are used up: the caller gets error 1001 and a token
                        // statistic with request code 1 is recorded.
                        notifyError(1001, e.toString());
                        reportStat(Event.STAT_TYPE_TOKEN, 1001, 1, "", e.toString(), startTime, System.currentTimeMillis() - startTime, uploadInfo.getSourceSize(), uploadInfo.label, uploadInfo.getSourceName(), "", "", 0, 0);
                    }
                }

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only a 2xx status reaches parseTokenResponse; the counter is reset first so that
                // a later stage starts with a fresh retry budget.
                if (response.isSuccessful()) {
                    retryCount = 0;
                    parseTokenResponse(response.body().string());
                } else {
                    byte[] codeTag = {};
                    StringDecoder decoder = DecoderHolder.decoder;
                    // A non-2xx status is final and is not retried. The caller gets error 1001
                    // with the HTTP code appended, and the statistic carries the same code.
                    notifyError(1001, decoder.decode(codeTag, new byte[]{}) + response.code());
                    reportStat(Event.STAT_TYPE_TOKEN, 1001, response.code(), "", decoder.decode(new byte[]{}, new byte[]{}) + response.code(), startTime, System.currentTimeMillis() - startTime, uploadInfo.getSourceSize(), uploadInfo.label, uploadInfo.getSourceName(), "", "", 0, 0);
                    // Empty token and id make saveCache delete the resume entry for this source
                    // path, so the next attempt does not reuse a rejected upload.
                    saveCache(uploadInfo.sourcePath, "", "");
                    decoder.decode(new byte[]{}, new byte[]{});
                    decoder.decode(new byte[]{}, new byte[]{});
                    response.code();
                    // Throwing after the callbacks have run hands the failed response back to
                    // OkHttp's callback machinery; the caller has already been notified.
                    throw new IOException("" + response);
                }
            }
        };
        Callback bodyCallback = originalCallback;
        // The POST URL is the host with decoded path fragments added before and after it by the
        // BuilderUtils helpers.
        StringBuilder builder = new StringBuilder();
        byte[] urlTag = {};
        StringDecoder decoder = DecoderHolder.decoder;
        BuilderUtils.appendDecodedAndBuild(decoder, urlTag, new byte[]{}, builder, host);
        String postUrl = BuilderUtils.appendDecoded(decoder, new byte[]{}, new byte[]{}, builder);
        decoder.decode(new byte[]{}, new byte[]{});

        String body;

        // The JSON body always carries the base URL, source name, label, source size and app id.
        // Target fields are added only for a valid entry, the upload id only when non-empty, and
        // the fastest host's store only when one is known.
        try {
            JSONObject json = new JSONObject();
            json.put(decoder.decode(new byte[]{}, new byte[]{}), httpUtils.baseUrl);
            json.put(decoder.decode(new byte[]{}, new byte[]{}), info.getSourceName());
            json.put(decoder.decode(new byte[]{}, new byte[]{}), info.label);
            json.put(decoder.decode(new byte[]{}, new byte[]{}), info.getSourceSize());
            if (info.isValid()) {
                json.put(decoder.decode(new byte[]{}, new byte[]{}), info.getTargetName());
                json.put(decoder.decode(new byte[]{}, new byte[]{}), info.targetSize);
                json.put(decoder.decode(new byte[]{}, new byte[]{}), info.getTargetSize());
            }
            json.put(decoder.decode(new byte[]{}, new byte[]{}), appId);
            json.put(decoder.decode(new byte[]{}, new byte[]{}), decoder.decode(new byte[]{}, new byte[]{}));
            // Including the previous upload id lets a token refetch, such as the one after a
            // service error in startUpload, continue the same multipart upload.
            if (!TextUtils.isEmpty(uploadId)) {
                json.put(decoder.decode(new byte[]{}, new byte[]{}), uploadId);
            }
            String host_id = HostSelector.getInstance().fastest.store;
            if (!TextUtils.isEmpty(host_id)) {
                json.put(decoder.decode(new byte[]{}, new byte[]{}), host_id);
            }
            body = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            // If the JSON cannot be built, an empty body is still posted, and the server's reply
            // decides what happens next.
            body = "";
        }

        byte[] mediaType = {};
        byte[] mediaKey = {73, -20};
        int mediaIndex = 0;
        int mediaKeyIndex = 0;
        while (mediaIndex < mediaType.length) {
            if (mediaKeyIndex >= 2) {
                mediaKeyIndex = 0;
            }
            mediaType[mediaIndex] ^= mediaKey[mediaKeyIndex];
            mediaIndex++;
            mediaKeyIndex++;
        }
        // The media type string comes from the same repeating two-byte XOR used elsewhere in this
        // class.
        RequestBody formData = RequestBody.create(MediaType.parse(new String(mediaType, StandardCharsets.UTF_8)), body);
        Request request = new Request.Builder().url(postUrl).post(formData).build();
        // When probing is enabled, the request's host is resolved on a separate thread in parallel
        // with the call; the call does not wait for it.
        if (NetworkState.isProbeEnabled()) {
            String currentHost = request.url().host();
            HostResolveTask task = new HostResolveTask(httpUtils, currentHost);
            new Thread(task).start();
        }

        // enqueue makes the call asynchronous; both callbacks run on an OkHttp worker thread, not
        // the main thread.
        Call task = httpUtils.client.newCall(request);
        task.enqueue(bodyCallback);
    }

    /**
     * Reports a failure to the listener on the main thread and stops the simulated progress timer.
     * The listener must be a ProgressListener, or the cast fails on the main thread.
     */
    public final void notifyError(final int code, final String message) {
        // Drops this source path from the selector's probed-host map, on failure here and on
        // success in notifySuccess.
        HostSelector.getInstance().probedHosts.remove(uploadInfo.sourcePath);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ((ProgressListener) listener).onError(code, message);
            }
        });
        stopProgressTimer();
    }

    /**
     * Delivers the final result on the main thread: a full progress update, then the success
     * callback, then the session state is reset.
     */
    public final void notifySuccess(final String fileId, final String url, final String previewUrl) {
        HostSelector.getInstance().probedHosts.remove(uploadInfo.sourcePath);
        // The total counts the second file only when the entry is valid. For example, a 4000-byte
        // source and a 1000-byte target report 5000 of 5000.
        final long total = uploadInfo.getSourceSize() + (uploadInfo.isValid() ? uploadInfo.getTargetSize() : 0L);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ((ProgressListener) listener).onProgress(total, total);
                ProgressListener adapter = (ProgressListener) listener;
                // The success callback is posted to the session's own handler; if that handler is
                // null the result is not delivered, though the session is still marked idle.
                Handler handler = adapter.host.handler;
                if (handler != null) {
                    handler.post(new SuccessNotifier(adapter, fileId, url, previewUrl));
                }
                // Clearing request and loading lets the session start another upload.
                DownloadSession client = adapter.host;
                client.request = null;
                client.loading = false;
            }
        });
        stopProgressTimer();
    }

    /**
     * Turns the token reply into upload state, builds the COS client and starts the upload. Each
     * failure path reports a token statistic and an error; on failure it does not retry.
     */
    public final void parseTokenResponse(String signInfo) {
        DecoderHolder.decode(new byte[]{}, new byte[]{});
        // An empty body gives error 1002 and a statistic with request code 2, and the resume entry
        // is cleared.
        if (TextUtils.isEmpty(signInfo)) {
            DecoderHolder.decode(new byte[]{}, new byte[]{});
            notifyError(1002, DecoderHolder.decode(new byte[]{}, new byte[]{}));
            reportStat(Event.STAT_TYPE_TOKEN, 1001, 2, "", DecoderHolder.decode(new byte[]{}, new byte[]{}), startTime, System.currentTimeMillis() - startTime, uploadInfo.getSourceSize(), uploadInfo.getLabel(), uploadInfo.getSourceName(), "", "", 0, 0);
            saveCache(uploadInfo.getSourcePath(), "", "");
            return;
        }
        JSONObject multiTokenInfo;
        try {
            multiTokenInfo = new JSONObject(signInfo);
            // A reply without an error-code field reads as -1 and takes the error path, so success
            // requires an explicit 0.
            int errCode = multiTokenInfo.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}), -1);
            DecoderHolder.decode(new byte[]{}, new byte[]{});
            String errMsg;
            try {
                // The message is re-encoded and decoded with a named charset; if the charset is
                // unsupported the message becomes empty instead of failing.
                errMsg = new String(multiTokenInfo.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}), "").getBytes(DecoderHolder.decode(new byte[]{}, new byte[]{}))
                        , DecoderHolder.decode(new byte[]{}, new byte[]{}));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                errMsg = "";
            }

            // A non-zero code gives error 1002 with the code and message. The upload id is also
            // dropped, so the next token request does not resend it.
            if (errCode != 0) {
                notifyError(1002, errCode + DecoderHolder.decode(new byte[]{}, new byte[]{}) + errMsg);
                reportStat(Event.STAT_TYPE_TOKEN, 1001, errCode, "", errCode + DecoderHolder.decode(new byte[]{}, new byte[]{}) + errMsg, startTime, System.currentTimeMillis() - startTime, uploadInfo.getSourceSize(), uploadInfo.getLabel(), uploadInfo.getSourceName(), "", "", 0, 0);
                uploadId = null;
                saveCache(uploadInfo.getSourcePath(), "", "");
                return;
            }

            // The get* readers throw JSONException when a field is missing, so bucket,
            // credentials, size, key, region, upload id and part size are all required. Credential
            // fields and server time use opt* readers and default to empty or 0.
            try {
                JSONObject dataJson = multiTokenInfo.getJSONObject(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                bucketName = dataJson.getJSONObject(DecoderHolder.decode(new byte[]{}, new byte[]{})).getString(DecoderHolder.decode(new byte[]{}, new byte[]{}));

                JSONObject credentials = dataJson.getJSONObject(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                secretId = credentials.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                secretKey = credentials.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                sessionToken = credentials.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                duration = credentials.optLong(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                long serverTime = dataJson.optLong(DecoderHolder.decode(new byte[]{}, new byte[]{}), 0);
                DecoderHolder.decode(new byte[]{}, new byte[]{});

                uploadInfo.isValid();
                if (uploadInfo.isValid()) {
                    token = dataJson.getJSONObject(DecoderHolder.decode(new byte[]{}, new byte[]{})).getString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                }

                resultCode = dataJson.getInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                // The object key is the server's key, a decoded separator and resultCode joined
                // together; the upload and the second-file put both use it.
                objectKey = dataJson.getString(DecoderHolder.decode(new byte[]{}, new byte[]{})) + DecoderHolder.decode(new byte[]{}, new byte[]{}) + resultCode;
                region = dataJson.getString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                dataJson.getString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                uploadId = dataJson.getString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                partSize = dataJson.getInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                // The optional event object controls only transfer acceleration; a missing object
                // or field leaves accelerate as it was.
                JSONObject event = dataJson.optJSONObject(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                if (event != null) {
                    accelerate = event.optInt(DecoderHolder.decode(new byte[]{}, new byte[]{}), 0) != 0;
                    event.optString(DecoderHolder.decode(new byte[]{}, new byte[]{}), "");
                }

                DecoderHolder.decode(new byte[]{}, new byte[]{});
                DecoderHolder.decode(new byte[]{}, new byte[]{});
                DecoderHolder.decode(new byte[]{}, new byte[]{});
                DecoderHolder.decode(new byte[]{}, new byte[]{});
                DecoderHolder.decode(new byte[]{}, new byte[]{});
                DecoderHolder.decode(new byte[]{}, new byte[]{});
                DecoderHolder.decode(new byte[]{}, new byte[]{});
                DecoderHolder.decode(new byte[]{}, new byte[]{});
                DecoderHolder.decode(new byte[]{}, new byte[]{});

                CosXmlServiceConfig.Builder builder = new CosXmlServiceConfig.Builder();
                builder.setRegion(region);
                // The client always uses HTTPS; region, acceleration and slash escaping come from
                // the reply and the constructor.
                builder.setSecure(true);
                builder.setAccelerate(accelerate);
                builder.setEscapeSlashes(escapeSlashes);
                CosXmlServiceConfig configuration = builder.build();
                // The host must be resolved here, before the client is built, because the cached
                // IP list below is looked up by this host name.
                host = resolveHost(configuration);

                //计算时间偏移量,使用服务器计算的时间
                long phoneCurrentTime = System.currentTimeMillis() / 1000L;
                // Clock skew is applied only when the server sent a time and the gap is over 300
                // seconds. With the phone at 1000 and the server at 600, skew becomes 400 and
                // credentials start at 600. With the server at 800, the 200-second gap is ignored.
                if (serverTime > 0) {
                    long skew = phoneCurrentTime - serverTime;
                    if (skew > 300 || serverTime - phoneCurrentTime > 300) {
                        clockSkew = skew;
                    }
                }

                // The credential provider gets the bucket credentials, a start time corrected by
                // clockSkew, and the lifetime from the reply.
                transferManager = new CosXmlService(context, configuration, new AppContext2(secretId, secretKey, sessionToken, phoneCurrentTime - clockSkew, duration));

                HostSelector hostSelector = HostSelector.getInstance();
                List<String> fallbackHosts = hostSelector.getCachedHosts(host);
                // If the selector has cached addresses for this host, the client is told to use
                // them for it.
                if (fallbackHosts != null && fallbackHosts.size() > 0) {
                    transferManager.setHostIps(host, fallbackHosts.toArray(new String[fallbackHosts.size()]));
                }

                // Starts the upload thread; the token success statistic below is queued right
                // after, while the upload is already running.
                startUpload();
            } catch (CosXmlClientException clientException) {
                clientException.toString();
            }
            reportStat(Event.STAT_TYPE_TOKEN, 0, 0, "", "", startTime, System.currentTimeMillis() - startTime, uploadInfo.getSourceSize(), uploadInfo.getLabel(), uploadInfo.getSourceName(), "", "", 0, 0);
        } catch (JSONException e) {
            e.toString();
            reportStat(Event.STAT_TYPE_TOKEN, 1002, 3, "", e.toString(), startTime, System.currentTimeMillis() - startTime, uploadInfo.getSourceSize(), uploadInfo.getLabel(), uploadInfo.getSourceName(), "", "", 0, 0);
            notifyError(1002, e.toString());
        }

    }

    /**
     * Stores or clears the resume entry for a source path (the first parameter). If either the
     * token or the cached response is empty, the entry is removed; otherwise a JSON record is
     * written.
     */
    public final void saveCache(String buckerName, String token, String cachedResponse) {
        // A null or empty key, or missing preferences, make this do nothing.
        if (buckerName != null && !buckerName.isEmpty() && prefs != null) {
            try {
                if (TextUtils.isEmpty(token) || TextUtils.isEmpty(cachedResponse)) {
                    prefsEditor.remove(buckerName);
                    prefsEditor.commit();
                    return;
                }
                // The record holds the token, the cached upload id, an expiry, and the
                // last-modified values of both files; the constructor's sweep later reads the
                // expiry.
                JSONObject tokenCache = new JSONObject();
                byte[] tokenTag = {};
                byte[] tokenKey = {-120, -25};
                StringDecoder decoder = DecoderHolder.decoder;
                tokenCache.put(decoder.decode(tokenTag, tokenKey), token);
                tokenCache.put(decoder.decode(new byte[]{}, new byte[]{}), cachedResponse);
                // The expiry is one day ahead in epoch seconds: written at 1,000,000 it expires at
                // 1,086,400.
                tokenCache.put(decoder.decode(new byte[]{}, new byte[]{}), System.currentTimeMillis() / 1000 + 24 * 3600);
                tokenCache.put(decoder.decode(new byte[]{}, new byte[]{}), uploadInfo.getSourceLastModified());
                // For an invalid entry the target timestamp is stored as 0.
                tokenCache.put(decoder.decode(new byte[]{}, new byte[]{}), uploadInfo.isValid() ? uploadInfo.getTargetLastModified() : 0);
                String cacheValue = tokenCache.toString();
                // commit writes synchronously, so the entry is on disk before the calling upload
                // thread or callback goes on.
                prefsEditor.putString(buckerName, cacheValue);
                prefsEditor.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Asks the signing service to finish the upload and return the file's URLs once the upload
     * succeeds. It posts the app id and upload id and applies the same host fallback and retry
     * rules as fetchToken.
     */
    public final void requestSignature(CosResult cosResult, final String host) {
        String hint = cosResult.accessUrl;
        byte[] signTag = {};
        StringDecoder decoder = DecoderHolder.decoder;
        decoder.decode(signTag, new byte[]{});

        HttpClient httpUtils = httpConfig;
        String appId = this.appId;
        // The upload id is captured when the call is made, so a change to the field while the call
        // is in flight does not alter this request.
        String uploadId = this.uploadId;
        Callback originalCallback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //签名接口请求失败，则尝试二级域名
                byte[] firstData = {};
                byte[] firstKey = {-57, -36};
                int firstLength = firstData.length;
                int firstKeyLength = firstKey.length;
                int firstIndex = 0;
                int firstKeyIndex = 0;
                while (firstIndex < firstLength) {
                    if (firstKeyIndex >= firstKeyLength) {
                        firstKeyIndex = 0;
                    }
                    firstData[firstIndex] ^= firstKey[firstKeyIndex];
                    firstIndex++;
                    firstKeyIndex++;
                }
                new String(firstData, StandardCharsets.UTF_8);
                byte[] secondData = {};
                byte[] secondKey = {-105, -94};
                int secondLength = secondData.length;
                int secondKeyLength = secondKey.length;
                int secondIndex = 0;
                int secondKeyIndex = 0;
                while (secondIndex < secondLength) {
                    if (secondKeyIndex >= secondKeyLength) {
                        secondKeyIndex = 0;
                    }
                    secondData[secondIndex] ^= secondKey[secondKeyIndex];
                    secondIndex++;
                    secondKeyIndex++;
                }
                new String(secondData, StandardCharsets.UTF_8);
                e.toString();
                // Same budget as fetchToken: retries on the primary host, then on the backup; when
                // the backup is exhausted the caller gets error 1005 with a sign statistic
                // carrying request code 1.
                if (host.equalsIgnoreCase(Event.HOST_PRIMARY)) {
                    if (++retryCount < Event.MAX_RETRY_COUNT) {
                        requestSignature(cosResult, Event.HOST_PRIMARY);
                    } else {
                        retryCount = 0;
                        requestSignature(cosResult, Event.HOST_BACKUP);
                    }
                } else if (host.equalsIgnoreCase(Event.HOST_BACKUP)) {
                    if (++retryCount < Event.MAX_RETRY_COUNT) {
                        requestSignature(cosResult, Event.HOST_BACKUP);
                    } else {
                        notifyError(1005, e.toString());
                        reportStat(Event.STAT_TYPE_SIGN, 1005, 1, "", e.toString(), startTime, System.currentTimeMillis() - startTime, uploadInfo.getSourceSize(), uploadInfo.label, uploadInfo.getSourceName(), "", "", 0, 0);
                    }
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String url = "";
                // A 2xx reply is parsed for the URLs; an empty body becomes error 1006 with
                // request code 2.
                if (response.isSuccessful()) {
                    byte[] bodyTag = {};
                    StringDecoder decoder = DecoderHolder.decoder;
                    decoder.decode(bodyTag, new byte[]{});
                    decoder.decode(new byte[]{}, new byte[]{});
                    response.body().toString();
                    String tokenInfo = response.body().string();
                    decoder.decode(new byte[]{}, new byte[]{});

                    if (TextUtils.isEmpty(tokenInfo)) {
                        decoder.decode(new byte[]{}, new byte[]{});
                        notifyError(1006, decoder.decode(new byte[]{}, new byte[]{}));
                        reportStat(Event.STAT_TYPE_SIGN, 1006, 2, "", decoder.decode(new byte[]{}, new byte[]{}), startTime, System.currentTimeMillis() - startTime, uploadInfo.getSourceSize(), uploadInfo.label, uploadInfo.getSourceName(), "", "", 0, 0);
                        return;
                    }

                    String errMsg;
                    try {
                        JSONObject multiTokenInfo = new JSONObject(tokenInfo);
                        // As in the token reply, a missing error code counts as -1, so only an
                        // explicit 0 continues.
                        int errCode = multiTokenInfo.optInt(decoder.decode(new byte[]{}, new byte[]{}), -1);
                        errMsg = multiTokenInfo.optString(decoder.decode(new byte[]{}, new byte[]{}), "");
                        if (errCode != 0) {
                            notifyError(1006, errCode + decoder.decode(new byte[]{}, new byte[]{}) + errMsg);
                            reportStat(Event.STAT_TYPE_SIGN, 1006, errCode, "", errCode + decoder.decode(new byte[]{}, new byte[]{}) + errMsg, startTime, System.currentTimeMillis() - startTime, uploadInfo.getSourceSize(), uploadInfo.label, uploadInfo.getSourceName(), "", "", 0, 0);
                            return;
                        }
                        JSONObject dataJson = multiTokenInfo.getJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
                        // The second URL is read only for a valid entry; otherwise url stays empty
                        // and is passed through as the third notifySuccess argument.
                        if (uploadInfo.isValid()) {
                            url = dataJson.getJSONObject(decoder.decode(new byte[]{}, new byte[]{})).getString(decoder.decode(new byte[]{}, new byte[]{}));
                            // With escapeSlashes set, each URL has one decoded substring replaced
                            // by another before it is delivered.
                            if (escapeSlashes) {
                                url = url.replace(DecoderHolder.decode(new byte[]{}, new byte[]{}), DecoderHolder.decode(new byte[]{}, new byte[]{}));
                            }
                        }

                        String url2 = dataJson.getJSONObject(decoder.decode(new byte[]{}, new byte[]{})).getString(decoder.decode(new byte[]{}, new byte[]{}));
                        if (escapeSlashes) {
                            url2 = url2.replace(decoder.decode(new byte[]{}, new byte[]{}), DecoderHolder.decode(new byte[]{}, new byte[]{}));
                        }

                        // The request id is stored in the field and passed as the first success
                        // argument; the sign statistic with sub-type 0 then also queues the done
                        // event in reportStat.
                        notifySuccess(requestId = dataJson.getString(DecoderHolder.decode(new byte[]{}, new byte[]{})), url2, url);
                        reportStat(Event.STAT_TYPE_SIGN, 0, 0, "", "", startTime, System.currentTimeMillis() - startTime, uploadInfo.getSourceSize(), uploadInfo.label, uploadInfo.getSourceName(), requestId, "", 0, 0);
                        DecoderHolder.decode(new byte[]{}, new byte[]{});
                        DecoderHolder.decode(new byte[]{}, new byte[]{});
                        DecoderHolder.decode(new byte[]{}, new byte[]{});
                    } catch (JSONException e) {
                        notifyError(1006, e.toString());
                        reportStat(Event.STAT_TYPE_SIGN, 1006, 3, "", e.toString(), startTime, System.currentTimeMillis() - startTime, uploadInfo.getSourceSize(), uploadInfo.label, uploadInfo.getSourceName(), "", "", 0, 0);
                    }
                } else {
                    // A non-2xx status is final: error 1005 and a statistic with the HTTP code,
                    // then the exception is rethrown.
                    byte[] codeTag = {};
                    StringDecoder decoder = DecoderHolder.decoder;
                    notifyError(1005, decoder.decode(codeTag, new byte[]{}) + response.code());
                    decoder.decode(new byte[]{}, new byte[]{});
                    decoder.decode(new byte[]{}, new byte[]{});
                    response.code();
                    reportStat(Event.STAT_TYPE_SIGN, 1005, response.code(), "", decoder.decode(new byte[]{}, new byte[]{}) + response.code(), startTime, System.currentTimeMillis() - startTime, uploadInfo.getSourceSize(), uploadInfo.label, uploadInfo.getSourceName(), "", "", 0, 0);
                    throw new IOException("" + response);
                }
            }
        };
        Callback bodyCallback = originalCallback;
        StringBuilder builder = new StringBuilder();
        BuilderUtils.appendDecodedAndBuild(decoder, new byte[]{}, new byte[]{}, builder, host);
        String postUrl = BuilderUtils.appendDecoded(decoder, new byte[]{}, new byte[]{}, builder);
        decoder.decode(new byte[]{}, new byte[]{});

        // The body carries the base URL, app id, a fixed decoded value and the upload id; a JSON
        // failure posts an empty body.
        String body;
        try {
            JSONObject json = new JSONObject();
            json.put(decoder.decode(new byte[]{}, new byte[]{}), httpUtils.baseUrl);
            json.put(decoder.decode(new byte[]{}, new byte[]{}), appId);
            json.put(decoder.decode(new byte[]{}, new byte[]{}), decoder.decode(new byte[]{}, new byte[]{}));
            json.put(decoder.decode(new byte[]{}, new byte[]{}), uploadId);
            body = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            body = "";
        }

        byte[] mediaType = {};
        byte[] mediaKey = {-7, -94};
        int mediaIndex = 0;
        int mediaKeyIndex = 0;
        while (mediaIndex < mediaType.length) {
            if (mediaKeyIndex >= 2) {
                mediaKeyIndex = 0;
            }
            mediaType[mediaIndex] ^= mediaKey[mediaKeyIndex];
            mediaIndex++;
            mediaKeyIndex++;
        }
        RequestBody formData = RequestBody.create(MediaType.parse(new String(mediaType, StandardCharsets.UTF_8)), body);
        Request request = new Request.Builder().url(postUrl).post(formData).build();
        // Optional parallel host resolution, as in fetchToken.
        if (NetworkState.isProbeEnabled()) {
            String currentHost = request.url().host();
            HostResolveWorker worker = new HostResolveWorker(httpUtils, currentHost);
            new Thread(worker).start();
        }

        Call task = httpUtils.client.newCall(request);
        task.enqueue(bodyCallback);
    }

    /**
     * Restarts simulated progress: any running timer is cancelled and a new task fires every 200
     * ms after a 200 ms delay.
     */
    public final void startProgressTimer() {
        // A cancelled Timer cannot take new tasks, so a new Timer is always created below.
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }

        if (progressTask != null) {
            progressTask = null;
        }


        if (progressTask == null) {
            progressTask = new TimerTask() {
                @Override
                public void run() {
                    if (uploadInfo != null) {
                        long currentSize = uploadInfo.getSourceSize();
                        long newTotalSize = currentSize + (uploadInfo.isValid() ? uploadInfo.getTargetSize() : 0);
                        // The percentage moves only inside [0,10) and [90,100), so the bar creeps
                        // to 10% before real data arrives and from 90% to 100% after the bytes are
                        // sent. It stops at 10 or at 100.
                        if ((progressPercent >= 0 && progressPercent < 10) || (progressPercent >= 90 && progressPercent < 100)) {
                            progressPercent++;
                            // The byte value shown is that percentage of the combined size: at 4%
                            // of 5000 bytes it posts 200.
                            long fp = (progressPercent * newTotalSize) / 100;
                            mainHandler.post(new TagSelectListener(CosUploadTask.this, fp, newTotalSize));
                        }
                    }
                }
            };
        }
        progressTimer = new Timer();
        // Runs on the Timer's own thread; the UI update itself is posted to the main handler.
        progressTimer.schedule(progressTask, 200, 200);
    }

    /**
     * Cancels and drops the simulated progress timer; calling it when no timer is running does
     * nothing.
     */
    public final void stopProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }

        if (progressTask != null) {
            progressTask = null;
        }
    }

    /**
     * Fills the shared report record and queues it. Parameter order matters: requestCode goes to
     * httpCode, status to errorCode, fileName receives the label and filePath the source name.
     */
    public void reportStat(int type, int subType, int requestCode, String status, String error, long startTime, long duration, long fileSize, String fileName, String filePath, String remark, String requestId, long requestLatency, long totalDuration) {
        report.type = type;
        report.subType = subType;
        report.errorMessage = error;
        report.startTime = startTime;
        report.durationMs = duration;
        report.fileSize = fileSize;
        report.fileName = fileName;
        report.filePath = filePath;
        report.remark = remark;
        // partSize and region come from the fields, not from the arguments, so records written
        // before the token reply carry their defaults.
        report.partSize = partSize;
        report.httpCode = requestCode;
        report.errorCode = status;
        report.region = region;

        // Upload statistics describe the COS host, with its resolved IP and the latencies passed
        // in. All other types describe the signing host and take timings from the HTTP client's
        // event recorder.
        if (type == Event.STAT_TYPE_UPLOAD) {
            report.hostCached = HostSelector.getInstance().hasHosts(host) ? 1 : 0;
            report.host = hostIp;
            report.connectMillis = requestLatency;
            report.responseMillis = totalDuration;
            report.requestId = (requestId != null) ? requestId : "";
        } else {
            report.hostCached = HostSelector.getInstance().hasHosts(Event.HOST_PRIMARY) ? 1 : 0;
            report.host = httpConfig.resolvedHost;
            TimingListener recorder = httpConfig.eventRecorder;
            long callStart = recorder.callStartMillis;
            // Recorder timestamps are converted to durations from call start: a call started at
            // 100 that connected at 130 records 30.
            report.connectMillis = recorder.connectMillis - callStart;
            report.responseMillis = recorder.responseHeadersMillis - callStart;
            report.requestId = "";
        }

        report.accelerate = accelerate ? 1 : 0;
        report.appId = appId;
        // The file stamp is the source last-modified value, a one-byte separator (its byte XORed
        // with the first key byte), then offset.
        StringBuilder stampBuilder = new StringBuilder().append(String.valueOf(uploadInfo.getSourceLastModified()));
        byte[] separator = {30};
        byte[] separatorKey = {37, -66};
        int separatorLength = separator.length;
        int separatorKeyLength = separatorKey.length;
        int separatorIndex = 0;
        int separatorKeyIndex = 0;
        while (separatorIndex < separatorLength) {
            if (separatorKeyIndex >= separatorKeyLength) {
                separatorKeyIndex = 0;
            }
            separator[separatorIndex] ^= separatorKey[separatorKeyIndex];
            separatorIndex++;
            separatorKeyIndex++;
        }
        report.fileStamp = stampBuilder.append(new String(separator, StandardCharsets.UTF_8)).append(String.valueOf(offset)).toString();
        report.uploadId = uploadId;
        // The same record object is queued on every call and then changed by the next call.
        StatsReporter.getInstance(context).enqueue2(report);

        //完成事件,判断是否需要上报上传结束操作
        if (subType == 0 && type == Event.STAT_TYPE_SIGN || subType != 0) {
            // A done event follows a successful sign statistic or any statistic with a non-zero
            // sub-type, because && binds tighter than ||. It is a copy of the record with its type
            // changed.
            StatsReporter.ReportEntry doDone = new StatsReporter.ReportEntry(report);
            doDone.type = Event.STAT_TYPE_DONE;
            StatsReporter.getInstance(context).enqueue2(doDone);
        }

    }

    /**
     * Runs the whole upload on a new thread, because the HEAD request below is synchronous. Every
     * failure inside is reported as 1003 and clears the resume entry.
     */
    public final void startUpload() {
        new Thread() {
            @Override
            public void run() {
                // startTime is reset here, so the upload statistics measure from this point, not
                // from the token request.
                startTime = System.currentTimeMillis();
                byte[] startTag = {};
                StringDecoder decoder = DecoderHolder.decoder;
                decoder.decode(startTag, new byte[]{});
                decoder.decode(new byte[]{}, new byte[]{});
                String bucket = objectKey;
                decoder.decode(new byte[]{}, new byte[]{});
                String key = bucketName;
                decoder.decode(new byte[]{}, new byte[]{});
                String local = uploadInfo.sourcePath;
                try {
                    String finalClientKey = objectKey;
                    String finalBucketName = bucketName;

                    //断点续传缓存标志
                    boolean resumeCondition = false;
                    //判断是否已经上传过，判断是否是同一个文件
                    if (enableResume && !TextUtils.isEmpty(cachedResponse)
                            && uploadInfo != null
                            && cachedFileSize != 0
                            && cachedFileSize == uploadInfo.getSourceLastModified()
                            && cachedMtime != 0
                            && cachedMtime == uploadInfo.getTargetLastModified()) {
                        // Resume needs all of these: resume enabled, a cached upload id, and
                        // non-zero stored timestamps that equal the source and target
                        // last-modified values. Any difference means a changed file, so the cache
                        // is not used.
                        resumeCondition = true;
                    }
                    String finalCachedResponse;
                    long headTotalDuration = 0L;
                    long headQueueDuration = 0L;
                    boolean isCached = false;
                    if (resumeCondition) {
                        //已经上传过
                        finalCachedResponse = cachedResponse;
                        isCached = true;
                    } else {
                        // Without a usable cache, a synchronous HEAD on the object key fetches the
                        // upload id, and its timing is kept for the statistics.
                        HeadObjectRequest headRequest = new HeadObjectRequest(objectKey, bucketName);
                        headRequest.accelerate = accelerate;
                        TimingStats headStats = new TimingStats();
                        headRequest.timing = headStats;
                        HeadObjectResult headResult = transferManager.fetchObjectInfo(headRequest);
                        headTotalDuration = headStats.getTotalMillis();
                        headQueueDuration = headStats.getHeadMillis();
                        // The id is stored both in the field and in preferences with the current
                        // upload id, so an interrupted upload can resume later.
                        String headValue = cachedResponse = (String) headResult.meta.value;
                        //保存缓存
                        saveCache(uploadInfo.sourcePath, uploadId, headValue);
                        finalCachedResponse = cachedResponse;
                    }

                    // Default transfer settings; their division and slice sizes are copied onto
                    // the upload task below.
                    TransferConfig.Builder configBuilder = new TransferConfig.Builder();
                    retryPolicy = new TransferConfig(configBuilder);
                    taskFactory = new TransferManager(transferManager, retryPolicy);
                    decoder.decode(new byte[]{}, new byte[]{});
                    decoder.decode(new byte[]{}, new byte[]{});
                    // A path that starts with the decoded prefix is treated as a content Uri; any
                    // other value as a file-system path.
                    boolean isUri = local.startsWith(decoder.decode(new byte[]{}, new byte[]{}));
                    ProbeResult cosProbeResult = null;
                    if (isUri) {
                        TransferManager factory = taskFactory;
                        Uri uri = Uri.parse(local);
                        COSXMLUploadTask resumableTask = new COSXMLUploadTask(factory.service, null, finalClientKey, finalBucketName);
                        resumableTask.srcUri = uri;
                        // The upload id from the cache or the HEAD response is set before prepare,
                        // so the task continues that multipart upload and does not start a new
                        // one.
                        resumableTask.uploadId = finalCachedResponse;
                        TransferConfig config = factory.config;
                        resumableTask.divisionSize = config.divisionSize;
                        resumableTask.sliceSize = config.sliceSize;
                        resumableTask.prepare();
                        uploadTask = resumableTask;
                    } else {
                        TransferManager factory = taskFactory;
                        COSXMLUploadTask resumableTask = new COSXMLUploadTask(factory.service, null, finalClientKey, finalBucketName);
                        resumableTask.srcPath = local;
                        resumableTask.uploadId = finalCachedResponse;
                        TransferConfig config = factory.config;
                        resumableTask.divisionSize = config.divisionSize;
                        resumableTask.sliceSize = config.sliceSize;
                        resumableTask.prepare();
                        uploadTask = resumableTask;
                    }

                    uploadTask.progressListener = new CosXmlProgressListener() {
                        @Override
                        public void onProgress(final long doneSize, long totalSize) {
                            final long currentSize = doneSize;
                            // For a valid entry, the second file's size is added to the total so
                            // that the bar covers both uploads.
                            final long newTotalSize = uploadInfo.isValid() ? totalSize + uploadInfo.getTargetSize() : totalSize;
                            //有数据回调，取消定时器
                            if (!stopped) {
                                // Real data has arrived, so the simulated early progress stops;
                                // the stopped flag makes this happen only once.
                                stopProgressTimer();
                                stopped = true;
                            }
                            // Once all counted bytes are sent, the display jumps to 90% and the
                            // timer creeps it toward 100% while the finishing calls run.
                            if (currentSize >= newTotalSize) {
                                //默认上传完成
                                progressPercent = 90;
                                startProgressTimer();
                            } else {
                                //10～90展示上传进度
                                final long fp = 10 * newTotalSize / 100 + currentSize * 80 / 100;
                                mainHandler.post(new TagSelectListener(CosUploadTask.this, fp, newTotalSize));
                            }
                        }
                    };

                    // On a resume a fresh ProbeResult is attached to the task; its min and max
                    // values, scaled by 1000, replace the HEAD timings in the upload statistics.
                    if (isCached) {
                        cosProbeResult = new ProbeResult();
                        uploadTask.probeResult = cosProbeResult;
                    }

                    if (cosProbeResult != null) {
                        headQueueDuration = (long) (cosProbeResult.minValue * 1000d);
                        headTotalDuration = (long) (cosProbeResult.maxValue * 1000d);
                    }
                    //cos响应回调
                    COSXMLTask resultTask = uploadTask;
                    final long minMs = headQueueDuration;
                    final long maxMs = headTotalDuration;
                    // The result listener decides the next step: put the second file, request the
                    // signature, refetch the token, or report failure.
                    resultTask.resultListener = new CosXmlResultListener() {
                        @Override
                        public void onSuccess(CosRequest request, CosResult result3) {
                            //上传成功，清除token的地址
                            String etag = getFirstHeader(CosUploadTask.this, result3);

                            // A finished upload no longer needs its resume entry.
                            saveCache(uploadInfo.sourcePath, "", "");

                            reportStat(Event.STAT_TYPE_UPLOAD, 0, 0, "", "", startTime, System.currentTimeMillis() - startTime, uploadInfo.getSourceSize(), uploadInfo.label, uploadInfo.getSourceName(), "", etag, minMs, maxMs);

                            byte[] successTag = {};
                            StringDecoder callbackDecoder = DecoderHolder.decoder;
                            callbackDecoder.decode(successTag, new byte[]{});
                            callbackDecoder.decode(new byte[]{}, new byte[]{});
                            String bName = objectKey;
                            callbackDecoder.decode(new byte[]{}, new byte[]{});
                            String regionBucket = bucketName;
                            callbackDecoder.decode(new byte[]{}, new byte[]{});
                            String srcPath = uploadInfo.sourcePath;
                            callbackDecoder.decode(new byte[]{}, new byte[]{});
                            long size = uploadInfo.getSourceSize();
                            callbackDecoder.decode(new byte[]{}, new byte[]{});
                            callbackDecoder.decode(new byte[]{}, new byte[]{});

                            // For a valid entry, the target file is put next through the same
                            // service, with a fresh startTime and its own timing; its result goes
                            // to UserAccount. Otherwise the signature request finishes the flow.
                            if (uploadInfo.isValid()) {
                                startTime = System.currentTimeMillis();
                                PutObjectRequest multiTokenRequest = new PutObjectRequest(objectKey, token, uploadInfo.targetPath);
                                multiTokenRequest.hook = new RequestHook(CosUploadTask.this);
                                multiTokenRequest.accelerate = accelerate;
                                TimingStats statsMultiToken = new TimingStats();
                                multiTokenRequest.timing = statsMultiToken;
                                CosXmlSimpleService controller = transferManager;
                                UserAccount clientListener = new UserAccount(CosUploadTask.this, statsMultiToken);
                                CosResult clientResult = new PutObjectResult();
                                // The access URL is computed before scheduling and stored on the
                                // result object given to the listener.
                                clientResult.accessUrl = controller.getAccessUrl(multiTokenRequest);
                                controller.schedule(multiTokenRequest, clientResult, clientListener);

                            } else {
                                requestSignature(result3, Event.HOST_PRIMARY);
                            }
                        }

                        @Override
                        public void onFail(CosRequest cosRequest, CosXmlClientException e, CosXmlServiceException serviceException) {

                            // Client and service exceptions are handled independently, so a call
                            // carrying both sends two statistics and can send two errors.
                            if (e != null) {
                                //客户端异常上报
                                byte[] clientTag = {};
                                StringDecoder callbackDecoder = DecoderHolder.decoder;
                                callbackDecoder.decode(clientTag, new byte[]{});
                                callbackDecoder.decode(new byte[]{}, new byte[]{});
                                e.getMessage();
                                // Without a network, the error is reported but the resume entry is
                                // kept, so a later retry can continue.
                                if (!DeviceInfo.isNetworkConnected(context)) {
                                    notifyError(1003, callbackDecoder.decode(new byte[]{}, new byte[]{}));
                                } else {
                                    // A user pause also fails the task; notification is then left
                                    // to the state listener, and the cache is kept.
                                    if (!pausedByUser) {
                                        notifyError(1003, callbackDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
                                        saveCache(uploadInfo.sourcePath, "", "");
                                    }
                                }
                                // The client error code goes into the status field of the
                                // statistic.
                                reportStat(Event.STAT_TYPE_UPLOAD, 1003, 0, String.valueOf(e.errorCode), callbackDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage(), startTime, System.currentTimeMillis() - startTime, uploadInfo.getSourceSize(), uploadInfo.label, uploadInfo.getSourceName(), "", "", 0, 0);
                            }
                            if (serviceException != null) {

                                //服务端异常上报
                                byte[] serviceTag = {};
                                StringDecoder callbackDecoder = DecoderHolder.decoder;
                                callbackDecoder.decode(serviceTag, new byte[]{});
                                callbackDecoder.decode(new byte[]{}, new byte[]{});
                                serviceException.toString();
                                // A null service error code becomes an empty string, so the
                                // statistic always gets a non-null value.
                                String errorCode = (serviceException.getErrorCode() == null) ? "" : serviceException.getErrorCode();
                                reportStat(Event.STAT_TYPE_UPLOAD, 1003, 0, errorCode, callbackDecoder.decode(new byte[]{}, new byte[]{}) + serviceException.getMessage(), startTime, System.currentTimeMillis() - startTime, uploadInfo.getSourceSize(), uploadInfo.label, uploadInfo.getSourceName(), "", serviceException.getRequestId(), minMs, maxMs);

                                // One specific service error code is treated as recoverable: a new
                                // token is requested for the same upload id, and the upload starts
                                // again from the new reply.
                                if (serviceException.getErrorCode() != null && serviceException.getErrorCode().equalsIgnoreCase(callbackDecoder.decode(new byte[]{}, new byte[]{}))) {
                                    FileEntry info = uploadInfo;
                                    String token = uploadId;
                                    //重启进度定时器，然后重新请求token
                                    startProgressTimer();
                                    // offset and startTime take the same timestamp, which marks
                                    // this restart in the file stamp of later statistics.
                                    offset = startTime = System.currentTimeMillis();
                                    fetchToken(info, token, Event.HOST_PRIMARY);
                                } else {
                                    // Any other service error ends the upload and clears the
                                    // resume entry.
                                    notifyError(1003, callbackDecoder.decode(new byte[]{}, new byte[]{}) + serviceException.getMessage());
                                    saveCache(uploadInfo.sourcePath, "", "");

                                }
                            }
                        }
                    };

                    // Right after the listener is set, the task's pending exception and pending
                    // result are passed to COSXMLTask.NOTIFIER together with the task.
                    COSXMLTask.NOTIFIER.dispatch(resultTask, null, resultTask.pendingException, resultTask.pendingResult, 4);
                    COSXMLTask stateTask = uploadTask;
                    stateTask.stateListener = new TransferStateListener() {
                        public void onStateChanged(TransferState transferState) {
                            // Only a PAUSED state after a user pause is acted on; both flags are
                            // cleared, so a later pause must set pausedByUser again.
                            if (pausedByUser && transferState == TransferState.PAUSED) {
                                //用户手动暂停
                                busy = false;
                                pausedByUser = false;
                                byte[] pauseMessage = {};
                                byte[] pauseKey = {-56, 28};
                                int messageIndex = 0;
                                int keyIndex = 0;
                                while (messageIndex < pauseMessage.length) {
                                    if (keyIndex >= 2) {
                                        keyIndex = 0;
                                    }
                                    pauseMessage[messageIndex] ^= pauseKey[keyIndex];
                                    messageIndex++;
                                    keyIndex++;
                                }
                                // The user pause is reported as error 1017; the pause message
                                // comes from the repeating two-byte XOR.
                                notifyError(1017, new String(pauseMessage, StandardCharsets.UTF_8));
                            }
                        }

                    };

                    // The task's current state is dispatched once right after the listener is set,
                    // the same way as for the result listener.
                    COSXMLTask.NOTIFIER.dispatch(stateTask, stateTask.state, null, null, 4);

                } catch (Exception e) {
                    // Any exception on this thread (HEAD failure, task setup, or a listener error
                    // thrown here) becomes error 1003 with a statistic, and the resume entry is
                    // cleared.
                    byte[] errorTag = {};
                    StringDecoder errorDecoder = DecoderHolder.decoder;
                    errorDecoder.decode(errorTag, new byte[]{});
                    errorDecoder.decode(new byte[]{}, new byte[]{});
                    e.toString();
                    String errorCode = errorDecoder.decode(new byte[]{}, new byte[]{});
                    reportStat(Event.STAT_TYPE_UPLOAD, 1003, 0, errorCode, errorDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage(), startTime, System.currentTimeMillis() - startTime, uploadInfo.getSourceSize(), uploadInfo.label, uploadInfo.getSourceName(), "", "", 0, 0);
                    notifyError(1003, errorDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
                    //清除本地缓存
                    saveCache(uploadInfo.sourcePath, "", "");
                }
            }
        }.start();

    }

}
