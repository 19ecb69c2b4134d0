/*
 * Click handler that asks the record panel to hide its panels, passing false for both hidePanels
 * flags.
 */
package chat.ui2;

import android.view.View;

import fragments.RecordPanel;

public class HideClickListener implements View.OnClickListener {

    public final RecordPanel host;

    public HideClickListener(RecordPanel host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        host.hidePanels(false, false);
    }

}
