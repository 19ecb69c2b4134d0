/*
 * Builds a settings screen on top of FloatingActivity. onCreate gives the window a white status
 * bar, inflates the layout and builds a web address from remote configuration. It then attaches a
 * separate listener object, each given this activity, to every row of the layout. Some rows are
 * shown or hidden by runtime checks: the update row by AppUtils.isUpdateAvailable, one row by an
 * integer remote-config flag, and the feedback-log row by whether the built address is empty. The
 * address is kept in the public url field, so it can be reached through the activity after
 * onCreate.
 */
package app.ui7;

import app.widget.AvatarView;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;
import com.lorvavan.live.utils.AppInfoHelper;

import app.config2.RemoteConfig;
import app.crypto.UiUtils;
import immersive.ImmersiveUtil;
import util.AppUtils;
import app.util3.SettingsKeys;

import app.feed2.EmptyClickListener;
import app.feed2.OpenLinkClickListener;
import app.feed2.ShowDialogClickListener;
import app.feed2.ClickActionListener;
import app.feed2.OpenDvActivityListener;
import app.feed2.TrackingAction3Listener;
import app.feed2.TrackingAction1Listener;
import app.feed2.FinishActivityListener;
import app.feed2.OpenWebPageListener;
import app.feed2.ShareAppListener;
import app.feed2.OpenHelpActivityListener;
import app.feed2.ShareAppDirectListener;
import app.feed2.OpenContactActivityListener;
import app.feed2.ShowConfirmDialogListener;

import app.text.CommonHelper;

import java.nio.charset.StandardCharsets;

public class SettingsActivity extends FloatingActivity {

    /**
     * A count of 0 means the XOR loop never runs, so the data bytes become the string unchanged.
     */
    public static final String PREF_KEY = xorDecode(new byte[]{}, new byte[]{-117, 50}, 0);

    public String url;

    // XOR-decodes the first count bytes of data with the repeating key.
    private static String xorDecode(byte[] data, byte[] key, int count) {
        // The key index k advances with i and wraps to 0 at the key length. With a two-byte key,
        // bytes 0, 1, 2 and 3 are XORed with key[0], key[1], key[0] and key[1].
        int k = 0;
        // The loop stops at the smaller of count and data.length, so a count larger than the array
        // cannot index past its end.
        for (int i = 0; i < count && i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            // The XOR rewrites the caller's array in place. Every call site passes a fresh array
            // literal, so no decoded bytes are shared between calls.
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        // Clearing FLAG_TRANSLUCENT_STATUS and adding FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is what
        // lets setStatusBarColor take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(0xffffffff);
        // Passing the same white colour lets the icon theme be chosen to contrast with the bar
        // background.
        ImmersiveUtil.applyStatusBarIconTheme(window, 0xffffffff);

        setContentView(R.layout.ba);
        // Falls back to "" when neither key yields a value, and the empty check below depends on
        // that default.
        url = RemoteConfig.getString(SettingsKeys.primaryKey, SettingsKeys.secondaryKey, "");
        // Normalisation runs only for a configured value, so an unconfigured url stays empty and
        // later hides the feedback-log row.
        if (!TextUtils.isEmpty(url)) {
            // When the value ends with the one-character suffix, it is passed to
            // CommonHelper.trimString with arguments 1 and 0 before anything is appended.
            if (url.endsWith(xorDecode(new byte[]{-41}, new byte[]{-8, 8}, 1))) {
                url = CommonHelper.trimString(url, 1, 0);
            }
            // The result is the base value, then a decoded one-character separator, then the user
            // agent from AppInfoHelper.
            url = url.concat(xorDecode(new byte[]{67}, new byte[]{124, 34}, 1)).concat(AppInfoHelper.getUserAgent());
        }

        findViewById(R.id.title);
        View close = findViewById(R.id.axm);
        close.setOnClickListener(new FinishActivityListener(this));
        // Of the three header text views, only cpy is shown here. It serves as the title, with
        // string aw at 20sp, and sp units scale with the user's font-size setting.
        findViewById(R.id.cpv).setVisibility(View.GONE);
        LMTextView titleView = findViewById(R.id.cpy);
        titleView.setAppText(R.string.aw);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        titleView.setVisibility(View.VISIBLE);
        findViewById(R.id.cpw).setVisibility(View.GONE);

        AvatarView iconView = findViewById(R.id.ame);
        LMTextView titleView2 = findViewById(R.id.amd);

        View itemPrivacyPolicy = findViewById(R.id.amc);
        itemPrivacyPolicy.setOnClickListener(new OpenWebPageListener(this));

        LMTextView updateText = findViewById(R.id.dei);
        // Without an available update, the update text keeps its layout-defined visibility and row
        // baw gets no click listener.
        if (AppUtils.isUpdateAvailable()) {
            updateText.setVisibility(View.VISIBLE);
            View item0 = findViewById(R.id.baw);
            item0.setOnClickListener(new ShareAppListener(this));
        }

        View itemAbout = findViewById(R.id.ama);
        LMTextView version = (findViewById(R.id.amb));
        // The version label is a decoded one-character prefix followed by UiUtils.getDecodedKey().
        // The feedback text below shows that same key without the prefix.
        version.setAppText(new StringBuilder().append(xorDecode(new byte[]{10}, new byte[]{92, -104}, 1)).append(UiUtils.getDecodedKey()).toString());
        itemAbout.setOnClickListener(new ShareAppDirectListener(this));

        View itemFeedBack = findViewById(R.id.anc);
        LMTextView feedbackText = findViewById(R.id.and);
        feedbackText.setAppText(UiUtils.getDecodedKey());
        itemFeedBack.setOnClickListener(new OpenContactActivityListener(this));

        View itemCommunity = findViewById(R.id.amh);
        itemCommunity.setOnClickListener(new ShowConfirmDialogListener(this));

        View itemGuide = findViewById(R.id.amu);
        itemGuide.setOnClickListener(new EmptyClickListener(this));

        View itemAddHomeScreen = findViewById(R.id.amv);
        itemAddHomeScreen.setOnClickListener(new OpenLinkClickListener(this));

        View itemDv = findViewById(R.id.ams);
        itemDv.setOnClickListener(new OpenDvActivityListener(this));

        String configGroup = xorDecode(new byte[]{}, new byte[]{-60, 17}, 13);
        // The row appears only when the remote integer equals exactly 1. The default is 0, so a
        // missing value hides it.
        boolean isTest = RemoteConfig.getInt(configGroup, xorDecode(new byte[]{}, new byte[]{-88, 82}, 13), 0) == 1;
        View itemAmy = findViewById(R.id.amy);
        if (isTest) {
            itemAmy.setOnClickListener(new ShowDialogClickListener(this));
        } else {
            itemAmy.setVisibility(View.GONE);
        }

        View itemFeedBackLog = findViewById(R.id.amr);
        // Visibility follows whether url is empty. The listener is attached either way, but a GONE
        // view receives no clicks.
        if (TextUtils.isEmpty(url)) {
            itemFeedBackLog.setVisibility(View.GONE);
        } else {
            itemFeedBackLog.setVisibility(View.VISIBLE);
        }
        itemFeedBackLog.setOnClickListener(new ClickActionListener(this));

        ImageView shareFacebook = findViewById(R.id.akc);
        ImageView shareTwitter = findViewById(R.id.akd);
        ImageView shareWhatsApp = findViewById(R.id.ake);
        ImageView shareOther = findViewById(R.id.akf);
        View shareLayout = findViewById(R.id.ami);
        // The click is handled on the whole share layout; the four share icons get no listeners of
        // their own here.
        shareLayout.setOnClickListener(new ShareClickListener(this));

        View itemHelpCenter = findViewById(R.id.amq);
        itemHelpCenter.setOnClickListener(new OpenHelpActivityListener(this));

        View itemWatchLater = findViewById(R.id.amx);
        itemWatchLater.setOnClickListener(new TrackingAction1Listener(this));

        View itemAutoPlay = findViewById(R.id.amz);
        itemAutoPlay.setOnClickListener(new TrackingAction3Listener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after every onCreate and on each return to the foreground, so row ams stays hidden
        // even though onCreate attached a listener to it.
        findViewById(R.id.ams).setVisibility(View.GONE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }
}
