/*
 * Click handler that calls the fragment's getAudienceInfo with false. PanelShowClickListener makes
 * the same call with true.
 */
package app.chat.ui2;

import android.view.View;

import app.chat.AudienceControlFragment;

public class PanelHideClickListener implements View.OnClickListener {
  
  public final AudienceControlFragment fragment;
  
  public PanelHideClickListener(AudienceControlFragment audienceControlFragment) {
    fragment = audienceControlFragment;
  }
  
  public void onClick(View view) {
    fragment.getAudienceInfo(false);
  }
}
