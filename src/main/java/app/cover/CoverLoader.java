/*
 * Turns a picked media item into a JPEG on app storage and uploads it over HTTP, reporting the
 * outcome through CoverCallback. fetchCover posts a CoverTask to an IO thread. The task calls
 * extractCover, which decodes the content stream into a bitmap and writes it at quality 50 to a
 * timestamp-named file under buildCoverPath. The task checks the file size, then sends a
 * TokenRequest through enqueueRequest. CoverFetchCallback turns a type-1 credentials event into a
 * CoverUploadRunnable, which calls uploadCover; uploadCover streams the file to the server and
 * deletes it afterwards. uploadVideo follows the same upload path with a larger size limit and
 * longer timeouts.
 */
package app.cover;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import codec.StringDecoder;
import app.context.AppGlobals;
import codec.DecoderHolder;
import text.BuilderUtils;
import app.log.FileLogger;
import app.live.config.ThreadHandlers;
import app.text.CommonHelper;
import app.text.ConvertHelper;
import app.text.UiHelper;
import app.util5.EventCallback;

import com.lorvavan.common.http.HttpManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class CoverLoader {
    /**
     * Tag passed to FileLogger by the static methods; the nested classes decode their own tags
     * instead.
     */
    public static final String logTag = xorDecode(new byte[]{}, new byte[]{-116, 108});

    public static final String TAG;

    static {
        TAG = xorDecode(new byte[]{}, new byte[]{-4, 15});
    }

    // XORs the data with the repeating key and reads the result as UTF-8
    private static String xorDecode(byte[] data, byte[] key) {
        // keyIndex wraps to 0 whenever it reaches key.length, so a short key is reused cyclically:
        // with 5 data bytes and a 2-byte key the key indices run 0,1,0,1,0. If data is non-empty,
        // key must be non-empty, or key[0] throws ArrayIndexOutOfBoundsException.
        int keyIndex = 0;
        for (int i = 0; i < data.length; i++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            // The XOR writes back into the caller's array, so data holds the decoded bytes after
            // the call.
            data[i] ^= key[keyIndex];
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * 选择视频
     */
    public static void pickVideo(Activity activity) {
        // A null activity returns without starting a picker and without any error signal.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(xorDecode(new byte[]{}, new byte[]{-33, -19}));
        // Restricts the picker to the external video collection, with a decoded MIME type string.
        intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, xorDecode(new byte[]{}, new byte[]{57, 91}));
        // The result is delivered to this activity's onActivityResult with request code 123, so
        // the handler there must test for that same number.
        activity.startActivityForResult(intent, 123);
    }

    /**
     * 提取封面
     */
    public static String extractCover(Uri uri) {
        // An empty string is the failure value for every path here; CoverTask treats an empty
        // result as error code 1.
        if (uri == null) {
            xorDecode(new byte[]{}, new byte[]{-37, 68});
            return "";
        }

        String filePath = "";
        // Uses the application context so this can run on a worker thread without any activity.
        ContentResolver resolver = AppGlobals.application.getContentResolver();
        if (resolver == null) {
            xorDecode(new byte[]{}, new byte[]{4, -116});
            return "";
        }

        InputStream is = null;
        OutputStream os = null;
        try {
            is = resolver.openInputStream(uri);
            if (is == null) {
                xorDecode(new byte[]{}, new byte[]{56, 63});
                return "";
            } else {
                // The current millisecond becomes the file name, so two extractions in the same
                // millisecond get the same path and the second overwrites the first.
                long timeStamp = System.currentTimeMillis();
                filePath = buildCoverPath(timeStamp + "");
                File file = new File(filePath);
                // The output file is created before the decode, so a failed decode leaves an empty
                // file; that is why the null-bitmap branch deletes it.
                os = new BufferedOutputStream(new FileOutputStream(file));
                // Decodes the whole stream as a still image; content BitmapFactory cannot read
                // yields null instead of an exception.
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                if (bitmap == null) {
                    xorDecode(new byte[]{}, new byte[]{47, -98});
                    deleteFile(filePath);
                    filePath = "";
                } else {
                    // Writes through the buffered stream; the last bytes reach disk only when os
                    // is closed in the finally block.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 50, os);
                }
            }
        } catch (Exception e) {
            // Any exception discards the partly written file and returns an empty path, so callers
            // never see a half-written cover.
            e.printStackTrace();
            deleteFile(filePath);
            FileLogger.logTagged(logTag, xorDecode(new byte[]{}, new byte[]{-101, -55}) + e);
            filePath = "";
        } finally {
            // An IOException while closing either stream is only printed and does not clear
            // filePath, so the path is still returned.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return filePath;
    }

    /**
     * Tolerates empty or null paths, directories and missing files, does nothing in those cases,
     * and never throws, so it can be called on every failure path without checks.
     */
    public static void deleteFile(String filePath) {
        xorDecode(new byte[]{}, new byte[]{-6, -34});
        try {
            if (!TextUtils.isEmpty(filePath)) {
                File file = new File(filePath);
                if (file.exists() && file.isFile()) {
                    file.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks a parent directory, appends a decoded sub-directory, creates it, and returns
     * parent/sub/fileName plus a decoded suffix; for fileName "12345" the result is
     * <parent>/<sub>/12345<suffix>.
     */
    public static String buildCoverPath(String fileName) {
        StringBuilder sb = new StringBuilder();

        Context context = AppGlobals.application;
        // Stays "/" only when every candidate directory below is null, giving a path that starts
        // with "//".
        String parentPath = "/";
        File directory;

        // External storage is used when it is mounted or built in; its files dir is tried first,
        // then its cache dir plus "cover_tmp". Otherwise the internal cache dir plus "cover_tmp"
        // is used.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            directory = context.getExternalFilesDir("cover_tmp");
            if (directory != null) {
                parentPath = directory.getPath();
            } else if ((directory = context.getExternalCacheDir()) != null) {
                parentPath = CommonHelper.appendTwoStrings(new StringBuilder().append(directory.getPath()), File.separator, "cover_tmp");
            }
        } else if (context.getCacheDir() != null) {
            parentPath = CommonHelper.appendTwoStrings(new StringBuilder().append(context.getCacheDir().getPath()), File.separator, "cover_tmp");
        }

        String dirPath = sb.append(parentPath)
                .append(File.separator)
                .append(xorDecode(new byte[]{}, new byte[]{36, 38}))
                .toString();

        directory = new File(dirPath);
        // mkdirs returns false both on failure and when the directory already exists; isDirectory
        // separates the two, so only a real failure is logged. The path is returned even then, and
        // the later file open fails instead.
        if (!directory.mkdirs() && !directory.isDirectory()) {
            FileLogger.logTagged(logTag, xorDecode(new byte[]{}, new byte[]{-76, -105}) + directory.getAbsolutePath());
        }

        return UiHelper.newBuilderFrom(dirPath)
                .append(File.separator)
                .append(fileName)
                .append(xorDecode(new byte[]{}, new byte[]{115, -54}))
                .toString();
    }

    /**
     * 获取封面
     */
    public static void fetchCover(Uri uri, CoverCallback callback) {
        // Returns at once; the extraction, token request and upload all run later, and callbacks
        // arrive from those threads, not from the caller's thread.
        FileLogger.logTagged(logTag, xorDecode(new byte[]{}, new byte[]{-82, -92}) + uri);
        CoverTask task = new CoverTask(uri, callback);
        ThreadHandlers.postIo(task);
    }

    public static void enqueueRequest(EventCallback callback) {
        // The response reaches callback.onEvent; CoverFetchCallback expects type 1 with a
        // TokenRequest.Credentials payload.
        TokenRequest request = new TokenRequest(callback);
        HttpManager.getInstance().send(request);
    }

    /**
     * Error codes: 6 for an empty url, 1 for a missing source file, 2 for a size outside 1 to 5
     * MiB, 7 for connection, stream or non-200 failures, and 4 for exceptions. On HTTP 200,
     * onSuccess receives an empty string in its second argument and type in its third.
     */
    public static void uploadCover(final Uri uri, final String file, String url, String type, final CoverCallback callback) {
        DecoderHolder.decode(new byte[]{}, new byte[]{});

        // 对参数进行判断
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onError(6, uri, DecoderHolder.decode(new byte[]{}, new byte[]{}));
            }
            // The temporary file is deleted here because the finally block below is not reached on
            // this early return.
            deleteFile(file);
            FileLogger.logTagged(logTag, DecoderHolder.decode(new byte[]{}, new byte[]{}));
            return;
        }

        File sourceFile = new File(file);
        // A missing file has nothing to delete, so this return skips deleteFile.
        if (!sourceFile.exists() || !sourceFile.isFile()) {
            if (callback != null) {
                callback.onError(1, uri, DecoderHolder.decode(new byte[]{}, new byte[]{}));
            }
            FileLogger.logTagged(logTag, DecoderHolder.decode(new byte[]{}, new byte[]{}));
            return;
        }

        long fileLength = sourceFile.length();

        // 5*1024*1024 is 5,242,880 bytes; a 0-byte file or a 5,242,881-byte file is rejected and
        // deleted.
        if (fileLength <= 0L || fileLength > 5 * 1024 * 1024) {
            if (callback != null) {
                callback.onError(2, uri, DecoderHolder.decode(new byte[]{}, new byte[]{}) + fileLength);
            }
            deleteFile(file);
            FileLogger.logTagged(logTag, DecoderHolder.decode(new byte[]{}, new byte[]{}) + fileLength);
            return;
        }

        DecoderHolder.decode(new byte[]{}, new byte[]{});

        HttpURLConnection conn = null;
        try {
            URL urlObj = new URL(url);
            conn = (HttpURLConnection) urlObj.openConnection();
            if (conn == null) {
                if (callback != null) {
                    callback.onError(7, uri, DecoderHolder.decode(new byte[]{}, new byte[]{}));
                }
                FileLogger.logTagged(logTag, DecoderHolder.decode(new byte[]{}, new byte[]{}));
                return;
            }

            // DoOutput must be set before getOutputStream, which supplies the request body stream.
            conn.setDoInput(true);// Allow Inputs
            conn.setDoOutput(true);// Allow Outputs
            conn.setUseCaches(false);// Don't use a Cached Copy
            conn.setRequestMethod(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            // 15 seconds to connect and 20 seconds per read; a timeout throws and is reported as
            // code 4.
            conn.setConnectTimeout(15 * 1000);
            conn.setReadTimeout(20 * 1000);
            conn.setRequestProperty(DecoderHolder.decode(new byte[]{}, new byte[]{}), DecoderHolder.decode(new byte[]{}, new byte[]{}));
            conn.setRequestProperty(DecoderHolder.decode(new byte[]{}, new byte[]{}), DecoderHolder.decode(new byte[]{}, new byte[]{}));
            conn.setRequestProperty(DecoderHolder.decode(new byte[]{}, new byte[]{}), DecoderHolder.decode(new byte[]{}, new byte[]{}));
            conn.setRequestProperty(DecoderHolder.decode(new byte[]{}, new byte[]{}), DecoderHolder.decode(new byte[]{}, new byte[]{}));
            conn.setRequestProperty(DecoderHolder.decode(new byte[]{}, new byte[]{}), DecoderHolder.decode(new byte[]{}, new byte[]{}));
            conn.setRequestProperty(DecoderHolder.decode(new byte[]{}, new byte[]{}), DecoderHolder.decode(new byte[]{}, new byte[]{}));
            conn.setRequestProperty(DecoderHolder.decode(new byte[]{}, new byte[]{}), DecoderHolder.decode(new byte[]{}, new byte[]{}));

            // A failure to open the file is swallowed here, leaving fis null, and is reported as
            // code 7 below instead of going to the outer catch.
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(sourceFile);
            } catch (Exception e) {
                e.printStackTrace();
                DecoderHolder.decode(new byte[]{}, new byte[]{});
                e.toString();
            }

            if (fis == null) {
                if (callback != null) {
                    callback.onError(7, uri, DecoderHolder.decode(new byte[]{}, new byte[]{}));
                }
                FileLogger.logTagged(logTag, DecoderHolder.decode(new byte[]{}, new byte[]{}));
                return;
            }

            OutputStream out = null;
            try {
                // getOutputStream may itself open the network connection, so connect failures land
                // here and become code 7 after fis is closed.
                out = conn.getOutputStream();
            } catch (Exception e) {
                e.printStackTrace();
                DecoderHolder.decode(new byte[]{}, new byte[]{});
                e.toString();
            }

            if (out == null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (callback != null) {
                    callback.onError(7, uri, DecoderHolder.decode(new byte[]{}, new byte[]{}));
                }
                FileLogger.logTagged(logTag, DecoderHolder.decode(new byte[]{}, new byte[]{}));
                return;
            }

            // Copies in 64 KiB chunks and stops after fileLength bytes even if the file grew. It
            // also stops on end of stream or on the first read or write exception; after a break
            // the request is still finished and judged by its response code.
            byte[] buffer = new byte[64 * 1024];
            long totalRead = 0;
            while (totalRead < fileLength) {
                int read = 0;
                try {
                    read = fis.read(buffer);
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
                if (read == -1) {
                    break;
                }
                if (read != 0) {
                    try {
                        out.write(buffer, 0, read);
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }

                    totalRead += read;

                    if (callback != null) {
                        // Percentage of bytes sent, truncated: with fileLength 200,000 the first
                        // 65,536-byte chunk gives 32.768, reported as 32, and the final chunk
                        // gives 100.
                        int progress = (int) (long) ((float) totalRead / fileLength * 100.0);
                        callback.onProgress(uri, progress);
                        DecoderHolder.decode(new byte[]{}, new byte[]{});
                    }
                }
            }

            // Both streams are closed before getResponseCode so the request body is complete;
            // getResponseCode then waits for the server reply.
            fis.close();
            out.close();

            int rspCode = conn.getResponseCode();
            // Only 200 counts as success; any other status, such as 201 or 204, is reported as
            // code 7 with the status appended.
            if (rspCode == 200) {
                if (callback != null) {
                    callback.onSuccess(uri, "", type);
                }
                FileLogger.logTagged(logTag, DecoderHolder.decode(new byte[]{}, new byte[]{}));
            } else {
                if (callback != null) {
                    callback.onError(7, uri, DecoderHolder.decode(new byte[]{}, new byte[]{}) + rspCode);
                }
                FileLogger.logTagged(logTag, DecoderHolder.decode(new byte[]{}, new byte[]{}) + rspCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError(4, uri, DecoderHolder.decode(new byte[]{}, new byte[]{}) + e);
            }
            FileLogger.logTagged(logTag, DecoderHolder.decode(new byte[]{}, new byte[]{}) + e);
        } finally {
            if (conn != null) {
                try {
                    conn.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Runs for every path that entered the try, including the early returns above, so the
            // temporary file is removed after both success and failure.
            deleteFile(file);
        }
    }

    /**
     * Same flow as uploadCover, with a 10 MiB (10,485,760 bytes) limit reported as code 3 and
     * 30-second timeouts. callback must be non-null because every path calls it directly. The file
     * at file is deleted on all but the missing-file path, so pass a copy if the original must be
     * kept.
     */
    public static void uploadVideo(final Uri uri, final String file, String url, String type, final CoverCallback callback) {
        DecoderHolder.decode(new byte[]{}, new byte[]{});

        // 对参数进行判断
        if (TextUtils.isEmpty(url)) {
            callback.onError(6, uri, DecoderHolder.decode(new byte[]{}, new byte[]{}));
            deleteFile(file);
            FileLogger.logTagged(logTag, DecoderHolder.decode(new byte[]{}, new byte[]{}));
            return;
        }

        File sourceFile = new File(file);
        if (!sourceFile.exists() || !sourceFile.isFile()) {
            callback.onError(1, uri, DecoderHolder.decode(new byte[]{}, new byte[]{}));
            FileLogger.logTagged(logTag, DecoderHolder.decode(new byte[]{}, new byte[]{}));
            return;
        }

        long fileLength = sourceFile.length();

        if (fileLength <= 0L || fileLength > 10 * 1024 * 1024) {
            callback.onError(3, uri, DecoderHolder.decode(new byte[]{}, new byte[]{}) + fileLength);
            deleteFile(file);
            FileLogger.logTagged(logTag, DecoderHolder.decode(new byte[]{}, new byte[]{}) + fileLength);
            return;
        }

        DecoderHolder.decode(new byte[]{}, new byte[]{});

        HttpURLConnection conn = null;
        try {
            URL urlObj = new URL(url);
            conn = (HttpURLConnection) urlObj.openConnection();
            if (conn == null) {
                callback.onError(7, uri, DecoderHolder.decode(new byte[]{}, new byte[]{}));
                FileLogger.logTagged(logTag, DecoderHolder.decode(new byte[]{}, new byte[]{}));
                return;
            }

            conn.setDoInput(true);// Allow Inputs
            conn.setDoOutput(true);// Allow Outputs
            conn.setUseCaches(false);// Don't use a Cached Copy
            conn.setRequestMethod(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            conn.setConnectTimeout(30 * 1000);
            conn.setReadTimeout(30 * 1000);
            conn.setRequestProperty(DecoderHolder.decode(new byte[]{}, new byte[]{}), DecoderHolder.decode(new byte[]{}, new byte[]{}));
            conn.setRequestProperty(DecoderHolder.decode(new byte[]{}, new byte[]{}), DecoderHolder.decode(new byte[]{}, new byte[]{}));
            conn.setRequestProperty(DecoderHolder.decode(new byte[]{}, new byte[]{}), DecoderHolder.decode(new byte[]{}, new byte[]{}));
            conn.setRequestProperty(DecoderHolder.decode(new byte[]{}, new byte[]{}), DecoderHolder.decode(new byte[]{}, new byte[]{}));
            conn.setRequestProperty(DecoderHolder.decode(new byte[]{}, new byte[]{}), DecoderHolder.decode(new byte[]{}, new byte[]{}));
            conn.setRequestProperty(DecoderHolder.decode(new byte[]{}, new byte[]{}), DecoderHolder.decode(new byte[]{}, new byte[]{}));
            conn.setRequestProperty(DecoderHolder.decode(new byte[]{}, new byte[]{}), DecoderHolder.decode(new byte[]{}, new byte[]{}));

            FileInputStream fis = null;
            try {
                fis = new FileInputStream(sourceFile);
            } catch (Exception e) {
                e.printStackTrace();
                DecoderHolder.decode(new byte[]{}, new byte[]{});
                e.toString();
            }

            if (fis == null) {
                callback.onError(7, uri, DecoderHolder.decode(new byte[]{}, new byte[]{}));
                FileLogger.logTagged(logTag, DecoderHolder.decode(new byte[]{}, new byte[]{}));
                return;
            }

            OutputStream out = null;
            try {
                out = conn.getOutputStream();
            } catch (Exception e) {
                e.printStackTrace();
                DecoderHolder.decode(new byte[]{}, new byte[]{});
                e.toString();
            }

            if (out == null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                callback.onError(7, uri, DecoderHolder.decode(new byte[]{}, new byte[]{}));
                FileLogger.logTagged(logTag, DecoderHolder.decode(new byte[]{}, new byte[]{}));
                return;
            }

            byte[] buffer = new byte[64 * 1024];
            long totalRead = 0;
            while (totalRead < fileLength) {
                int read = 0;
                try {
                    read = fis.read(buffer);
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
                if (read == -1) {
                    break;
                }
                if (read != 0) {
                    try {
                        out.write(buffer, 0, read);
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }

                    totalRead += read;

                    int progress = (int) (long) ((float) totalRead / fileLength * 100.0);
                    callback.onProgress(uri, progress);
                    DecoderHolder.decode(new byte[]{}, new byte[]{});
                }
            }

            fis.close();
            out.close();

            int rspCode = conn.getResponseCode();
            if (rspCode == 200) {
                callback.onSuccess(uri, "", type);
                FileLogger.logTagged(logTag, DecoderHolder.decode(new byte[]{}, new byte[]{}));
            } else {
                callback.onError(7, uri, DecoderHolder.decode(new byte[]{}, new byte[]{}) + rspCode);
                FileLogger.logTagged(logTag, DecoderHolder.decode(new byte[]{}, new byte[]{}) + rspCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError(4, uri, DecoderHolder.decode(new byte[]{}, new byte[]{}) + e);
            FileLogger.logTagged(logTag, DecoderHolder.decode(new byte[]{}, new byte[]{}) + e);
        } finally {
            if (conn != null) {
                try {
                    conn.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Deletes the uploaded source file, whatever the outcome of the request.
            deleteFile(file);
        }
    }

    /**
     * Codes passed to onError in this class: 1 no uri or no usable file, 2 cover size out of
     * range, 3 video size out of range, 4 exception, 5 token request failed, 6 empty url or
     * credentials, 7 connection, stream or HTTP status failure.
     */
    public interface CoverCallback {
        /**
         * 封面数据上传成功
         *
         * @param uri 媒体资源
         */
        void onSuccess(Uri uri, String type, String filePath);

        /**
         * 封面数据上传失败
         *
         * @param code 错误码
         * @param uri  媒体资源
         * @param data 错误信息
         */
        void onError(int code, Uri uri, String data);

        /**
         * 封面数据上传进度回调
         *
         * @param uri      媒体资源
         * @param progress 上传百分比进度 ( 0 ~ 100 )
         */
        void onProgress(Uri uri, int progress);// 按百分比显示上传进度
    }

    /**
     * Runs on the IO thread posted by fetchCover and performs the steps before the token request;
     * its uri and callback are read later by CoverFetchCallback and CoverUploadRunnable.
     */
    private static class CoverTask implements Runnable {
        private final CoverCallback callback;
        private final Uri uri;

        CoverTask(Uri source, CoverCallback callback) {
            this.uri = source;
            this.callback = callback;
        }

        @Override
        public void run() {
            // A null uri is reported with code 1 and a null uri argument, before any file work.
            if (this.uri == null) {
                if (this.callback != null) {
                    callback.onError(1, null, DecoderHolder.decode(new byte[]{}, new byte[]{}));
                }
                FileLogger.logTagged(DecoderHolder.decode(new byte[]{}, new byte[]{}), DecoderHolder.decode(new byte[]{}, new byte[]{}));
                return;
            }
            String filePath = "";
            try {
                // extractCover does the decode and write on this thread; an empty result means it
                // has already removed any partial file.
                filePath = extractCover(this.uri);
                FileLogger.logTagged(DecoderHolder.decode(new byte[]{}, new byte[]{}), DecoderHolder.decode(new byte[]{}, new byte[]{}) + filePath);
                if (TextUtils.isEmpty(filePath)) {
                    if (this.callback != null) {
                        this.callback.onError(1, this.uri, DecoderHolder.decode(new byte[]{}, new byte[]{}));
                    }
                    return;
                }

                File file = new File(filePath);
                if (!(file.exists() && file.isFile())) {
                    if (this.callback != null) {
                        this.callback.onError(1, this.uri, DecoderHolder.decode(new byte[]{}, new byte[]{}));
                    }
                    FileLogger.logTagged(DecoderHolder.decode(new byte[]{}, new byte[]{}), DecoderHolder.decode(new byte[]{}, new byte[]{}));
                    return;
                }
                long fileLength = file.length();
                DecoderHolder.decode(new byte[]{}, new byte[]{});
                DecoderHolder.decode(new byte[]{}, new byte[]{});
                // Applies the same 5 MiB limit as uploadCover before asking for a token, so an
                // oversized cover never triggers a token request.
                if (fileLength <= 0L || fileLength > 5*1024*1024) {
                    if (this.callback != null) {
                        this.callback.onError(2, this.uri, DecoderHolder.decode(new byte[]{}, new byte[]{}) + fileLength);
                    }
                    deleteFile(filePath);
                    FileLogger.logTagged(DecoderHolder.decode(new byte[]{}, new byte[]{}), DecoderHolder.decode(new byte[]{}, new byte[]{}) + fileLength);
                    return;
                }
                // From here the temporary file belongs to the callback chain; CoverFetchCallback
                // or uploadCover deletes it.
                CoverFetchCallback wrapperCallback = new CoverFetchCallback(this, filePath);
                enqueueRequest(wrapperCallback);
            } catch (Exception e) {
                e.printStackTrace();
                if (this.callback != null) {
                    this.callback.onError(4, this.uri, e.toString());
                }
                deleteFile(filePath);
                FileLogger.logTagged(DecoderHolder.decode(new byte[]{}, new byte[]{}), DecoderHolder.decode(new byte[]{}, new byte[]{}) + e);
            }
        }
    }

    /**
     * Connects the token response back to the originating task; path is the temporary cover file
     * that must be deleted on every outcome.
     */
    private static class CoverFetchCallback implements EventCallback {
        private final String path;
        private final CoverTask task;

        CoverFetchCallback(CoverTask task, String path) {
            this.task = task;
            this.path = path;
        }

        @Override
        public void onEvent(int type, Object data) {
            // Success requires event type 1 and a Credentials payload; the key becomes the upload
            // URL and the value the type passed to onSuccess.
            if (type == 1 && data instanceof TokenRequest.Credentials) {
                TokenRequest.Credentials info = (TokenRequest.Credentials) data;

                // Either field empty means no usable upload target, so the upload is abandoned
                // with code 6 and the file deleted.
                if (TextUtils.isEmpty(info.key) || TextUtils.isEmpty(info.value)) {
                    if (this.task.callback != null) {
                        this.task.callback.onError(6, this.task.uri, xorDecode(new byte[]{}, new byte[]{70, -122}));
                    }

                    deleteFile(this.path);

                    FileLogger.logTagged(xorDecode(new byte[]{}, new byte[]{-58, 28}), xorDecode(new byte[]{}, new byte[]{49, -78}));
                    return;
                }
                // The upload is posted to the IO thread instead of running on the thread that
                // delivered the event.
                ThreadHandlers.postIo(new CoverUploadRunnable(this, info));
            } else {
                // Any other event type or payload is reported as code 5, with the type and payload
                // in the message, and the file is deleted.
                if (this.task.callback != null) {
                    StringBuilder builder = new StringBuilder().append(xorDecode(new byte[]{}, new byte[]{-111, 33})).append(type);
                    this.task.callback.onError(5, this.task.uri, ConvertHelper.appendObject(builder, xorDecode(new byte[]{}, new byte[]{-91, 50}), data));
                }
                deleteFile(this.path);

                StringDecoder decoder = DecoderHolder.decoder;
                String tag = decoder.decode(new byte[]{}, new byte[]{});
                StringBuilder message = new StringBuilder();
                BuilderUtils.appendDecoded(decoder, new byte[]{}, new byte[]{}, message, type);
                FileLogger.logTagged(tag, message.append(decoder.decode(new byte[]{}, new byte[]{})).append(data).toString());
            }
        }
    }

    /**
     * Carries the credentials and the originating callback chain into the IO thread for the actual
     * upload.
     */
    private static class CoverUploadRunnable implements Runnable {
        private final TokenRequest.Credentials info;
        private final CoverFetchCallback wrapperCallback;

        CoverUploadRunnable(CoverFetchCallback wrapperCallback, TokenRequest.Credentials info) {
            this.wrapperCallback = wrapperCallback;
            this.info = info;
        }

        @Override
        public void run() {
            // Maps key to url and value to type; uploadCover reports through the task's callback
            // and deletes the temporary file.
            uploadCover(this.wrapperCallback.task.uri, this.wrapperCallback.path, this.info.key, this.info.value, this.wrapperCallback.task.callback);
        }
    }
}
