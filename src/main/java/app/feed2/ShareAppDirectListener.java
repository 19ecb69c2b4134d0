/*
 * Click handler that passes the share text from AppInfo.getShareContent to CommonsSDK.share, using
 * MainApplication.instance as the context. Unlike ShareAppListener, it records no counter event
 * and does not read AppGlobals.
 */
package app.feed2;

import android.view.View;

import com.lorvavan.live.utils.AppInfoHelper;
import com.lorvavan.live.utils.CommonsSDK;

import app.config8.MainApplication;

import app.ui7.SettingsActivity;

import app.util5.AppInfo;

public class ShareAppDirectListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public ShareAppDirectListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MainApplication application = MainApplication.instance;
        String content = AppInfo.getShareContent();
        String tag = AppInfoHelper.TAG;
        CommonsSDK.share(application, content);
    }
}
