/*
 * Click handler that records a count event with the fixed pair 10 and 432. It then opens
 * RoomWebLinks.urlReport in H5Activity from the fragment's activity, with top bar type 1.
 */
package app.home2;

import android.app.Activity;
import android.view.View;

import com.lorvavan.audio.webview.bean.H5ParamAct;
import com.lorvavan.live.activity.HomePageFra;
import com.lorvavan.user.fra.BaseFra;

import app.exposure.EventReporter;
import app.h52.H5Activity;
import app.web.RoomWebLinks;

public class HomePageClickListener implements View.OnClickListener {
  public final HomePageFra fragment;

  public HomePageClickListener(HomePageFra fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    EventReporter.saveCounts(10, 432);

    BaseFra baseFra = fragment;
    Activity activity = baseFra.activity;
    String url = RoomWebLinks.urlReport;
    H5ParamAct.Builder builder = H5ParamAct.newBuilder();
    builder.url = url;
    builder.topBarType = 1;
    H5Activity.start(activity, builder.build());
  }
}
