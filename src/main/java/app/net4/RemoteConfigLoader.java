/*
 * Downloads an encrypted configuration over HTTP and turns it into a p_2 holding a JSON array
 * string and a version string. fetchConfig reads the whole response body as text and hands it to
 * parseConfig. A bad status or an exception makes it call itself with one attempt fewer.
 * parseConfig derives key and IV strings from the last five characters of one outer JSON field. It
 * Base64-decodes and decrypts another field with javax.crypto, gunzips the plaintext and reads the
 * inner JSON. Two nested classes adapt the HttpMsg client to whole-string responses.
 */
package app.net4;

import android.text.TextUtils;
import android.util.Base64;

import com.lorvavan.common.http.HttpMsg;
import com.twitter.sdk.android.core.internal.scribe.p_2;

import app.bridge.ViewUtils;
import util.AppUtils;
import codec.DecoderHolder;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.spec.AlgorithmParameterSpec;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteConfigLoader {

    /**
     * count is the number of attempts left: count 3 allows the first try plus up to two retries,
     * and count 0 or less returns null at once, as do a null URL and a non-positive timeout.
     */
    public static p_2 fetchConfig(String serverUrl, int timeOut, int count) {
        if (serverUrl == null || timeOut <= 0 || count <= 0) {
            return null;
        }

        HttpURLConnection connection = null;
        BufferedReader reader = null;
        StringBuilder content = null;
        p_2 config = null;
        try {
            URL url = new URL(serverUrl);
            connection = (HttpURLConnection) url.openConnection();
            // Only the connect timeout comes from timeOut, in milliseconds, and reads use the
            // connection's default.
            connection.setConnectTimeout(timeOut);
            connection.setRequestMethod(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{19, -69}));
            connection.setRequestProperty(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setDoOutput(false);
            connection.connect();
            int responseCode = connection.getResponseCode();
            // Statuses 200 through 207 count as success, and any other status retries with one
            // attempt fewer; for example, a 404 with count 2 leads to one more attempt with count
            // 1. The finally block still disconnects this connection after the return.
            if (responseCode < HttpURLConnection.HTTP_OK || responseCode > 207) {
                return fetchConfig(serverUrl, timeOut, count - 1);
            }
            content = new StringBuilder();
            char[] buffer = new char[1024];
            // InputStreamReader without a charset turns the body bytes into characters using the
            // platform default charset.
            reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            int readSize;
            while ((readSize = reader.read(buffer)) >= 0) {
                if (readSize > 0) {
                    content.append(buffer, 0, readSize);
                }
            }
            String jsonBody = "";
            if (content.length() > 0) {
                jsonBody = content.toString();
            }
            // A null from parseConfig is returned as is, so retries happen only for bad status
            // codes and thrown exceptions.
            config = parseConfig(jsonBody);
        } catch (Exception e) {
            // XOR-decode with a repeating key
            byte[] messageData = {};
            byte[] messageKey = {40, -37};
            int length = messageData.length;
            int keyLength = messageKey.length;
            int i = 0;
            int k = 0;
            while (i < length) {
                if (k >= keyLength) {
                    k = 0;
                }
                messageData[i] ^= messageKey[k];
                i++;
                k++;
            }
            Logger2.log(new String(messageData, StandardCharsets.UTF_8) + e.getMessage());
            // The retry runs inside catch, before finally closes this attempt's connection and
            // reader, so each earlier attempt stays open until the deeper calls return.
            config = fetchConfig(serverUrl, timeOut, count - 1);
        } finally {
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception ignored) {
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {

                }
            }
        }
        return config;
    }

    /**
     * Reports every failure by returning null rather than throwing: empty input, invalid JSON, a
     * missing or short first field, a missing second field, failed decryption, failed
     * decompression or invalid inner JSON.
     */
    public static p_2 parseConfig(String resultJson) {
        if (TextUtils.isEmpty(resultJson)) {
            return null;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(resultJson);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (jsonObject == null) {
            return null;
        }

        String iv = jsonObject.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
        String info = jsonObject.optString(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
        // The first field needs at least five characters because its last five feed the key and IV
        // derivation.
        if(TextUtils.isEmpty(iv) ||  iv.length() < 5){
            return null;
        }
        if (TextUtils.isEmpty(info)) {
            return null;
        }

        // For example, a field value "abcdefgh" gives hashString "defgh".
        String hashString = iv.substring(iv.length() - 5, iv.length());

        StringBuilder keyBuilder = new StringBuilder();
        // Each appendDecoded call gets its own builder and byte arrays but the same five-character
        // hashString, yielding the string used as the key here and the one used as the IV below.
        String keyString = ViewUtils.appendDecoded(DecoderHolder.decoder, new byte[]{}, new byte[]{}, keyBuilder, hashString);

        StringBuilder hashTextBuilder = new StringBuilder();
        String ivString = ViewUtils.appendDecoded(DecoderHolder.decoder, new byte[]{}, new byte[]{}, hashTextBuilder, hashString);
        byte[] configByteArray = null;
        String secretKeyAlgorithm = DecoderHolder.decoder.decode(new byte[]{}, new byte[]{});
        String cipherTransformation = DecoderHolder.decoder.decode(new byte[]{}, new byte[]{});
        try {
            // A malformed Base64 value throws, and the catch below only prints it, leaving
            // configByteArray null.
            byte[] info_bytes = Base64.decode(info, Base64.DEFAULT);
            SecretKey secretKey = AppUtils.createSecretKey(keyString, secretKeyAlgorithm);
            Cipher dcipher = Cipher.getInstance(cipherTransformation);
            byte[] charsetData = {};
            byte[] charsetKey = {-97, 93};
            int i = 0;
            int k = 0;
            while (i < charsetData.length) {
                if (k >= 2) {
                    k = 0;
                }
                charsetData[i] ^= charsetKey[k];
                i++;
                k++;
            }
            String value = new String(charsetData, StandardCharsets.UTF_8);
            // The IV string is encoded with the decoded charset name, and these bytes are passed
            // directly to IvParameterSpec.
            byte[] valueBytes = ivString.getBytes(value);
            AlgorithmParameterSpec spec = new IvParameterSpec(valueBytes);
            dcipher.init(Cipher.DECRYPT_MODE, secretKey, spec);
            // doFinal decrypts the whole payload in one step, and any exception from key creation,
            // cipher lookup, init or doFinal is only printed.
            configByteArray = dcipher.doFinal(info_bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (configByteArray == null || configByteArray.length <= 0) {
            return null;
        }
        ByteArrayInputStream byteArrayInputStream_messageType = new ByteArrayInputStream(configByteArray);
        GZIPInputStream isw_messageType = null;
        try {
            // The GZIP constructor reads the header at once, so plaintext that is not gzip fails
            // here and the method returns null after closing the byte stream.
            isw_messageType = new GZIPInputStream(byteArrayInputStream_messageType);
        } catch (IOException e) {
            e.printStackTrace();
        }

        byte[] decryData = null;
        if (isw_messageType != null) {
            byte[] tmpBytes = new byte[8 * 1024];
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int count = 0;
            while (true) {
                try {
                    // A read error is treated as end of data, so a corrupted stream yields the
                    // bytes decompressed before the error instead of failing.
                    count = isw_messageType.read(tmpBytes);
                } catch (IOException e) {
                    e.printStackTrace();
                    count = -1;
                }
                if (count < 0) {
                    break;
                }
                if (count != 0) {
                    bos.write(tmpBytes, 0, count);
                }
            }
            decryData = bos.toByteArray();
            try {
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                isw_messageType.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        try {
            byteArrayInputStream_messageType.close();
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        if (decryData != null && decryData.length > 0) {
            try {
                // The inner JSON text is decoded as UTF-8 from the full decompressed buffer.
                JSONObject configObj = new JSONObject(new String(decryData, 0, decryData.length, StandardCharsets.UTF_8));
                byte[] arrayNameData = {};
                byte[] arrayNameKey = {-58, 23};
                int i = 0;
                int k = 0;
                while (i < arrayNameData.length) {
                    if (k >= 2) {
                        k = 0;
                    }
                    arrayNameData[i] ^= arrayNameKey[k];
                    i++;
                    k++;
                }
                JSONArray data = configObj.optJSONArray(new String(arrayNameData, StandardCharsets.UTF_8));
                byte[] versionNameData = {};
                byte[] versionNameKey = {88, 103};
                int j = 0;
                int m = 0;
                while (j < versionNameData.length) {
                    if (m >= 2) {
                        m = 0;
                    }
                    versionNameData[j] ^= versionNameKey[m];
                    j++;
                    m++;
                }
                String version = configObj.optString(new String(versionNameData, StandardCharsets.UTF_8));


                p_2 result = new p_2();
                // An absent or empty array or version leaves that field of result unassigned here,
                // so a non-null p_2 may carry neither value.
                if (data != null && data.length() > 0) {
                    // The array is stored as its JSON text, not as parsed elements.
                    result.a = data.toString();
                }
                if (!TextUtils.isEmpty(version)) {
                    result.b = version;
                }
                return result;

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        return null;
    }

    /**
     * Request type for the HttpMsg client whose isStreamResponse always answers false.
     */
    public static class HttpStringRequest extends HttpMsg {
        public HttpStringRequest(String url) {
            super(url);
        }

        @Override
        public boolean isStreamResponse() {
            return false;
        }
    }

    /**
     * Listener that keeps only the string body, while every other callback does nothing. Errors,
     * timeouts and cancellation therefore leave body unchanged, and it stays null if no string
     * content arrives.
     */
    public static class HttpResponseHolder implements HttpMsg.HttpMsgListener {
        public String body;
        @Override
        public void onError(Exception e) {
        }
        @Override
        public void onSocketTimeOut(Exception e) {
        }
        @Override
        public void onStart() {
        }
        @Override
        public void beforeConnect() {
        }
        @Override
        public void beforeSend() {
        }
        @Override
        public void afterConnect() {
        }
        @Override
        public void beforeReadContent() {
        }
        @Override
        public void onConnectException(Exception e) {
        }
        @Override
        public void onStreamContent(int serverCode, HashMap<String, String> headers, int contentLenth, InputStream input, int offset) {
        }
        @Override
        public void onBytesContent(int serverStatusCode, HashMap<String, String> headers, int contentLength, byte[] content, int offset) {
        }
        @Override
        public void onStringContent(int serverStatusCode, HashMap<String, String> headers, int contentLength, String content, int offset) {
            // Status code, headers, length and offset are ignored, and a later string callback
            // overwrites an earlier body.
            body = content;
        }
        @Override
        public void onCancel() {
        }
        @Override
        public void onProgress(int now, int max) {
        }
        @Override
        public void afterReadContent() {
        }
        @Override
        public void afterSend() {
        }
        @Override
        public void onRetry() {
        }
        @Override
        public void onComplete() {
        }

    }
}
