/*
 * Uploads a file in two steps: it first POSTs a JSON array holding one object with the file's
 * length and any extra parameters, then reads back a JSON reply giving an upload URL plus signing
 * fields, which become request headers for a synchronous PUT of the file through
 * LVHttpUtils.doPutSync. Results come back as a pair of a status code and the upload URL instead
 * of as exceptions, except that field lookups on the parsed reply can still throw JSONException.
 * Strings are held as byte arrays and decoded at run time by xorDecode or DecoderHolder.decode.
 */
package com.lanvitor.rtc.internal.network;

import android.util.Pair;

import com.lanvitor.rtc.internal.src.Logging;

import codec.DecoderHolder;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LVFileUploader {

    private static final String TAG = xorDecode(new byte[]{}, new byte[]{40, 30});
    private static final String ENCODING = xorDecode(new byte[]{}, new byte[]{57, 43});

    /**
     * 用循环使用的密钥逐字节异或解码，结果按 UTF-8 转为字符串
     */
    private static String xorDecode(byte[] data, byte[] key) {
        // j walks the key in step with i and wraps to 0 at key.length, so a 3-byte data array with
        // a 2-byte key uses key indexes 0, 1, 0. The array passed in is overwritten in place, and
        // a non-empty data array with an empty key fails with ArrayIndexOutOfBoundsException on
        // key[0].
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] ^= key[j];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    private static void close(Closeable data) {
        if (data == null) {
            return;
        }
        try {
            data.close();
        } catch (IOException e) {
        }
    }

    /**
     * 上传文件
     *
     * @param file  文件
     * @param param 随文件一起提交的其他信息
     * @return （错误码，文件上传地址）
     */
    public static Pair<Integer, String> upload(String orgId, String token, File file, Map<String, String> param) throws JSONException {
        // Status codes returned: -4 when the POST gets any HTTP status but 200, -5 for any
        // exception while building, sending or reading that request, -6 for an empty body, -7 for
        // a body that is not a JSON object, the reply's own code when it is not 200, -8 for an
        // empty upload URL, -9 when the PUT fails, and 0 on success; only -9 and 0 carry the URL.
        String apiStr = DecoderHolder.decode(new byte[]{}, new byte[]{});

        HttpURLConnection connection = null;
        Integer responseCode;
        InputStream is = null;
        String result = "";
        try {
            URL url = new URL(apiStr);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestProperty(DecoderHolder.decode(new byte[]{}, new byte[]{}), DecoderHolder.decode(new byte[]{}, new byte[]{}));
            connection.setRequestMethod(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            // Connect and read timeouts are each 30 seconds, the same value later given to the
            // PUT.
            connection.setConnectTimeout(30 * 1000);
            connection.setReadTimeout(30 * 1000);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);

            // The cast keeps only the low 32 bits, so a file longer than Integer.MAX_VALUE bytes
            // yields a wrapped, possibly negative length.
            int contentLen = (int) file.length();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), contentLen);
            // Extra parameters go into the same object; JSONObject.put replaces any key that is
            // already present.
            if (param != null && param.size() > 0) {
                for (Map.Entry<String, String> entry : param.entrySet()) {
                    jsonObject.put(entry.getKey(), entry.getValue());
                    Logging.d(TAG, DecoderHolder.decode(new byte[]{}, new byte[]{}) + entry.getKey() + DecoderHolder.decode(new byte[]{}, new byte[]{}) + entry.getValue());
                }
            }

            // The body is an array wrapping that single object, as in [{...}], not the bare
            // object.
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(jsonObject);

            String paramStr = jsonArray.toString();
            // PrintWriter over the raw stream encodes with the platform default charset; closing
            // it ends the body before getResponseCode waits for the reply.
            PrintWriter out = new PrintWriter(connection.getOutputStream());
            out.print(paramStr);
            out.flush();
            out.close();

            responseCode = connection.getResponseCode();
            if (responseCode != 200) {
                Logging.d(TAG, DecoderHolder.decode(new byte[]{}, new byte[]{}) + responseCode);
                return new Pair<>(-4, null);
            }

            is = connection.getInputStream();

            // Reads until read returns -1, gathering chunks of up to 1024 bytes; an unsupported
            // ENCODING name makes the String constructor throw, which is caught below as -5.
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            byte[] byteArray = new byte[1024];
            int count = 0;
            while ((count = is.read(byteArray)) >= 0) {
                byteStream.write(byteArray, 0, count);
            }
            byteStream.flush();
            byte[] byteArrayToStr = byteStream.toByteArray();
            result = new String(byteArrayToStr, ENCODING);

        } catch (Exception e) {
            // Catches everything raised in the try, including JSONException from put, a malformed
            // URL and I/O failures.
            Logging.e(TAG, DecoderHolder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
            return new Pair<>(-5, null);
        } finally {
            // Runs on every exit from the try, including the early -4 and -5 returns; a failure to
            // close is only printed.
            if (connection != null) {
                connection.disconnect();
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Reached only after a 200 reply has been read fully, so responseCode is definitely
        // assigned here.
        if (result.isEmpty()) {
            Logging.d(TAG, DecoderHolder.decode(new byte[]{}, new byte[]{}));
            return new Pair<>(-6, null);
        }
        Logging.d(TAG, DecoderHolder.decode(new byte[]{}, new byte[]{}) + result + DecoderHolder.decode(new byte[]{}, new byte[]{}) + responseCode);

        JSONObject obj;
        try {
            obj = new JSONObject(result);
        } catch (JSONException e) {
            Logging.e(TAG, DecoderHolder.decode(new byte[]{}, new byte[]{}), e);
            return new Pair<>(-7, null);
        }

        // From here JSON lookups are not caught, so a missing or mistyped field throws to the
        // caller; the reply's own code is checked apart from the HTTP status and passed back
        // unchanged when it is not 200.
        Integer code = obj.getInt(DecoderHolder.decode(new byte[]{}, new byte[]{}));
        if (code != 200) {
            Logging.d(TAG, DecoderHolder.decode(new byte[]{}, new byte[]{}) + code);
            return new Pair<>(code, null);
        }

        HashMap<String, String> headers = new HashMap<>();
        headers.clear();
        // Only the first array element is used: its URL becomes the PUT target and its nested
        // object supplies the headers.
        JSONArray list = obj.getJSONArray(DecoderHolder.decode(new byte[]{}, new byte[]{}));
        int len = list.length();
        String fileUrl = "";
        // When the array is empty nothing is filled in, and the PUT below is attempted with an
        // empty URL and an empty header map.
        if (len > 0 && len > 0) {
            JSONObject itemObj = list.getJSONObject(0);
            fileUrl = itemObj.getString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            if (fileUrl.length() == 0) {
                Logging.e(TAG, DecoderHolder.decode(new byte[]{}, new byte[]{}));
                return new Pair<>(-8, null);
            }

            JSONObject signObj = itemObj.getJSONObject(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            String namespace = signObj.getString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            String bucket = signObj.getString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            String callbackAuth = signObj.getString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            String callbackUrl = signObj.getString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            String callbackVar = signObj.getString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            String objectKey = signObj.getString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            String token2 = signObj.getString(DecoderHolder.decode(new byte[]{}, new byte[]{}));
            String url = signObj.getString(DecoderHolder.decode(new byte[]{}, new byte[]{}));

            // The first two values are always set, even when empty; the other six are added only
            // when non-empty, so the map holds at most eight entries.
            headers.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), namespace);
            headers.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), bucket);
            if (callbackAuth.length() > 0) {
                headers.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), callbackAuth);
            }

            if (callbackUrl.length() > 0) {
                headers.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), callbackUrl);
            }

            if (callbackVar.length() > 0) {
                headers.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), callbackVar);
            }

            if (objectKey.length() > 0) {
                headers.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), objectKey);
            }

            if (token2.length() > 0) {
                headers.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), token2);
            }

            if (url.length() > 0) {
                headers.put(DecoderHolder.decode(new byte[]{}, new byte[]{}), url);
            }
        }


        int putTimeOutMillis = 30 * 1000;
        // Only the first element of the returned pair, cast to Integer, is inspected.
        code = (Integer) LVHttpUtils.doPutSync(fileUrl, file, "", headers, putTimeOutMillis).first;
        if (code != 200) {
            Logging.d(TAG, DecoderHolder.decode(new byte[]{}, new byte[]{}) + fileUrl + DecoderHolder.decode(new byte[]{}, new byte[]{}) + code);
            // A failed PUT still returns the URL alongside -9, so the caller can see which target
            // was tried.
            return new Pair<>(-9, fileUrl);
        }

        Logging.d(TAG, DecoderHolder.decode(new byte[]{}, new byte[]{}) + fileUrl);
        return new Pair<>(0, fileUrl);
    }
}
