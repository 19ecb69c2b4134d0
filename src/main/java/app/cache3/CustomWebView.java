/*
 * Extends WebView so that URL loads are timed and reported. loadUrl rewrites the URL, opens a
 * PageStats record keyed by the sanitized URL, applies WebSettings and marks stage events. The
 * WebViewClient and WebChromeClient installed by setupClients send page, error, request and
 * progress callbacks through internalListener, which adds logging, stage events and error records
 * before forwarding to the optional external listener. The client also hands intent and
 * app-handled URLs to other apps, checks pinned certificate digests on SSL errors, and launches a
 * file chooser. On destroy each open record is classified as success, failure or cancel, and
 * startTracking must open a record before any stage event for that URL can land.
 */
package app.cache3;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ClientCertRequest;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.config8.MainApplication;

import app.cleanup.AppWebViewClient;
import app.cleanup.Registry;
import app.cleanup.WebViewHelper;

import codec.DecoderHolder;
import codec.StringDecoder;

import com.lorvavan.live.utils.AppInfoHelper;

import config.AppConfig;

import app.content.ContentValuesBuilder;

import app.context.AppGlobals;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import net.alvalix.ConnectProbe;
import net.alvalix.EnabledProbe;
import net.alvalix.ProbeDispatcher;

import app.chat.dispatch.CountryCodeUtil;

import app.report3.TrackEvent;

import textutil.BuilderUtils;

import app.text.UiHelper;

public class CustomWebView extends WebView {

    /**
     * Pattern and replacement that rewriteUrl passes to String.replaceFirst, so fromPrefix is read
     * as a regular expression rather than as literal text.
     */
    public static final String fromPrefix = AppConfig.decoder.decode(new byte[]{}, new byte[]{});
    public static final String toPrefix = AppConfig.decoder.decode(new byte[]{}, new byte[]{});
    public static final String logPrefix = "";
    /**
     * Hex digests of accepted certificates; onReceivedSslError parses each entry to bytes and
     * compares it with the digest of the certificate attached to the error.
     */
    public static final String[] pinnedCertHashes = new String[]{};

    /**
     * Output file location set by onShowFileChooser and attached as an extra to every per-handler
     * intent it builds.
     */
    public Uri outputFileUri;
    /**
     * Load records keyed by WebViewHelper.sanitizeUrl of the URL. shouldInterceptRequest runs off
     * the UI thread, so a concurrent map serves reads and writes from both sides. A new
     * startTracking for the same key replaces the earlier record.
     */
    public Map<String, PageStats> pageStats = new ConcurrentHashMap<>();
    /**
     * Optional outside observer; each forward in internalListener checks it for null, so it can be
     * set or cleared at any time through setListener.
     */
    public AppWebViewClient listener = null;
    /**
     * Settings last chosen by applySettings; onReceivedSslError cancels every SSL error while this
     * is null, and onPageStarted requires it to be non-null.
     */
    public WebViewCache.CacheSettings webSettingsConfig = WebViewCache.getInstance().settings;
    /**
     * Callback from the latest onShowFileChooser call, stored before any permission checks; each
     * new chooser request overwrites it.
     */
    public ValueCallback<Uri[]> filePathCallback;

    /**
     * Hub between the installed WebView clients and the external listener: each method adds
     * logging, a stage event or a load-result record, then forwards to listener when one is set.
     */
    public AppWebViewClient internalListener = new AppWebViewClient() {
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Returning false lets the chrome client fall back to its default console handling
            // even after the listener has seen the message.
            if (listener != null) {
                listener.onConsoleMessage(consoleMessage);
            }
            return false;
        }

        @Override
        public void onStart() {
            // handleUrl calls this after it hands a URL to another app, so the listener learns of
            // the handoff.
            AppGlobals.logDebug(logPrefix + xorDecode(new byte[]{}, new byte[]{-96, -83}));
            if (listener != null) {
                listener.onStart();
            }
        }

        @Override
        public void onStop() {
            // Reached from the chrome client's onHideCustomView.
            if (listener != null) {
                listener.onStop();
            }
        }

        @Override
        public void onProgress(WebView view, int progress) {
            if (listener != null) {
                listener.onProgress(view, progress);
            }
        }

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            if (listener != null) {
                listener.onShowCustomView(view, callback);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            xorDecode(new byte[]{}, new byte[]{13, 105});
            if (listener != null) {
                listener.onPageFinished(view, url);
            }

            // Event 6 stamps finishMs once per record; destroy treats a record whose highest event
            // is 6 as a page that finished loading.
            trackEvent(url, 6, "");
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            xorDecode(new byte[]{}, new byte[]{22, 55});
            if (listener != null) {
                listener.onPageStarted(view, url, favicon);
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // url stays empty when the request or its URI is missing, and trackEvent ignores an
            // empty url.
            String url = "";
            StringBuilder logText = new StringBuilder();
            if (request != null) {
                Uri requestUrl = request.getUrl();
                if (requestUrl != null) {
                    url = requestUrl.toString();
                    logText.append(xorDecode(new byte[]{}, new byte[]{36, 118})).append(url);
                }
            }

            // The error code and description are read only on Android M and later, so on older
            // releases this path logs the URL alone and records no result.
            if (error != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int errCode = error.getErrorCode();
                CharSequence desc = error.getDescription();
                String errDesc = (null == desc) ? "" : desc.toString();
                logText.append(xorDecode(new byte[]{}, new byte[]{53, 113})).append(errCode);
                logText.append(xorDecode(new byte[]{}, new byte[]{-6, -82})).append(errDesc);
                // The result is recorded before event 5 is stamped, so the sampling window in
                // recordLoadResult ends at the stage reached before the failure, not at the
                // failure itself.
                recordLoadResult(CustomWebView.this, url, errCode, logText.toString());

                trackEvent(url, 5, "");
            }

            AppGlobals.logDebug(logPrefix + xorDecode(new byte[]{}, new byte[]{38, 116}) + logText.toString());

            // The listener sees this request-based form only on M and later.
            if (listener != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                listener.onReceivedError(view, request, error);
            }
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Pre-M form: code and description arrive as plain arguments, so the result is always
            // recorded and event 5 always stamped.
            StringDecoder decoder = AppConfig.decoder;
            StringBuilder sb = new StringBuilder();
            sb.append(decoder.decode(new byte[]{}, new byte[]{})).append(failingUrl);
            sb.append(decoder.decode(new byte[]{}, new byte[]{})).append(errorCode);
            sb.append(decoder.decode(new byte[]{}, new byte[]{})).append(description);
            recordLoadResult(CustomWebView.this, failingUrl, errorCode, sb.toString());

            trackEvent(failingUrl, 5, "");

            AppGlobals.logDebug(logPrefix + decoder.decode(new byte[]{}, new byte[]{}) + sb.toString());
            if (listener != null) {
                listener.onReceivedError(view, errorCode, description, failingUrl);
            }
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            String url = "";
            StringBuilder logText = new StringBuilder();
            if (request != null) {
                Uri requestUrl = request.getUrl();
                if (requestUrl != null) {
                    url = requestUrl.toString();
                    logText.append(xorDecode(new byte[]{}, new byte[]{-13, -92})).append(url);
                }
            }

            // The HTTP status code is passed as the error value, so recordLoadResult stores it in
            // httpStatus; a 404 response leaves httpStatus at 404.
            if (errorResponse != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int errCode = errorResponse.getStatusCode();
                String errDesc = errorResponse.getReasonPhrase();
                logText.append(xorDecode(new byte[]{}, new byte[]{-76, 87})).append(errCode);
                logText.append(xorDecode(new byte[]{}, new byte[]{-33, -51})).append(errDesc);
                recordLoadResult(CustomWebView.this, url, errCode, logText.toString());

                trackEvent(url, 5, "");
            }

            AppGlobals.logDebug(logPrefix + xorDecode(new byte[]{}, new byte[]{27, 19}) + logText.toString());

            if (listener != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                listener.onReceivedHttpError(view, request, errorResponse);
            }
            super.onReceivedHttpError(view, request, errorResponse);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // A null error skips recording and logging, but the base handler still runs.
            if (error != null) {
                String url = error.getUrl();
                recordLoadResult(CustomWebView.this, url, error.getPrimaryError(), error.toString());
                trackEvent(url, 5, "");

                AppGlobals.logDebug(logPrefix + xorDecode(new byte[]{}, new byte[]{57, 122}) + error.toString());
            }

            super.onReceivedSslError(view, handler, error);
        }

        @Nullable
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Each resource request marks event 4 only when its URL sanitizes to the key of a
            // tracked page.
            if (request != null) {
                Uri requestUrl = request.getUrl();
                if (requestUrl != null) {
                    String reqUrl = requestUrl.toString();
                    trackEvent(reqUrl, 4, "");
                }
            }
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (request != null) {
                Uri requestUrl = request.getUrl();
                if (requestUrl != null) {
                    // The redirect is filed under the view's original URL with the new URL as the
                    // parameter, so the record opened by loadUrl collects the redirect chain in
                    // its log.
                    String orgUrl = view.getOriginalUrl();
                    String redirectUrl = requestUrl.toString();

                    //获取页面跳转url
                    trackEvent(orgUrl, 3, redirectUrl);
                }
            }

            // The listener decides only on N and later; earlier releases get the base answer for
            // this form.
            if (listener != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return listener.shouldOverrideUrlLoading(view, request);
            }
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Nullable
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            trackEvent(url, 4, "");
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            String orgUrl = view.getOriginalUrl();
            // Same filing as the request form: the original URL keys the record and the target URL
            // becomes the redirect parameter.
            trackEvent(orgUrl, 3, url);
            if (listener != null) {
                return listener.shouldOverrideUrlLoading(view, url);
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    };

    /**
     * Each constructor runs WebViewHelper.assertNotMainThread before installing the clients, so
     * every instance has its WebViewClient and WebChromeClient from the start.
     */
    public CustomWebView(Context context) {
        super(context);
        WebViewHelper.assertNotMainThread();
        setupClients();
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebViewHelper.assertNotMainThread();
        setupClients();
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        WebViewHelper.assertNotMainThread();
        setupClients();
    }

    /**
     * Installs the two clients, both of which delegate into internalListener, so tracking works
     * whether or not an external listener is set. Calling it again installs fresh clients that
     * still share the same internalListener.
     */
    public final void setupClients() {
        setWebViewClient(new WebViewClient() {
            // Shared body of both shouldOverrideUrlLoading forms; request is null for the string
            // form. Returns true when the URL was handed to another app, loaded directly, or
            // claimed by the listener.
            public final boolean handleUrl(WebView view, String url, WebResourceRequest request) {
                // Returning false for an empty URL lets WebView handle the navigation itself.
                if (TextUtils.isEmpty(url)) {
                    return false;
                }

                StringDecoder decoder = AppConfig.decoder;

                if (url.startsWith(decoder.decode(new byte[]{}, new byte[]{}))) {
                    try {
                        // Parsing with URI_INTENT_SCHEME turns the URL into an Intent; clearing
                        // component and selector and adding CATEGORY_BROWSABLE means only
                        // activities that accept browsable intents can match, not a target named
                        // in the URL.
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);

                        // Starting an activity from a non-Activity context requires
                        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
                        if (!(view.getContext() instanceof Activity)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }

                        // Check if intent resolves
                        if (null != intent) {

                            PackageManager packageManager = view.getContext().getPackageManager();
                            List<ResolveInfo> info = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                            boolean isValid = (info.size() > 0);

                            // A network URL carried in the intent extra takes precedence: it is
                            // loaded in this view even when an app could handle the intent.
                            String extraUrl = intent.getStringExtra(decoder.decode(new byte[]{}, new byte[]{}));
                            if (URLUtil.isNetworkUrl(extraUrl)) {
                                view.loadUrl(extraUrl);
                                return true;
                            }

                            if (isValid) {
                                view.getContext().startActivity(intent);
                                internalListener.onStart();
                                return true;
                            }
                        }
                    } catch (Exception error) {
                        // Parse or launch failures are only logged; control then falls through to
                        // the hit-test path below.
                        AppGlobals.logDebug(UiHelper.printAndNewBuilder(error).append(logPrefix).append(xorDecode(new byte[]{}, new byte[]{106, -122})).append(error.getMessage()).toString());
                    }

                } else if (url.startsWith(decoder.decode(new byte[]{}, new byte[]{}))
                        || url.startsWith(decoder.decode(new byte[]{}, new byte[]{}))) {
                    try {
                        // URLs with the second or third prefix are opened with an action intent
                        // whose data is the URL, started only if some activity resolves it.
                        Intent intent = new Intent();

                        if (!(view.getContext() instanceof Activity)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }

                        intent.setAction(decoder.decode(new byte[]{}, new byte[]{}));
                        intent.setData(Uri.parse(url));
                        PackageManager packageManager = view.getContext().getPackageManager();

                        boolean isValid = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
                        if (isValid) {
                            view.getContext().startActivity(intent);
                            return true;
                        }
                    } catch (Exception error) {
                        AppGlobals.logDebug(UiHelper.printAndNewBuilder(error).append(logPrefix).append(xorDecode(new byte[]{}, new byte[]{99, 119})).append(error.getMessage()).toString());
                    }
                }

                // 获取Hit元素
                HitTestResult hit = view.getHitTestResult();
                // A null hit-test result leads to a direct load in this view, bypassing the
                // listener.
                if (hit == null) {
                    AppGlobals.logDebug(logPrefix + xorDecode(new byte[]{}, new byte[]{-17, -38}) + url);
                    view.loadUrl(url);
                    return true;
                }

                // The listener is asked through the request form on N and later, matching the form
                // WebView itself calls there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if (internalListener.shouldOverrideUrlLoading(view, request)) {
                        return true;
                    }
                } else {
                    if (internalListener.shouldOverrideUrlLoading(view, url)) {
                        return true;
                    }
                }

                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
                super.onReceivedClientCertRequest(view, request);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Routing through internalListener stamps event 6 before the base handler runs.
                internalListener.onPageFinished(view, url);
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Fails fast with a NullPointerException when no settings have been chosen yet.
                Objects.requireNonNull(webSettingsConfig);
                if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(null) && !TextUtils.isEmpty(WebViewCache.extractHost(url))) {
                    throw null;
                }

                // Settings are reapplied at every page start, which also covers pages reached by
                // redirects and links that never pass through loadUrl.
                applySettings(url);

                internalListener.onPageStarted(view, url, favicon);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Forwarding first means the error is logged and recorded even when the loop below
                // accepts the certificate.
                internalListener.onReceivedSslError(view, handler, error);

                if (null == webSettingsConfig) {
                    handler.cancel();
                    return;
                }

                //证书校验
                for (String hash : pinnedCertHashes) {
                    // Each pinned hash is tried in turn; the first one equal to the certificate
                    // digest lets the load proceed, and when none matches, or the error is null,
                    // the error is cancelled after the loop.
                    if (null == error) {
                        continue;
                    }

                    byte[] pinnedHash = null;

                    // A blank entry leaves pinnedHash null, and a null array can never equal the
                    // computed digest.
                    if (!TextUtils.isEmpty(hash) && hash.trim().length() > 0) {
                        // Two hex characters make one byte and an odd trailing character is
                        // dropped, so a 5-character entry yields 2 bytes.
                        final int l = hash.length() / 2;

                        final char[] hex = hash.toCharArray();
                        pinnedHash = new byte[l];

                        for (int i = 0; i < l; i++) {

                            int c1 = hex[2 * i];
                            // Maps a hex digit to 0..15: for 'c' (99) the offset 'a' - 10 is 87,
                            // giving 12. Any non-hex character discards the whole entry.
                            if (c1 >= 'a' && c1 <= 'f') {
                                c1 -= 'a' - 10;
                            } else if (c1 >= 'A' && c1 <= 'F') {
                                c1 -= 'A' - 10;
                            } else if (c1 >= '0' && c1 <= '9') {
                                c1 -= '0';
                            } else {
                                pinnedHash = null;
                                break;
                            }

                            int c2 = hex[2 * i + 1];
                            if (c2 >= 'a' && c2 <= 'f') {
                                c2 -= 'a' - 10;
                            } else if (c2 >= 'A' && c2 <= 'F') {
                                c2 -= 'A' - 10;
                            } else if (c2 >= '0' && c2 <= '9') {
                                c2 -= '0';
                            } else {
                                pinnedHash = null;
                                break;
                            }

                            // The first digit goes into the upper nibble: "ab" gives 10 << 4 | 11
                            // = 171, stored as the byte -85.
                            pinnedHash[i] = (byte) (c1 << 4 | c2);
                        }
                    }

                    // The certificate's encoded form is read back out of the saved-state bundle,
                    // parsed, and cast to X509Certificate before hashing.
                    final Bundle bundle = SslCertificate.saveState(error.getCertificate());

                    boolean matchesPinstedCert = false;

                    if (bundle != null) {
                        StringDecoder decoder = AppConfig.decoder;
                        final byte[] bytes = bundle.getByteArray(decoder.decode(new byte[]{}, new byte[]{}));
                        if (bytes != null) {
                            try {
                                final CertificateFactory factory = CertificateFactory.getInstance(decoder.decode(new byte[]{41, -107, 68, -117, 72}, new byte[]{}));
                                final X509Certificate x509Cert = (X509Certificate) factory.generateCertificate(new ByteArrayInputStream(bytes));
                                final MessageDigest digest = MessageDigest.getInstance(decoder.decode(new byte[]{32, -86, 50, -49, 65, -41, 69}, new byte[]{115, -30}));
                                // The digest covers the full DER encoding of the certificate, not
                                // just its public key.
                                final byte hash2[] = digest.digest(x509Cert.getEncoded());

                                matchesPinstedCert = Arrays.equals(hash2, pinnedHash);

                            } catch (final Exception e) {
                                // Parse or hash failures leave the flag false, so this entry
                                // counts as a mismatch and the loop moves on.
                                e.printStackTrace();
                            } catch (final Throwable t) {
                                t.printStackTrace();
                            }
                        }
                    }

                    if (matchesPinstedCert) {
                        AppGlobals.logDebug(logPrefix + xorDecode(new byte[]{}, new byte[]{-104, -21}, 44) + error.toString());
                        // Proceeding and returning at once means later entries are not checked.
                        handler.proceed();
                        return;
                    }
                }

                AppGlobals.logDebug(logPrefix + xorDecode(new byte[]{}, new byte[]{-30, 96}, 45) + (error != null ? error.toString() : ""));
                // Reached when no entry matched; the load is refused.
                handler.cancel();
            }

            @RequiresApi(api = 23)
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                internalListener.onReceivedHttpError(view, request, errorResponse);
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @RequiresApi(api = 23)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                internalListener.onReceivedError(view, request, error);
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                internalListener.onReceivedError(view, errorCode, description, failingUrl);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }


            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Dereferences the request and its URL without checks.
                return handleUrl(view, request.getUrl().toString(), request);
            }

            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Both intercept forms only record event 4 on the way through internalListener.
                return internalListener.shouldInterceptRequest(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleUrl(view, url, null);
            }

            @Nullable
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return internalListener.shouldInterceptRequest(view, url);
            }
        });

        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // internalListener's console handler returns false, so the base handler runs after
                // it.
                if (internalListener.onConsoleMessage(consoleMessage)) {
                    return true;
                }
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                // Hiding the custom view is reported to the listener as a stop.
                internalListener.onStop();
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                internalListener.onProgress(view, newProgress);
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                internalListener.onShowCustomView(view, callback);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams fileChooserParams) {
                // Stored first, so it stays set even on the paths that return false.
                filePathCallback = callback;

                boolean permitted = false;
                boolean firstPermissionGranted;
                boolean secondPermissionGranted;

                Context context = webView.getContext();
                // Only an Activity context can check permissions and start the chooser; any other
                // context returns false at once.
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    StringDecoder decoder = AppConfig.decoder;

                    firstPermissionGranted = PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(activity, decoder.decode(new byte[]{}, new byte[]{}));
                    secondPermissionGranted = PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(activity, decoder.decode(new byte[]{}, new byte[]{}));
                    // Both permissions must be granted; otherwise a permission request is issued
                    // and false is returned.
                    if (firstPermissionGranted && secondPermissionGranted) {

                        File cacheDir = activity.getExternalCacheDir();
                        // The output file lives under the external cache directory; if that is
                        // missing or the subfolder cannot be made, false is returned.
                        if (cacheDir != null && cacheDir.exists()) {
                            File outputDir = new File(cacheDir, decoder.decode(new byte[]{}, new byte[]{}));
                            if (outputDir.exists() || outputDir.mkdir()) {
                                // The current millisecond count goes into the name, so each
                                // request gets a fresh file.
                                StringBuilder fileNameBuilder = new StringBuilder().append(outputDir.getAbsolutePath())
                                        .append(File.separator)
                                        .append(decoder.decode(new byte[]{}, new byte[]{}))
                                        .append(String.valueOf(System.currentTimeMillis()));
                                String fileName = BuilderUtils.appendDecoded(decoder, new byte[]{}, new byte[]{}, fileNameBuilder);

                                File outputFile = new File(fileName);
                                if (!outputFile.exists()) {
                                    try {
                                        // If the file cannot be created, false is returned while
                                        // filePathCallback stays set.
                                        if (!outputFile.createNewFile()) {
                                            return permitted;
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        return permitted;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        return permitted;
                                    }
                                }

                                outputFileUri = Uri.fromFile(outputFile);

                                List<Intent> intentList = new ArrayList<>();

                                PackageManager packageManager = activity.getPackageManager();
                                Intent actionIntent = new Intent(decoder.decode(new byte[]{}, new byte[]{}));
                                // One explicit copy of the action intent is made per resolving
                                // activity, each pinned by component and package and carrying
                                // outputFileUri, so every handler gets the same output URI.
                                if (actionIntent.resolveActivity(packageManager) != null) {

                                    List<ResolveInfo> handlers = packageManager.queryIntentActivities(actionIntent, 0);

                                    for (ResolveInfo resolveInfo : handlers) {
                                        Intent in = new Intent(actionIntent);
                                        ActivityInfo activityInfo = resolveInfo.activityInfo;
                                        in.setComponent(new ComponentName(activityInfo.packageName, activityInfo.name));
                                        in.setPackage(resolveInfo.activityInfo.packageName);
                                        in.putExtra(xorDecode(new byte[]{}, new byte[]{32, 5}, 6), outputFileUri);
                                        intentList.add(in);
                                    }
                                }

                                Intent targetIntent = new Intent(decoder.decode(new byte[]{}, new byte[]{}));
                                targetIntent.addCategory(decoder.decode(new byte[]{}, new byte[]{}));
                                targetIntent.setType(decoder.decode(new byte[]{}, new byte[]{}));

                                // The chooser wraps the content intent; the per-handler intents
                                // are added as an extra only when some exist.
                                Intent chooserIntent = Intent.createChooser(targetIntent, decoder.decode(new byte[]{}, new byte[]{}));
                                if (intentList.size() > 0) {
                                    chooserIntent.putExtra(decoder.decode(new byte[]{}, new byte[]{}), intentList.toArray(new Parcelable[intentList.size()]));
                                }

                                // Request code 11001 tags this result for the activity; returning
                                // true tells WebView its callback will be answered later.
                                activity.startActivityForResult(chooserIntent, 11001);
                                permitted = true;
                            }
                        }

                    } else {
                        ActivityCompat.requestPermissions(activity, new String[]{}, 1);
                    }
                }

                return permitted;
            }
        });
    }

    @Override
    public WebSettings getSettings() {
        return super.getSettings();
    }

    @Override
    public void setOverScrollMode(int mode) {
        try {
            // Exceptions from the base call are logged and swallowed instead of propagating to the
            // caller.
            super.setOverScrollMode(mode);
        } catch (Exception e) {
            e.printStackTrace();
            UiHelper.logException(new StringBuilder(), xorDecode(new byte[]{}, new byte[]{-83, -2}), e, logPrefix);
        }
    }

    @Override
    public void loadData(String data, String mimeType, String encoding) {
        // A null URL makes applySettings refresh only webSettingsConfig and leave the WebSettings
        // untouched.
        applySettings(null);
        super.loadData(data, mimeType, encoding);
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        // The base URL selects the settings, since the data itself has no address.
        applySettings(baseUrl);
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override
    public void loadUrl(String url) {
        // The rewrite comes first so the record key matches the URL that later callbacks report.
        // startTracking then has to run before event 0, or trackEvent finds no record and does
        // nothing.
        url = rewriteUrl(url);

        startTracking(url);

        trackEvent(url, 0, "");

        applySettings(url);

        // Events 1 and 2 bracket settings and the base load call, so stage2Ms minus stage1Ms is
        // the time spent in super.loadUrl.
        trackEvent(url, 1, "");

        super.loadUrl(url);

        trackEvent(url, 2, "");
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        // Same order as the single-argument form; the headers go only to the base load.
        url = rewriteUrl(url);

        startTracking(url);

        trackEvent(url, 0, "");

        applySettings(url);

        trackEvent(url, 1, "");

        super.loadUrl(url, additionalHttpHeaders);

        trackEvent(url, 2, "");
    }

    @Override
    public void destroy() {
        // Every open record is classified and turned into an event property set before the map is
        // cleared.
        if (pageStats.size() > 0) {
            for (Map.Entry<String, PageStats> entry : pageStats.entrySet()) {
                if (entry == null) {
                    continue;
                }
                String url = entry.getKey();
                PageStats stats = entry.getValue();
                if (stats == null) {
                    continue;
                }

                // The default outcome is CANCEL. A record whose highest event is 6 finished
                // loading and becomes FAILURE if an error was reported for it, SUCCESS otherwise.
                // A record stopped at maxEvent 5 stays CANCEL even with an error recorded.
                stats.result = PageStats.Result.CANCEL;
                if (stats.maxEvent == 6) {
                    stats.result = stats.reported ? PageStats.Result.FAILURE : PageStats.Result.SUCCESS;
                }

                // reads Registry so that its static state is initialised
                int registryState = Registry.state;
                // Properties are built only when a stats tracker exists: timings, outcome ordinal,
                // error fields and the redirect log are copied, with empty strings in place of
                // null text.
                if (AppGlobals.statsTracker != null) {
                    StringDecoder decoder = DecoderHolder.decoder;
                    ContentValuesBuilder propVals = TrackEvent.createEvent(decoder.decode(new byte[]{}, new byte[]{}));
                    propVals.putValue(decoder.decode(new byte[]{}, new byte[]{}), stats.url != null ? stats.url : "");
                    propVals.values.put(decoder.decode(new byte[]{}, new byte[]{}), Long.valueOf(stats.startMs));
                    propVals.values.put(decoder.decode(new byte[]{}, new byte[]{}), Long.valueOf(stats.stage1Ms));
                    propVals.values.put(decoder.decode(new byte[]{}, new byte[]{}), Long.valueOf(stats.stage2Ms));
                    propVals.values.put(decoder.decode(new byte[]{}, new byte[]{}), Long.valueOf(stats.redirectMs));
                    propVals.values.put(decoder.decode(new byte[]{}, new byte[]{}), Long.valueOf(stats.stage4Ms));
                    propVals.values.put(decoder.decode(new byte[]{}, new byte[]{}), Long.valueOf(stats.stage5Ms));
                    propVals.values.put(decoder.decode(new byte[]{}, new byte[]{}), Long.valueOf(stats.finishMs));
                    propVals.values.put(decoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(stats.maxEvent));
                    propVals.values.put(decoder.decode(new byte[]{}, new byte[]{}), Long.valueOf(stats.maxEventMs));
                    propVals.values.put(decoder.decode(new byte[]{}, new byte[]{}), Long.valueOf(0L));
                    propVals.putValue(decoder.decode(new byte[]{}, new byte[]{}), "");
                    propVals.values.put(decoder.decode(new byte[]{}, new byte[]{}), Long.valueOf(0L));
                    propVals.values.put(decoder.decode(new byte[]{}, new byte[]{}), Long.valueOf(0L));
                    propVals.values.put(decoder.decode(new byte[]{}, new byte[]{}), Long.valueOf(0L));
                    propVals.values.put(decoder.decode(new byte[]{}, new byte[]{}), Long.valueOf(0L));
                    propVals.values.put(decoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(stats.result.ordinal()));
                    propVals.values.put(decoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(stats.errorCode));
                    propVals.values.put(decoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(stats.sampled));
                    propVals.values.put(decoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(stats.networkType));
                    propVals.values.put(decoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(0));
                    propVals.values.put(decoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(stats.httpStatus));
                    propVals.putValue(decoder.decode(new byte[]{}, new byte[]{}), stats.errorText != null ? stats.errorText : "");
                    propVals.putValue(decoder.decode(new byte[]{}, new byte[]{}), stats.lastText != null ? stats.lastText : "");
                    propVals.putValue(decoder.decode(new byte[]{}, new byte[]{}), stats.log != null ? stats.log : "");
                }
            }

            // Clearing happens before super.destroy, so no record outlives the view.
            pageStats.clear();
        }

        super.destroy();
    }

    public void setListener(AppWebViewClient listener) {
        this.listener = listener;
    }

    public final void startTracking(String url) {
        // Empty URLs are never tracked, so trackEvent and recordLoadResult find no record for
        // them.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        AppGlobals.logDebug(logPrefix + xorDecode(new byte[]{}, new byte[]{-128, -1}) + url);

        PageStats stats = new PageStats();
        stats.url = url;

        String key = WebViewHelper.sanitizeUrl(url);
        // Replaces any record already under this key, so a reload starts with zeroed timings.
        pageStats.put(key, stats);
    }

    // event: 0 start, 1 before load, 2 after load call, 3 redirect, 4 resource request, 5 load failure, 6 page finished
    public void trackEvent(String url, int event, String param) {
        // An empty URL, or one whose sanitized key has no record, is ignored.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        String key = WebViewHelper.sanitizeUrl(url);
        PageStats stats = pageStats.get(key);
        if (stats == null) {
            return;
        }

        // Stage times are gaps from startMs: with startMs 1000 and now 1250, a first event 1
        // stores 250.
        final long now = System.currentTimeMillis();
        final long startMs = stats.startMs;
        final long timeGap = now - startMs;

        switch (event) {

            case 0: {
                // Event 0 sets startMs only on a fresh record, whose startMs is still 0.
                if (startMs == 0) {
                    stats.startMs = now;
                }
                break;
            }
            case 1: {
                // Each stage keeps only its first gap. A gap of exactly 0 leaves the field at 0,
                // so a later event of the same kind can still fill it.
                if (stats.stage1Ms == 0) {
                    stats.stage1Ms = timeGap;
                }
                break;
            }
            case 2: {
                if (stats.stage2Ms == 0) {
                    stats.stage2Ms = timeGap;
                }
                break;
            }
            case 3: {
                if (stats.redirectMs == 0) {
                    stats.redirectMs = timeGap;
                }
                // Redirects overwrite lastText and append the target plus a separator to the log,
                // so the log lists every redirect in order.
                stats.lastText = param;
                stats.log = stats.log + param + xorDecode(new byte[]{102}, new byte[]{93, 7});
                break;
            }
            case 4: {
                if (stats.stage4Ms == 0) {
                    stats.stage4Ms = timeGap;
                }
                break;
            }
            case 5: {
                if (stats.stage5Ms == 0) {
                    stats.stage5Ms = timeGap;
                }
                break;
            }
            case 6: {
                // Only the first finish sets the time and appends the final URL to the log.
                if (stats.finishMs == 0) {
                    stats.finishMs = timeGap;
                    stats.lastText = url;
                    stats.log = stats.log + url + xorDecode(new byte[]{-20}, new byte[]{-41, 86});
                }
                break;
            }
            // Unknown event numbers change no stage field but can still raise maxEvent below.
            default:
                break;
        }

        // maxEvent keeps the furthest stage number reached and its gap; recordLoadResult uses that
        // gap as the end of its sampling window.
        if (event > stats.maxEvent) {
            stats.maxEvent = event;
            stats.maxEventMs = timeGap;
        }
    }

    public static void recordLoadResult(CustomWebView bv, String url, int err, String desc) {
        // Looks the record up by the same sanitized key as trackEvent; an error for a URL that was
        // never tracked changes nothing.
        String key = WebViewHelper.sanitizeUrl(url);
        PageStats stats = bv.pageStats.get(key);
        if (stats != null) {

            // Only the first error on a record computes sampling and network type and queues the
            // probe. Later errors just overwrite httpStatus and errorText, so the code and text of
            // the last error win.
            if (!stats.reported) {
                stats.reported = true;

                final String page = stats.url;
                final long stageStartMs = stats.startMs;
                // The window runs from startMs to startMs + maxEventMs; a start of 1000 with
                // maxEventMs 300 ends at 1300.
                final long stageEndMs = (stats.maxEventMs + stageStartMs);

                stats.sampled = AppGlobals.statsTracker != null && AppInfoHelper.shouldSample(page, stageStartMs, stageEndMs) ? 1 : 0;

                // The value is 1 when a stats tracker exists and at least one activity is in state
                // 2, otherwise 2.
                stats.networkType = (AppGlobals.statsTracker != null && MainApplication.instance.countActivitiesInState(2) > 0) ? 1 : 2;

                if (AppGlobals.statsTracker != null) {
                    // Queues a probe to a fixed host on port 80 with timeout argument 10000; its
                    // callback is built from the probe and this record.
                    final String host = xorDecode(new byte[]{}, new byte[]{106, -101}, 14);
                    ConnectProbe probe = new EnabledProbe(null, host, 80, 10000, true);
                    probe.callback = new com.facebook.login.d_2(probe, stats, 8);
                    ProbeDispatcher.getInstance().enqueue(probe);
                }
            }

            stats.httpStatus = err;
            stats.errorText = desc;
        }
    }

    public final String rewriteUrl(String url) {
        // Empty input is returned unchanged.
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        boolean rewrite = false;
        if (AppGlobals.analytics != null) {
            final String country = CountryCodeUtil.getCountryCode();
            // Rewriting happens only when analytics is present and the country code equals one
            // fixed code, compared without case.
            rewrite = !TextUtils.isEmpty(country) && country.equalsIgnoreCase(xorDecode(new byte[]{-121, 125}, new byte[]{-60, 51}));
        }
        if (rewrite) {
            // replaceFirst changes only the first match of fromPrefix.
            url = url.replaceFirst(fromPrefix, toPrefix);
        }
        return url;
    }

    public final void applySettings(String url) {
        WebViewCache cache = WebViewCache.getInstance();

        // every branch falls back to the shared settings
        WebViewCache.CacheSettings config;
        if (TextUtils.isEmpty(url)) {
            config = cache.settings;
        } else {
            if (TextUtils.isEmpty(WebViewCache.extractHost(url))) {
                config = cache.settings;
            } else {
                config = cache.settings;
            }
            if (config == null) {
                config = cache.settings;
            }
        }

        // Stored even when null, which makes onReceivedSslError cancel and onPageStarted throw
        // afterwards.
        webSettingsConfig = config;
        if (config != null) {
            // Content debugging is a process-wide static switch, so turning it off here affects
            // every WebView in the app.
            WebView.setWebContentsDebuggingEnabled(false);
        }

        WebSettings webSettings = super.getSettings();
        if (webSettings != null) {
            WebViewCache settingsCache = WebViewCache.getInstance();
            // Everything below needs a URL; loadData reaches here with null and skips it.
            if (!TextUtils.isEmpty(url)) {
                String host = WebViewCache.extractHost(url);

                String scheme = null;
                URI uri;
                // A URL that URI.create rejects leaves scheme null, which only skips the
                // scheme-specific step below.
                try {
                    uri = URI.create(url);
                } catch (Exception e) {
                    e.printStackTrace();
                    uri = null;
                }
                if (uri != null) {
                    String uriScheme = uri.getScheme();
                    if (!TextUtils.isEmpty(uriScheme)) {
                        scheme = uriScheme;
                    }
                }

                WebViewCache.CacheSettings siteSettings;
                if (TextUtils.isEmpty(host)) {
                    siteSettings = settingsCache.settings;
                } else {
                    siteSettings = settingsCache.settings;
                }
                // With no settings at all the method returns before touching WebSettings, so
                // values from the previous call stay in effect.
                if (siteSettings == null) {
                    siteSettings = settingsCache.settings;
                    if (siteSettings == null) {
                        return;
                    }
                }

                // File URLs may not read other files or any origin, and mixed content is refused.
                // Cache mode, zoom, wide viewport and layout come from the chosen settings.
                webSettings.setJavaScriptEnabled(true);
                webSettings.setAllowFileAccess(true);
                webSettings.setAllowFileAccessFromFileURLs(false);
                webSettings.setAllowUniversalAccessFromFileURLs(false);
                webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                webSettings.setCacheMode(siteSettings.maxAge);
                webSettings.setDomStorageEnabled(true);
                webSettings.setSupportZoom(siteSettings.domStorageEnabled);
                webSettings.setBuiltInZoomControls(siteSettings.databaseEnabled);
                webSettings.setDisplayZoomControls(false);
                webSettings.setUseWideViewPort(siteSettings.appCacheEnabled);
                webSettings.setTextSize(WebSettings.TextSize.NORMAL);
                // The layout algorithm and overview mode are set only when loadWithOverview is
                // true; otherwise the earlier values remain.
                if (siteSettings.loadWithOverview) {
                    webSettings.setLayoutAlgorithm(siteSettings.layoutAlgorithm);
                    webSettings.setLoadWithOverviewMode(true);
                }
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
                // A URL whose scheme matches WebViewCache.scheme, ignoring case, gets the
                // JavaScript and file-access values set again.
                if (!TextUtils.isEmpty(scheme) && WebViewCache.scheme.equalsIgnoreCase(scheme)) {
                    webSettings.setJavaScriptEnabled(true);
                    webSettings.setAllowFileAccessFromFileURLs(false);
                    webSettings.setAllowUniversalAccessFromFileURLs(false);
                }

                String userAgentString = webSettings.getUserAgentString();
                // The suffix is appended only when the marker is absent, so repeated calls do not
                // grow the user agent.
                if (!userAgentString.contains(xorDecode(new byte[]{}, new byte[]{69, 111}, 10))) {
                    StringBuilder builder = UiHelper.newBuilderFrom(userAgentString);
                    webSettings.setUserAgentString(builder.append(xorDecode(new byte[]{}, new byte[]{44, -63}, 12)).toString());
                }
            }
        }
    }

    private static String xorDecode(byte[] data, byte[] key) {
        // Decodes the whole array.
        return xorDecode(data, key, data.length);
    }

    // XORs the first count bytes of data in place with the repeating key and reads the result as UTF-8
    private static String xorDecode(byte[] data, byte[] key, int count) {
        int index = 0;
        int keyIndex = 0;
        while (index < count && index < data.length) {
            // The key repeats: with a 2-byte key, data bytes 0, 1, 2 use key bytes 0, 1, 0.
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            // Changes the caller's array in place, so decoding the same array a second time
            // restores the original bytes.
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
