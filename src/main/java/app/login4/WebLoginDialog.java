/*
 * Shows a full-window dialog that hosts a CustomWebView loading url. WebLoginClient shows a
 * progress dialog while a page loads and watches each navigation. When a URL starts with
 * UpdateManager.appKey and carries a non-empty value for its query parameter, that value goes to
 * the listener's onSuccess and the dialog closes. The close button, the back key and load errors
 * call onFailure, record a stat and dismiss. Every callback casts listener to
 * UpdateManager.WebLoginCallback, so the listener passed in must implement it. onCreate also
 * clears the app's cookies and logs the cookie settings.
 */
package app.login4;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lorvavan.live.R;

import java.nio.charset.StandardCharsets;

import app.cache3.CustomWebView;
import app.cleanup.AppWebViewClient;
import config.AppConfig;
import app.context.AppGlobals;
import app.log.FileLogger;
import app.network3.UrlBuilder;

/**
 * 功能描述：弹出网页对话框, 用于登录
 */
public class WebLoginDialog extends Dialog {

    /**
     * Used as the tag in each WebLoginClient callback.
     */
    public static final String CLASS_NAME = WebLoginDialog.class.getCanonicalName();

    // 网页地址
    public String url = null;

    /**
     * Checked as a live Activity before the progress dialog is shown or dismissed.
     */
    public Context context = null;

    /**
     * Stored only as WebLoginListener but cast at each use, so any other implementation throws
     * ClassCastException.
     */
    public WebLoginListener listener = null;

    // loading对话框
    public ProgressDialog progressDialog = null;

    /**
     * Stays null if constructing the view throws, and onCreate then dismisses.
     */
    public CustomWebView webView = null;

    static {
        new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
    }

    public LinearLayout rootLayout = null;

    /**
     * Has no methods of its own; callers cast to UpdateManager.WebLoginCallback.
     */
    public interface WebLoginListener {
    }

    /**
     * Only stores its arguments. All views are built in onCreate.
     */
    public WebLoginDialog(Context context, String url, WebLoginListener listener) {
        super(context, R.style.aen);
        this.context=context;
        this.url= url;
        this.listener= listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here and then shown and dismissed by WebLoginClient on page start and finish.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 按密钥循环异或解码文字
        byte[] messageBytes = {};
        // Same cyclic XOR as elsewhere: byte i uses key index i mod 2.
        byte[] messageKey = {-78, -91};
        for (int i = 0, k = 0; i < messageBytes.length; i++, k++) {
            if (k >= messageKey.length) {
                k = 0;
            }
            messageBytes[i] ^= messageKey[k];
        }
        progressDialog.setMessage(new String(messageBytes, StandardCharsets.UTF_8));
        Window window = getWindow();
        window.setGravity(Gravity.FILL);
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // Inflated without a parent and later attached through addContentView.
        rootLayout = (LinearLayout) layoutInflater.inflate(R.layout.ot, null);
        // The close button notifies the listener before dismissing, so onFailure runs while the
        // dialog still exists.
        rootLayout.findViewById(R.id.ajm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                byte[] reasonBytes = {};
                byte[] reasonKey = {72, 113};
                for (int i = 0, k = 0; i < reasonBytes.length; i++, k++) {
                    if (k >= reasonKey.length) {
                        k = 0;
                    }
                    reasonBytes[i] ^= reasonKey[k];
                }
                ((UpdateManager.WebLoginCallback) listener).onFailure(new String(reasonBytes, StandardCharsets.UTF_8));
                byte[] statBytes = {};
                byte[] statKey = {67, -98};
                for (int i = 0, k = 0; i < statBytes.length; i++, k++) {
                    if (k >= statKey.length) {
                        k = 0;
                    }
                    statBytes[i] ^= statKey[k];
                }
                AppGlobals.recordStat(500,5,new String(statBytes, StandardCharsets.UTF_8));
                WebLoginDialog.this.dismiss();
            }
        });
        FrameLayout webViewLayout = (FrameLayout) rootLayout.findViewById(R.id.dji);
        String webViewTag = CustomWebView.logPrefix;
        webView = null;
        // A failure to create the view is caught and logged with the exception and the current
        // stack trace, instead of propagating.
        try {
            webView = new CustomWebView(context);
        } catch (Exception e) {
            e.printStackTrace();
            byte[] prefixBytes = {};
            byte[] prefixKey = {-8, -62};
            for (int i = 0, k = 0; i < prefixBytes.length; i++, k++) {
                if (k >= prefixKey.length) {
                    k = 0;
                }
                prefixBytes[i] ^= prefixKey[k];
            }
            byte[] suffixBytes = {};
            byte[] suffixKey = {123, 122};
            for (int i = 0, k = 0; i < suffixBytes.length; i++, k++) {
                if (k >= suffixKey.length) {
                    k = 0;
                }
                suffixBytes[i] ^= suffixKey[k];
            }
            FileLogger.logTagged(CustomWebView.logPrefix, new String(prefixBytes, StandardCharsets.UTF_8) + e +
                    new String(suffixBytes, StandardCharsets.UTF_8) +
                    Log.getStackTraceString(new Throwable()));
        }
        // On this path the dialog closes without calling onFailure or onSuccess.
        if (webView == null) {
            dismiss();
            return;
        }
        webView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        // The client is attached before loadUrl is called.
        webView.setListener(new WebLoginClient());
        webView.loadUrl(url);
        webViewLayout.addView(webView);

        addContentView(rootLayout, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));

        // CookieSyncManager.createInstance is the legacy setup call for CookieSyncManager, made
        // before CookieManager is configured.
        CookieSyncManager.createInstance(getContext().getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // removeAllCookie clears every cookie held by the app's shared CookieManager, not just
        // this dialog's. It runs after loadUrl has been issued.
        cookieManager.removeAllCookie();
        boolean acceptCookie = cookieManager.acceptCookie();
        boolean privateBrowsing = webView.isPrivateBrowsingEnabled();
        byte[] acceptBytes = {};
        byte[] acceptKey = {14, -30};
        for (int i = 0, k = 0; i < acceptBytes.length; i++, k++) {
            if (k >= acceptKey.length) {
                k = 0;
            }
            acceptBytes[i] ^= acceptKey[k];
        }
        byte[] privateBytes = {};
        byte[] privateKey = {23, 14};
        for (int i = 0, k = 0; i < privateBytes.length; i++, k++) {
            if (k >= privateKey.length) {
                k = 0;
            }
            privateBytes[i] ^= privateKey[k];
        }
        String cookieString = new String(acceptBytes, StandardCharsets.UTF_8) + acceptCookie +
                new String(privateBytes, StandardCharsets.UTF_8) + privateBrowsing;
        // Records whether cookies are accepted and whether private browsing is on.
        AppGlobals.recordStat(500,5,cookieString);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key reports failure and dismisses, and super.onKeyDown still runs for it as for
        // any other key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            byte[] reasonBytes = {};
            byte[] reasonKey = {-114, 121};
            for (int i = 0, k = 0; i < reasonBytes.length; i++, k++) {
                if (k >= reasonKey.length) {
                    k = 0;
                }
                reasonBytes[i] ^= reasonKey[k];
            }
            ((UpdateManager.WebLoginCallback) listener).onFailure(new String(reasonBytes, StandardCharsets.UTF_8));
            byte[] statBytes = {};
            byte[] statKey = {-99, -58};
            for (int i = 0, k = 0; i < statBytes.length; i++, k++) {
                if (k >= statKey.length) {
                    k = 0;
                }
                statBytes[i] ^= statKey[k];
            }
            AppGlobals.recordStat(500,5,new String(statBytes, StandardCharsets.UTF_8));
            dismiss();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Maps WebView page events onto the progress dialog and the listener.
     */
    private class WebLoginClient extends AppWebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            String tag = CLASS_NAME;
            byte[] logBytes = {};
            byte[] logKey = {-6, -70};
            for (int i = 0, k = 0; i < logBytes.length; i++, k++) {
                if (k >= logKey.length) {
                    k = 0;
                }
                logBytes[i] ^= logKey[k];
            }
            new String(logBytes, StandardCharsets.UTF_8);
            super.onPageFinished(view, url);
            // The progress dialog is touched only when the context is an Activity that is not
            // finishing. Otherwise onPageStarted never shows it either, so the two stay in step.
            if (context != null && context instanceof Activity
                    && !((Activity) context).isFinishing()) {
                progressDialog.dismiss();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            String tag = CLASS_NAME;
            byte[] logBytes = {};
            byte[] logKey = {-96, 58};
            for (int i = 0, k = 0; i < logBytes.length; i++, k++) {
                if (k >= logKey.length) {
                    k = 0;
                }
                logBytes[i] ^= logKey[k];
            }
            new String(logBytes, StandardCharsets.UTF_8);
            super.onPageStarted(view, url, favicon);
            if (context != null && context instanceof Activity
                    && !((Activity) context).isFinishing()) {
                progressDialog.show();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            String tag = CLASS_NAME;
            AppConfig.decoder.decode(new byte[]{}, new byte[]{});
            super.onReceivedError(view, errorCode, description, failingUrl);
            ((UpdateManager.WebLoginCallback) listener).onFailure(description);
            AppGlobals.recordStat(500,5,AppConfig.decoder.decode(new byte[]{}, new byte[]{}) + errorCode + AppConfig.decoder.decode(new byte[]{}, new byte[]{}) + description + AppConfig.decoder.decode(new byte[]{}, new byte[]{}) + failingUrl);
            WebLoginDialog.this.dismiss();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            String tag = CLASS_NAME;
            AppConfig.decoder.decode(new byte[]{}, new byte[]{});
            AppGlobals.recordStat(500,5,AppConfig.decoder.decode(new byte[]{}, new byte[]{}) + url);
            // UpdateManager.appKey is matched as a prefix of the URL being loaded.
            if (url.startsWith(UpdateManager.appKey)) {
                String accessToken = null;
                try {
                    UrlBuilder uri = new UrlBuilder(url);
                    // If the parameter is absent or empty, the code falls through to return false.
                    // A parse exception is caught and ends the same way.
                    accessToken = uri.getFirstValue(AppConfig.decoder.decode(new byte[]{}, new byte[]{}));

                    if (!TextUtils.isEmpty(accessToken)) {
                        ((UpdateManager.WebLoginCallback) listener).onSuccess(accessToken);
                        WebLoginDialog.this.dismiss();
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return false;
        }
    }
}
