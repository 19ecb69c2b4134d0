/*
 * Uploads local files by two routes. The Amazon S3 route (uploadFileToAS3 and its wrappers) fills
 * a new IMUploaderContext and posts a token query. From the token listener's success callback it
 * streams the file bytes to the URL in the returned token data, then reports through the context's
 * failure or success callbacks. The IM-server route (uploadFileToIMServer) builds one request URL
 * from a service id, file type, suffix, file MD5, an uppercase MD5 signature and a quality scale,
 * hands the file to IMHttpHelper.easyUpload, and forwards HTTP and transfer events to two caller
 * listeners. Methods return 0 on success and otherwise a status code, with outer stages offsetting
 * inner codes so the failing stage can be told apart.
 */
package com.im.imlogic.uploader;

import app.text.CommonHelper;
import app.text.ConvertHelper;
import app.text.UiHelper;

import android.text.TextUtils;

import com.im.imcore.IMCore;
import com.im.imhttp.IMHttpClient;
import com.im.imhttp.IMHttpConfig;
import com.im.imhttp.IMHttpConnection;
import com.im.imhttp.IMHttpHelper;
import com.im.imhttp.IMHttpRequest;
import com.im.imhttp.IMHttpResponse;
import com.im.imhttp.IMHttpUploadFile;
import com.im.imlogic.IMBaseHelper;
import com.im.imlogic.IMBitmapHelper;
import com.im.imlogic.IMConfig;
import com.im.imlogic.IMJsonHelper;
import com.im.imlogic.LVIMSDK;

import codec.DecoderHolder;
import codec.StringDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import strings.StringBuilderHelper;

/**
 * Holds only static routines and constants; per-upload state lives in the IMUploaderContext that
 * each S3 upload creates and passes down through the transmit steps.
 */
public class IMUploaderHelper {
    /**
     * Connect timeout in milliseconds (15 s), passed to IMHttpConnection.initialize for the S3
     * connection.
     */
    public static final int IM_AMAZON_S3_CONNECT_TIMEOUT = 15000;

    /**
     * Read timeout in milliseconds (120 s) for the same connection, which also covers the wait for
     * the S3 status after the body is written.
     */
    public static final int IM_AMAZON_S3_READ_TIMEOUT = 120000;

    public static final int IM_UPLOAD_IMAGE_WIDTH_LIMIT = 1024;
    public static final int IM_UPLOAD_IMAGE_HEIGHT_LIMIT = 1024;
    public static final int IM_UPLOAD_IMAGE_QUALITY_LIMIT = 70;

    /**
     * Service indexes select the entry of IM_UPLOAD_SERVICE_TYPES that becomes the context's
     * service name; the chatroom, private and group values also pick the service id in
     * uploadFileToIMServer.
     */
    public static final int IM_UPLOAD_SERVICE_LOG = 0;
    public static final int IM_UPLOAD_SERVICE_CHATROOM = 1;
    public static final int IM_UPLOAD_SERVICE_PRIVATE = 2;
    public static final int IM_UPLOAD_SERVICE_GROUP = 3;
    public static final int IM_UPLOAD_SERVICE_CRASHES = 4;
    /**
     * Count of service indexes and the length given to IM_UPLOAD_SERVICE_TYPES.
     */
    public static final int IM_UPLOAD_SERVICE_MAX = 5;
    public static final String[] IM_UPLOAD_SERVICE_TYPES = new String[IM_UPLOAD_SERVICE_MAX];

    static {
        // Fills the service-name table once, at class load, with one decoded entry per service
        // index from LOG to CRASHES.
        StringDecoder decoder = DecoderHolder.decoder;
        IM_UPLOAD_SERVICE_TYPES[IM_UPLOAD_SERVICE_LOG] = decoder.decode(new byte[] {}, new byte[] {});
        IM_UPLOAD_SERVICE_TYPES[IM_UPLOAD_SERVICE_CHATROOM] = decoder.decode(new byte[] {}, new byte[] {});
        IM_UPLOAD_SERVICE_TYPES[IM_UPLOAD_SERVICE_PRIVATE] = decoder.decode(new byte[] {}, new byte[] {});
        IM_UPLOAD_SERVICE_TYPES[IM_UPLOAD_SERVICE_GROUP] = decoder.decode(new byte[] {}, new byte[] {});
        IM_UPLOAD_SERVICE_TYPES[IM_UPLOAD_SERVICE_CRASHES] = decoder.decode(new byte[] {}, new byte[] {});
    }

    /**
     * File-type indexes pick an entry of IM_UPLOAD_FILE_TYPES, used as the context's file type, as
     * the key for getFileBasePath, and in the IM-server URL and signature.
     */
    public static final int IM_UPLOAD_FILE_LOG = 0;
    public static final int IM_UPLOAD_FILE_PICTURE = 1;
    public static final int IM_UPLOAD_FILE_AUDIO = 2;
    public static final int IM_UPLOAD_FILE_VIDEO = 3;
    public static final int IM_UPLOAD_FILE_FILE = 4;
    public static final int IM_UPLOAD_FILE_JNIDUMP = 5;
    /**
     * Count of file-type indexes; uploadFileToIMServer accepts indexes from 0 up to
     * IM_UPLOAD_FILE_MAX - 1.
     */
    public static final int IM_UPLOAD_FILE_MAX = 6;
    public static final String[] IM_UPLOAD_FILE_TYPES = new String[] {};

    private static int zoomAndClipImageFile(IMUploaderContext context, int bound_width,
            int bound_height, int quality_limit) {
        if (null == context || context.invalid()) {
            return -1;
        }

        final String base_path = IMBaseHelper.getInstance().getFileBasePath(context.mFileType);
        if (null == base_path || base_path.isEmpty()) {
            return -2;
        }

        StringBuilder buffer = UiHelper.newBuilderFrom(base_path);
        // XOR-decode the embedded literal with a repeating key
        byte[] encoded = { 84 };
        byte[] key = { 123, 107 };
        for (int index = 0, key_index = 0; index < encoded.length; index++, key_index++) {
            if (key_index >= key.length) {
                key_index = 0;
            }
            encoded[index] ^= key[key_index];
        }
        buffer.append(new String(encoded, StandardCharsets.UTF_8));
        buffer.append(context.mLocalFileMD5);
        String target_filename = buffer.toString();

        if (0 != IMBitmapHelper.zoomAndClipImageFile(context.mLocalFileName, target_filename,
                bound_width, bound_height, quality_limit)) {
            return -3;
        }

        context.mDeleteOnDone = true;
        context.mLocalFileName = target_filename;

        context.mLocalFileMD5 = IMHttpHelper.getFileMD5(context.mLocalFileName);
        if (null == context.mLocalFileMD5 || context.mLocalFileMD5.isEmpty()) {
            return -4;
        }

        return 0;
    }

    /**
     * Builds the token-query form. It starts from the map returned by getHttpCommonParams, or a
     * new map when that is null. It then adds the user id, app id, app key, service name, file
     * type, suffix, byte size and MD5 under decoded keys. Returns null when the context is
     * invalid, the path is not an existing regular file, the file has no bytes, or no MD5 can be
     * computed.
     */
    private static Map<String, String> makeQueryUploadTokenParams(IMUploaderContext context) {
        if (null == context || context.invalid()) {
            return null;
        }

        File file = new File(context.mLocalFileName);
        if (!file.exists() || !file.isFile()) {
            return null;
        }

        // mFileSize is fixed here; transmitFileToS3 later refuses the upload with -5 if the file
        // length has changed since, and transmitStreamToS3 copies until this many bytes are
        // written.
        context.mFileSize = file.length();
        if (context.mFileSize <= 0) {
            return null;
        }

        Map<String, String> params = IMBaseHelper.getInstance().getHttpCommonParams();
        if (null == params) {
            params = new HashMap<>();
        }

        // The MD5 is computed only when it is not already set, so the value uploadFileToAS3 stored
        // is reused instead of hashing the file again.
        if (null == context.mLocalFileMD5 || context.mLocalFileMD5.isEmpty()) {
            context.mLocalFileMD5 = IMHttpHelper.getFileMD5(context.mLocalFileName);
            if (null == context.mLocalFileMD5 || context.mLocalFileMD5.isEmpty()) {
                return null;
            }
        }

        // Each field is turned into a string through CommonHelper before being put under its key;
        // the file size goes through the long variant.
        String value = CommonHelper.appendTwoStrings(new StringBuilder(), context.mUserID, "");
        StringDecoder decoder = DecoderHolder.decoder;
        params.put(decoder.decode(new byte[] {}, new byte[] {}), value);

        value = CommonHelper.appendTwoStrings(new StringBuilder(), context.mAppID, "");
        params.put(decoder.decode(new byte[] {}, new byte[] {}), value);

        value = CommonHelper.appendTwoStrings(new StringBuilder(), context.mAppKey, "");
        params.put(decoder.decode(new byte[] {}, new byte[] {}), value);

        value = CommonHelper.appendTwoStrings(new StringBuilder(), context.mServiceName, "");
        params.put(decoder.decode(new byte[] {}, new byte[] {}), value);

        value = CommonHelper.appendTwoStrings(new StringBuilder(), context.mFileType, "");
        params.put(decoder.decode(new byte[] {}, new byte[] {}), value);

        value = CommonHelper.appendTwoStrings(new StringBuilder(), context.mFileSuffix, "");
        params.put(decoder.decode(new byte[] {}, new byte[] {}), value);

        value = CommonHelper.appendLongString(new StringBuilder(), context.mFileSize, "");
        params.put(decoder.decode(new byte[] {}, new byte[] {}), value);

        value = CommonHelper.appendTwoStrings(new StringBuilder(), context.mLocalFileMD5, "");
        params.put(decoder.decode(new byte[] {}, new byte[] {}), value);

        return params;
    }

    /**
     * Posts the form from makeQueryUploadTokenParams to one of two token URLs; miniviews true
     * picks the new one. The return value only reports whether the post could be issued: 0, -1 for
     * an invalid context, -3 without an HTTP client, -4 when the form cannot be built, or the
     * client's nonzero result minus 1000. The outcome of the query itself reaches listener as
     * either a parsed IMUploadTokenModel or one of the codes -1000, -1001, -2000, -2001 or -2002.
     */
    private static int queryUploadToken(IMHttpConfig http_conf, IMUploaderContext context,
            IMUploadTokenListener listener, boolean miniviews) {
        if (null == context || context.invalid()) {
            return -1;
        }

        IMHttpClient http_client = IMHttpClient.getInstance();
        if (null == http_client) {
            return -3;
        }

        Map<String, String> params = makeQueryUploadTokenParams(context);
        if (null == params) {
            return -4;
        }

        // http_conf comes from the caller; uploadFileToAS3 passes null.
        IMHttpRequest request = new IMHttpRequest(http_conf);
        request.initialize(2, miniviews ? IMBaseHelper.getInstance().getNewQueryUploadTokenS3URL() : IMBaseHelper
                .getInstance().getQueryUploadTokenS3URL());

        request.putParams(params);

        // Results go only to listener; when listener is null both callbacks return without
        // reporting anything.
        int error = http_client.post(request, null, new IMHttpClient.CMHttpEventListener() {
            @Override
            public void onCMHttpEventFailed(IMHttpRequest request, IMHttpResponse response) {
                if (null == listener) {
                    return;
                }

                // -1000 is used when the failure carries a response, passing on its HTTP code and
                // message; -1001 when there is none, with code 0 and a null message.
                if (null != response) {
                    byte[] encoded = {};
                    byte[] key = { -28, -48 };
                    for (int index = 0, key_index = 0; index < encoded.length; index++, key_index++) {
                        if (key_index >= key.length) {
                            key_index = 0;
                        }
                        encoded[index] ^= key[key_index];
                    }
                    listener.onIMUploadTokenFailed(-1000, new String(encoded, StandardCharsets.UTF_8),
                            response.mResponseCode, response.mResponseMessage);
                } else {
                    byte[] encoded = {};
                    byte[] key = { 111, 75 };
                    for (int index = 0, key_index = 0; index < encoded.length; index++, key_index++) {
                        if (key_index >= key.length) {
                            key_index = 0;
                        }
                        encoded[index] ^= key[key_index];
                    }
                    listener.onIMUploadTokenFailed(-1001, new String(encoded, StandardCharsets.UTF_8), 0, null);
                }
            }

            @Override
            public void onCMHttpEventSuccessed(IMHttpRequest request, IMHttpResponse response) {
                if (null == listener) {
                    return;
                }

                // Success-path checks run in order: missing response (-2000), missing or empty
                // body (-2001), body that does not parse into IMUploadTokenModel (-2002).
                if (null == response) {
                    byte[] encoded = {};
                    byte[] key = { 52, -59 };
                    for (int index = 0, key_index = 0; index < encoded.length; index++, key_index++) {
                        if (key_index >= key.length) {
                            key_index = 0;
                        }
                        encoded[index] ^= key[key_index];
                    }
                    listener.onIMUploadTokenFailed(-2000, new String(encoded, StandardCharsets.UTF_8), 0, null);
                    return;
                }

                String string_content = response.getStringContent();
                if (null == string_content || string_content.isEmpty()) {
                    byte[] encoded = {};
                    byte[] key = { -8, -39 };
                    for (int index = 0, key_index = 0; index < encoded.length; index++, key_index++) {
                        if (key_index >= key.length) {
                            key_index = 0;
                        }
                        encoded[index] ^= key[key_index];
                    }
                    listener.onIMUploadTokenFailed(-2001, new String(encoded, StandardCharsets.UTF_8),
                            response.mResponseCode, response.mResponseMessage);
                    return;
                }

                // Parsing only maps the JSON onto the model; whether its contents are usable is
                // checked by the listener, which in uploadFileToAS3 calls invalid() on it.
                IMUploadTokenModel model = IMJsonHelper.modelFromJson(string_content, IMUploadTokenModel.class);
                if (null == model) {
                    byte[] encoded = {};
                    byte[] key = { 102, 115 };
                    for (int index = 0, key_index = 0; index < encoded.length; index++, key_index++) {
                        if (key_index >= key.length) {
                            key_index = 0;
                        }
                        encoded[index] ^= key[key_index];
                    }
                    listener.onIMUploadTokenFailed(-2002, new String(encoded, StandardCharsets.UTF_8),
                            response.mResponseCode, response.mResponseMessage);
                    return;
                }

                listener.onIMUploadTokenQuerySuccessed(model);
            }
        });

        // For example a client result of -3 becomes -1003, so it stays distinct from this method's
        // own -3.
        if (0 != error) {
            return error - 1000;
        }

        return 0;
    }

    /**
     * Copies in to out until mCompleted reaches mFileSize or the input ends. Each read takes at
     * most 40960 bytes, so a 100000-byte file needs at least three reads (40960 + 40960 + 18080).
     * After each write it adds the byte count to mCompleted and calls callbackProgress. Any
     * throwable stops the copy and stores its text in mTransmitError. The result comes from
     * context.isCompleted(), not from whether an exception occurred, so an input that ends early
     * returns -10.
     */
    private static int transmitStreamToS3(InputStream in, OutputStream out,
            IMUploaderContext context) {
        if (null == in || null == out) {
            return -1;
        }

        if (null == context || context.invalid()) {
            return -2;
        }

        if (context.mFileSize <= 0) {
            return 0;
        }

        final int MAXIMAL_SEND_BUFFER_LENGTH = 40960;
        // Reset so that progress is counted from zero even if the context was used for an earlier
        // attempt.
        context.mCompleted = 0;
        byte[] bytes = new byte[MAXIMAL_SEND_BUFFER_LENGTH];

        while (context.mCompleted < context.mFileSize) {
            int received;
            try {
                received = in.read(bytes);
                if (-1 == received) {
                    break;
                }

                // A zero-byte read writes nothing, adds no progress and triggers no progress
                // callback.
                if (0 == received) {
                    continue;
                }

                out.write(bytes, 0, received);
            } catch (IOException e) {
                context.mTransmitError = e.toString();
                e.printStackTrace();
                break;
            } catch (Exception e) {
                context.mTransmitError = e.toString();
                e.printStackTrace();
                break;
            } catch (Throwable e) {
                context.mTransmitError = e.toString();
                e.printStackTrace();
                break;
            }

            // Reached only after a write succeeded, so mCompleted counts bytes actually handed to
            // out.
            context.mCompleted += received;
            context.callbackProgress();
        }

        if (!context.isCompleted()) {
            return -10;
        }

        return 0;
    }

    /**
     * Opens the local file and the connection's output stream, passes both to transmitStreamToS3,
     * then closes both streams whatever the copy returned. Returns 0 when the recorded size is 0
     * or below, -4 when the file is gone, -5 when its length differs from mFileSize, -10 or -20
     * when a stream cannot be opened (with mTransmitError set), and -30 for any copy failure. The
     * copy's own code is not passed on.
     */
    private static int transmitFileToS3(URLConnection conn, IMUploaderContext context) {
        if (null == conn) {
            return -1;
        }

        if (null == context || context.invalid()) {
            return -2;
        }

        if (context.mFileSize <= 0) {
            return 0;
        }

        File file = new File(context.mLocalFileName);
        if (!file.exists() || !file.isFile()) {
            return -4;
        }

        if (context.mFileSize != file.length()) {
            return -5;
        }

        InputStream in = null;
        try {
            in = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            context.mTransmitError = e.toString();
            e.printStackTrace();
        } catch (Exception e) {
            context.mTransmitError = e.toString();
            e.printStackTrace();
        } catch (Throwable e) {
            context.mTransmitError = e.toString();
            e.printStackTrace();
        }

        if (null == in) {
            return -10;
        }

        OutputStream out = null;
        try {
            out = conn.getOutputStream();
        } catch (IOException e) {
            context.mTransmitError = e.toString();
            e.printStackTrace();
        } catch (Exception e) {
            context.mTransmitError = e.toString();
            e.printStackTrace();
        } catch (Throwable e) {
            context.mTransmitError = e.toString();
            e.printStackTrace();
        }

        // The input stream is already open at this point, so it is closed before returning; close
        // failures are only printed.
        if (null == out) {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }

            return -20;
        }

        int error = transmitStreamToS3(in, out, context);

        try {
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // The output stream is closed before transmitToS3 asks the connection for its response
        // code.
        try {
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (0 != error) {
            return -30;
        }

        return 0;
    }

    /**
     * Runs the S3 transfer for a context whose token model is already set. It initializes an
     * IMHttpConnection to data_model.ful with the S3 timeouts, writes the file through
     * transmitFileToS3, and reads the HTTP status. Only status 200 counts as success; any other
     * status returns -20. The connection is released on every path once it has been created.
     * mBeginUploadDataTimestamp is stamped before the body is written and mEndUploadDataTimestamp
     * after the status is read.
     */
    public static int transmitToS3(IMUploaderContext context) {
        if (null == context || context.invalid()) {
            return -1;
        }

        IMUploadTokenModel upload_model = context.mUploadModel;
        if (null == upload_model) {
            return -2;
        }

        IMUploadTokenModel.IMUploadTokenDataModel data_model = upload_model.data;
        if (null == data_model || data_model.invalid()) {
            return -3;
        }

        IMHttpConnection conn = new IMHttpConnection();
        byte[] encoded = {};
        byte[] key = { 70, 58 };
        for (int index = 0, key_index = 0; index < encoded.length; index++, key_index++) {
            if (key_index >= key.length) {
                key_index = 0;
            }
            encoded[index] ^= key[key_index];
        }
        // On a nonzero result the code is appended to a decoded prefix in mTransmitError and -10
        // is returned.
        int error = conn.initialize(new String(encoded, StandardCharsets.UTF_8), data_model.ful,
                IM_AMAZON_S3_CONNECT_TIMEOUT, IM_AMAZON_S3_READ_TIMEOUT, true);
        if (0 != error) {
            byte[] encoded_error = {};
            byte[] error_key = { 87, 89 };
            for (int index = 0, key_index = 0; index < encoded_error.length; index++, key_index++) {
                if (key_index >= error_key.length) {
                    key_index = 0;
                }
                encoded_error[index] ^= error_key[key_index];
            }
            context.mTransmitError = ConvertHelper.appendStringInt(new StringBuilder(),
                    new String(encoded_error, StandardCharsets.UTF_8), error);

            conn.release();
            return -10;
        }

        // The underlying connection is used as an HttpURLConnection so the status code can be read
        // after the body is sent.
        HttpURLConnection url_conn = (HttpURLConnection)conn.getConnection();
        if (null == url_conn) {
            conn.release();
            return -11;
        }

        // Stays 0 if getResponseCode throws, and the 200 check then treats that as a failure.
        int response_code = 0;

        context.mBeginUploadDataTimestamp = System.currentTimeMillis();
        // Write failures are shifted by 10000, so transmitFileToS3's -30 becomes -10030 and its -5
        // becomes -10005.
        error = transmitFileToS3(url_conn, context);
        if (0 != error) {
            conn.release();
            return error - 10000;
        }

        try {
            response_code = url_conn.getResponseCode();
        } catch (IOException e) {
            context.mTransmitError = e.toString();
            e.printStackTrace();
        } catch (Exception e) {
            context.mTransmitError = e.toString();
            e.printStackTrace();
        } catch (Throwable e) {
            context.mTransmitError = e.toString();
            e.printStackTrace();
        }

        context.mEndUploadDataTimestamp = System.currentTimeMillis();
        conn.release();

        if (200 != response_code) {
            return -20;
        }

        return 0;
    }

    /**
     * Entry point for S3 uploads. It checks the arguments and the SDK config, then fills a new
     * context with user, app id and key, service name, file type, suffix, listener, local path and
     * file MD5. It then starts the token query and returns as soon as the query has been issued.
     * The S3 transfer runs inside the token success callback, and the final outcome reaches
     * listener through context.callbackFailed or callbackSuccessed. Timestamps on the context mark
     * the start and end of the token-query and upload phases.
     */
    public static int uploadFileToAS3(int service_index, int file_index, String file_suffix,
            String local_file_url, final IMUploadListener listener, boolean miniviews) {
        if (service_index < 0 || service_index > IM_UPLOAD_SERVICE_MAX) {
            return -1;
        }

        if (file_index < 0 || file_index > IM_UPLOAD_FILE_MAX) {
            return -2;
        }

        if (null == file_suffix || file_suffix.isEmpty()) {
            return -3;
        }

        if (null == local_file_url || local_file_url.isEmpty()) {
            return -4;
        }

        IMConfig config = LVIMSDK.sharedInstance().getConfig();
        if (null == config || config.invalid()) {
            return -5;
        }

        final IMUploaderContext context = new IMUploaderContext();
        context.mUserID = config.mAppUserID;
        context.mAppID = IMBaseHelper.getInstance().getAppID();
        context.mAppKey = IMBaseHelper.getInstance().getAppKEY();
        context.mServiceName = IM_UPLOAD_SERVICE_TYPES[service_index];
        context.mFileType = IM_UPLOAD_FILE_TYPES[file_index];
        context.mFileSuffix = file_suffix;
        context.mListener = listener;
        context.mBeginQueryTokenTimestamp = System.currentTimeMillis();

        // The URL is parsed as a URI and only its path is kept, so a file: URL yields a plain
        // filesystem path; a parse failure leaves the name unset, which returns -6.
        try {
            context.mLocalFileName = new URI(local_file_url).getPath();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (null == context.mLocalFileName || context.mLocalFileName.isEmpty()) {
            return -6;
        }

        // Stored on the context so makeQueryUploadTokenParams reuses it.
        context.mLocalFileMD5 = IMHttpHelper.getFileMD5(context.mLocalFileName);
        if (null == context.mLocalFileMD5 || context.mLocalFileMD5.isEmpty()) {
            return -7;
        }

        if (context.invalid()) {
            return -10;
        }

        // Token-query failures are forwarded unchanged to the context's failure callback.
        int error = queryUploadToken(null, context, new IMUploadTokenListener() {
            @Override
            public void onIMUploadTokenFailed(int error, String error_message, int response_id,
                    String response_content) {
                context.callbackFailed(error, error_message, response_id, response_content);
            }

            @Override
            public void onIMUploadTokenQuerySuccessed(Object model) {
                // The token phase ends when the model arrives; a null or invalid model fails with
                // -1000, the same number the token listener uses for HTTP failures that carry a
                // response.
                context.mEndQueryTokenTimestamp = System.currentTimeMillis();
                context.mUploadModel = (IMUploadTokenModel)model;
                if (null == context.mUploadModel || context.mUploadModel.invalid()) {
                    byte[] encoded = {};
                    byte[] key = { 35, -24 };
                    for (int index = 0, key_index = 0; index < encoded.length; index++, key_index++) {
                        if (key_index >= key.length) {
                            key_index = 0;
                        }
                        encoded[index] ^= key[key_index];
                    }
                    context.callbackFailed(-1000, new String(encoded, StandardCharsets.UTF_8), 0, null);
                    return;
                }

                // transmitToS3 runs inside this callback, between the begin and end upload stamps;
                // a nonzero code is reported with mTransmitError appended to a decoded prefix.
                context.mBeginUploadTimestamp = System.currentTimeMillis();
                int error = transmitToS3(context);
                context.mEndUploadTimestamp = System.currentTimeMillis();
                if (0 != error) {
                    byte[] encoded = {};
                    byte[] key = { 79, 66 };
                    for (int index = 0, key_index = 0; index < encoded.length; index++, key_index++) {
                        if (key_index >= key.length) {
                            key_index = 0;
                        }
                        encoded[index] ^= key[key_index];
                    }
                    context.callbackFailed(error, StringBuilderHelper.newBuilder(new String(encoded,
                            StandardCharsets.UTF_8)).append(context.mTransmitError).toString(), 0, null);
                    return;
                }

                context.callbackSuccessed();
            }
        }, miniviews);

        // When the query cannot be issued, both end timestamps are set so the context's timings
        // are closed, and the inner code is replaced by -20.
        if (0 != error) {
            context.mEndQueryTokenTimestamp = System.currentTimeMillis();
            context.mEndUploadTimestamp = System.currentTimeMillis();
            return -20;
        }

        return 0;
    }

    /**
     * Deletes the picture, audio and video base directories returned by getFileBasePath, skipping
     * any that resolve to null or empty; log and crash-dump paths are not touched. The false flag
     * is passed through to removeDirectory unchanged.
     */
    public static void removeAllUploaderTempFiles() {
        String dirname = IMBaseHelper.getInstance().getFileBasePath(IM_UPLOAD_FILE_TYPES[IM_UPLOAD_FILE_PICTURE]);
        if (!TextUtils.isEmpty(dirname))
            IMBaseHelper.removeDirectory(dirname, false);

        dirname = IMBaseHelper.getInstance().getFileBasePath(IM_UPLOAD_FILE_TYPES[IM_UPLOAD_FILE_AUDIO]);
        if (!TextUtils.isEmpty(dirname))
            IMBaseHelper.removeDirectory(dirname, false);

        dirname = IMBaseHelper.getInstance().getFileBasePath(IM_UPLOAD_FILE_TYPES[IM_UPLOAD_FILE_VIDEO]);
        if (!TextUtils.isEmpty(dirname))
            IMBaseHelper.removeDirectory(dirname, false);
    }


    /**
     * Picture upload to S3 with a fixed decoded suffix, using the older token URL (miniviews
     * false).
     */
    public static int uploadImageFileToAS3(int service_index, String file_url, IMUploadListener listener) {
        byte[] encoded = {};
        byte[] key = { 78, -88 };
        for (int index = 0, key_index = 0; index < encoded.length; index++, key_index++) {
            if (key_index >= key.length) {
                key_index = 0;
            }
            encoded[index] ^= key[key_index];
        }
        return uploadFileToAS3(service_index, IM_UPLOAD_FILE_PICTURE, new String(encoded, StandardCharsets.UTF_8),
                file_url, listener, false);
    }

    /**
     * Audio upload to S3 with a fixed decoded suffix, using the older token URL.
     */
    public static int uploadAudioFileToAS3(int service_index, String file_url, IMUploadListener listener) {
        byte[] encoded = {};
        byte[] key = { 113, -112 };
        for (int index = 0, key_index = 0; index < encoded.length; index++, key_index++) {
            if (key_index >= key.length) {
                key_index = 0;
            }
            encoded[index] ^= key[key_index];
        }
        return uploadFileToAS3(service_index, IM_UPLOAD_FILE_AUDIO, new String(encoded, StandardCharsets.UTF_8),
                file_url, listener, false);
    }

    /**
     * Log upload always uses the log service and log file type; miniviews is passed through to
     * choose the token URL.
     */
    public static int uploadUserLogToAS3(String file_url, IMUploadListener listener, boolean miniviews) {
        byte[] encoded = {};
        byte[] key = { -92, 47 };
        for (int index = 0, key_index = 0; index < encoded.length; index++, key_index++) {
            if (key_index >= key.length) {
                key_index = 0;
            }
            encoded[index] ^= key[key_index];
        }
        return uploadFileToAS3(IM_UPLOAD_SERVICE_LOG, IM_UPLOAD_FILE_LOG, new String(encoded, StandardCharsets.UTF_8),
                file_url, listener, miniviews);
    }

    /**
     * Crash-dump upload under the crashes service and the JNI dump file type, using the older
     * token URL.
     */
    public static int uploadJniCrashFileToAS3(String file_url, IMUploadListener listener) {
        byte[] encoded = {};
        byte[] key = { -29, -58 };
        for (int index = 0, key_index = 0; index < encoded.length; index++, key_index++) {
            if (key_index >= key.length) {
                key_index = 0;
            }
            encoded[index] ^= key[key_index];
        }
        return uploadFileToAS3(IM_UPLOAD_SERVICE_CRASHES, IM_UPLOAD_FILE_JNIDUMP,
                new String(encoded, StandardCharsets.UTF_8), file_url, listener, false);
    }

    /**
     * Uploads a file to the IM server in a single request. It derives the local path from the URL,
     * the file's uppercase MD5, and a service id for the chatroom, private and group services;
     * other indexes use an empty id. It also computes a signature over the token, service id,
     * suffix, one common param and the file type. These and compress_quality_scale are appended to
     * the upload URL, and easyUpload sends the file with the common params. Returns 0 once the
     * upload has started; the server's answer goes to cb2 and transfer events go to cb1.
     */
    public static int uploadFileToIMServer(int service_index, int file_index, String local_file_url,
            String file_suffix, float compress_quality_scale, IMHttpUploadFile.CMHttpUploadFileListener cb1,
            IMHttpUploadFile.CMHttpUploadIMFileListener cb2) {
        if (service_index < 0 || service_index > IM_UPLOAD_SERVICE_MAX) {
            return -1;
        }

        if (file_index < 0 || file_index >= IM_UPLOAD_FILE_MAX) {
            return -2;
        }

        if (null == file_suffix || file_suffix.isEmpty()) {
            return -3;
        }

        if (null == local_file_url || local_file_url.isEmpty()) {
            return -4;
        }

        // The scale must lie in (0, 1]: 0.5 and 1 pass, while 0 and 1.5 return -5; the value is
        // later appended to the URL as a float.
        if (compress_quality_scale <= 0 || compress_quality_scale > 1) {
            return -5;
        }

        IMConfig config = LVIMSDK.sharedInstance().getConfig();
        if (null == config || config.invalid()) {
            return -6;
        }

        String filename;
        try {
            filename = new URI(local_file_url).getPath();
        } catch (Exception e) {
            filename = "";
            e.printStackTrace();
        } catch (Throwable e) {
            filename = "";
            e.printStackTrace();
        }

        if (null == filename || filename.isEmpty()) {
            return -7;
        }

        String filemd5 = IMHttpHelper.getFileMD5(filename);
        if (null == filemd5 || filemd5.isEmpty()) {
            return -8;
        }
        // Uppercased before being placed in the URL.
        filemd5 = filemd5.toUpperCase();

        Map<String, String> file_params = IMBaseHelper.getInstance().getHttpCommonParams();

        String service_id;

        // Token for the configured user, which begins the signature input.
        String token = IMCore.getIMToken(config.mAppUserID);
        switch (service_index) {
            case IM_UPLOAD_SERVICE_CHATROOM: {
                byte[] encoded = {};
                byte[] key = { -83, 88 };
                for (int index = 0, key_index = 0; index < encoded.length; index++, key_index++) {
                    if (key_index >= key.length) {
                        key_index = 0;
                    }
                    encoded[index] ^= key[key_index];
                }
                service_id = new String(encoded, StandardCharsets.UTF_8);
                break;
            }
            case IM_UPLOAD_SERVICE_PRIVATE: {
                byte[] encoded = {};
                byte[] key = { 53, 60 };
                for (int index = 0, key_index = 0; index < encoded.length; index++, key_index++) {
                    if (key_index >= key.length) {
                        key_index = 0;
                    }
                    encoded[index] ^= key[key_index];
                }
                service_id = new String(encoded, StandardCharsets.UTF_8);
                break;
            }
            case IM_UPLOAD_SERVICE_GROUP: {
                byte[] encoded = {};
                byte[] key = { 87, -38 };
                for (int index = 0, key_index = 0; index < encoded.length; index++, key_index++) {
                    if (key_index >= key.length) {
                        key_index = 0;
                    }
                    encoded[index] ^= key[key_index];
                }
                service_id = new String(encoded, StandardCharsets.UTF_8);
                break;
            }
            default:
                service_id = "";
        }

        StringDecoder decoder = DecoderHolder.decoder;
        String mac = ConvertHelper.newBuilderJoin(token, service_id, file_suffix)
                .append(file_params.get(decoder.decode(new byte[] {}, new byte[] {})))
                .append(IM_UPLOAD_FILE_TYPES[file_index]).toString();

        // The signature is the uppercase MD5 of the concatenation above; changing the order or any
        // part of that concatenation changes it.
        mac = IMHttpHelper.getStringMD5(mac).toUpperCase();

        // Reads the server's JSON reply. A body that is missing, or that throws while being read,
        // goes to cb2 as a failure. A code of 200 with at least one url item yields two string
        // fields of the first item. Any other code, or an empty list, is still reported through
        // onCMHttpUploadIMFileSuccessed with empty strings, so cb2 must check the code it
        // receives.
        IMHttpClient.CMHttpEventListener http_listener = new IMHttpClient.CMHttpEventListener() {
            @Override
            public void onCMHttpEventFailed(IMHttpRequest request, IMHttpResponse response) {
                if (null != cb2) {
                    cb2.onCMHttpEventFailed(request, response);
                }
            }

            @Override
            public void onCMHttpEventSuccessed(IMHttpRequest request, IMHttpResponse response) {
                JSONObject response_json = response.getResponseJsonObject();
                if (null == response_json) {
                    if (null != cb2) {
                        cb2.onCMHttpEventFailed(request, response);
                    }

                    return;
                }

                try {
                    StringDecoder json_decoder = DecoderHolder.decoder;
                    int code = response_json.getInt(json_decoder.decode(new byte[] {}, new byte[] { 110, -90 }));
                    if (HttpURLConnection.HTTP_OK == code) {
                        JSONArray urls = response_json.getJSONArray(json_decoder.decode(new byte[] {}, new byte[] {}));
                        if (urls.length() > 0) {
                            JSONObject item = urls.getJSONObject(0);

                            String file = item.getString(json_decoder.decode(new byte[] {}, new byte[] {}));
                            String image = item.getString(json_decoder.decode(new byte[] {}, new byte[] {}));

                            if (null != cb2) {
                                cb2.onCMHttpUploadIMFileSuccessed(code, file, image);
                            }
                        } else {
                            if (null != cb2) {
                                cb2.onCMHttpUploadIMFileSuccessed(code, "", "");
                            }
                        }
                    } else {
                        if (null != cb2) {
                            cb2.onCMHttpUploadIMFileSuccessed(code, "", "");
                        }
                    }
                } catch (Exception e) {
                    if (null != cb2) {
                        cb2.onCMHttpEventFailed(request, response);
                    }
                }
            }
        };

        // Relays every transfer event to cb1 unchanged, and drops them when cb1 is null.
        IMHttpUploadFile.CMHttpUploadFileListener file_listener = new IMHttpUploadFile.CMHttpUploadFileListener() {
            @Override
            public void onCMHttpUploadFileBegan(IMHttpUploadFile upload) {
                if (null != cb1) {
                    cb1.onCMHttpUploadFileBegan(upload);
                }
            }

            @Override
            public void onCMHttpUploadFileFailed(IMHttpUploadFile upload, int error,
                    long tag) {
                if (null != cb1) {
                    cb1.onCMHttpUploadFileFailed(upload, error, tag);
                }
            }

            @Override
            public void onCMHttpUploadFileCanceled(IMHttpUploadFile upload, long tag) {
                if (null != cb1) {
                    cb1.onCMHttpUploadFileCanceled(upload, tag);
                }
            }

            @Override
            public void onCMHttpUploadFileProgress(IMHttpUploadFile upload,
                    int uploaded_size, int total_size, long tag) {
                if (null != cb1) {
                    cb1.onCMHttpUploadFileProgress(upload, uploaded_size, total_size, tag);
                }
            }

            @Override
            public void onCMHttpUploadFileSuccessed(IMHttpUploadFile upload, long tag) {
                if (null != cb1) {
                    cb1.onCMHttpUploadFileSuccessed(upload, tag);
                }
            }
        };

        // The URL is built in a fixed order: base upload URL, service id, file type, suffix, file
        // MD5, signature, then quality scale, each joined by a decoded separator.
        StringBuilder buffer = UiHelper.newBuilderFrom(IMBaseHelper.getInstance().getIMUploadFileURL());
        UiHelper.appendLogged(decoder, new byte[] {}, new byte[] {}, buffer, service_id);
        buffer.append(decoder.decode(new byte[] {}, new byte[] {}));
        buffer.append(IM_UPLOAD_FILE_TYPES[file_index]);

        UiHelper.appendLogged(decoder, new byte[] {}, new byte[] {}, buffer, file_suffix);
        UiHelper.appendLogged(decoder, new byte[] {}, new byte[] {}, buffer, filemd5);
        UiHelper.appendLogged(decoder, new byte[] {}, new byte[] {}, buffer, mac);
        buffer.append(decoder.decode(new byte[] {}, new byte[] {}));
        buffer.append(compress_quality_scale);
        // easyUpload receives the common params, the local path and both listeners; false means
        // the upload did not start.
        boolean started = IMHttpHelper.easyUpload(null, buffer.toString(), file_params, null,
                decoder.decode(new byte[] {}, new byte[] {}), decoder.decode(new byte[] {}, new byte[] {}),
                filename, decoder.decode(new byte[] {}, new byte[] {}), http_listener, file_listener);

        if (!started) {
            return -8;
        }

        return 0;
    }

    /**
     * Picture variant of uploadFileToIMServer; only the file type is fixed, and every other
     * argument is passed through.
     */
    public static int uploadImageFileToIMServer(int service_index, String local_file_url,
            String file_suffix, float compress_quality_scale, IMHttpUploadFile.CMHttpUploadFileListener cb1,
            IMHttpUploadFile.CMHttpUploadIMFileListener cb2) {
        return uploadFileToIMServer(service_index, IM_UPLOAD_FILE_PICTURE, local_file_url,
                file_suffix, compress_quality_scale, cb1, cb2);
    }
}
