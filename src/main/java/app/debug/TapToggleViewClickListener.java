/*
 * Flips the host's toggleView after ten quick consecutive counted taps and stores the new shown
 * state under "test_switch_show". It shares startTime3 and clickCount on the host SupportActivity
 * as its timer and counter.
 */
package app.debug;

import android.view.View;

import app.crash.PrefsStore;
import app.text.UiHelper;

import app.ui8.SupportActivity;

public class TapToggleViewClickListener implements View.OnClickListener {
    public final SupportActivity host;

    public TapToggleViewClickListener(SupportActivity supportActivity) {
        this.host = supportActivity;
    }

    public void onClick(View view) {
        // The gap to the previous tap must be under 200 ms. Otherwise clickCount drops to 0, so a
        // run from rest takes one reset tap plus ten fast ones.
        if (System.currentTimeMillis() - this.host.startTime3 < 200) {
            if (++this.host.clickCount == 10) {
                // A VISIBLE (0) view becomes GONE (8); INVISIBLE or GONE becomes VISIBLE.
                this.host.toggleView.setVisibility(this.host.toggleView.getVisibility() == 0 ? 8 : 0);
                this.host.clickCount = 0;
                PrefsStore store = this.host.configManager;
                if (store != null) {
                    // Saves true only when the view ended up VISIBLE.
                    boolean z = this.host.toggleView.getVisibility() == 0;
                    UiHelper.putBooleanAndSave(store.editor, "test_switch_show", z, z, store, "test_switch_show");
                }
            }
        } else {
            this.host.clickCount = 0;
        }
        this.host.startTime3 = System.currentTimeMillis();
    }
}
