/*
 * Parses a URL string into scheme, host, port and path through java.net.URL and URI, and rebuilds
 * a URL string from those fields with an optional query made from mParams. reset clears every
 * field first, so a null, empty or unparsable input leaves mHost null; isInvalid is then true and
 * getUrl returns null.
 */
package com.im.imhttp;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class IMUrl {
    /**
     * reset sets this to null; getUrl reads it to build the query string.
     */
    public Map<String, String> mParams;
    public String mScheme;
    public String mHost;
    public String mPath;
    public int mPort;

    public IMUrl(String url) {
        reset(url);
    }

    // 用循环使用的密钥对数据逐字节异或, 还原成 UTF-8 字符串
    private static String decodeBytes(byte[] data, byte[] key) {
        int keyIndex = 0;
        for (int i = 0; i < data.length; i++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    public String getUrl(boolean slash, boolean params) {
        if (isInvalid()) {
            return null;
        }
        StringBuilder url = new StringBuilder();
        // 主机地址
        if (isHttps()) {
            url.append(decodeBytes(new byte[]{}, new byte[]{-114, -37}));
        }
        else {
            url.append(decodeBytes(new byte[]{}, new byte[]{-75, 79}));
        }
        url.append(mHost);
        // URI.getPort gives -1 when the port is absent, so only a positive port other than 80 is
        // written. Example: 8080 appends ":8080".
        if (mPort > 0 && 80 != mPort) {
            url.append(':');
            url.append(mPort + "");
        }
        // 资源地址
        if (null != mPath) {
            url.append(mPath);
        }
        if (!params) {
            return url.toString();
        }
        if (null == mParams || mParams.isEmpty()) {
            return url.toString();
        }
        // 参数列表
        StringBuilder ps = new StringBuilder();
        for (Map.Entry<String, String> param : mParams.entrySet()) {
            String key = param.getKey();
            String val = param.getValue();
            // Entries with empty keys are dropped. The first kept entry opens the query with '?'
            // and the rest use '&'. A null or empty value still produces "key=".
            if (null == key || key.isEmpty()) {
                continue;
            }
            if (ps.length() <= 0) {
                ps.append('?');
                ps.append(IMHttpParams.encode(key));
            }
            else {
                ps.append('&');
                ps.append(IMHttpParams.encode(key));
            }
            ps.append('=');
            if (null != val && val.length() > 0) {
                ps.append(IMHttpParams.encode(val));
            }
        }
        if (ps.length() > 0) {
            url.append(ps);
        }
        return url.toString();
    }

    public boolean isHttps() {
        if (null != mScheme) {
            // The scheme comparison ignores case.
            if (decodeBytes(new byte[]{}, new byte[]{-89, 127}).equalsIgnoreCase(mScheme)) {
                return true;
            }
        }
        return false;
    }
    public boolean isInvalid() {
        if (null == mHost || mHost.isEmpty()) {
            return true;
        }
        return false;
    }
    public void reset(String url) {
        URI uri = null;
        mScheme = null;
        mHost = null;
        mPort = 0;
        mPath = null;
        mParams = null;

        if (null == url || url.isEmpty()) {
            return;
        }

        try {
            // URL checks the protocol and toURI checks the URI syntax; either failure leaves uri
            // null and the fields cleared.
            uri = new URL(url).toURI();
        }
        catch (MalformedURLException e) {
            e.printStackTrace();
        }
        catch (URISyntaxException e) {
            e.printStackTrace();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        catch (Throwable e) {
            e.printStackTrace();
        }
        if (null == uri) {
            return;
        }
        mScheme = uri.getScheme();
        mHost = uri.getHost();
        mPort = uri.getPort();
        mPath = uri.getPath();
        url.split(decodeBytes(new byte[]{83, -112}, new byte[]{15, -81}));
    }
}
