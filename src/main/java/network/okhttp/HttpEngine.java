/*
 * Sends HttpMsg requests through OkHttp, synchronously on the caller's thread or asynchronously on
 * a shared dispatcher pool, and reports progress and results through each message's listener.
 * Clients are cached per key that NetworkConfig.getBusinessType derives from the URL host, and the
 * static trust-manager fields must be set by the static initializer before any client is built.
 * Async calls are recorded in pendingCalls as Call to HttpMsg, and HttpCallback and
 * HttpEventListener look messages up there through CallMsgHolder to retry, deliver responses and
 * fire listener hooks. The event listener also updates IPStatusCache failure counts,
 * ProtocolCache, DnsHostCache and Http2Pool from connection events.
 */
package network.okhttp;

import android.text.TextUtils;
import app.text.UiHelper;

import androidx.annotation.NonNull;

import com.lorvavan.common.http.HttpMsg;
import com.lorvavan.common.http.RespErrCodeException;
import com.lorvavan.network.dns.IPStatusCache;

import app.analytics.EventTracker;
import app.net2.BaseTask;
import codec.StringDecoder;
import app.context.AppGlobals;
import app.crypto.UiUtils;
import app.dns.DnsHostCache;
import app.dns.DnsResolver2;
import app.exec.NamedThreadFactory;
import app.log.FileLogger;
import app.net.Http2Pool;
import app.net6.MessageQueue;
import app.net6.ProtocolCache;
import app.net6.UrlParts;
import app.network.NetworkConfig;
import app.security.PinningTrustManager;
import codec.DecoderHolder;
import app.text.ConvertHelper;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Connection;
import okhttp3.Dispatcher;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class HttpEngine {
    /**
     * Every POST and PUT body built by executeRequest is labelled with this type, whatever the
     * bytes actually contain.
     */
    public static final MediaType FORM_MEDIA_TYPE
            = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");

    /**
     * Created lazily by getInstance; QueueWorkerThread reaches the engine only through it.
     */
    public static HttpEngine instance = null;

    /**
     * Assigned only on the initTrustManagers branch where
     * NetworkConfig.isHttpsPackCaptureEnabled() is true; otherwise it keeps its previous value,
     * initially null.
     */
    public static SSLSocketFactory sslSocketFactory = null;
    /**
     * Either a PinningTrustManager wrapping defaultTrustManager or defaultTrustManager itself,
     * whichever initTrustManagers chose last; getClient passes it to every client it builds.
     */
    public static X509TrustManager trustManager = null;
    /**
     * Platform default X509 trust manager, computed once because initTrustManagers only fills it
     * while it is still null.
     */
    public static X509TrustManager defaultTrustManager = null;

    /**
     * Keyed by the business-type string from executeRequest rather than the raw host, so hosts
     * mapping to the same type share one client, connection pool and dispatcher limits.
     */
    public static final Map<String, OkHttpClient> clientCache = new ConcurrentHashMap<>();

    /**
     * Every client's Dispatcher is built on this one executor, so all clients draw threads from
     * the same pool.
     */
    public static ExecutorService dispatcherExecutor;

    /**
     * Optional; when it is null, or its queue refuses an insert, sendMsg sends the message
     * directly instead of queueing it.
     */
    public QueueWorkerThread queueWorker;

    /**
     * Holds only asynchronous calls: executeRequest adds each before enqueueing and HttpCallback
     * removes it on completion, failure or cancellation. Synchronous calls never appear here, so
     * event-listener hooks find no message for them.
     */
    public Map<Call, HttpMsg> pendingCalls = new ConcurrentHashMap<>();

    static {
        // 初始化trustManager，供整个HttpEngine使用
        initTrustManagers();
        // With zero core threads and a SynchronousQueue, each task is handed straight to an idle
        // thread or a new one is started, and there is no upper limit. Threads idle for 60 seconds
        // exit, so the pool shrinks to nothing when the app is quiet.
        dispatcherExecutor = new ThreadPoolExecutor(0,
                Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(), new NamedThreadFactory("OKHttp Dispatcher"));
    }

    /**
     * Double-checked creation under the class lock, so concurrent first callers build only one
     * engine.
     */
    public static HttpEngine getInstance() {
        if (instance == null) {
            synchronized (HttpEngine.class) {
                if (instance == null)
                    instance = new HttpEngine();
            }
        }
        return instance;
    }

    /**
     * Accepts only 200, 206 and 304. Any other code, for example 404, throws RespErrCodeException,
     * which callers route to onError or notifyFailure. On success, headers are flattened into a
     * map and the body is delivered according to msg.responseType: as a stream, as text, or as
     * bytes.
     */
    public static void handleResponse(HttpMsg msg, Response response) throws Exception {
        HttpMsg.HttpMsgListener listener = msg.listener;
        final int code = response.code();
        if (code != HttpURLConnection.HTTP_OK
                && code != HttpURLConnection.HTTP_PARTIAL
                && code != HttpURLConnection.HTTP_NOT_MODIFIED) {
            throw new RespErrCodeException(code, null);
        }

        HashMap<String, String> headers = new HashMap<>();
        Headers h = response.headers();
        int count = h.size();
        // Using put means a repeated header name keeps only its last value; two Set-Cookie headers
        // leave just the second in the map.
        for (int i = 0; i < count; i++) {
            final String name = h.name(i);
            final String value = h.value(i);
            headers.put(name, value);
        }
        // OkHttp reports -1 when the length is unknown, so a streaming listener can receive -1
        // after the int cast.
        long contentLength = response.body().contentLength();
        if (listener != null && msg.responseType == HttpMsg.ResponseType.STREAM) {
            // Returns without reading or closing the body, leaving the stream for the listener to
            // consume.
            listener.onStreamResponse(code, headers, (int) contentLength, response.body().byteStream(), 1);
            return;
        }

        // A 304 carries no body, so nothing is read and neither the text nor the binary callback
        // fires.
        if (code != HttpURLConnection.HTTP_NOT_MODIFIED) {
            // Buffers the whole body in memory and replaces the header-derived length with the
            // real byte count, so chunked responses report an accurate size.
            byte[] data = response.body().bytes();
            contentLength = data.length;
            if (msg.responseType == HttpMsg.ResponseType.TEXT) {
                // Falls back to UTF-8 when there is no Content-Type or it names no charset;
                // text/html;charset=GBK would decode as GBK.
                String charSet = "UTF-8";
                if (response.body().contentType() != null &&
                        response.body().contentType().charset() != null) {
                    charSet = response.body().contentType().charset().name();
                }

                if (listener != null)
                    listener.onTextResponse(code, headers, (int) contentLength, new String(data, charSet), 1);
            } else if (msg.responseType == HttpMsg.ResponseType.BINARY) {
                if (listener != null)
                    listener.onBinaryResponse(code, headers, (int) contentLength, data, 1);
            }
        }
    }

    /**
     * 初始化trustManager，供整个HttpEngine使用
     */
    public static void initTrustManagers() {
        // Any failure, such as a missing TLS provider, is only printed, so the fields keep
        // whatever values they had before the call.
        try {
            if (defaultTrustManager == null) {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                // Takes the first manager from the default factory and casts it, assuming the
                // platform lists an X509TrustManager first.
                defaultTrustManager = (X509TrustManager) factory.getTrustManagers()[0];
            }
            // Re-evaluated on each call, so getClient calling this again picks up a change in the
            // setting for newly built clients only; cached clients keep their original TLS setup.
            if (NetworkConfig.isHttpsPackCaptureEnabled()) {
                trustManager = new PinningTrustManager(defaultTrustManager);
                SSLContext context = SSLContext.getInstance("TLS");
                context.init(null, new TrustManager[]{trustManager}, new SecureRandom());
                sslSocketFactory = context.getSocketFactory();
            } else {
                // 不需要抓包时默认使用系统的trustManager
                trustManager = defaultTrustManager;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 每个ChannelType独有一个OkHttpClient实例，创建后缓存在HttpEngine里复用
     */
    public final OkHttpClient getClient(String host) {
        // The lock-free check serves cached clients; the recheck under the engine lock stops two
        // threads from both building a client for the same key.
        if (!clientCache.containsKey(host)) {
            synchronized (this) {
                if (!clientCache.containsKey(host)) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder()
                            .dispatcher(new Dispatcher(dispatcherExecutor));
                    // The DNS resolver singleton is created lazily under its own class lock and
                    // then shared by every client.
                    if (DnsResolver2.instance == null) {
                        synchronized (DnsResolver2.class) {
                            if (DnsResolver2.instance == null) {
                                DnsResolver2.instance = new DnsResolver2();
                            }
                        }
                    }
                    // All clients share a single HttpEventListener setup over pendingCalls, and
                    // all use the same 15-second connect and 20-second read/write timeouts.
                    builder.dns(DnsResolver2.instance)
                            .eventListener(new HttpEventListener(pendingCalls))
                            // 连接超时时间
                            .connectTimeout(15, TimeUnit.SECONDS)
                            // 写超时时间
                            .writeTimeout(20, TimeUnit.SECONDS)
                            // 读超时时间
                            .readTimeout(20, TimeUnit.SECONDS);

                    if (NetworkConfig.isHttpsPackCaptureEnabled()) {
                        initTrustManagers();
                        builder.sslSocketFactory(sslSocketFactory, trustManager);
                    } else {
                        // Without capture, TLS sockets come from TlsSessionSocketFactory but
                        // certificates are still checked with the current static trustManager.
                        TlsSessionSocketFactory sslFactory = new TlsSessionSocketFactory(AppGlobals.getContext());
                        builder.sslSocketFactory(sslFactory, trustManager);
                    }

                    OkHttpClient client = builder.build();
                    // The limit of 10 concurrent requests per host applies inside each client's
                    // own dispatcher, not across clients.
                    client.dispatcher().setMaxRequestsPerHost(10);
                    clientCache.put(host, client);
                }
            }
        }
        return clientCache.get(host);
    }

    /**
     * 发送Http消息
     *
     * @param msg  已封装具体参数信息的Http消息体
     * @param sync true：采用同步调用，表示当前调用线程会阻塞直到收到后台服务器的返回。
     *             false：采用异步调用，使用msg.id以及listener异步获取结果。
     * @return id 当前消息的msgId
     */
    public int sendMsg(HttpMsg msg, boolean sync) {
        // 让内部msgId无效，强制使用外部唯一的msgId
        int id = msg.id = UiUtils.nextId();

        // 异步发送且队列能接收时把msg放队列中，否则直接发送
        QueueWorkerThread worker = queueWorker;
        // Only async sends are queued; if insert returns false the message falls through to direct
        // sending on this thread.
        if (!sync && worker != null && worker.msgQueue.insert(id, msg)) {
            String.format("robin add msg to queue. ID : %s", msg.id);
        } else if (msg.canceled) {
            msg.notifyCanceled(null);
        } else {
            HttpMsg.HttpMsgListener listener = msg.listener;
            // Catches failures from prepare and from building the request, for example a malformed
            // URL rejected by Request.Builder, and reports them through onSendFailed. Network
            // errors on the sync path are handled inside executeRequest instead.
            try {
                msg.prepare();
                executeRequest(msg, sync);
            } catch (Exception e) {
                if (listener != null)
                    listener.onSendFailed(e);
            }
        }
        // Always the id assigned at the top of this method, whichever branch ran.
        return msg.id;
    }

    public final void executeRequest(HttpMsg msg, boolean sync) {
        // A non-empty redirectUrl takes precedence over the original url, both for the request and
        // for choosing the client.
        String url = msg.redirectUrl;
        if (TextUtils.isEmpty(url)) {
            url = msg.url;
        }
        Request.Builder requestBuilder = new Request.Builder()
                .url(url);

        Map<String, String> headers = msg.headers;
        if (headers != null && !headers.isEmpty()) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // addHeader appends, so headers OkHttp adds itself are not replaced, and a name
                // already set is sent twice.
                requestBuilder.addHeader(entry.getKey(), entry.getValue());
            }
        }

        final HttpMsg.Method method = msg.method;
        Request request;

        if (HttpMsg.Method.POST.equals(method) || HttpMsg.Method.PUT.equals(method)) {
            byte[] data = null;
            // The text body is used unless preferBinaryBody is set or the text is null or empty.
            // For example, textBody "a=1" becomes its UTF-8 bytes, while textBody "" falls back to
            // binaryBody.
            if (msg.preferBinaryBody || msg.textBody == null || msg.textBody.length() <= 0)
                data = msg.binaryBody;
            else
                try {
                    data = msg.textBody.getBytes("UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            // A missing or empty body becomes a zero-length array, so the request still carries a
            // body.
            if (data == null || data.length <= 0)
                data = new byte[0];
            request = requestBuilder.post(RequestBody.create(FORM_MEDIA_TYPE, data)).build();
        } else
            request = requestBuilder.get().build();

        // 根据url的host获取对应的渠道
        Call call = getClient(NetworkConfig.getBusinessType(new UrlParts(url).host)).newCall(request);
        if (sync) {
            HttpMsg.HttpMsgListener listener = msg.listener;
            try {
                // Blocks the calling thread; the response is processed on this same thread by
                // handleResponse.
                Response response = call.execute();
                handleResponse(msg, response);
            } catch (Exception e) {
                // Errors after cancellation are dropped silently; a socket timeout goes to
                // onSocketTimeOut, while any other failure, including a non-accepted status code,
                // goes to onError.
                if (!msg.canceled && listener != null) {
                    if (e instanceof SocketTimeoutException) {
                        listener.onSocketTimeOut(e);
                    } else {
                        listener.onError(e);
                    }
                }
            }
        } else {
            // The entry must exist before enqueue, because listener and callback methods look the
            // message up by Call as soon as OkHttp starts processing it.
            pendingCalls.put(call, msg);
            call.enqueue(new HttpCallback(pendingCalls));
        }
    }

    /**
     * Drains a MessageQueue by passing each polled message to the engine's async sendMsg.
     */
    public static class QueueWorkerThread extends Thread {
        public MessageQueue msgQueue;

        /**
         * Clearing this stops the loop only once the queue is empty, so messages already inserted
         * are still sent.
         */
        public boolean running;

        public QueueWorkerThread(@NonNull MessageQueue queue) {
            msgQueue = queue;
            running = true;
        }

        @Override
        public void run() {
            NetworkConfig.report("Start Http2 Http2InnerWorkerThread!");
            // 队列里还有未发送的消息时，处理完才结束
            MessageQueue queue = msgQueue;
            // Keeps looping while running is set or messages remain; poll returning null simply
            // ends the inner drain and the outer loop checks again.
            while (running || queue.size() > 0) {
                HttpMsg msg = queue.poll();
                while (msg != null) {
                    HttpEngine.getInstance().sendMsg(msg, false);
                    msg = queue.poll();
                }
            }
        }
    }

    public static class HttpCallback implements Callback {
        public CallMsgHolder holder;

        /**
         * Builds a fresh weak holder over the map; the other constructor lets a retry reuse the
         * same holder.
         */
        public HttpCallback(Map<Call, HttpMsg> msgMap) {
            holder = new CallMsgHolder(msgMap);
        }

        public HttpCallback(CallMsgHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            HttpMsg msg = holder.findMsg(call);
            // A null lookup means the call was already removed or the map is gone, so the failure
            // is ignored.
            if (msg == null)
                return;
            FileLogger.logTagged("", msg.toLogString());
            HttpMsg.HttpMsgListener listener = msg.listener;
            // A cancelled message gets only the cancel notice and its entry removed; it is never
            // retried or reported as an error.
            if (msg.canceled) {
                msg.notifyCanceled(null);
                Map<Call, HttpMsg> msgMap = holder.msgMapRef.get();
                if (msgMap != null)
                    msgMap.remove(call);
                return;
            }
            boolean retry = true;
            // Decides whether to retry. Protocol errors, interruptions other than socket timeouts,
            // handshake failures caused by a certificate problem, and unverified peers are final;
            // every other IOException, such as a refused connection, is retried.
            if (e instanceof ProtocolException)
                // 协议异常,不重发
                retry = false;
            else if (e instanceof InterruptedIOException) {
                // 超时错误,只有SocketTimeoutException重发
                retry = e instanceof SocketTimeoutException;
            } else if (e instanceof SSLHandshakeException && e.getCause() instanceof CertificateException)
                // 证书握手错误,不重发
                retry = false;
            else if (e instanceof SSLPeerUnverifiedException)
                // ssl握手未授权,不重发
                retry = false;
            else
                retry = true;
            // Retries only while retryCount is at most 0. Starting from 0, a first timeout raises
            // it to 1 and re-enqueues a clone; a second timeout sees 1 and goes to notifyFailure,
            // so there is at most one retry.
            if (retry && msg.retryCount <= 0) {
                msg.retryCount++;
                Callback cb = new HttpCallback(holder);
                // A cloned Call is a new key, so it is mapped to the same message before
                // enqueueing and the old key is removed afterwards. This keeps the message
                // findable by both the callback and the listener throughout.
                Call newCall = call.clone();
                Map<Call, HttpMsg> msgMap = holder.msgMapRef.get();
                if (msgMap != null)
                    msgMap.put(newCall, msg);
                newCall.enqueue(cb);
                msgMap = holder.msgMapRef.get();
                if (msgMap != null)
                    msgMap.remove(call);
                if (listener != null)
                    listener.onRetry(msg.retryCount, 0);
            } else {
                Map<Call, HttpMsg> msgMap = holder.msgMapRef.get();
                if (msgMap != null)
                    msgMap.remove(call);
                notifyFailure(msg, e);
            }
        }

        public final void notifyFailure(HttpMsg msg, Exception e) {
            // Cancellation can arrive while the request is in flight, so it is checked again
            // before any listener is called.
            if (msg.canceled)
                return;
            HttpMsg.HttpMsgListener listener = msg.listener;
            if (listener != null) {
                if (e instanceof SocketTimeoutException) {
                    listener.onSocketTimeOut(e);
                } else {
                    listener.onError(e);
                }
            }
        }

        @Override
        public void onResponse(Call call, Response response) {
            HttpMsg msg = holder.findMsg(call);
            if (msg == null)
                return;
            // The entry is removed before the cancel check, so cancelled calls are cleaned up too.
            Map<Call, HttpMsg> msgMap = holder.msgMapRef.get();
            if (msgMap != null)
                msgMap.remove(call);

            if (msg.canceled)
                return;
            try {
                // Failures here, such as a rejected status code or a body read error, go straight
                // to notifyFailure without the retry logic in onFailure.
                handleResponse(msg, response);
            } catch (Exception e) {
                e.printStackTrace();
                notifyFailure(msg, e);
            }

            NetworkConfig.report(
                    "Http2. response.toString : " + response.toString()
                            + ",  thread : " + Thread.currentThread().getId());
        }
    }

    /**
     * One instance serves every call of its client, so callStartNanos holds the start time of the
     * most recent callStart and later events measure from it. The two static totals accumulate
     * across all clients.
     */
    public static final class HttpEventListener extends EventListener {
        public CallMsgHolder holder;
        public long callStartNanos;
        public static long totalDurationNanos;
        public static long totalCallCount;

        public HttpEventListener(Map<Call, HttpMsg> msgMap) {
            holder = new CallMsgHolder(msgMap);
        }

        public final void logEvent(String logLine) {
            // Elapsed time is converted to seconds and printed with three decimals; 1,234,000,000
            // ns logs as 1.234.
            long nanoseconds = System.nanoTime() - callStartNanos;
            double nano = nanoseconds / 1e9;
            NetworkConfig.report(String.format("http2 event : %.3f ,  %s,  thread : %d",
                    nano, logLine, Thread.currentThread().getId()));
        }

        @Override
        public void callStart(Call call) {
            HttpMsg msg = holder.findMsg(call);
            if (msg != null && msg.listener != null) {
                msg.listener.onCallStart();
            }

            // Set after the listener hook, so time spent in onCallStart is not counted.
            callStartNanos = System.nanoTime();
            logEvent("NETWORK_KEY_POINT callStart");
        }

        @Override
        public void callEnd(Call call) {
            logEvent("callEnd "
                    + "hostname : "
                    + call.request().url().host());

            // Totals are updated only when capture is enabled. The count is incremented before the
            // division, so it is never zero. For example, three calls totalling 900,000,000 ns log
            // an average of 300 ms.
            if (NetworkConfig.isHttpsPackCaptureEnabled()) {
                // 加锁保证多线程下统计正确
                synchronized (HttpEventListener.class) {
                    totalCallCount += 1;
                    totalDurationNanos += System.nanoTime() - callStartNanos;
                    logEvent("NETWORK_KEY_POINT Count : " + totalCallCount
                            + ", \u8bf7\u6c42\u5e73\u5747\u6d88\u8017\u65f6\u95f4 : " + TimeUnit.NANOSECONDS.toMillis(totalDurationNanos / totalCallCount));
                }
            }
        }

        @Override
        public void callFailed(Call call, IOException ioe) {
            HttpMsg msg = holder.findMsg(call);
            // Passing no address drops only the DNS cache entry for the message's host and leaves
            // Http2Pool untouched.
            releaseDnsAndHeartbeat(msg, null);
            logEvent("NETWORK_KEY_POINT callFailed hostname : "
                    + call.request().url().host()
                    + ", Exception : " + (ioe != null ? ioe.getMessage() : "other"));
        }

        @Override
        public void dnsStart(Call call, String domainName) {
            HttpMsg msg = holder.findMsg(call);
            if (msg != null && msg.listener != null) {
                msg.listener.onDnsStart();
            }

            logEvent("dnsStart = " + domainName);
        }

        @Override
        public void dnsEnd(Call call, String domainName,
                           List<InetAddress> inetAddressList) {
            HttpMsg msg = holder.findMsg(call);
            if (msg != null && msg.listener != null) {
                msg.listener.onDnsEnd();
            }

            logEvent("dnsEnd");
        }

        @Override
        public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
            logEvent("NETWORK_KEY_POINT connectStart "
                    + "hostname : " + inetSocketAddress.getHostName()
                    + ",  ipaddress : " + inetSocketAddress.getAddress().getHostAddress()
                    + ", network id : " + NetworkConfig.networkId);
        }

        @Override
        public void secureConnectStart(Call call) {
            logEvent("secureConnectStart");
            HttpMsg msg = holder.findMsg(call);
            if (msg != null && msg.listener != null) {
                msg.listener.onSecureConnectStart();
            }
        }

        @Override
        public void secureConnectEnd(Call call, Handshake handshake) {
            logEvent("secureConnectEnd");
            HttpMsg msg = holder.findMsg(call);
            if (msg != null && msg.listener != null) {
                msg.listener.onSecureConnectEnd();
            }
        }

        @Override
        public void connectEnd(Call call, InetSocketAddress inetSocketAddress,
                               Proxy proxy, Protocol protocol) {
            // When the socket's host equals the URL host ignoring case, the URL's spelling is
            // used, so the cache keys below use one consistent form.
            String hostName = inetSocketAddress == null ? "" : inetSocketAddress.getHostName();
            HttpUrl url = call.request().url();
            if (hostName.equalsIgnoreCase(url.host())) {
                NetworkConfig.report("InetSocketAddress host : " + hostName + ", Call host : " + url.host());
                hostName = call.request().url().host();
            }
            logEvent("connectEnd : " + hostName + ", protocol : " + protocol);

            // 重置失败链接的hostName+IP对应的状态
            IPStatusCache cache = IPStatusCache.getInstance();
            String ip = inetSocketAddress.getAddress().getHostAddress();
            Map<String, IPStatusCache.HostStatus> map = cache.statusMap;
            String key = cache.buildKey(hostName, ip);
            if (map.containsKey(key)) {
                IPStatusCache.HostStatus status = map.get(key);
                if (status != null) {
                    int failCount = status.failCount;
                    // A successful connection resets a nonzero failure count for this host and IP
                    // pair; pairs not already in statusMap are not added.
                    if (failCount != 0) {
                        StringBuilder builder = new StringBuilder();
                        StringDecoder decoder = DecoderHolder.decoder;
                        UiHelper.appendLogged(decoder, new byte[]{}, new byte[]{}, builder, ip);
                        UiHelper.appendLogged(decoder, new byte[]{}, new byte[]{}, builder, hostName);
                        NetworkConfig.report(builder.append(decoder.decode(new byte[]{}, new byte[]{}))
                                .append(failCount).toString());
                        status.failCount = 0;
                    }
                }
            }

            String id = hostName;
            Protocol proto = protocol;
            ProtocolCache protoCache = ProtocolCache.getInstance();
            Objects.requireNonNull(protoCache);
            // Records the negotiated protocol under the connected host name, replacing any earlier
            // value.
            if (id != null) {
                protoCache.protocols.put(id, proto);
                Objects.toString(proto);
            }

            // 缓存DNS解析结果
            DnsHostCache hostCache = DnsHostCache.getInstance();
            String host = hostName;
            InetAddress addres = inetSocketAddress.getAddress();
            Objects.requireNonNull(hostCache);
            // Caches the address that actually connected, keyed by the lowercased host with a
            // System.nanoTime timestamp, so later lookups for that host can reuse it.
            if (!TextUtils.isEmpty(host) && addres != null && !TextUtils.isEmpty(host)) {
                StringBuilder builder = new StringBuilder();
                byte[] prefix = {};
                byte[] prefixKey = {-90, -73};
                int i = 0;
                int k = 0;
                while (i < prefix.length) {
                    if (k >= 2) {
                        k = 0;
                    }
                    prefix[i] ^= prefixKey[k];
                    i++;
                    k++;
                }
                StringBuilder hostBuilder = builder.append(new String(prefix, StandardCharsets.UTF_8)).append(host);
                byte[] separator = {};
                byte[] separatorKey = {-65, 32};
                int j = 0;
                int m = 0;
                while (j < separator.length) {
                    if (m >= 2) {
                        m = 0;
                    }
                    separator[j] ^= separatorKey[m];
                    j++;
                    m++;
                }
                NetworkConfig.report(hostBuilder.append(new String(separator, StandardCharsets.UTF_8))
                        .append(addres.getHostAddress()).toString());
                DnsHostCache.DnsEntry entry = new DnsHostCache.DnsEntry();
                entry.address = addres;
                entry.timestamp = System.nanoTime();
                hostCache.hosts.put(host.toLowerCase(), entry);
            }

            HttpMsg msg = holder.findMsg(call);
            if (msg != null) {
                // Only messages flagged ensureHttpChecker register the connected IP and protocol
                // with Http2Pool here.
                if (msg.ensureHttpChecker) {
                    String ipAddress = inetSocketAddress.getAddress().getHostAddress();
                    NetworkConfig.report("After connected. Call ensureMakeFixedHttpChecker."
                            + " HostName : " + hostName
                            + " , IP Address : " + ipAddress);
                    Http2Pool.getInstance().touch(
                            ipAddress,
                            protocol,
                            url);
                }

                if (msg.listener != null) {
                    msg.listener.afterConnect();
                }
            }
        }

        @Override
        public void connectFailed(Call call, InetSocketAddress inetSocketAddress,
                                  Proxy proxy, Protocol protocol, IOException ioe) {
            // OkHttp can report a connect failure for each route it tries, so this may run several
            // times for one call that later succeeds.
            HttpMsg msg = holder.findMsg(call);
            // Drops both the host's cached DNS result and any Http2Pool checker for this IP, so
            // the next attempt resolves again.
            releaseDnsAndHeartbeat(msg, inetSocketAddress.getAddress().getHostAddress());

            // 记录失败链接的hostName+IP对应的状态
            IPStatusCache cache = IPStatusCache.getInstance();
            String hostname = inetSocketAddress.getHostName();
            String ip = inetSocketAddress.getAddress().getHostAddress();
            Map<String, IPStatusCache.HostStatus> map = cache.statusMap;
            String key = cache.buildKey(hostname, ip);
            // Failure counts grow only for host and IP pairs already in statusMap; connectEnd
            // resets them to zero on the next success.
            if (map.containsKey(key)) {
                IPStatusCache.HostStatus status = map.get(key);
                if (status != null) {
                    status.failCount += 1;
                    StringBuilder builder = new StringBuilder();
                    StringDecoder decoder = DecoderHolder.decoder;
                    UiHelper.appendLogged(decoder, new byte[]{}, new byte[]{}, builder, ip);
                    UiHelper.appendLogged(decoder, new byte[]{}, new byte[]{}, builder, hostname);
                    NetworkConfig.report(builder.append(decoder.decode(new byte[]{}, new byte[]{}))
                            .append(status.failCount).toString());
                }
            }

            if (msg != null && msg.listener != null) {
                msg.listener.onConnectFailed();
            }

            // TLS failures are also sent as an http2_ssl_failed event, but only when
            // NetworkConfig.context is set.
            if (ioe instanceof SSLException) {
                String host = inetSocketAddress.getHostName();
                String ip2 = inetSocketAddress.getAddress().getHostAddress();
                String failedReason = ioe.getLocalizedMessage();
                if (NetworkConfig.context != null) {
                    EventTracker event = EventTracker.create("http2_ssl_failed");
                    event.putString("ssl_host", host);
                    event.putString("ssl_ip", ip2);
                    event.putString("failed_reason", failedReason);
                    event.dispatch();
                }
                logEvent("NETWORK_KEY_POINT sslFailed : host="
                        + inetSocketAddress.getHostName() + ""
                        + inetSocketAddress.getAddress().getHostAddress());
            }

            logEvent("NETWORK_KEY_POINT connectFailed : "
                    + call.request().url()
                    + ", Exception : " + (ioe != null ? ioe.getMessage() : "other"));
        }

        @Override
        public void connectionAcquired(Call call, Connection connection) {
            HttpMsg msg = holder.findMsg(call);
            InetAddress inet = connection.socket().getInetAddress();
            String hostName = "";
            String ip = "";
            if (inet != null) {
                hostName = inet.getHostName();
                ip = inet.getHostAddress();
            }
            IPStatusCache cache = IPStatusCache.getInstance();
            Map<String, IPStatusCache.HostStatus> map = cache.statusMap;
            String key = cache.buildKey(hostName, ip);
            IPStatusCache.HostStatus status;
            IPStatusCache.IP_TYPE type;
            // Falls back to UNKNOWN when the pair has no status entry or the stored status is
            // null.
            if (map.containsKey(key) && (status = map.get(key)) != null)
                type = status.type;
            else
                type = IPStatusCache.IP_TYPE.UNKNOWN;
            String v = type.toString();
            // The protocol and IP type are stored on the message only when it has a listener.
            if (msg != null && msg.listener != null) {
                msg.protocol = connection.protocol().toString();
                msg.ipType = v;
            }

            logEvent("connectionAcquired "
                    + "connection : " + connection.toString());
        }

        @Override
        public void connectionReleased(Call call, Connection connection) {
            // Runs for every released connection, whether or not the call maps to a message, and
            // registers its IP with Http2Pool.
            InetAddress inet = connection.socket().getInetAddress();
            String hostName = inet == null ? "" : inet.getHostName();
            HttpUrl url = call.request().url();
            if (inet != null) {
                String ipAddress = inet.getHostAddress();
                NetworkConfig.report("After connected. Call ensureMakeFixedHttpChecker."
                        + " HostName : " + hostName + " , IP Address : " + ipAddress);
                Http2Pool.getInstance().touch(ipAddress, connection.protocol(), url);
            }

            logEvent("NETWORK_KEY_POINT connectionReleased"
                    + " ip address: "
                    + connection.route().socketAddress().getAddress().getHostAddress());
        }

        @Override
        public void requestHeadersStart(Call call) {
        }

        @Override
        public void requestHeadersEnd(Call call, Request request) {
        }

        @Override
        public void requestBodyStart(Call call) {
        }

        @Override
        public void requestBodyEnd(Call call, long byteCount) {
        }

        @Override
        public void responseHeadersStart(Call call) {
        }

        @Override
        public void responseHeadersEnd(Call call, Response response) {
        }

        @Override
        public void responseBodyStart(Call call) {
            HttpMsg msg = holder.findMsg(call);
            if (msg != null && msg.listener != null) {
                // Fires before the body is read, which for async calls is inside handleResponse.
                msg.listener.beforeReadContent();
            }
        }

        @Override
        public void responseBodyEnd(Call call, long byteCount) {
        }

        /**
         * Removes the DNS entry using the host of msg.url, not redirectUrl. When an address is
         * given, it deactivates that address's checker and removes it from Http2Pool.connections.
         */
        public final void releaseDnsAndHeartbeat(HttpMsg msg, String address) {
            // 失败URL从dns缓存里删除
            if (msg != null) {
                String url = msg.url;
                UrlParts urlParts = new UrlParts(url);
                DnsHostCache.getInstance().remove(urlParts.host);
            }

            if (address != null) {
                // 停止该地址的检查并从连接表里删除
                NetworkConfig.report("NETWORK_KEY_POINT call removeDnsAndClearHeartbeat : " + address);
                Http2Pool pool = Http2Pool.getInstance();
                BaseTask checker = pool.connections.get(address);
                if (checker != null) {
                    // Clearing active on the existing checker tells it to stop, since removing it
                    // from the map alone does not.
                    checker.active = false;
                }
                pool.connections.remove(address);
            }
        }
    }

    /**
     * Lets callbacks and listeners reach pendingCalls without keeping it alive; the engine holds
     * the only strong reference.
     */
    public static class CallMsgHolder {

        public WeakReference<Map<Call, HttpMsg>> msgMapRef;

        public CallMsgHolder(Map<Call, HttpMsg> msgMap) {
            this.msgMapRef = new WeakReference<>(msgMap);
        }

        public HttpMsg findMsg(Call call) {
            Map<Call, HttpMsg> msgMap = msgMapRef.get();
            // Returns null both when the map has been collected and when the call has no entry,
            // for example because it was synchronous or already removed.
            return msgMap != null ? msgMap.get(call) : null;
        }
    }
}
