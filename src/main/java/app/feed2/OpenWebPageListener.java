/*
 * Click handler that records counter event 311, then opens the help page from RoomWebLinks.urlHelp
 * inside H5Activity.
 */
package app.feed2;

import android.view.View;

import com.lorvavan.audio.webview.bean.H5ParamAct;

import app.exposure.EventReporter;

import app.h52.H5Activity;

import app.ui7.SettingsActivity;

import app.web.RoomWebLinks;

public class OpenWebPageListener implements View.OnClickListener {
    public final SettingsActivity activity;

    public OpenWebPageListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        EventReporter.saveCounts(0, 311);
        String baseUrl = RoomWebLinks.urlPrefix;
        // The builder collects the page URL and the top bar type; build() turns them into the
        // parameter object that H5Activity.start takes.
        H5ParamAct.Builder builder = H5ParamAct.newBuilder();
        builder.url = RoomWebLinks.urlHelp;
        builder.topBarType = 1;
        H5Activity.start(activity, builder.build());
    }
}
