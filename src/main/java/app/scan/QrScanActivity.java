/*
 * Hosts a two-page pager (a QR image page and a camera scan page) with tabs and a close button,
 * and handles each decoded scan. The scan callback parses the text into a UrlBuilder and,
 * depending on its scheme and host, closes the screen, shows a link dialog with a URL enriched by
 * buildRequestUrl, shows the raw text in a dialog, or reports failure. The scanReady flag is
 * shared by the callback and onResume, so only one result is handled until a failure path or a
 * resume re-arms it.
 */
package app.scan;

import app.resource.ResourceHelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.live.R;
import com.lorvavan.live.utils.AppInfoHelper;
import com.lorvavan.live.utils.CommonsSDK;
import com.lorvavan.security.util.AlertDialogBuilder;
import com.lorvavan.security.util.MyAlertController;
import com.lorvavan.user.lib_zxing.adapter.QRCodePagerAdapter;
import com.lorvavan.user.lib_zxing.view.QRCodeImageFrg;

import codec.DecoderHolder;
import codec.StringDecoder;

import app.live.config.ToastUtils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.network3.NetConfig;
import app.network3.UrlBuilder;

import app.qrcode.BitmapCallback;
import app.qrcode.ConfirmClickListener;
import app.qrcode.DismissClickListener;
import app.qrcode.PageChangeHandler;

import app.config8.MainApplication;

import app.ui7.FloatingActivity;

import app.chat.dispatch.CountryCodeUtil;
import app.chat.dispatch.LocaleProvider;
import app.session4.SessionManager;

public class QrScanActivity extends FloatingActivity {
    public static final int REQUEST_CODE;

    public List<Fragment> fragments = null;
    public boolean initialized = true;
    public ViewPager viewPager = null;
    public QRCodePagerAdapter pagerAdapter = null;
    public ScanFragment scanFragment = null;
    public TabLayout tabLayout = null;
    /**
     * Closes with the base class's exit animation, but only for clicks on the iv_close view;
     * onCreate attaches it to that view.
     */
    public View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_close) {
                finishWithAnimation();
            }
        }
    };

    /**
     * Gate for scan results: onImageReady clears it on entry and ignores calls while it is false;
     * failure paths set it back, and onResume re-arms it after the dialog and close paths, which
     * leave it false.
     */
    public boolean scanReady = true;

    /**
     * Receives the scan fragment's output; onDismiss only shows the scan-failed toast and leaves
     * scanReady and the decoding untouched.
     */
    public BitmapCallback scanCallback = new BitmapCallback() {
        @Override
        public void onDismiss() {
            ToastUtils.showToastText(MainApplication.instance.getApplicationContext(), ResourceHelper.getInstance().getString(R.string.qr_scan_failed), Toast.LENGTH_SHORT);
        }

        @Override
        public void onImageReady(Bitmap bmp, String txt) {
            if (!scanReady)
                return;
            // Cleared before any parsing so a further frame delivered while a dialog is pending is
            // dropped.
            scanReady = false;
            if (txt != null) {
                try {
                    String trimmed = txt.trim();
                    UrlBuilder mUrl = new UrlBuilder(trimmed);
                    String scheme = mUrl.scheme;
                    String host = mUrl.host;
                    // Normalised to empty so the host contains checks further down cannot throw on
                    // a URL without a host.
                    if (host == null) host = "";

                    byte[] encoded = {};
                    byte[] key = {7, -59};
                    StringDecoder decoder = DecoderHolder.decoder;
                    decoder.decode(encoded, key);
                    decoder.decode(new byte[]{}, new byte[]{});
                    mUrl.toString();
                    decoder.decode(new byte[]{}, new byte[]{});
                    decoder.decode(new byte[]{}, new byte[]{});
                    // Only a scheme equal to one of two decoder-produced values reaches the link
                    // handling; any other scheme runs out of the try block into the failure toast.
                    if (TextUtils.equals(decoder.decode(new byte[]{}, new byte[]{}), scheme)
                            || TextUtils.equals(decoder.decode(new byte[]{}, new byte[]{}), scheme)) {
                        // Matched as a substring of the full URL text, so a suffix found in the
                        // path or query also qualifies.
                        if (mUrl.toString().contains(NetConfig.getHostSuffix())) {
                            String query = mUrl.query;
                            String desiredQuery = query == null ? "" : query;
                            decoder.decode(new byte[]{}, new byte[]{});
                            decoder.decode(new byte[]{}, new byte[]{});
                            // Requires the API URL in the text, a first value for a
                            // decoder-produced parameter name, and the query, with one
                            // decoder-produced value removed, matching a decoder-produced pattern;
                            // only then is that parameter read.
                            if (mUrl.toString().contains(NetConfig.apiUrl)
                                    && mUrl.getFirstValue(decoder.decode(new byte[]{}, new byte[]{})) != null
                                    && desiredQuery.replace(decoder.decode(new byte[]{}, new byte[]{}), "")
                                    .matches(decoder.decode(new byte[]{}, new byte[]{}))) {
                                String value = mUrl.getFirstValue(decoder.decode(new byte[]{}, new byte[]{}));
                                decoder.decode(new byte[]{}, new byte[]{});
                                decoder.decode(new byte[]{}, new byte[]{});
                                // Both outcomes close the screen; the session id comparison
                                // changes nothing else here.
                                if (SessionManager.instance.getSessionId().equals(value)) {
                                    finishWithAnimation();
                                    return;
                                }
                                finishWithAnimation();
                                return;
                            }
                            // Any other URL carrying the host suffix is passed through
                            // buildRequestUrl and offered in a confirm dialog whose confirm
                            // listener receives the resulting URL.
                            String url = buildRequestUrl(QrScanActivity.this, mUrl);
                            showAlertDialog(QrScanActivity.this, url, ResourceHelper.getInstance().getString(R.string.qr_link_dialog_title));
                            return;
                        }
                        // Hosts containing none of three decoder-produced values get the raw
                        // scanned text in a dialog; hosts containing any of them are rejected just
                        // below, with the gate reopened and decoding stopped.
                        if (!host.contains(decoder.decode(new byte[]{}, new byte[]{}))
                                && !host.contains(decoder.decode(new byte[]{}, new byte[]{}))
                                && !host.contains(decoder.decode(new byte[]{}, new byte[]{}))) {
                            showAlertDialog(QrScanActivity.this, txt, ResourceHelper.getInstance().getString(R.string.qr_text_dialog_title));
                            return;
                        }
                        scanReady = true;
                        scanFragment.stopDecoding();
                        ToastUtils.showToastText(MainApplication.instance.getApplicationContext(), ResourceHelper.getInstance().getString(R.string.qr_scan_failed), Toast.LENGTH_SHORT);
                        return;
                    }
                    decoder.decode(new byte[]{}, new byte[]{});
                    decoder.decode(new byte[]{}, new byte[]{});
                } catch (Exception e) {
                    {
                        byte[] encoded = {};
                        byte[] key = {77, -54};
                        int encodedLength = encoded.length;
                        int keyLength = key.length;
                        int i = 0;
                        int k = 0;
                        while (i < encodedLength) {
                            if (k >= keyLength) {
                                k = 0;
                            }
                            encoded[i] ^= key[k];
                            i++;
                            k++;
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        new String(encoded, charset);
                    }
                    {
                        byte[] encoded = {};
                        byte[] key = {-11, -4};
                        int encodedLength = encoded.length;
                        int keyLength = key.length;
                        int i = 0;
                        int k = 0;
                        while (i < encodedLength) {
                            if (k >= keyLength) {
                                k = 0;
                            }
                            encoded[i] ^= key[k];
                            i++;
                            k++;
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        new String(encoded, charset);
                    }
                    e.printStackTrace();
                }
            }

            // Common failure exit, reached when the text is null, the scheme matched neither
            // value, or an exception was caught; the gate is reopened before the fragment's
            // decoding is stopped.
            ToastUtils.showToastText(MainApplication.instance.getApplicationContext(), ResourceHelper.getInstance().getString(R.string.qr_scan_failed), Toast.LENGTH_SHORT);
            scanReady = true;
            scanFragment.stopDecoding();
        }
    };

    static {
        REQUEST_CODE = 0;
        // XOR-decodes a 14-byte value that is not used afterwards
        byte[] encoded = {};
        byte[] key = {-93, 97};
        int i = 0;
        int k = 0;
        while (i < encoded.length) {
            if (k >= 2) {
                k = 0;
            }
            encoded[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(encoded, charset);
    }

    /**
     * Sends a DefaultRequest through HttpManager first, whatever the URL. Only when the text
     * contains the upload URL and the host passes isAppHost does it set five parameters on mUrl in
     * place: session id, token, client id, country code and locale language, each under a
     * decoder-produced name. The returned string reflects those changes because mUrl itself is
     * modified.
     */
    public static String buildRequestUrl(QrScanActivity activity, UrlBuilder mUrl) {
        app.net.request.SessionManager tokenManager = app.net.request.SessionManager.instance;
        app.net.request.SessionManager.DefaultRequest req = tokenManager.new DefaultRequest(null);
        HttpManager.getInstance().send(req);
        if (mUrl.toString().contains(NetConfig.uploadUrl) && isAppHost(mUrl.host)) {
            byte[] encoded = {};
            StringDecoder decoder = DecoderHolder.decoder;
            mUrl.setParam(decoder.decode(encoded, new byte[]{}), SessionManager.instance.getSessionId());
            mUrl.setParam(decoder.decode(new byte[]{}, new byte[]{}), app.net.request.SessionManager.instance.getToken());
            String clientIdKey = decoder.decode(new byte[]{}, new byte[]{});
            Context applicationContext = activity.getApplicationContext();
            String appInfoTag = AppInfoHelper.TAG;
            mUrl.setParam(clientIdKey, CommonsSDK.getClientId(applicationContext));
            mUrl.setParam(decoder.decode(new byte[]{}, new byte[]{}), CountryCodeUtil.getCountryCode());
            mUrl.setParam(decoder.decode(new byte[]{}, new byte[]{}), LocaleProvider.getLocale().getLanguage());
            decoder.decode(new byte[]{}, new byte[]{});
            mUrl.toString();
        }
        return mUrl.toString();
    }

    /**
     * Accepts the suffix domain itself or any subdomain of it, case-insensitively, after stripping
     * one leading dot from the suffix. Example: suffix ".abc" gives domain "abc"; host "X.ABC"
     * lowercases to "x.abc", which ends with ".abc", so true, while "xabc" passes neither test and
     * gives false. An empty or null host or suffix returns false.
     */
    private static boolean isAppHost(String host) {
        String suffix = NetConfig.getHostSuffix();
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(suffix)) {
            return false;
        }
        String domain = (suffix.startsWith(".") ? suffix.substring(1) : suffix).toLowerCase(Locale.ROOT);
        String name = host.toLowerCase(Locale.ROOT);
        return name.equals(domain) || name.endsWith("." + domain);
    }


    /**
     * Builds a non-cancelable dialog, so back presses and outside taps do not close it and one of
     * the two buttons must be used. params, positiveParams and negativeParams all refer to the
     * same builder.params object, so every setting lands in one place before create().
     */
    public static void showAlertDialog(QrScanActivity activity, String content, String title) {
        AlertDialogBuilder.Builder builder = new AlertDialogBuilder.Builder(activity);
        MyAlertController.AlertParams params = builder.params;
        params.title = title;
        params.cancelable = false;

        String s2 = ResourceHelper.getInstance().getString(R.string.dialog_confirm);
        ConfirmClickListener confirmListener = new ConfirmClickListener(activity, content);
        MyAlertController.AlertParams positiveParams = builder.params;
        positiveParams.positiveButtonText = s2;
        positiveParams.positiveButtonListener = confirmListener;
        String s1 = ResourceHelper.getInstance().getString(R.string.dialog_cancel);
        DismissClickListener dismissListener = new DismissClickListener(activity);
        MyAlertController.AlertParams negativeParams = builder.params;
        negativeParams.negativeButtonText = s1;
        negativeParams.negativeButtonListener = dismissListener;

        builder.create().show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        {
            float density = getResources().getDisplayMetrics().density;
            float density1 = getResources().getDisplayMetrics().density;
            float density2 = getResources().getDisplayMetrics().density;
        }
        setContentView(R.layout.activity_qr_scan);
        {
            // Page order sets tab order: the QR image page is index 0 and the scan page index 1.
            fragments = new ArrayList<>();
            fragments.add(new QRCodeImageFrg()); // 展示二维码图片
            scanFragment = new ScanFragment();
            // Set before the fragment is added so the scan page reports into scanCallback from its
            // first result.
            scanFragment.bitmapCallback = scanCallback;
            fragments.add(scanFragment); // 扫描二维码

            FragmentManager fm = getSupportFragmentManager();
            pagerAdapter = new QRCodePagerAdapter(fm, this, fragments);

            viewPager = (ViewPager) findViewById(R.id.view_pager);
            viewPager.setAdapter(pagerAdapter);
            // ViewPager raises limits below 1 to its default of 1, so the neighbouring page is
            // still kept alive.
            viewPager.setOffscreenPageLimit(0);
            //匹配viewPager更新页面
            viewPager.setOnPageChangeListener(new PageChangeHandler(this));

            tabLayout = (TabLayout) findViewById(R.id.tab_layout);
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            //Tab和viewPager绑定
            tabLayout.setupWithViewPager(viewPager);
            //设置关闭按钮点击事件
            ((ImageView) findViewById(R.id.iv_close)).setOnClickListener(closeClickListener);

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onPause() {
        super.onPause();
        // The base class's tip dialog is closed whenever the screen leaves the foreground.
        dismissTipDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-arms the scan gate, which the dialog and close paths in onImageReady leave false.
        scanReady = true;
    }
}
