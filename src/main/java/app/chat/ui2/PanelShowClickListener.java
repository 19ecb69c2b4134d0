/*
 * Click handler that calls the fragment's getAudienceInfo with true. PanelHideClickListener makes
 * the same call with false.
 */
package app.chat.ui2;

import android.view.View;

import app.chat.AudienceControlFragment;

public class PanelShowClickListener implements View.OnClickListener {
  
  public final AudienceControlFragment fragment;
  
  public PanelShowClickListener(AudienceControlFragment audienceControlFragment) {
    fragment = audienceControlFragment;
  }
  
  public void onClick(View view) {
    fragment.getAudienceInfo(true);
  }
}
