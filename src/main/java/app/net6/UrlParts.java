/*
 * Splits a URL string into its protocol and host, filled in by the constructor. It first asks
 * java.net.URL to parse the string. If that throws, it falls back to splitting the text by hand.
 * Any exception from parsing is swallowed by the constructor, so on failure the fields just stay
 * null.
 */
package app.net6;

import android.text.TextUtils;

import java.net.URL;

/**
 * Resolve protocol & host from url
 *
 */
public class UrlParts {

    public String url;
    public String host;
    public String protocol;

    /**
     * Parse errors never escape, so callers must check host and protocol for null themselves.
     */
    public UrlParts(String url) {
        this.url = url;
        try {
            parseUrl();
        } catch (Exception e) {
            // do nothing
        }
    }

    /**
     * An empty or null url leaves both protocol and host null.
     */
    public final void parseUrl() {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        URL u = null;
        try {
            u = new URL(url);
            this.protocol = u.getProtocol();
            this.host = u.getHost();
        } catch (Exception e) {
            // The fallback keeps only what precedes "://" as the protocol, and only when that
            // scheme is non-empty (p > 0).
            int p = url.indexOf("://");
            if(p > 0) {
                this.protocol = url.substring(0, p);
            }

            this.host = null;
        }

        // Without a protocol there is nothing to anchor the manual host split, so parsing stops
        // with host still unset.
        if(TextUtils.isEmpty(this.protocol)) {
            return;
        }

        if(this.host == null || this.host.length() == 0) {
            String hostStr = url.replace(protocol, "").replace("://", "");
            if(hostStr.contains("/")) {
                String[] hostParts = hostStr.substring(0, hostStr.indexOf('/')).split(":");
                if(hostParts == null || hostParts.length == 0) {
                    return;
                } else if(hostParts.length > 1) {
                    this.host = hostParts[0];
                    // A port part that is not a number throws NumberFormatException here. Host has
                    // already been set by then, and the constructor's catch keeps that value.
                    int port = Integer.valueOf(hostParts[1]);
                } else {
                    this.host = hostParts[0];
                }

                hostStr = hostStr.substring(hostStr.indexOf('/'));
            }

            if(hostStr.contains("?")) {
                String path = hostStr.substring(0, hostStr.indexOf('?'));
                hostStr = hostStr.substring(hostStr.indexOf('?') + 1);
            }

            if(hostStr.contains("#")) {
                String queryMain = hostStr.substring(0, hostStr.indexOf('#'));
                String anchor = hostStr.substring(hostStr.indexOf('#') + 1);
            }

        } else {
            if (u != null) {
                int port = u.getPort();
                String path = u.getPath();
                String query = u.getQuery();

                if(url.contains("#")) {
                    String anchor = url.substring(url.lastIndexOf('#') + 1);
                }
            }
        }
    }
}
