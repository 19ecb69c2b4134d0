/*
 * Queues HTTP requests described by LVHttpMsg and runs them on a fixed set of worker threads
 * belonging to one shared manager, highest priority first. send passes a message through an
 * optional interceptor, then sendDirect gives it an id, stores it in both a priority queue and an
 * id-indexed SparseArray under one lock, and wakes a worker. Each Worker takes the top message,
 * runs sendMsgInternal with retries and reports through the message's listener callbacks.
 * sendMsgInternal opens the connection, writes the body for POST/PUT, follows 301/302 redirects up
 * to a limit and hands the response to the listener as a stream, text or bytes, checking for
 * cancellation between steps. The cancel methods remove queued messages or flag running ones under
 * that same lock.
 */
package com.lanvitor.rtc.internal.network;

import android.text.TextUtils;
import android.util.SparseArray;

import codec.CrashPreferences;
import codec.DecoderHolder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.PriorityQueue;

/**
 * Sends HTTP requests, described by LVHttpMsg instances, asynchronously
 * on a fixed pool of worker threads, ordered by message priority.
 */
public class LVHttpManager {
    /**
     * Charset name built in the static block; used to encode text request bodies and as the
     * fallback charset when decoding text responses.
     */
    private static final String ENCODING;
    private static final int WORKER_NUMBER = 4;
    /**
     * Read and connect timeouts are in milliseconds (20 * 1000 = 20 seconds) and are applied to
     * every connection in getConnection.
     */
    private static final int READ_TIME_OUT = 20 * 1000;
    private static final int CONNECT_TIME_OUT = 20 * 1000;
    /**
     * After five followed redirects, a further 301/302 fails the redirect test and falls into the
     * error-code branch, so the listener gets onError.
     */
    private static final int MAX_REDIRECT_NUM = 5; //max redirect number

    static {
        // the default encoding name is stored XOR-encoded
        byte[] encoding = {};
        byte[] encodingKey = {-59, 127};
        // Each byte is XORed with the key byte at k, and k wraps to 0 past the key's end, so a
        // two-byte key repeats over longer data.
        for (int i = 0, k = 0; i < encoding.length; i++, k++) {
            if (k >= encodingKey.length) {
                k = 0;
            }
            encoding[i] ^= encodingKey[k];
        }
        ENCODING = new String(encoding, StandardCharsets.UTF_8);
    }

    public static boolean PROCESS_PROXY = true;
    /**
     * Created lazily by getInstance and cleared by destroy.
     */
    private static LVHttpManager sInstance = null;
    /**
     * Next job id, advanced under the lock in sendDirect: the first message gets 1000, the next
     * 1001.
     */
    private static int idGenerator = 1000; //1000 is the init value
    /**
     * Incremented once per sendDirect call and never reset here.
     */
    public static int httpCount = 0;

    /**
     * Worker thread: takes the message with the highest priority from the queue,
     * sends it (with retries) and repeats until the manager is stopped.
     */
    public class Worker extends Thread {
        private LVHttpMsg.HttpMsgListener httpMsgListener = null;
        private LVHttpMsg msg = null;
        /**
         * Read by cancel and cancelAll under the lock to flag the message this worker is running;
         * null while the worker is idle.
         */
        private LVHttpMsg curMsg = null;

        private Worker() {
        }

        @Override
        public void run() {
            // running is checked only here and after each wait, so a worker already sending
            // finishes the current message before it exits.
            while (running) {

                synchronized (lock) {
                    // A loop rather than an if, because cancel and cancelMsgInQuery also notify,
                    // and another worker may already have taken the message that caused the
                    // wake-up.
                    while (queue.isEmpty()) {
                        try {
                            lock.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        //re-check the running state after being woken up
                        if (!running) {
                            return;
                        }
                    }
                    // Polling and removing from the array under the same lock keeps both
                    // collections in step, so cancel no longer finds this id and instead flags
                    // curMsg.
                    this.msg = queue.poll();
                    array.remove(msg.getId());
                    curMsg  = msg;
                }

                httpMsgListener = curMsg.getListener();

                if (httpMsgListener != null)
                    httpMsgListener.beforeSend();
                LVHttpException exception = null;
                boolean success = false;
                // send the message, retrying up to getRetry() times on failure
                for (int i = 0; i <= msg.getRetry(); ++i) {
                    try {
                        sendMsgInternal(msg);
                        success = true;
                        break;
                    } catch (LVHttpException e) {
                        success = false;
                        exception = e;
                    }
                }
                // Called once after all attempts, whether they succeeded or not.
                if (httpMsgListener != null)
                    httpMsgListener.afterSend();

                /*
                 Report the last failure when every attempt failed.
                  */
                if (!success && httpMsgListener != null) {
                    // If getRetry() is negative the loop never runs, so onError receives null
                    // here.
                    httpMsgListener.onError(exception);
                }
                // Cleared so a later cancel with this id does not flag a finished message.
                curMsg = null;
                httpMsgListener = null;
                this.msg = null;

            }
        }
    }


    // About the queue and queue-msg
    private PriorityQueue<LVHttpMsg> queue;
    /**
     * Id-to-message index over the same messages as queue, used by the cancel methods to find
     * queued jobs.
     */
    private SparseArray<LVHttpMsg> array;
    /**
     * Single monitor guarding queue, array and the cancel scans of curMsg; idle workers wait on
     * it.
     */
    private Object lock;
    private boolean running = true;
    private Worker[] workers = new Worker[WORKER_NUMBER];

    private static HttpURLConnection getConnection(LVHttpMsg msg) throws MalformedURLException, IOException {

        HttpURLConnection connection;
        String url;

        // The redirect URL stays on the message, so a retry after a followed redirect starts from
        // the last redirect target rather than the original URL.
        if (!TextUtils.isEmpty(msg.getRedirectUrl())) {
            url = msg.getRedirectUrl();
        } else {
            url = msg.getUrl();
        }

        URL mURL = new URL(url);

        connection = (HttpURLConnection) mURL.openConnection();
        LVHttpMsg.Method method = msg.getMethod();
        connection.setRequestMethod(method.name());

        // Output is enabled only for POST and PUT, the two methods sendMsgInternal writes a body
        // for.
        if (LVHttpMsg.Method.POST.equals(method) || LVHttpMsg.Method.PUT.equals(method))
            connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setConnectTimeout(CONNECT_TIME_OUT);
        connection.setReadTimeout(READ_TIME_OUT);

        Map<String, String> headers = msg.getHeaders();
        if (headers != null && !headers.isEmpty()) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // setRequestProperty replaces any earlier value set for the same key.
                connection.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }

        return connection;
    }

    /**
     * Returns the charset named in a content type, or ENCODING if none is given.
     *
     * @param httpConvertType content type of the response
     * @return the charset name
     */
    private static String getContentCharSet(String httpConvertType) {
        // Splits the content type on a separator built at runtime. The first part containing both
        // runtime-built markers is split again, and its trimmed second piece is returned; a blank
        // piece returns the fallback.
        String charset = ENCODING;

        if (httpConvertType != null) {
            byte[] separator = {-22};
            byte[] separatorKey = {-47, -114};
            for (int i = 0, k = 0; i < separator.length; i++, k++) {
                if (k >= separatorKey.length) {
                    k = 0;
                }
                separator[i] ^= separatorKey[k];
            }
            // split treats the decoded separator as a regular expression.
            String[] params = httpConvertType.split(new String(separator, StandardCharsets.UTF_8));
            if (params != null && params.length > 0) {
                for (String param : params) {
                    byte[] name = {};
                    CrashPreferences decoder = DecoderHolder.decoder;
                    if (param.contains(decoder.decode(name, new byte[]{})) &&
                            param.contains(decoder.decode(new byte[]{-73}, new byte[]{-118, 77}))) {
                        String[] pair = param.split(decoder.decode(new byte[]{-128}, new byte[]{-67, 122}));
                        // A matching part that yields fewer than two pieces is skipped and the
                        // scan moves on to the next part.
                        if (pair != null && pair.length > 1) {
                            if (pair[1] == null || pair[1].trim().equals(""))
                                return charset;
                            else
                                return pair[1].trim();
                        }
                    }
                }
            }
        }

        return charset;
    }

    /**
     * Writes the text body only when the message is not multipart and its text is non-empty.
     * Otherwise it writes the binary body if that is non-empty, or nothing. A multipart message
     * with both bodies set therefore sends only the binary bytes.
     */
    private static void makeRequestData(OutputStream out, LVHttpMsg msg) throws UnsupportedEncodingException, IOException {

        if (msg.isMultipartMode() || msg.getReqTextData() == null || msg.getReqTextData().length() <= 0) {
            if (msg.getReqBinaryData() != null && msg.getReqBinaryData().length > 0) { //or isMultipart() == true.
                out.write(msg.getReqBinaryData());
            }
        } else {
            // getBytes throws UnsupportedEncodingException for an unknown charset name;
            // sendMsgInternal turns that into LVNetException.
            out.write(msg.getReqTextData().getBytes(ENCODING));
        }
    }

    /**
     * Get instance of this HttpManager
     *
     * @return instance
     */
    public static LVHttpManager getInstance() {
        // The second check inside the class lock stops a thread that waited on the lock from
        // building a second manager.
        if (sInstance == null) {
            synchronized (LVHttpManager.class) {
                if (sInstance == null) {
                    sInstance = new LVHttpManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Send Message
     *
     * @param msg message
     */
    public static void sendMsg(LVHttpMsg msg) throws LVHttpException {
        // Runs on the caller's thread with no queue, interceptor, retries or beforeSend/afterSend
        // callbacks.
        sendMsgInternal(msg);
    }


    private static void sendMsgInternal(LVHttpMsg msg) throws LVHttpException {
        LVHttpMsg.HttpMsgListener listener = msg.getListener();
        int httpRespCode;
        HashMap<String, String> httpRespHeaders;
        int httpRespLength;
        InputStream httpRespInputStream = null;
        HttpURLConnection connection = null;
        OutputStream out = null;
        // Counts the redirects followed during this call only.
        int redirectCount = 0;
        try {
            // Each pass opens a fresh connection. The loop ends by break on 200, 206 or 304, or by
            // return on cancel or any other code.
            while (true) {
                /* Prepare server connection */
                connection = getConnection(msg);

                /*
                 * If the remote connection has been canceled, don't continue.
                 */
                if (msg.isCanceled()) {
                    // Returning on cancel is a normal exit: the finally block still releases the
                    // connection, and the worker treats the call as a success.
                    return;
                }

                /* Connect to server */
                if (msg.getMethod() == LVHttpMsg.Method.POST || msg.getMethod() == LVHttpMsg.Method.PUT) {
                    // getOutputStream connects implicitly, so afterConnect fires after the
                    // connection is made on both branches.
                    out = connection.getOutputStream();
                    if (listener != null) {
                        listener.afterConnect();
                    }
                    makeRequestData(out, msg);
                } else {
                    connection.connect();
                    if (listener != null) {
                        listener.afterConnect();
                    }
                }

                /*
                 * If the remote connection has been canceled, don't continue.
                 */
                if (msg.isCanceled()) {
                    return;
                }

                if (listener != null) {
                    listener.beforeReadContent();
                }

                // Blocks until the status line is read, within the read timeout.
                httpRespCode = connection.getResponseCode();
                /*
                 * If the remote connection has been canceled, don't continue.
                 */
                if (msg.isCanceled()) {
                    return;
                }

                // Only 301 and 302 are followed; any other redirect code reaches the error branch.
                if ((httpRespCode == 302 || httpRespCode == 301) && redirectCount < MAX_REDIRECT_NUM) {
                    // The header name is decoded at runtime. If the header is missing, the
                    // IOException is caught below and rethrown as LVNetException.
                    String location = connection.getHeaderField(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                    if (location == null)
                        throw new IOException(DecoderHolder.decode(new byte[]{}, new byte[]{}));
                    // release the current connection before following the redirect
                    try {
                        if (out != null) {
                            out.close();
                        }
                        connection.disconnect();
                    } catch (Exception ignored) {
                        // ignored
                    }
                    // Resolves the location against the current target, the redirect URL if one is
                    // set or else the original URL, so chained relative redirects build on the
                    // last hop. It is stored on the message so the next getConnection uses it.
                    msg.setRedirectUrl(LVURI.getFullUrl(location, LVURI.getRequestType(location), (msg.getRedirectUrl() == null) ? msg.getUrl() : msg.getRedirectUrl()));
                    redirectCount++;
                    if (msg.isCanceled()) {
                        return;
                    }
                    continue;
                } else if (httpRespCode == HttpURLConnection.HTTP_OK || httpRespCode == HttpURLConnection.HTTP_PARTIAL || httpRespCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
                    /* Get response headers */
                    httpRespHeaders = new HashMap<>();
                    String key;
                    // Keys start at index 1 because index 0 is the status line, and the scan stops
                    // at the first null key. A repeated header name keeps one map entry holding
                    // the value getHeaderField returns.
                    for (int i = 1; (key = connection.getHeaderFieldKey(i)) != null; i++) {
                        httpRespHeaders.put(key, connection.getHeaderField(key));
                    }

                    // -1 when the server gives no length.
                    httpRespLength = connection.getContentLength();
                    httpRespInputStream = connection.getInputStream();
                    break;
                } else {
                    // Reported here and returned normally, so the Worker neither retries nor calls
                    // onError a second time.
                    if (listener != null) {
                        /*
                        error response code from server
                         */
                        listener.onError(new LVRespErrCodeException(httpRespCode, null));
                    }
                    return;
                }
            }

            // The stream is handed to the listener and closed in the finally block once onResponse
            // returns, so the listener must read it within the callback. A STREAM message with no
            // listener is read fully below instead.
            if (listener != null && msg.getType() == LVHttpMsg.ResponseType.STREAM) {
                /*
                 * If the remote connection has been canceled, don't continue.
                 */
                if (msg.isCanceled()) {
                    return;
                }

                listener.onResponse(httpRespCode, httpRespHeaders, httpRespLength, httpRespInputStream);
            } else if (httpRespCode != HttpURLConnection.HTTP_NOT_MODIFIED) {
                ByteArrayOutputStream byteBuilder = new ByteArrayOutputStream();
                // Reads in 1 KB chunks until read returns -1; a 0-byte read just loops again.
                byte[] buf = new byte[1024];
                int len;
                while ((len = httpRespInputStream.read(buf)) >= 0) {
                    /*
                     * If the remote connection has been canceled, don't continue.
                     */
                    if (msg.isCanceled()) {
                        return;
                    }
                    byteBuilder.write(buf, 0, len);
                }
                byteBuilder.flush();
                buf = byteBuilder.toByteArray();

                /* Notify content to listener */
                if (msg.getType() == LVHttpMsg.ResponseType.TEXT) {
                    // Falls back to ENCODING when the response has no content type.
                    String convertedString = ENCODING;
                    if (connection.getContentType() != null) {
                        convertedString = getContentCharSet(connection.getContentType());
                    }
                    // An unknown charset name throws UnsupportedEncodingException, which surfaces
                    // as LVNetException.
                    String content = new String(buf, convertedString);

                    /*
                     * If the remote connection has been canceled, don't continue.
                     */
                    if (msg.isCanceled()) {
                        return;
                    }

                    if (listener != null) {
                        // The length passed is the raw byte count, not the decoded string's
                        // length.
                        listener.onResponse(httpRespCode, httpRespHeaders, buf.length, content);
                    }
                } else if (msg.getType() == LVHttpMsg.ResponseType.BINARY) {

                    /*
                     * If the remote connection has been canceled, don't continue.
                     */
                    if (msg.isCanceled()) {
                        return;
                    }

                    if (listener != null) {
                        listener.onResponse(httpRespCode, httpRespHeaders, buf.length, buf);
                    }
                }
            } else {
                // Only 304 reaches this branch; it has no body to read.
                if (listener != null) {
                    /*
                     * If the remote connection has been canceled, don't continue.
                     */
                    if (msg.isCanceled()) {
                        return;
                    }

                    /*
                    a not-modified response is reported as an error code
                     */
                    listener.onError(new LVRespErrCodeException(httpRespCode, null));
                }
            }
        } catch (SocketTimeoutException e) {
            // Timeouts go to the listener instead of being thrown, so the Worker does not retry
            // them.
            if (listener != null) {
                listener.onSocketTimeOut(e);
            }
        } catch (UnknownHostException e) {
            // Unknown hosts, out-of-memory errors and other exceptions are all rethrown as
            // LVNetException carrying only their text.
            e.printStackTrace();
            throw new LVNetException(e.toString());
        } catch (OutOfMemoryError oom) {
            oom.printStackTrace();
            throw new LVNetException(oom.toString());
        } catch (Exception e) {
            e.printStackTrace();
            throw new LVNetException(e.toString());
        } finally {
            // Runs on every exit, including cancel returns and after a STREAM listener returns.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (httpRespInputStream != null) {
                try {
                    httpRespInputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * constructor (private)
     */
    private LVHttpManager() {
        // Reverses the usual order so the higher getPriority value comes out first: with
        // priorities 5 and 1, compare returns -1 and 5 is polled first. PriorityQueue keeps no
        // arrival order among equal priorities.
        queue = new PriorityQueue<>(11, new Comparator<LVHttpMsg>() {
            @Override
            public int compare(LVHttpMsg o1, LVHttpMsg o2) {
                int p1 = o1.getPriority();
                int p2 = o2.getPriority();

                if (p1 > p2) {
                    return -1;
                } else if (p1 < p2) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
        array = new SparseArray<>();
        lock = new Object();
        // Workers start here, so the first getInstance call spawns WORKER_NUMBER threads.
        for (int i = 0; i < workers.length; i++) {
            workers[i] = new Worker();
            workers[i].start();
        }
    }

    /**
     * Cancel HTTP job with special id
     *
     * @param id job id
     */
    public void cancel(int id) {
        // Removes a queued job, or flags it if a worker is running it. An unknown or finished id
        // changes nothing.
        synchronized (lock) {
            LVHttpMsg msg = array.get(id);
            if (msg == null) {
                //The job is no longer queued: mark it canceled on the worker running it.
                for (int i = 0; i < workers.length; i++) {
                    if (workers[i].curMsg != null && workers[i].curMsg.getId() == id) {
                        workers[i].curMsg.setCanceled(true);
                    }
                }
            } else {
                array.remove(id);
                // queue.remove finds the message by equals.
                queue.remove(msg);
            }
            // Wakes one waiting worker, which waits again if the queue is empty.
            lock.notify();
        }

    }

    /**
     * Cancel all HTTP job
     */
    public void cancelAll() {
        // Empties both collections and flags every running message as canceled.
        synchronized (lock) {
            array.clear();
            queue.clear();
            for (int i = 0; i < workers.length; i++) {
                if (workers[i].curMsg != null)
                    workers[i].curMsg.setCanceled(true);
            }
            // Wakes every waiting worker, so after destroy clears running they all return.
            lock.notifyAll();
        }
    }

    /**
     * Removes only a still-queued job; a job a worker is already running is left alone.
     */
    public void cancelMsgInQuery(int id) {
        synchronized (lock) {
            LVHttpMsg msg = array.get(id);
            if (msg != null) {
                array.remove(id);
                queue.remove(msg);
            }
            lock.notify();
        }
    }

    /**
     * Destroy manager
     */
    public void destroy() {
        sInstance = null;
        // running is cleared before cancelAll's notifyAll so the woken workers see it and exit. A
        // later getInstance call builds a new manager with new threads.
        running = false;
        this.cancelAll();
        workers = null;
    }

    /**
     * Send Message, unless the interceptor takes it
     *
     * @param msg message
     * @return job id, or 0 if the message was intercepted
     */
    public int send(LVHttpMsg msg) {
        // 0 is never a real job id, because ids start at 1000.
        if (interceptor != null) {
            if (interceptor.interceptHttpMsg(msg)) {
                return 0;
            }
        }

        return sendDirect(msg);
    }


    /**
     * Send Message directly
     *
     * @param msg message
     * @return job id
     */
    public int sendDirect(LVHttpMsg msg) {
        LVHttpManager httpManager = this;
        httpCount++;
        synchronized (httpManager.lock) {
            // idGenerator is static, so ids keep rising across managers created after destroy.
            int id = idGenerator++;
            msg.setId(id);
            httpManager.array.put(id, msg);
            httpManager.queue.add(msg);
            // Wakes one waiting worker for the newly queued message.
            httpManager.lock.notify();
            return id;
        }
    }

    /**
     * Consulted by send on each call; null means every message is queued.
     */
    private HttpMsgInterceptor interceptor = null;

    /**
     * Set Interceptor For HTTP msg
     * @param interceptor interceptor, or null for none
     */
    public void setHttpMsgInterceptor(HttpMsgInterceptor interceptor) {
        this.interceptor = interceptor;
    }


    /**
     * Lets a caller take over messages; returning true keeps the message from being queued.
     */
    public interface HttpMsgInterceptor {
        /**
         * Returning true makes send return 0 without queuing the message.
         */
        boolean interceptHttpMsg(LVHttpMsg msg);
    }
}
