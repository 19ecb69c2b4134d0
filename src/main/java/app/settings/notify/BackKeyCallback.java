/*
 * Title bar listener that turns a component click into the activity's back press, but only when
 * the click code is 2. Every other code is ignored.
 */
package app.settings.notify;

import android.view.View;

import app.notify.TitleActivity;
import app.widget3.TitleBarView;

public class BackKeyCallback implements TitleBarView.OnComponentClickListener {
  
  public final TitleActivity activity;
  
  public BackKeyCallback(TitleActivity titleActivity) {
    this.activity = titleActivity;
  }
  
  public void onBackKey(View view, byte by) {
    switch (by) {
      // Case 2 falls through to the default return, which ends the method either way.
      case 2:
        this.activity.onBackPressed();
      default:
        return;
    }
  }
  
}
