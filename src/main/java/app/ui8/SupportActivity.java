/*
 * Support screen: onCreate wires a finish listener, rows that open WebHelpActivity pages, version
 * and memory text, and several app.debug tap listeners that receive this activity. Most rows route
 * through onClick, which maps the tapped view's id to a page number. One row instead launches an
 * external intent built from NetConfig's host suffix. toggleView is made visible when the stored
 * test_switch_show preference is true.
 */
package app.ui8;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.utils.AppInfoHelper;
import com.lorvavan.live.utils.CommonsSDK;

import app.connection.ConnectionFactory;
import app.chat.dispatch.CountryCodeUtil;
import app.config8.MainApplication;
import app.crash.PrefsStore;
import app.crypto.UiUtils;
import app.debug.DoubleTapShortVideoClickListener;
import app.debug.FinishClickListener;
import app.debug.StartActivityClickListener;
import app.debug.TapCounterClickListener;
import app.debug.TapToggleViewClickListener;
import app.network3.NetConfig;
import app.session4.SessionManager;
import app.ui7.FloatingActivity;
import app.ui7.WebHelpActivity;

import java.nio.charset.StandardCharsets;

public class SupportActivity extends FloatingActivity implements View.OnClickListener {
    /**
     * Set in onCreate from PrefsStore and checked for null before the preference is read.
     */
    public PrefsStore configManager;
    public View toggleView;

    public long startTime3;
    public long endTime;
    public int clickCount = 0;
    public int pendingCount = 0;

    @Override
    public void onClick(View v) {
        // Each case maps one row id to a fixed page number for WebHelpActivity.start, e.g. qm
        // opens page 5 and cnn opens page 1; ids with no case do nothing. The application
        // instance, not this activity, is passed as the context.
        switch (v.getId()) {
            case com.lorvavan.live.R.id.qm:
                WebHelpActivity.start(MainApplication.instance, 5);
                break;
            case com.lorvavan.live.R.id.cnn:
                WebHelpActivity.start(MainApplication.instance, 1);
                break;
            case com.lorvavan.live.R.id.xn:
                WebHelpActivity.start(MainApplication.instance, 2);
                break;
            case com.lorvavan.live.R.id.buk:
                WebHelpActivity.start(MainApplication.instance, 3);
                break;
            case com.lorvavan.live.R.id.ps:
                WebHelpActivity.start(MainApplication.instance, 4);
                break;
            case com.lorvavan.live.R.id.dik:
                WebHelpActivity.start(MainApplication.instance, 6);
                break;
            case com.lorvavan.live.R.id.amo:
                WebHelpActivity.start(MainApplication.instance, 7);
                break;
            case com.lorvavan.live.R.id.amf:
                WebHelpActivity.start(MainApplication.instance, 8);
                break;
            case com.lorvavan.live.R.id.amw:
                WebHelpActivity.start(MainApplication.instance, 9);
                break;
            case com.lorvavan.live.R.id.bog:
            {
                Intent intent = new Intent();
                intent.setAction(decode(new byte[]{}, new byte[]{-79, -62}, 0));
                // The URI is NetConfig's host suffix followed by a decoded path, so it follows
                // whichever host NetConfig currently returns.
                intent.setData(Uri.parse(new StringBuilder().append(NetConfig.getHostSuffix()).append(decode(new byte[]{}, new byte[]{54, -51}, 11)).toString()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.lorvavan.live.R.layout.bd);
        findViewById(com.lorvavan.live.R.id.title);
        findViewById(com.lorvavan.live.R.id.axm).setOnClickListener(new FinishClickListener(this));

        LMTextView tvFeedback = (LMTextView) findViewById(com.lorvavan.live.R.id.cpv);
        tvFeedback.setAppText(com.lorvavan.live.R.string.ag);
        // Both feedback views get the same text, but only the second is shown.
        tvFeedback.setVisibility(View.GONE);

        LMTextView tvFeedbackNew = (LMTextView) findViewById(com.lorvavan.live.R.id.cpy);
        tvFeedbackNew.setAppText(com.lorvavan.live.R.string.ag);
        tvFeedbackNew.setVisibility(View.VISIBLE);

        LMTextView tvVersionText = (LMTextView) findViewById(com.lorvavan.live.R.id.cpw);
        tvVersionText.setVisibility(View.VISIBLE);
        // The version row holds blank text, and its behavior comes from the double-tap listener
        // attached next.
        tvVersionText.setAppText("        ");
        tvVersionText.setOnClickListener(new DoubleTapShortVideoClickListener(this));

        LMTextView tvVersionInfo = (LMTextView) findViewById(com.lorvavan.live.R.id.aib);
        // Builds the label from UiUtils.getDecodedKey, a one-byte decoded string, the fixed number
        // 26902265 and another one-byte decoded string. Because count is 1, each decode XORs only
        // its single byte with key[0].
        tvVersionInfo.setAppText(new StringBuilder().append(UiUtils.getDecodedKey()).append(decode(new byte[]{35}, new byte[]{11, -114}, 1)).append(26902265).append(decode(new byte[]{-49}, new byte[]{-26, 40}, 1)).toString());

        toggleView = findViewById(com.lorvavan.live.R.id.cnu);
        configManager = PrefsStore.getInstance(this);
        // A missing preference reads as false, so the view keeps its layout visibility unless the
        // flag was stored true; the click listener below is attached either way.
        if (configManager != null && configManager.getBoolean("test_switch_show", false)) {
            if (toggleView.getVisibility() != View.VISIBLE) {
                toggleView.setVisibility(View.VISIBLE);
            }
        }
        toggleView.setOnClickListener(new StartActivityClickListener(this));

        // These rows, plus ps, amo, amf and amw below, go through onClick.
        findViewById(com.lorvavan.live.R.id.cnn).setOnClickListener(this);
        findViewById(com.lorvavan.live.R.id.xn).setOnClickListener(this);
        findViewById(com.lorvavan.live.R.id.buk).setOnClickListener(this);
        findViewById(com.lorvavan.live.R.id.bog).setOnClickListener(this);
        findViewById(com.lorvavan.live.R.id.qm).setOnClickListener(this);

        String session = SessionManager.instance.getSession().countryCode;
        String currentCountry = CountryCodeUtil.cachedCountry;
        if (!TextUtils.isEmpty(session) && session.equalsIgnoreCase(CountryCodeUtil.DEFAULT_COUNTRY)) {
            String channel = CommonsSDK.channel;
        }

        ImageView tapTestView = (ImageView) findViewById(com.lorvavan.live.R.id.bfc);
        tapTestView.setOnClickListener(new TapToggleViewClickListener(this));
        findViewById(com.lorvavan.live.R.id.ps).setOnClickListener(this);
        findViewById(com.lorvavan.live.R.id.amo).setOnClickListener(this);
        findViewById(com.lorvavan.live.R.id.amf).setOnClickListener(this);
        findViewById(com.lorvavan.live.R.id.amw).setOnClickListener(this);

        findViewById(com.lorvavan.live.R.id.si).setOnClickListener(new TapCounterClickListener(this));

        LMTextView memoryInfo = (LMTextView) findViewById(com.lorvavan.live.R.id.cwo);
        StringBuilder memoryText = new StringBuilder().append(decode(new byte[]{}, new byte[]{-71, -62}, 10))
                .append(AppInfoHelper.getMemoryUsage() / 1048576L);
        ConnectionFactory.setText(memoryText, decode(new byte[]{86, 58}, new byte[]{27, 120}, 2), memoryInfo);
    }

    // XOR-decodes the first count bytes of data with the repeating key
    private static String decode(byte[] data, byte[] key, int count) {
        // Changes data in place, XORing only the first count bytes with the cycling key. A count
        // of 0 returns data unchanged, and a count past data.length stops at the array's end.
        int keyIndex = 0;
        for (int i = 0; i < count && i < data.length; i++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
