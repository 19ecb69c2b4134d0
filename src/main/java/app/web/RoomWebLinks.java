/*
 * Holds the H5 page URLs of the room feature and opens them. Each URL is the NetConfig host suffix
 * followed by a path from DecoderHolder, computed once when the class initializes. openH5Page and
 * openLanguagePage add query parameters through UrlParams to urlHome and urlPrefix respectively,
 * then start H5Activity with different top-bar and reload settings. tryOpenExternalApp builds a
 * view-style intent from a decoded action and starts it only when at least one activity resolves
 * for it.
 */
package app.web;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;

import app.context.AppGlobals;

import codec.StringDecoder;

import com.lorvavan.audio.webview.bean.H5ParamAct;
import com.lorvavan.live.utils.CommonsSDK;

import app.h52.H5Activity;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;

import app.network3.NetConfig;

import codec.DecoderHolder;

import app.ui.tasks.UrlParams;

public class RoomWebLinks {

    /**
     * Base URL for the language page opened by openLanguagePage.
     */
    public static final String urlPrefix;
    /**
     * Base URL for the page opened by openH5Page.
     */
    public static final String urlHome;
    public static final String urlRules;
    public static final String urlHelp;
    public static final String urlReport;
    /** The room level page (hidden path on the H5 host), opened from the privilege view. */
    public static final String levelPageUrl = NetConfig.getHostSuffix() + DecoderHolder.decode(new byte[]{}, new byte[]{});

    static {
        DecoderHolder.decode(new byte[]{}, new byte[]{});
        NetConfig.getHostSuffix();
        DecoderHolder.decode(new byte[]{}, new byte[]{});
        NetConfig.getHostSuffix();
        DecoderHolder.decode(new byte[]{}, new byte[]{});
        NetConfig.getHostSuffix();
        DecoderHolder.decode(new byte[]{}, new byte[]{});
        // Because these are static finals assigned here, their values are fixed for the process
        // once the class initializes, and later changes to NetConfig's host suffix do not reach
        // them.
        urlPrefix = NetConfig.getHostSuffix() + DecoderHolder.decode(new byte[]{}, new byte[]{});
        urlHome = NetConfig.getHostSuffix() + DecoderHolder.decode(new byte[]{}, new byte[]{});
        NetConfig.getHostSuffix();
        DecoderHolder.decode(new byte[]{}, new byte[]{});
        NetConfig.getHostSuffix();
        DecoderHolder.decode(new byte[]{}, new byte[]{});
        urlRules = NetConfig.getHostSuffix() + DecoderHolder.decode(new byte[]{}, new byte[]{});
        NetConfig.getHostSuffix();
        DecoderHolder.decode(new byte[]{}, new byte[]{});
        NetConfig.getHostSuffix();
        DecoderHolder.decode(new byte[]{}, new byte[]{});
        NetConfig.getHostSuffix();
        DecoderHolder.decode(new byte[]{}, new byte[]{});
        NetConfig.getHostSuffix();
        DecoderHolder.decode(new byte[]{}, new byte[]{});
        urlHelp = NetConfig.getHostSuffix() + DecoderHolder.decode(new byte[]{}, new byte[]{});
        NetConfig.getHostSuffix();
        DecoderHolder.decode(new byte[]{}, new byte[]{});
        NetConfig.getHostSuffix();
        DecoderHolder.decode(new byte[]{}, new byte[]{});
        urlReport = NetConfig.getHostSuffix() + DecoderHolder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Opens urlHome with two query parameters: the page path under one decoded name and topBarType
     * as a number under another.
     */
    public static void openH5Page(Context context, String path, int topBarType) {
        UrlParams params = new UrlParams();
        // decode the obfuscated parameter names
        byte[] data = {};
        // This repeating two-byte XOR decoding gives the parameter name under which path is
        // stored.
        byte[] key = {-38, -40};
        int dataLength = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < dataLength) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        String paramName = new String(data, charset);
        params.params.put(paramName, path);
        byte[] data2 = {};
        byte[] key2 = {-47, 106};
        int dataLength2 = data2.length;
        int keyLength2 = key2.length;
        int i2 = 0;
        int j2 = 0;
        while (i2 < dataLength2) {
            if (j2 >= keyLength2) {
                j2 = 0;
            }
            data2[i2] ^= key2[j2];
            i2++;
            j2++;
        }
        Charset charset2 = StandardCharsets.UTF_8;
        params.putNumber(new String(data2, charset2), topBarType);
        H5ParamAct.Builder builder = H5ParamAct.newBuilder();
        builder.url = params.applyParams(urlHome);
        // The activity's own top bar is always type 0; the topBarType argument reaches the page
        // only as a URL parameter. For example, topBarType 3 puts 3 in the query while the builder
        // still gets 0.
        builder.topBarType = 0;
        H5Activity.start(context, builder.build());
    }

    public static void openLanguagePage(Context context, String languagePath) {
        // The language comes from the application context's configuration, not from the context
        // passed in; configuration.locale gives the primary locale.
        Configuration configuration = AppGlobals.getContext().getResources().getConfiguration();
        UrlParams params = new UrlParams();
        StringDecoder decoder = DecoderHolder.decoder;
        params.params.put(decoder.decode(new byte[]{}, new byte[]{}), configuration.locale.getLanguage());
        params.params.put(decoder.decode(new byte[]{}, new byte[]{}), languagePath);
        // The third parameter is always the number 1.
        params.putNumber(decoder.decode(new byte[]{}, new byte[]{}), 1);
        H5ParamAct.Builder builder = H5ParamAct.newBuilder();
        builder.url = params.applyParams(urlPrefix);
        // Top bar type 2 with reloadPage false sets this page apart from the settings openH5Page
        // uses.
        builder.topBarType = 2;
        builder.reloadPage = false;
        H5Activity.start(context, builder.build());
    }

    public static boolean tryOpenExternalApp(Context context, String url) {
        // decode the obfuscated intent action
        byte[] data = {};
        // Two-byte XOR decoding gives the intent action; the loop bound 2 equals the key length.
        byte[] key = {8, -118};
        int i = 0;
        int j = 0;
        while (i < data.length) {
            if (j >= 2) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        String action = new String(data, charset);
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(action, uri);
        // NEW_TASK lets the intent be started from a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // MATCH_ALL turns off the platform's filtering of the results, so any matching activity
        // counts.
        List<ResolveInfo> queryIntentActivities = context.getPackageManager().queryIntentActivities(intent,
                PackageManager.MATCH_ALL);
        // When nothing resolves, for example for a URL whose scheme no installed app handles, the
        // method returns false without starting anything.
        if (queryIntentActivities != null && queryIntentActivities.size() > 0) {
            CommonsSDK.startActivity(context, intent);
            return true;
        }
        return false;
    }

}
