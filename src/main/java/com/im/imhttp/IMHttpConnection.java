/*
 * Opens and drives one HTTP or HTTPS request on top of java.net.URLConnection, recording timings,
 * step numbers, error codes and messages on the request's mMonitorData as it goes. A caller first
 * runs initialize, which builds the connection from the request URL, optionally swaps the host for
 * an IP from IMDnsManager, sets up hostname and TLS checks, and applies timeouts and fixed
 * headers. It then runs performGET, performDownload or performPOST; each calls performConnect,
 * then performResponse, which picks the body stream and hands it to performResponseStream to copy
 * into the response's output stream. The shared state is conn plus the typed view conn_http or
 * conn_https that buildConnection fills, and release clears all three. CMProxySettings separately
 * reads proxy endpoints from system properties and checks network interface names.
 */
package com.im.imhttp;

import app.text.UiHelper;

import android.text.TextUtils;

import com.im.imtools.IMDnsManager;

import codec.DecoderHolder;
import codec.StringDecoder;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.SocketException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.apache.http.conn.ssl.SSLSocketFactory;

import util.StringBuilders;

/**
 * HTTP连接器管理器类。
 */
public class IMHttpConnection {
    /**
     * Untyped handle used for headers, streams and timeouts; isInvalid treats a null value here as
     * "no connection built yet".
     */
    public URLConnection conn;
    /**
     * Typed view of conn, filled by buildConnection only when the URL scheme matches its first
     * scheme string; most branches test this field first and fall back to conn_https.
     */
    public HttpURLConnection conn_http;
    /**
     * Typed view of conn, filled by buildConnection only for the second scheme string; its
     * presence is what isHttps reports and what gates the hostname and socket factory setup.
     */
    public HttpsURLConnection conn_https;
    /**
     * Built once in the static block below and sent as a request header value by setGlobalOptions
     * on every connection.
     */
    public static final String CMHTTP_USER_AGENT;

    static {
        // strings are XOR-obfuscated with a repeating key
        byte[] decode = {};
        // Each byte of decode is XORed with key[k], where k advances with i and wraps to 0 at the
        // key length, so index 0 uses key[0], index 1 key[1], index 2 key[0] again.
        byte[] key = {-40, 47};

        int len1 = decode.length;
        int len2 = key.length;
        int k = 0;

        for(int i = 0; i < len1; k++) {
            if (k >= len2) {
                k = 0;
            }

            decode[i] ^= key[k];
            i++;
        }

        // Decoded bytes are read as UTF-8; the value is fixed for the life of the class.
        CMHTTP_USER_AGENT = new String(decode, StandardCharsets.UTF_8);
    }

    /**
     * Snapshot of proxy endpoints and interface state taken at construction; nothing refreshes it
     * afterwards, so a new instance is needed to see later changes.
     */
    public static class CMProxySettings {
        /**
         * Host read from a system property; null when that property is unset.
         */
        public String mHttpHost;
        /**
         * Stays 0 when its property is unset, empty or not an integer, which isInvalidHttpProxy
         * treats as invalid.
         */
        public int mHttpPort;
        public String mHttpsHost;
        /**
         * Same rules as mHttpPort, for the second property pair.
         */
        public int mHttpsPort;
        /**
         * One of -1, 0, 1000 or 2000 as produced by getVPNState.
         */
        public int mVPNState;

        public CMProxySettings() {
            // Every property name below is produced by the same XOR-with-repeating-key loop as the
            // static block, each with its own two-byte key.
            byte[] httpHostName = {};
            byte[] httpHostKey = {90, -78};
            for(int i = 0, k = 0; i < httpHostName.length; i++, k++) {
                if(k >= httpHostKey.length) {
                    k = 0;
                }

                httpHostName[i] ^= httpHostKey[k];
            }

            this.mHttpHost = System.getProperty(new String(httpHostName, StandardCharsets.UTF_8));

            byte[] httpPortName = {};
            byte[] httpPortKey = {-29, 65};
            for(int i = 0, k = 0; i < httpPortName.length; i++, k++) {
                if(k >= httpPortKey.length) {
                    k = 0;
                }

                httpPortName[i] ^= httpPortKey[k];
            }

            String httpPort = System.getProperty(new String(httpPortName, StandardCharsets.UTF_8));
            // Parsing is skipped for null or empty text; on a parse failure the exception is
            // printed and the port keeps its default of 0.
            if(!TextUtils.isEmpty(httpPort)) {
                try {
                    this.mHttpPort = Integer.parseInt(httpPort);
                }
                catch(NumberFormatException e) {
                    e.printStackTrace();
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
                catch(Throwable e) {
                    e.printStackTrace();
                }
            }

            byte[] httpsHostName = {};
            byte[] httpsHostKey = {18, -125};
            for(int i = 0, k = 0; i < httpsHostName.length; i++, k++) {
                if(k >= httpsHostKey.length) {
                    k = 0;
                }

                httpsHostName[i] ^= httpsHostKey[k];
            }

            this.mHttpsHost = System.getProperty(new String(httpsHostName, StandardCharsets.UTF_8));

            byte[] httpsPortName = {};
            byte[] httpsPortKey = {13, 54};
            for(int i = 0, k = 0; i < httpsPortName.length; i++, k++) {
                if(k >= httpsPortKey.length) {
                    k = 0;
                }

                httpsPortName[i] ^= httpsPortKey[k];
            }

            String httpsPort = System.getProperty(new String(httpsPortName, StandardCharsets.UTF_8));
            // Same parse-or-leave-zero handling as the first port.
            if(!TextUtils.isEmpty(httpsPort)) {
                try {
                    this.mHttpsPort = Integer.parseInt(httpsPort);
                }
                catch(NumberFormatException e) {
                    e.printStackTrace();
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
                catch(Throwable e) {
                    e.printStackTrace();
                }
            }

            // Interface check runs last, so the constructor also pays for a full scan of network
            // interfaces.
            this.mVPNState = CMProxySettings.getVPNState();
        }

        /**
         * Scans network interfaces in enumeration order and returns on the first up interface
         * whose name equals, ignoring case, one of two decoded names: 1000 for the first name,
         * 2000 for the second. Returns -1 when the interface list cannot be read (null or an
         * exception) and 0 when no up interface matches.
         */
        public static int getVPNState() {
            Enumeration<NetworkInterface> networkInterfaces = null;
            try {
                networkInterfaces = NetworkInterface.getNetworkInterfaces();
            }
            catch(SocketException e) {
                e.printStackTrace();
            }
            catch(Exception e) {
                e.printStackTrace();
            }
            catch(Throwable e) {
                e.printStackTrace();
            }

            if(networkInterfaces == null) {
                return -1;
            }

            // An exception from isUp leaves isUp false, so that interface is skipped instead of
            // aborting the scan.
            while(networkInterfaces.hasMoreElements()) {
                String name = null;
                NetworkInterface ni = networkInterfaces.nextElement();
                if(ni == null) {
                    continue;
                }

                boolean isUp = false;
                try {
                    isUp = ni.isUp();
                    if(isUp) {
                        name = ni.getName();
                    }
                }
                catch(SocketException e) {
                    e.printStackTrace();
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
                catch(Throwable e) {
                    e.printStackTrace();
                }

                if(isUp) {
                    // Up interfaces without a name cannot match either target and are skipped.
                    if(TextUtils.isEmpty(name)) {
                        continue;
                    }

                    byte[] firstInterface = {};
                    byte[] firstKey = {68, -68};
                    for(int i = 0, k = 0; i < firstInterface.length; i++, k++) {
                        if(k >= firstKey.length) {
                            k = 0;
                        }

                        firstInterface[i] ^= firstKey[k];
                    }

                    // The first name is tested before the second for each interface, so an
                    // interface matching both would yield 1000.
                    if(new String(firstInterface, StandardCharsets.UTF_8).equalsIgnoreCase(name)) {
                        return 1000;
                    }

                    byte[] secondInterface = {};
                    byte[] secondKey = {121, 77};
                    for(int i = 0, k = 0; i < secondInterface.length; i++, k++) {
                        if(k >= secondKey.length) {
                            k = 0;
                        }

                        secondInterface[i] ^= secondKey[k];
                    }

                    if(new String(secondInterface, StandardCharsets.UTF_8).equalsIgnoreCase(name)) {
                        return 2000;
                    }

                    continue;
                }
            }

            return 0;
        }

        /**
         * Valid only when a host is present and the port is in 1..65535; for example host set with
         * port 8080 gives false, while port 0 (unset) or 65536 gives true.
         */
        public boolean isInvalidHttpProxy() {
            boolean invalid = true;
            if(!TextUtils.isEmpty(this.mHttpHost)) {
                // Empty branches keep invalid at true; only the final else clears it.
                if(this.mHttpPort <= 0) {
                }
                else if(this.mHttpPort >= 65536) {
                }
                else {
                    invalid = false;
                }
            }

            return invalid;
        }

        /**
         * Same range rule as isInvalidHttpProxy, applied to the second host and port.
         */
        public boolean isInvalidHttpSSLProxy() {
            boolean invalid = true;
            if(!TextUtils.isEmpty(this.mHttpsHost)) {
                if(this.mHttpsPort <= 0) {
                }
                else if(this.mHttpsPort >= 65536) {
                }
                else {
                    invalid = false;
                }
            }

            return invalid;
        }
    }

    /**
     * Goes through the string form so both initialize overloads share the same URI validation and
     * scheme handling.
     */
    private boolean buildConnection(URL url, IMHttpRequest activity) {
        return this.buildConnection(url.toString(), activity);
    }

    /**
     * Copies stream into the response's output stream in 8192-byte blocks, adding each written
     * block to mReceivedLength. Returns 0 on a clean end of stream, -1 when the response has no
     * output stream, -50..-52 when reading fails and -55..-57 when writing fails.
     */
    private int performResponseStream(IMHttpResponse response, InputStream stream) {
        OutputStream o = response.getOutputStream();
        if(o == null) {
            return -1;
        }

        int code = 0;
        byte[] buf = new byte[8192];

        while(true) {
            try {
                int len = stream.read(buf);
                if(-1 == len) {
                    break;
                }

                // A zero-length read is treated as "no data yet": the loop waits 333 ms and reads
                // again instead of ending.
                if(len == 0) {
                    try {
                        Thread.sleep(333);
                    }
                    catch(InterruptedException e) {
                        e.printStackTrace();
                    }

                    continue;
                }

                try {
                    o.write(buf, 0, len);
                    // Counted only after a successful write, so mReceivedLength reflects bytes
                    // delivered to the output, not bytes read.
                    response.mReceivedLength += len;
                }
                catch(IOException e) {
                    e.printStackTrace();
                    // A failed write records its code but keeps reading, so the stream is drained
                    // and the failing code is still returned unless a later error replaces it.
                    code = -55;
                    continue;
                }
                catch(Exception e) {
                    e.printStackTrace();
                    code = -56;
                    continue;
                }
                catch(Throwable e) {
                    e.printStackTrace();
                    code = -57;
                    // Only a non-Exception throwable during writing stops the copy.
                    break;
                }
            }
            catch(IOException e) {
                e.printStackTrace();
                code = -50;
                break;
            }
            catch(Exception e) {
                e.printStackTrace();
                code = -51;
                break;
            }
            catch(Throwable e) {
                e.printStackTrace();
                code = -52;
                break;
            }
        }

        try {
            // Flush runs whatever the loop's outcome; its failures are printed but never change
            // the returned code.
            o.flush();
        }
        catch(IOException e) {
            e.printStackTrace();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        catch(Throwable e) {
            e.printStackTrace();
        }

        return code;
    }

    /**
     * Installs the platform's default HostnameVerifier on the HTTPS view; returns -1 when there is
     * no HTTPS view and 0 otherwise, even if setting it threw.
     */
    public int disableHostnameVerify() {
        if(this.conn_https == null) {
            return -1;
        }

        try {
            this.conn_https.setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        catch(Throwable e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Makes the HTTPS view check the server certificate against host instead of the hostname the
     * connection reports. When initialize has replaced the URL host with a resolved IP, this keeps
     * the certificate check tied to the original name.
     */
    private int verifyHostnameAs(final String host) {
        if(this.conn_https == null) {
            return -1;
        }

        try {
            final HostnameVerifier verifier = HttpsURLConnection.getDefaultHostnameVerifier();
            this.conn_https.setHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    // The hostname argument is ignored; the captured host is passed to the default
                    // verifier with the same session.
                    return verifier.verify(host, session);
                }
            });
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        catch(Throwable e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Sets two JVM-wide system properties through the shared StringDecoder, so the effect reaches
     * every connection in the process, not just this one. Returns -1 when no connection has been
     * built, which makes it depend on buildConnection having run first.
     */
    public int enableChangeRequestProperties() {
        if(this.isInvalid()) {
            return -1;
        }

        byte[] decoded_3 = {};
        StringDecoder decoder = DecoderHolder.decoder;
        System.setProperty(decoder.decode(decoded_3, new byte[]{}), decoder.decode(new byte[]{}, new byte[]{}));

        System.setProperty(decoder.decode(new byte[]{}, new byte[]{}), decoder.decode(new byte[]{}, new byte[]{}));
        return 0;
    }

    /**
     * Uses the strict verifier from Apache's SSLSocketFactory, which checks the certificate
     * against the hostname the connection itself reports.
     */
    public int enableHostnameVerify() {
        if(this.conn_https == null) {
            return -1;
        }

        try {
            this.conn_https.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        catch(Throwable e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Replaces the HTTPS view's socket factory with the platform default factory; returns -1
     * without an HTTPS view.
     */
    public int enableSSLVerify(IMHttpRequest request) {
        if(this.conn_https == null) {
            return -1;
        }

        this.conn_https.setSSLSocketFactory((javax.net.ssl.SSLSocketFactory) javax.net.ssl.SSLSocketFactory.getDefault());
        return 0;
    }

    public URLConnection getConnection() {
        return this.conn;
    }

    /**
     * Prepares this connection from a request and returns 0 on success or a negative step code: -1
     * null request, -2 invalid request, -3 no URL, -4 connection not built, -5 strict verifier
     * failed, -6 socket factory failed, -7 system properties failed, -10..-13 method setup failed.
     * It leaves the socket unconnected; one of the perform methods must follow.
     */
    public int initialize(IMHttpRequest activity) {
        if(activity == null) {
            return -1;
        }

        if(activity.isInvalid()) {
            return -2;
        }

        URL url = activity.getUrl();
        if(url == null) {
            return -3;
        }

        // Captured before any DNS substitution so the original name stays available for
        // certificate checking and the header set below.
        String host = url.getHost();
        if(activity.mHttpConfig.mIsEnableDnsCache) {
            activity.mMonitorData.parseTime = System.currentTimeMillis();
            // Lookup time goes into parseDur and the result into ip even when it is null or empty.
            String ip = IMDnsManager.parse(url.getHost());
            activity.mMonitorData.parseDur = System.currentTimeMillis() - activity.mMonitorData.parseTime;
            activity.mMonitorData.ip = ip;
            if(ip != null && !ip.isEmpty()) {
                try {
                    // Rebuilds the URL with the IP as host, keeping scheme, user info, port, path
                    // and query; the fragment is dropped. If this throws, url keeps the original
                    // host and the request goes ahead unchanged.
                    url = new URI(url.getProtocol(), url.getUserInfo(), ip, url.getPort(), url.getPath(), url.getQuery(), null).toURL();
                }
                catch(URISyntaxException e) {
                    activity.mMonitorData.exception = e;
                    e.printStackTrace();
                }
                catch(MalformedURLException e) {
                    activity.mMonitorData.exception = e;
                    e.printStackTrace();
                }
                catch(Exception e) {
                    activity.mMonitorData.exception = e;
                    e.printStackTrace();
                }
                catch(Throwable e) {
                    activity.mMonitorData.exception = e;
                    e.printStackTrace();
                }
            }
        }

        if(!this.buildConnection(url, activity)) {
            return -4;
        }

        // The strict verifier applies only when it is enabled and the connection is HTTPS;
        // otherwise the verifier is pinned to the original host, which returns -1 harmlessly for
        // plain HTTP.
        if(activity.mHttpConfig.mIsEnableHostnameVerify && this.conn_https != null) {
            if(this.enableHostnameVerify() != 0) {
                return -5;
            }
        }
        else {
            this.verifyHostnameAs(host);
        }

        if(this.conn_https != null && this.enableSSLVerify(activity) != 0) {
            return -6;
        }

        // With the DNS cache on, the original host is sent in a request header whose name comes
        // from the XOR loop, while the socket targets the resolved IP.
        if(activity.mHttpConfig.mIsEnableDnsCache) {
            if(this.enableChangeRequestProperties() != 0) {
                return -7;
            }

            byte[] decoded = {};
            byte[] key = {67, -4};
            for(int i = 0, k = 0; i < decoded.length; i++, k++) {
                if(k >= key.length) {
                    k = 0;
                }

                decoded[i] ^= key[k];
            }

            this.conn.setRequestProperty(new String(decoded, StandardCharsets.UTF_8), host);
        }

        // Monitor parameters are refreshed before the global options, which overwrite any
        // same-named headers copied from the request.
        activity.refreshMonitorParams();
        this.setGlobalOptions(activity);
        // Only POST and PUT set a method and enable output; every other method leaves the
        // connection at its default method.
        if(activity.isPostMode() || activity.isPutMode()) {
            try {
                if(this.conn_http != null) {
                    this.conn_http.setRequestMethod(activity.getMethod());
                    this.conn_http.setDoOutput(true);
                }
                else {
                    // Neither typed view exists here only if buildConnection produced neither,
                    // reported as -10.
                    if(this.conn_https == null) {
                        return -10;
                    }

                    this.conn_https.setRequestMethod(activity.getMethod());
                    this.conn_https.setDoOutput(true);
                }
            }
            catch(ProtocolException e) {
                e.printStackTrace();
                activity.mMonitorData.rmsg = e.toString();
                activity.mMonitorData.exception = e;
                return -11;
            }
            catch(Exception e) {
                e.printStackTrace();
                activity.mMonitorData.rmsg = e.toString();
                activity.mMonitorData.exception = e;
                return -12;
            }
            catch(Throwable e) {
                e.printStackTrace();
                activity.mMonitorData.rmsg = e.toString();
                activity.mMonitorData.exception = e;
                return -13;
            }
        }

        return 0;
    }

    public boolean isHttps() {
        return this.conn_https != null;
    }

    /**
     * A built connection is detected through conn alone; the typed views are not checked.
     */
    public boolean isInvalid() {
        boolean invalid;
        if(this.conn == null) {
            invalid = true;
        }
        else {
            invalid = false;
        }

        return invalid;
    }

    /**
     * Opens the socket and records connectTime, connectDur and ecode on the monitor data with step
     * 4. Returns 0 on success or -10, -11 or -12 by exception kind, in which case rmsg holds a
     * decoded prefix followed by the exception text. Assumes conn is an HttpURLConnection, which
     * buildConnection ensures by accepting only two schemes.
     */
    public int performConnect(IMHttpRequest activity, IMHttpResponse chunk) {
        int code = 0;
        if(activity == null || chunk == null) {
            return -1;
        }

        activity.mMonitorData.connectTime = System.currentTimeMillis();
        activity.mMonitorData.step = 4;
        HttpURLConnection hc = (HttpURLConnection)this.conn;
        try {
            hc.connect();
        }
        catch(IOException e) {
            e.printStackTrace();
            byte[] prefix = {};
            byte[] key = {36, -45};
            for(int i = 0, k = 0; i < prefix.length; i++, k++) {
                if(k >= key.length) {
                    k = 0;
                }

                prefix[i] ^= key[k];
            }

            activity.mMonitorData.rmsg = StringBuilders.newBuilder(new String(prefix, StandardCharsets.UTF_8)).append(e.toString()).toString();
            activity.mMonitorData.exception = e;
            code = -10;
        }
        catch(Exception e) {
            e.printStackTrace();
            byte[] prefix = {};
            byte[] key = {-91, -72};
            for(int i = 0, k = 0; i < prefix.length; i++, k++) {
                if(k >= key.length) {
                    k = 0;
                }

                prefix[i] ^= key[k];
            }

            activity.mMonitorData.rmsg = StringBuilders.newBuilder(new String(prefix, StandardCharsets.UTF_8)).append(e.toString()).toString();
            activity.mMonitorData.exception = e;
            code = -11;
        }
        catch(Throwable e) {
            e.printStackTrace();
            byte[] prefix = {};
            byte[] key = {-84, -39};
            for(int i = 0, k = 0; i < prefix.length; i++, k++) {
                if(k >= key.length) {
                    k = 0;
                }

                prefix[i] ^= key[k];
            }

            activity.mMonitorData.rmsg = StringBuilders.newBuilder(new String(prefix, StandardCharsets.UTF_8)).append(e.toString()).toString();
            activity.mMonitorData.exception = e;
            code = -12;
        }

        activity.mMonitorData.connectDur = System.currentTimeMillis() - activity.mMonitorData.connectTime;
        // ecode is written on success too, so a later step starts from 0 rather than a stale
        // value.
        activity.mMonitorData.ecode = ((long)code);
        return code;
    }

    /**
     * Same flow as performGET, except that an unbuilt connection returns -4 instead of -3. A
     * failed connect returns -10 without disconnecting; a failed response returns -20 after
     * disconnecting.
     */
    public int performDownload(IMHttpRequest activity, IMHttpResponse chunk) {
        if(activity == null || chunk == null) {
            return -1;
        }

        if(activity.isInvalid()) {
            return -2;
        }

        if(this.isInvalid()) {
            return -4;
        }

        if(this.performConnect(activity, chunk) != 0) {
            return -10;
        }

        // Completion time and total duration since initTime are recorded before the disconnect and
        // whatever the response code was.
        int code = this.performResponse(activity, chunk);
        activity.mMonitorData.doneTime = System.currentTimeMillis();
        activity.mMonitorData.allDur = activity.mMonitorData.doneTime - activity.mMonitorData.initTime;
        try {
            if(this.conn_http != null) {
                this.conn_http.disconnect();
            }
            else if(this.conn_https != null) {
                this.conn_https.disconnect();
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        catch(Throwable e) {
            e.printStackTrace();
        }

        if(code != 0) {
            return -20;
        }

        // Step 100 and the show call are reached only when every stage succeeded.
        activity.mMonitorData.step = 100;
        activity.mMonitorData.show();
        return 0;
    }

    /**
     * Runs connect then response for a request that sends no body, and returns 0, -1 or -2 for bad
     * arguments, -3 without a connection, -10 when connecting fails or -20 when reading the
     * response fails.
     */
    public int performGET(IMHttpRequest activity, IMHttpResponse chunk) {
        if(activity == null || chunk == null) {
            return -1;
        }

        if(activity.isInvalid()) {
            return -2;
        }

        if(this.isInvalid()) {
            return -3;
        }

        if(this.performConnect(activity, chunk) != 0) {
            return -10;
        }

        int code = this.performResponse(activity, chunk);
        activity.mMonitorData.doneTime = System.currentTimeMillis();
        activity.mMonitorData.allDur = activity.mMonitorData.doneTime - activity.mMonitorData.initTime;
        try {
            if(this.conn_http != null) {
                this.conn_http.disconnect();
            }
            else if(this.conn_https != null) {
                this.conn_https.disconnect();
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        catch(Throwable e) {
            e.printStackTrace();
        }

        if(code != 0) {
            return -20;
        }

        activity.mMonitorData.step = 100;
        activity.mMonitorData.show();
        return 0;
    }

    /**
     * Sends a request body and reads the reply. With no listener one fixed header is set; with a
     * listener a different header is set and chunked streaming is enabled, which must happen
     * before connecting because HttpURLConnection rejects it afterwards. Returns -21 when no
     * output stream was obtained, -22 when transmit returned non-zero, and -30 when reading the
     * response fails.
     */
    public int performPOST(IMHttpRequest activity, IMHttpResponse chunk, IMHttpUploadFile.CMHttpUploadFileListener listener) {
        int code = 0;
        if(activity == null || chunk == null) {
            return -1;
        }

        if(activity.isInvalid()) {
            return -2;
        }

        if(this.isInvalid()) {
            return -3;
        }

        if(listener == null) {
            byte[] name = {};
            byte[] nameKey = {-87, -34};
            for(int i = 0, k = 0; i < name.length; i++, k++) {
                if(k >= nameKey.length) {
                    k = 0;
                }

                name[i] ^= nameKey[k];
            }

            String propertyName = new String(name, StandardCharsets.UTF_8);
            byte[] value = {};
            byte[] valueKey = {-70, 31};
            for(int i = 0, k = 0; i < value.length; i++, k++) {
                if(k >= valueKey.length) {
                    k = 0;
                }

                value[i] ^= valueKey[k];
            }

            this.conn.setRequestProperty(propertyName, new String(value, StandardCharsets.UTF_8));
        }
        else {
            byte[] name = {};
            byte[] nameKey = {52, -68};
            for(int i = 0, k = 0; i < name.length; i++, k++) {
                if(k >= nameKey.length) {
                    k = 0;
                }

                name[i] ^= nameKey[k];
            }

            String propertyName = new String(name, StandardCharsets.UTF_8);
            byte[] value = {};
            byte[] valueKey = {80, 6};
            for(int i = 0, k = 0; i < value.length; i++, k++) {
                if(k >= valueKey.length) {
                    k = 0;
                }

                value[i] ^= valueKey[k];
            }

            this.conn.setRequestProperty(propertyName, new String(value, StandardCharsets.UTF_8));
            if(this.conn_http != null) {
                // A chunk length of 0 lets HttpURLConnection choose its default chunk size.
                this.conn_http.setChunkedStreamingMode(0);
            }
            else {
                // Reached when conn_http is null, which relies on buildConnection having set the
                // HTTPS view.
                this.conn_https.setChunkedStreamingMode(0);
            }
        }

        if(this.performConnect(activity, chunk) != 0) {
            return -10;
        }

        activity.mMonitorData.requestTime = System.currentTimeMillis();
        activity.mMonitorData.requestDur = 0;
        OutputStream o = null;
        try {
            o = this.conn.getOutputStream();
            if(o != null) {
                // The request object writes its own body into the stream and reports progress to
                // the listener; its return value becomes code.
                code = activity.transmit(o, listener);
            }
        }
        catch(IOException e) {
            e.printStackTrace();
            byte[] prefix = {};
            byte[] key = {64, -74};
            for(int i = 0, k = 0; i < prefix.length; i++, k++) {
                if(k >= key.length) {
                    k = 0;
                }

                prefix[i] ^= key[k];
            }

            activity.mMonitorData.rmsg = StringBuilders.newBuilder(new String(prefix, StandardCharsets.UTF_8)).append(e.toString()).toString();
            activity.mMonitorData.exception = e;
        }
        catch(Exception e) {
            e.printStackTrace();
            byte[] prefix = {};
            byte[] key = {-35, -63};
            for(int i = 0, k = 0; i < prefix.length; i++, k++) {
                if(k >= key.length) {
                    k = 0;
                }

                prefix[i] ^= key[k];
            }

            activity.mMonitorData.rmsg = StringBuilders.newBuilder(new String(prefix, StandardCharsets.UTF_8)).append(e.toString()).toString();
            activity.mMonitorData.exception = e;
        }
        catch(Throwable e) {
            e.printStackTrace();
            byte[] prefix = {};
            byte[] key = {-118, 32};
            for(int i = 0, k = 0; i < prefix.length; i++, k++) {
                if(k >= key.length) {
                    k = 0;
                }

                prefix[i] ^= key[k];
            }

            activity.mMonitorData.rmsg = StringBuilders.newBuilder(new String(prefix, StandardCharsets.UTF_8)).append(e.toString()).toString();
            activity.mMonitorData.exception = e;
        }

        // Stays null only when getOutputStream threw or returned null; requestDur is still
        // recorded before returning.
        if(o == null) {
            activity.mMonitorData.ecode = -21;
            activity.mMonitorData.requestDur = System.currentTimeMillis() - activity.mMonitorData.requestTime;
            return -21;
        }

        try {
            // The output stream is closed before checking transmit's code, so the body is finished
            // even when the result is a failure.
            o.close();
        }
        catch(IOException e) {
            e.printStackTrace();
            activity.mMonitorData.exception = e;
        }
        catch(Exception e) {
            e.printStackTrace();
            activity.mMonitorData.exception = e;
        }
        catch(Throwable e) {
            e.printStackTrace();
            activity.mMonitorData.exception = e;
        }

        if(code != 0) {
            activity.mMonitorData.ecode = -22;
            activity.mMonitorData.requestDur = System.currentTimeMillis() - activity.mMonitorData.requestTime;
            return -22;
        }

        // Upload time covers stream opening, transmit and close, and ends before the response is
        // read.
        activity.mMonitorData.requestDur = System.currentTimeMillis() - activity.mMonitorData.requestTime;
        code = this.performResponse(activity, chunk);
        activity.mMonitorData.doneTime = System.currentTimeMillis();
        activity.mMonitorData.allDur = activity.mMonitorData.doneTime - activity.mMonitorData.initTime;
        try {
            if(this.conn_http != null) {
                this.conn_http.disconnect();
            }
            else if(this.conn_https != null) {
                this.conn_https.disconnect();
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        catch(Throwable e) {
            e.printStackTrace();
        }

        if(code != 0) {
            return -30;
        }

        activity.mMonitorData.step = 100;
        activity.mMonitorData.show();
        return 0;
    }

    /**
     * Reads status, message and length, then picks and decodes the body stream and copies it
     * through performResponseStream. Returns 0 on success, -10..-12 when the status cannot be
     * read, -20 when no body stream is available, -21 when gzip setup failed, or the copy's own
     * code. Steps 6 and 7 mark the header and body phases on the monitor data.
     */
    public int performResponse(IMHttpRequest activity, IMHttpResponse chunk) {
        int code;
        if(chunk == null) {
            return -1;
        }

        // The untyped cast is used later for the status check and stream selection, while the
        // typed views supply the values stored on the response.
        HttpURLConnection hc = ((HttpURLConnection)this.conn);
        activity.mMonitorData.step = 6;
        activity.mMonitorData.responseTime = System.currentTimeMillis();
        activity.mMonitorData.responseDur = 0;
        String msg = null;
        code = 0;

        try {
            if(this.conn_http != null) {
                chunk.mResponseCode = this.conn_http.getResponseCode();
                chunk.mResponseMessage = this.conn_http.getResponseMessage();
                chunk.mContentLength = this.conn_http.getContentLength();
            }
            else if(this.conn_https != null) {
                chunk.mResponseCode = this.conn_https.getResponseCode();
                chunk.mResponseMessage = this.conn_https.getResponseMessage();
                chunk.mContentLength = this.conn_https.getContentLength();
            }
        }
        catch(IOException e) {
            e.printStackTrace();
            msg = e.toString();
            activity.mMonitorData.exception = e;
            code = -10;
        }
        catch(Exception e) {
            e.printStackTrace();
            msg = e.toString();
            activity.mMonitorData.exception = e;
            code = -11;
        }
        catch(Throwable e) {
            e.printStackTrace();
            msg = e.toString();
            activity.mMonitorData.exception = e;
            code = -12;
        }

        activity.mMonitorData.responseDur = System.currentTimeMillis() - activity.mMonitorData.responseTime;
        activity.mMonitorData.ecode = ((long)code);
        activity.mMonitorData.rcode = chunk.mResponseCode;
        // msg is null when the status read succeeded, so rmsg becomes the separator and the
        // response message, or the exception text followed by them on failure.
        StringBuilder builder = UiHelper.newBuilderFrom(msg);
        byte[] separator = {-127, 28};
        byte[] separatorKey = {-70, 60};
        for(int i = 0, k = 0; i < separator.length; i++, k++) {
            if(k >= separatorKey.length) {
                k = 0;
            }

            separator[i] ^= separatorKey[k];
        }

        activity.mMonitorData.rmsg = builder.append(new String(separator, StandardCharsets.UTF_8)).append(chunk.mResponseMessage).toString();
        activity.mMonitorData.contentLength = chunk.mContentLength;
        // The body is not touched when the status line could not be read.
        if(code != 0) {
            return code;
        }

        activity.mMonitorData.step = 7;
        activity.mMonitorData.dataTime = System.currentTimeMillis();
        activity.mMonitorData.dataDur = 0;
        String contentEncodingValue = this.conn.getContentEncoding();
        boolean isEncoded;
        if(contentEncodingValue != null) {
            byte[] encoding = {};
            byte[] encodingKey = {86, 11};
            for(int i = 0, k = 0; i < encoding.length; i++, k++) {
                if(k >= encodingKey.length) {
                    k = 0;
                }

                encoding[i] ^= encodingKey[k];
            }

            // This is a substring test on the decoded string, so a header value that is any part
            // of it, not only an exact match, turns on gzip decoding.
            isEncoded = new String(encoding, StandardCharsets.UTF_8).contains(contentEncodingValue);
        }
        else {
            isEncoded = false;
        }

        InputStream isr = null;
        GZIPInputStream gzipStream = null;

        try {
            // Only 200 and 201 read the normal stream; any other status, such as 404, reads the
            // error stream, which HttpURLConnection may return as null.
            if(hc.getResponseCode() != 200 && hc.getResponseCode() != 201) {
                isr = hc.getErrorStream();
            }
            else {
                isr = hc.getInputStream();
            }

            if(isEncoded) {
                // Constructing GZIPInputStream reads the gzip header immediately, so a body that
                // is not gzip fails here and leaves gzipStream null.
                gzipStream = new GZIPInputStream(isr);
            }
        }
        catch(IOException e) {
            e.printStackTrace();
            byte[] sep = {127, 108};
            byte[] sepKey = {68, 76};
            for(int i = 0, k = 0; i < sep.length; i++, k++) {
                if(k >= sepKey.length) {
                    k = 0;
                }

                sep[i] ^= sepKey[k];
            }

            // Failures here append to the rmsg built above instead of replacing it, and processing
            // continues to the null checks below.
            activity.mMonitorData.rmsg = new StringBuilder().append(activity.mMonitorData.rmsg).append(new String(sep, StandardCharsets.UTF_8)).append(e.toString()).toString();
            activity.mMonitorData.exception = e;
        }
        catch(Exception e) {
            StringBuilder errorBuilder = UiHelper.printAndNewBuilder(e);
            byte[] sep = {107, 103};
            byte[] sepKey = {80, 71};
            for(int i = 0, k = 0; i < sep.length; i++, k++) {
                if(k >= sepKey.length) {
                    k = 0;
                }

                sep[i] ^= sepKey[k];
            }

            activity.mMonitorData.rmsg = errorBuilder.append(activity.mMonitorData.rmsg).append(new String(sep, StandardCharsets.UTF_8)).append(e.toString()).toString();
            activity.mMonitorData.exception = e;
        }
        catch(Throwable e) {
            e.printStackTrace();
            byte[] sep = {-65, -34};
            byte[] sepKey = {-124, -2};
            for(int i = 0, k = 0; i < sep.length; i++, k++) {
                if(k >= sepKey.length) {
                    k = 0;
                }

                sep[i] ^= sepKey[k];
            }

            activity.mMonitorData.rmsg = new StringBuilder().append(activity.mMonitorData.rmsg).append(new String(sep, StandardCharsets.UTF_8)).append(e.toString()).toString();
            activity.mMonitorData.exception = e;
        }

        // Covers both a thrown exception and a null error stream.
        if(isr == null) {
            activity.mMonitorData.ecode = -20;
            activity.mMonitorData.dataDur = System.currentTimeMillis() - activity.mMonitorData.dataTime;
            return -20;
        }

        if(isEncoded) {
            // The raw stream was opened but cannot be decoded, so it is closed before returning
            // -21.
            if(gzipStream == null) {
                try {
                    isr.close();
                }
                catch(IOException e) {
                    e.printStackTrace();
                    activity.mMonitorData.exception = e;
                }
                catch(Exception e) {
                    e.printStackTrace();
                    activity.mMonitorData.exception = e;
                }
                catch(Throwable e) {
                    e.printStackTrace();
                    activity.mMonitorData.exception = e;
                }

                activity.mMonitorData.ecode = -21;
                activity.mMonitorData.dataDur = System.currentTimeMillis() - activity.mMonitorData.dataTime;
                return -21;
            }
        }

        // The gzip wrapper is used when the response is encoded, so the bytes counted are
        // decompressed bytes.
        code = this.performResponseStream(chunk, isEncoded ? ((InputStream)gzipStream) : isr);
        try {
            if(gzipStream != null) {
                gzipStream.close();
            }

            // The raw stream is closed even after closing its gzip wrapper; closing it twice is
            // allowed by InputStream.
            isr.close();
        }
        catch(IOException e) {
            e.printStackTrace();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        catch(Throwable e) {
            e.printStackTrace();
        }

        if(code == 0) {
            // An unknown length (-1 from getContentLength) is replaced by the received count after
            // a successful copy.
            if(chunk.mContentLength < 0) {
                chunk.mContentLength = chunk.mReceivedLength;
            }

            // For gzip the header length counts compressed bytes; for example a header of 1200
            // with 4000 decompressed bytes written sets mContentLength to 4000.
            if(isEncoded && (chunk.mContentLength != chunk.mReceivedLength)) {
                chunk.mContentLength = chunk.mReceivedLength;
            }
        }

        activity.mMonitorData.dataDur = System.currentTimeMillis() - activity.mMonitorData.dataTime;
        activity.mMonitorData.contentLength = chunk.mContentLength;
        activity.mMonitorData.receiveLength = chunk.mReceivedLength;
        return code;
    }

    /**
     * Disconnects whichever typed view exists and nulls all three fields, so isInvalid becomes
     * true and initialize can be called again.
     */
    public void release() {
        try {
            if(this.conn_http != null) {
                this.conn_http.disconnect();
            }
            else if(this.conn_https != null) {
                this.conn_https.disconnect();
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        catch(Throwable e) {
            e.printStackTrace();
        }

        this.conn = null;
        this.conn_http = null;
        this.conn_https = null;
    }

    /**
     * Validates urlString as a URI, opens a URLConnection, binds it to one typed view by scheme
     * and copies the request headers onto it. Returns false and, when a request is given, stores
     * the error text in rmsg; a rejected scheme also nulls conn.
     */
    private boolean buildConnection(String urlString, IMHttpRequest activity) {
        if(urlString == null || urlString.isEmpty()) {
            return false;
        }

        String errorMsg = null;
        URI uri = null;

        try {
            // Parsing as a URI first rejects strings such as unescaped spaces that new URL would
            // accept.
            uri = new URI(urlString);
        }
        catch(URISyntaxException e) {
            e.printStackTrace();
            errorMsg = e.toString();
            uri = null;
        }
        catch(Exception e) {
            e.printStackTrace();
            errorMsg = e.toString();
            uri = null;
        }
        catch(Throwable e) {
            e.printStackTrace();
            errorMsg = e.toString();
            uri = null;
        }

        if(uri == null) {
            if(activity != null) {
                activity.mMonitorData.rmsg = errorMsg;
            }

            return false;
        }

        URL url = null;
        try {
            url = new URL(urlString);
            if(activity == null) {
                this.conn = url.openConnection();
            }
            else {
                // The system proxy is used only when the config enables it or when there is no
                // request; otherwise the connection bypasses every proxy.
                if(activity.mHttpConfig.mIsEnableSystemProxy) {
                    this.conn = url.openConnection();
                }
                else {
                    this.conn = url.openConnection(Proxy.NO_PROXY);
                }
            }
        }
        catch(MalformedURLException e) {
            e.printStackTrace();
            errorMsg = e.toString();
        }
        catch(IOException e) {
            e.printStackTrace();
            errorMsg = e.toString();
        }
        catch(Exception e) {
            e.printStackTrace();
            errorMsg = e.toString();
        }
        catch(Throwable e) {
            e.printStackTrace();
            errorMsg = e.toString();
        }

        if(this.conn == null) {
            if(activity != null) {
                activity.mMonitorData.rmsg = errorMsg;
            }

            return false;
        }

        String scheme = uri.getScheme();
        byte[] bs = {};
        StringDecoder decoder = DecoderHolder.decoder;
        // Scheme names are compared ignoring case against two decoded strings; a scheme matching
        // neither ends the build with conn cleared so isInvalid reports it.
        if(decoder.decode(bs, new byte[]{}).equalsIgnoreCase(scheme)) {
            this.conn_http = (HttpURLConnection)this.conn;
        }
        else if(decoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(uri.getScheme())) {
            this.conn_https = (HttpsURLConnection)this.conn;
        }
        else {
            if(activity != null) {
                activity.mMonitorData.rmsg = decoder.decode(new byte[]{}, new byte[]{});
            }

            this.conn = null;
            return false;
        }

        // Copied with addRequestProperty, so repeated keys add values; entries with a null value
        // are skipped, and keys are assumed to be Strings.
        if(this.conn != null && activity != null && activity.mRequestHeaders != null) {
            for(Object o : activity.mRequestHeaders.keySet()) {
                String key = ((String)o);
                String value = ((String)activity.mRequestHeaders.get(key));
                if(value == null) {
                    continue;
                }

                this.conn.addRequestProperty(key, value);
            }
        }

        return true;
    }

    /**
     * Applies settings that every request gets: no caching, both timeouts in milliseconds, seven
     * fixed request properties, input enabled and redirects followed. Because setRequestProperty
     * replaces earlier values, these override caller headers of the same name that buildConnection
     * copied. Needs conn and one typed view already set.
     */
    private int setGlobalOptions(int connectTimeout, int recvTimeout) {
        this.conn.setUseCaches(false);
        this.conn.setConnectTimeout(connectTimeout);
        this.conn.setReadTimeout(recvTimeout);
        byte[] bs = {};
        StringDecoder decoder = DecoderHolder.decoder;
        this.conn.setRequestProperty(decoder.decode(bs, new byte[]{}), decoder.decode(new byte[]{}, new byte[]{}));
        this.conn.setRequestProperty(decoder.decode(new byte[]{}, new byte[]{}), decoder.decode(new byte[]{}, new byte[]{}));
        this.conn.setRequestProperty(decoder.decode(new byte[]{}, new byte[]{}), decoder.decode(new byte[]{}, new byte[]{}));
        // The only fixed header whose value is the class-wide constant rather than a value from
        // the decoder.
        this.conn.setRequestProperty(decoder.decode(new byte[]{}, new byte[]{}), IMHttpConnection.CMHTTP_USER_AGENT);
        this.conn.setRequestProperty(decoder.decode(new byte[]{}, new byte[]{}), decoder.decode(new byte[]{}, new byte[]{}));
        this.conn.setRequestProperty(decoder.decode(new byte[]{}, new byte[]{}), decoder.decode(new byte[]{}, new byte[]{}));
        this.conn.setRequestProperty(decoder.decode(new byte[]{}, new byte[]{}), decoder.decode(new byte[]{}, new byte[]{}));
        this.conn.setDoInput(true);
        if(this.conn_http != null) {
            // Redirects are followed on this instance only; the class-wide default is left
            // untouched.
            this.conn_http.setInstanceFollowRedirects(true);
        }
        else {
            this.conn_https.setInstanceFollowRedirects(true);
        }

        return 0;
    }

    /**
     * Takes both timeouts from the request, so initialize must have confirmed the request is valid
     * beforehand.
     */
    private int setGlobalOptions(IMHttpRequest activity) {
        return this.setGlobalOptions(activity.getConnectTimeout(), activity.getRecvTimeout());
    }

    /**
     * Builds a connection without a request object: no DNS substitution, hostname or TLS setup,
     * header copying or monitor data. Returns -3 if a connection already exists, so release must
     * run before reuse. The method and output are set only when the flag is true.
     */
    public int initialize(String method, String url, int connectTimeout, int recvTimeout, boolean willSetMethodiIfHas) {
        if(method == null || method.isEmpty()) {
            return -1;
        }

        if(url == null || url.isEmpty()) {
            return -2;
        }

        if(!this.isInvalid()) {
            return -3;
        }

        // Passing null makes buildConnection use the system proxy and skip header copying and rmsg
        // updates.
        if(!this.buildConnection(url, null)) {
            return -4;
        }

        this.setGlobalOptions(connectTimeout, recvTimeout);
        if(willSetMethodiIfHas) {
            try {
                if(this.conn_http != null) {
                    this.conn_http.setRequestMethod(method);
                    this.conn_http.setDoOutput(true);
                }
                else {
                    if(this.conn_https == null) {
                        return -10;
                    }

                    this.conn_https.setRequestMethod(method);
                    this.conn_https.setDoOutput(true);
                }
            }
            catch(ProtocolException e) {
                e.printStackTrace();
                return -11;
            }
            catch(Exception e) {
                e.printStackTrace();
                return -12;
            }
            catch(Throwable e) {
                e.printStackTrace();
                return -13;
            }
        }

        return 0;
    }
}
