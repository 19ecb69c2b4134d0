/*
 * Click handler that calls the fragment's showRoomLoading with true. The collapse touch handler
 * makes the same call with false.
 */
package app.chat.ui2;

import android.view.View;

import app.chat.AudienceControlFragment;

public class ExpandClickListener implements View.OnClickListener {
  
  public final AudienceControlFragment fragment;
  
  public ExpandClickListener(AudienceControlFragment audienceControlFragment) {
    fragment = audienceControlFragment;
  }
  
  public void onClick(View view) {
    fragment.showRoomLoading(true);
  }
}
