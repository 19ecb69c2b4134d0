// Stand-in for the device-profile SDK's transport (cn.zenbedex, not served). Its profile server can't be had:
// this posts the payload to the URL it is given and answers the response body; an empty or unreachable URL
// throws, so the collection ends as failed.
package cn.zenbedex.android.core.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class Transport {

    /** Posts the payload (mode: 0 raw, 1 and 2 the same bytes) with the params as query; answers the body. */
    public static String request(String url, Map<String, String> params, byte[] payload, int mode) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(withQuery(url, params)).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            OutputStream out = connection.getOutputStream();
            out.write(payload == null ? new byte[0] : payload);
            out.close();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                body.write(buffer, 0, read);
            }
            in.close();
            return new String(body.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }

    /** Sends the params alone; failures are dropped. */
    public static void send(String url, Map<String, String> params) {
        try {
            request(url, params, null, 0);
        } catch (IOException ignored) {
        }
    }

    private static String withQuery(String url, Map<String, String> params) throws IOException {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder builder = new StringBuilder(url).append(url.contains("?") ? '&' : '?');
        boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (!first) {
                builder.append('&');
            }
            first = false;
            builder.append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        return builder.toString();
    }
}
