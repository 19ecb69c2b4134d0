/*
 * Wraps HttpURLConnection for blocking GET, file-PUT and POST requests that return a status code
 * paired with a body or message. It also offers a fire-and-forget POST handed to a lazily built
 * shared thread pool, and a download into a freshly created cache file. The synchronous methods
 * turn a caught exception into the pair (-1, null), and finally blocks release the connection and
 * streams. Request methods, header names and log texts are built at call time from byte arrays
 * passed through xor or the shared decoder. The executor is the only non-final static field; it is
 * created once, under a class lock, on the first asynchronous post.
 */
package com.lanvitor.rtc.internal.network;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.lanvitor.rtc.internal.src.Logging;

import app.crypto.UiUtils;

import codec.StringDecoder;
import codec.DecoderHolder;

import app.bridge.DeferredAction;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.cpu.CacheFiles;

public class LVHttpUtils {
    /**
     * TAG and ENCODING are computed once at class load by xor. ENCODING is the charset name used
     * to turn response bytes into text, so a name the platform does not support makes every
     * successful read fall into the catch.
     */
    private static final String TAG = xor(new byte[]{}, new byte[]{61, 0});
    private static final String ENCODING = xor(new byte[]{}, new byte[]{-97, 29});
    /**
     * Created lazily by initExecutorService, shared by every doPost call and never shut down.
     */
    private static ExecutorService mExecutorService;

    /**
     * XORs the data in place with the repeating key and returns it as a UTF-8 string.
     */
    private static String xor(byte[] data, byte[] key) {
        // k walks the key separately from i and wraps to 0, so with a two-byte key a three-byte
        // array is XORed with key[0], key[1], key[0]. The caller's array is changed in place. The
        // key must be non-empty whenever data is non-empty, or key[0] is read out of range.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Catches every exception, including the NullPointerException from a null argument, so callers
     * can pass streams that were never opened.
     */
    private static void close(Closeable c) {
        try {
            c.close();
        } catch (Exception e) {
        }
    }

    /**
     * Blocks for the whole exchange; timeout is in milliseconds and applies separately to
     * connecting and to each read. Returns (200, body) on success, (status, null) for any other
     * status, and (-1, null) on any exception.
     */
    public static Pair<Integer, String> doGetSync(String uri, int timeout) {
        HttpURLConnection conn = null;
        InputStream is = null;

        int respCode = -1;
        String respInfo = null;
        StringDecoder decoder = DecoderHolder.decoder;
        Logging.d(TAG, decoder.decode(new byte[]{}, new byte[]{}) + uri + decoder.decode(new byte[]{}, new byte[]{}) + timeout);
        try {
            conn = (HttpURLConnection) new URL(uri).openConnection();
            conn.setRequestMethod(decoder.decode(new byte[]{}, new byte[]{}));
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setUseCaches(false);

            // getResponseCode sends the request. Any status other than 200, including other 2xx
            // codes, returns early with a null body while finally still disconnects.
            respCode = conn.getResponseCode();
            if (respCode == 200) {
                is = conn.getInputStream();
            } else {
                return new Pair<>(respCode, respInfo);
            }

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] tmp = new byte[1024];
            int readLen;
            // read returns -1 only at end of stream, so the 1024-byte chunks collect the whole
            // body in memory.
            while ((readLen = is.read(tmp)) >= 0) {
                bos.write(tmp, 0, readLen);
            }
            bos.flush();
            byte[] respBytes = bos.toByteArray();
            respInfo = new String(respBytes, ENCODING);

            Logging.d(TAG, xor(new byte[]{}, new byte[]{-85, 51}) + respCode + xor(new byte[]{}, new byte[]{-17, 62}) + respInfo);
        } catch (Exception e) {
            Logging.e(TAG, xor(new byte[]{}, new byte[]{32, -108}) + e.getMessage());
            return new Pair<>(-1, null);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return new Pair<>(respCode, respInfo);
    }

    /**
     * Streams the file as the request body and returns the status with the server's reason phrase,
     * not the response body. Map headers are set after the fixed property, so an entry with the
     * same key replaces it. Only IOException is caught; other runtime exceptions reach the caller
     * after finally runs.
     */
    public static Pair<Integer, String> doPutSync(String uri, File file, String contentType, Map<String, String> headers, int timeout) {
        HttpURLConnection conn = null;
        DataOutputStream dos = null;
        FileInputStream fis = null;
        int respCode = -1;
        String respMsg = null;
        StringDecoder decoder = DecoderHolder.decoder;
        Logging.d(TAG, decoder.decode(new byte[]{}, new byte[]{}) + uri + decoder.decode(new byte[]{}, new byte[]{}) + file + decoder.decode(new byte[]{}, new byte[]{}) + contentType);
        try {
            conn = (HttpURLConnection) new URL(uri).openConnection();
            conn.setRequestMethod(decoder.decode(new byte[]{}, new byte[]{}));
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty(decoder.decode(new byte[]{}, new byte[]{}), decoder.decode(new byte[]{}, new byte[]{}));
            if (headers != null && headers.size() > 0) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    Logging.d(TAG, decoder.decode(new byte[]{}, new byte[]{-42, 56}) + entry.getKey() + decoder.decode(new byte[]{}, new byte[]{}) + entry.getValue() + decoder.decode(new byte[]{}, new byte[]{}));
                    conn.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            // The output stream is opened after connect, so every header must be set before this
            // point.
            conn.connect();
            dos = new DataOutputStream(conn.getOutputStream());
            int bytes;
            byte[] buffer = new byte[4096];
            fis = new FileInputStream(file);
            // A read into a non-empty buffer returns 0 only if the length is 0, so stopping at 0
            // or -1 still copies the whole file.
            while ((bytes = fis.read(buffer, 0, buffer.length)) > 0) {
                dos.write(buffer, 0, bytes);
            }
            dos.flush();
            // fis is closed again in finally through close(), and a second close has no effect.
            fis.close();
            respCode = conn.getResponseCode();
            // The response message is only the status line's reason text; the body is never read.
            respMsg = conn.getResponseMessage();

            Logging.d(TAG, xor(new byte[]{}, new byte[]{73, 120}) + respCode + xor(new byte[]{}, new byte[]{21, -124}) + respMsg);

        } catch (IOException e) {
            Logging.e(TAG, xor(new byte[]{}, new byte[]{-85, 78}), e);
            return new Pair<>(-1, null);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            close(dos);
            close(fis);
        }
        return new Pair<>(respCode, respMsg);
    }

    /**
     * Returns at once with no result. If all pool threads are busy and 128 tasks are already
     * queued, DiscardPolicy drops this task without any signal.
     */
    public static void doPost(String uri, String postData, int repeatRedo) {
        Runnable r = new DeferredAction(repeatRedo, uri, postData);
        performOnThread(r);
    }

    /**
     * Returns the status code, or -1 on any exception. Connect and read timeouts stay at the
     * connection's defaults.
     */
    private static int doPostInternal(String uri, String body) {
        HttpURLConnection conn = null;
        InputStream in = null;
        int respCode = -1;
        try {
            conn = (HttpURLConnection) new URL(uri).openConnection();
            StringDecoder decoder = DecoderHolder.decoder;
            conn.setRequestProperty(decoder.decode(new byte[]{}, new byte[]{82, 122}), decoder.decode(new byte[]{}, new byte[]{}));
            conn.setRequestMethod(decoder.decode(new byte[]{}, new byte[]{}));
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            OutputStream out = conn.getOutputStream();
            PrintWriter writer = new PrintWriter(out);
            writer.print(body);
            writer.flush();
            // Closing the writer closes the connection's output stream, which ends the body before
            // getResponseCode. PrintWriter encodes the body with the platform default charset.
            writer.close();
            // For a 4xx or 5xx status, getInputStream throws IOException. That sends a 404 into
            // the catch, so it is reported as -1, not 404.
            respCode = conn.getResponseCode();
            in = conn.getInputStream();
        } catch (Exception e) {
            Logging.d(TAG, xor(new byte[]{}, new byte[]{115, -41}) + e.getMessage());
            return -1;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return respCode;
    }

    /**
     * Same contract as doGetSync: (200, body), (status, null) or (-1, null). The body is written
     * and the stream closed before the status is read.
     */
    public static Pair<Integer, String> doPostSync(String uri, String body, int timeout) {
        HttpURLConnection conn = null;
        InputStream is = null;

        int respCode = -1;
        String respInfo = null;
        StringDecoder decoder = DecoderHolder.decoder;
        Logging.d(TAG, decoder.decode(new byte[]{}, new byte[]{}) + uri + decoder.decode(new byte[]{}, new byte[]{}) + body);
        try {
            conn = (HttpURLConnection) new URL(uri).openConnection();
            conn.setRequestProperty(decoder.decode(new byte[]{}, new byte[]{}), decoder.decode(new byte[]{}, new byte[]{}));
            conn.setRequestMethod(decoder.decode(new byte[]{}, new byte[]{}));
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            OutputStream out = conn.getOutputStream();
            PrintWriter writer = new PrintWriter(out);
            writer.print(body);
            writer.flush();
            writer.close();

            // Statuses other than 200 return before any response bytes are read.
            respCode = conn.getResponseCode();
            if (respCode == 200) {
                is = conn.getInputStream();
            } else {
                return new Pair<>(respCode, respInfo);
            }

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] tmp = new byte[1024];
            int readLen;
            while ((readLen = is.read(tmp)) >= 0) {
                bos.write(tmp, 0, readLen);
            }
            bos.flush();
            byte[] respBytes = bos.toByteArray();
            respInfo = new String(respBytes, ENCODING);

            Logging.d(TAG, xor(new byte[]{}, new byte[]{82, 82}) + respCode + xor(new byte[]{}, new byte[]{2, 74}) + respInfo);
        } catch (Exception e) {
            // Any status already read is dropped here, so callers see only -1.
            Logging.e(TAG, xor(new byte[]{}, new byte[]{-30, -109}) + e.getMessage());
            return new Pair<>(-1, null);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return new Pair<>(respCode, respInfo);
    }

    /**
     * 下载文件，返回本地文件路径，失败时返回空字符串
     */
    public static String downloadFile(String uri, Context context) {
        // If the directory is null, missing or not a directory, the file steps are skipped and the
        // method returns "".
        File audioFileDir = CacheFiles.resolveDir(context, CacheFiles.filePrefix);
        File audioFile = null;

        if (audioFileDir != null && audioFileDir.exists() && audioFileDir.isDirectory()) {
            String audioFileDirPath = audioFileDir.getPath();
            // encoded file name prefix (6 bytes) and separator (1 byte)
            byte[] prefix = {};
            byte[] prefixKey = {-96, 16};
            // Same repeating two-byte XOR as xor, done inline on the local prefix array.
            for (int i = 0, k = 0; i < prefix.length; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                prefix[i] ^= prefixKey[k];
            }
            String prefixText = new String(prefix, StandardCharsets.UTF_8);
            String timeText = UiUtils.formatNow();
            byte[] separator = {78};
            byte[] separatorKey = {17, 95};
            // Only one byte is processed, so only separatorKey[0] is applied.
            for (int i = 0, k = 0; i < 1; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                separator[i] ^= separatorKey[k];
            }
            // The name is prefix, formatted time, separator, then the current milliseconds, so two
            // calls in the same millisecond build the same name.
            String filename = prefixText + timeText + new String(separator, StandardCharsets.UTF_8) + Long.toString(System.currentTimeMillis()) + "";
            // The filename always contains the millisecond count, so this check can fail only on
            // an empty directory path.
            if (!TextUtils.isEmpty(audioFileDirPath) && !TextUtils.isEmpty(filename)) {
                File tmp = new File(audioFileDirPath);
                if (!tmp.exists()) {
                    tmp.mkdirs();
                }
                if (tmp.exists()) {
                    audioFile = new File(audioFileDirPath, filename);
                    // The empty file is created before the download, so the returned path already
                    // exists when the copy starts.
                    if (!audioFile.exists()) {
                        try {
                            audioFile.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // If createNewFile failed, the file is treated as unavailable and the method
                    // returns "".
                    if (!audioFile.exists()) {
                        audioFile = null;
                    }
                } else {
                    audioFile = null;
                }
            } else {
                audioFile = null;
            }
            if (audioFile != null && !audioFile.exists()) {
                try {
                    audioFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // From here, a non-null audioFile means a file that exists on disk.
            if (audioFile == null || !audioFile.exists()) {
                audioFile = null;
            }
        }
        String audioFilePath = null;
        if (audioFile != null) {
            audioFilePath = audioFile.getPath();
        }
        if (audioFilePath == null) {
            Logging.d(TAG, xor(new byte[]{}, new byte[]{-40, -62}));
            return "";
        }

        try {
            // Neither the status nor a timeout is checked. An error status makes getInputStream
            // throw, and the method returns "" with the empty file left on disk.
            HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
            conn.setRequestMethod(xor(new byte[]{}, new byte[]{87, -77}));

            InputStream inputStream = conn.getInputStream();
            FileOutputStream outputStream = new FileOutputStream(audioFilePath);

            byte[] buffer = new byte[4096];
            int bytesRead;
            // Copies in 4096-byte chunks until read reports end of stream.
            while ((bytesRead = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, bytesRead);
            }

            inputStream.close();
            outputStream.close();
            return audioFilePath;

        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The check is repeated inside the class lock, so only the first of several racing callers
     * builds the pool.
     */
    private static void initExecutorService() {
        if (mExecutorService == null) {
            synchronized (LVHttpUtils.class) {
                if (mExecutorService == null) {
                    int num = Runtime.getRuntime().availableProcessors() * 2;
                    // On 4 cores num is 8, so up to 48 threads. The pool keeps 2 core threads and
                    // adds more only once 128 tasks are queued; extra threads end after 60 idle
                    // seconds.
                    mExecutorService = new ThreadPoolExecutor(2, 6 * num,
                            60, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(128),
                            Executors.defaultThreadFactory(),
                            new ThreadPoolExecutor.DiscardPolicy());
                }
            }
        }
    }

    private static void performOnThread(Runnable r) {
        initExecutorService();
        // initExecutorService must run first, because mExecutorService stays null until the first
        // call.
        mExecutorService.execute(r);
    }

    public static void removeAllAudioFiles(Context context) {
        CacheFiles.pruneOldFiles(context);
    }

    /**
     * Calls doPostInternal up to repeatCount times with no delay, stopping at the first 200. A
     * repeatCount of 0 or less makes no request. For example, with 3 tries and results 500, -1,
     * 200, there are three calls and two log lines.
     */
    public static void doPostWithRetry(int repeatCount, String uri, String postData) {
        int count = 0;
        int respCode;
        while (count < repeatCount) {
            respCode = doPostInternal(uri, postData);
            if (respCode == 200) {
                break;
            }
            StringDecoder decoder = DecoderHolder.decoder;
            // Logged only after a failed attempt; count is zero-based, so the first failure logs
            // 0.
            Logging.d(TAG, decoder.decode(new byte[]{}, new byte[]{}) + uri + decoder.decode(new byte[]{}, new byte[]{}) + respCode + decoder.decode(new byte[]{}, new byte[]{}) + count);
            count++;
        }
    }

}
