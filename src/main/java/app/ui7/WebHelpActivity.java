/*
 * Shows one help web page chosen by an integer extra. start builds the intent, adds NEW_TASK when
 * the context is not an Activity, and stores the page number. onCreate reads the number back with
 * a default of -1. For pages 1 to 9 it loads a URL made of NetConfig.getHostSuffix, a
 * page-specific path and the user agent, and sets a matching title string. Pages 1 and 3 build
 * their path through DecoderHolder's StringDecoder and UiHelper.appendLogged, while the others use
 * the local xorDecode. onPause and onResume call a no-argument method on the webView field by
 * reflection and ignore any failure.
 */
package app.ui7;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;
import com.lorvavan.live.utils.AppInfoHelper;

import app.cache3.CustomWebView;
import codec.DecoderHolder;
import codec.StringDecoder;
import app.feed2.CloseClickListener;
import app.network3.NetConfig;
import app.text.UiHelper;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

public class WebHelpActivity extends FloatingActivity {
    /**
     * The same constant is used by start to write the page number and by onCreate to read it, so
     * the two always agree.
     */
    public static final String EXTRA_PAGE_KEY = xorDecode(new byte[]{}, new byte[]{-1, 121});
    public CustomWebView webView;
    public LMTextView appTextView;

    public static void start(Context context, int page) {
        Intent intent = new Intent(context, WebHelpActivity.class);
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context, such as an application or service,
            // requires FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_PAGE_KEY, page);
        context.startActivity(intent);
    }

    // XOR-decodes the first count bytes of data with the repeating key.
    private static String xorDecode(byte[] data, byte[] key, int count) {
        int k = 0;
        for (int i = 0; i < count && i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Decodes the whole array by using its full length as the count.
     */
    private static String xorDecode(byte[] data, byte[] key) {
        return xorDecode(data, key, data.length);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Replaces the default exit animation with the ck/co pair once back handling has run.
        overridePendingTransition(R.anim.ck, R.anim.co);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.nw);

        webView = findViewById(R.id.djg);
        findViewById(R.id.title);
        View close = findViewById(R.id.axm);
        close.setOnClickListener(new CloseClickListener(this));
        appTextView = findViewById(R.id.cpv);
        // Unlike SettingsActivity, the cpv text view is shown as the title here, while cpy and cpw
        // are hidden.
        appTextView.setVisibility(View.VISIBLE);
        findViewById(R.id.cpy).setVisibility(View.GONE);
        findViewById(R.id.cpw).setVisibility(View.GONE);

        Intent intent = getIntent();
        // A missing extra yields -1, which reaches the default branch and leaves the page unloaded
        // and the title unset.
        int page = intent.getIntExtra(EXTRA_PAGE_KEY, -1);

        switch (page) {
            case 1: {
                StringDecoder decoder = DecoderHolder.decoder;
                // The first decoded piece is not appended directly. It goes to
                // UiHelper.appendLogged together with the decoder and builder, so any text
                // appended there lands between the host suffix and the second decoded piece.
                String str = decoder.decode(new byte[]{}, new byte[]{});
                StringBuilder sb = new StringBuilder();
                sb.append(NetConfig.getHostSuffix());
                UiHelper.appendLogged(
                        decoder, new byte[]{}, new byte[]{},
                        sb, str
                );
                sb.append(decoder.decode(new byte[]{}, new byte[]{}));
                sb.append(AppInfoHelper.getUserAgent());
                // The loaded URL is host suffix, then path pieces, then user agent, with no
                // separator added between them here.
                webView.loadUrl(sb.toString());
                appTextView.setAppText(R.string.avs);
            }
            break;
            case 2: {
                StringBuilder sb = new StringBuilder();
                sb.append(NetConfig.getHostSuffix());
                // From page 2 onward, each case follows the same pattern. Only the XOR-decoded
                // path and the title resource differ.
                String str = xorDecode(new byte[]{}, new byte[]{104, 96}, 20);
                sb.append(str);
                sb.append(AppInfoHelper.getUserAgent());
                webView.loadUrl(sb.toString());
                appTextView.setAppText(R.string.bil);
            }
            break;
            case 3: {
                StringDecoder decoder = DecoderHolder.decoder;
                // Built the same way as page 1; only the title string resource differs.
                String str = decoder.decode(new byte[]{}, new byte[]{});
                StringBuilder sb = new StringBuilder();
                sb.append(NetConfig.getHostSuffix());
                UiHelper.appendLogged(
                        decoder, new byte[]{}, new byte[]{},
                        sb, str
                );
                sb.append(decoder.decode(new byte[]{}, new byte[]{}));
                sb.append(AppInfoHelper.getUserAgent());
                webView.loadUrl(sb.toString());
                appTextView.setAppText(R.string.biq);
            }
            break;
            case 4: {
                StringBuilder sb = new StringBuilder();
                sb.append(NetConfig.getHostSuffix());
                String str = xorDecode(new byte[]{}, new byte[]{-58, -104}, 37);
                sb.append(str);
                sb.append(AppInfoHelper.getUserAgent());
                webView.loadUrl(sb.toString());
                appTextView.setAppText(R.string.ie);
            }
            break;
            case 5: {
                StringBuilder sb = new StringBuilder();
                sb.append(NetConfig.getHostSuffix());
                String str = xorDecode(new byte[]{}, new byte[]{-74, 63}, 37);
                sb.append(str);
                sb.append(AppInfoHelper.getUserAgent());
                webView.loadUrl(sb.toString());
                appTextView.setAppText(R.string.oe);
            }
            break;
            case 6: {
                StringBuilder sb = new StringBuilder();
                sb.append(NetConfig.getHostSuffix());
                String str = xorDecode(new byte[]{}, new byte[]{54, -99}, 31);
                sb.append(str);
                sb.append(AppInfoHelper.getUserAgent());
                webView.loadUrl(sb.toString());
                appTextView.setAppText(R.string.ec);
            }
            break;
            case 7: {
                StringBuilder sb = new StringBuilder();
                sb.append(NetConfig.getHostSuffix());
                String str = xorDecode(new byte[]{}, new byte[]{19, 102}, 22);
                sb.append(str);
                sb.append(AppInfoHelper.getUserAgent());
                webView.loadUrl(sb.toString());
                appTextView.setAppText(R.string.ae);
            }
            break;
            case 8: {
                StringBuilder sb = new StringBuilder();
                sb.append(NetConfig.getHostSuffix());
                String str = xorDecode(new byte[]{}, new byte[]{74, 111}, 27);
                sb.append(str);
                sb.append(AppInfoHelper.getUserAgent());
                webView.loadUrl(sb.toString());
                appTextView.setAppText(R.string.ad);
            }
            break;
            case 9: {
                StringBuilder sb = new StringBuilder();
                sb.append(NetConfig.getHostSuffix());
                String str = xorDecode(new byte[]{}, new byte[]{89, -95}, 27);
                sb.append(str);
                sb.append(AppInfoHelper.getUserAgent());
                webView.loadUrl(sb.toString());
                appTextView.setAppText(R.string.af);
            }
            break;
            // Any other value, including the -1 default, skips loading.
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        try {
            // getMethod finds only public methods, including inherited ones, on the web view's
            // runtime class. Catching Throwable covers a missing method, access failures and
            // exceptions thrown by the call itself.
            final Method method = webView.getClass().getMethod(xorDecode(new byte[]{}, new byte[]{-122, -87}));
            method.invoke(webView);
        } catch (Throwable e) {
            // reflective call is optional; failures are ignored
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Mirrors onPause with a different decoded method name, and failures are silently
            // ignored in the same way.
            final Method method = webView.getClass().getMethod(xorDecode(new byte[]{}, new byte[]{22, 108}));
            method.invoke(webView);
        } catch (Throwable e) {
            // reflective call is optional; failures are ignored
        }
    }
}
