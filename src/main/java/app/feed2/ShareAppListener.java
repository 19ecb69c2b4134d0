/*
 * Click handler that records counter event 316, then passes the share text from
 * AppInfo.getShareContent to CommonsSDK.share.
 */
package app.feed2;

import android.app.Application;
import android.view.View;

import com.lorvavan.live.utils.AppInfoHelper;
import com.lorvavan.live.utils.CommonsSDK;

import app.context.AppGlobals;

import app.exposure.EventReporter;

import app.ui7.SettingsActivity;

import app.util5.AppInfo;

public class ShareAppListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public ShareAppListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        EventReporter.saveCounts(0, 316);
        // The share call uses the application-level context from AppGlobals, not the stored
        // settings activity.
        Application application = AppGlobals.application;
        String content = AppInfo.getShareContent();
        String tag = AppInfoHelper.TAG;
        CommonsSDK.share(application, content);
    }
}
