/*
 * On click, reports click 23 and opens EmailLoginActivity2 from the home activity behind a footer
 * item, then dismisses the dialog in every case; with a null source, only the dismiss happens.
 */
package app.dialog6;

import android.app.Dialog;
import android.view.View;

import java.util.Objects;

import app.analytics3.ParcelWriter;
import app.ui7.FloatingActivity;
import app.event.ChannelAction;
import app.login.EmailLoginActivity2;
import app.login.HomeActivity;

public class OpenEmailLoginClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final ChannelAction source;

    public OpenEmailLoginClickListener(ChannelAction source, Dialog dialog) {
        this.source = source;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ChannelAction source = this.source;
        if (source != null) {
            // The cast assumes a FooterItemClick, so any other ChannelAction throws
            // ClassCastException before the dialog is dismissed.
            HomeActivity.FooterAdapter.FooterItemClick footerClick = (HomeActivity.FooterAdapter.FooterItemClick) source;
            Objects.requireNonNull(footerClick);
            ParcelWriter.reportClick(23, 1);
            HomeActivity homeActivity = footerClick.getHomeActivity();
            int entrySource = homeActivity.mType;
            int requestCode = EmailLoginActivity2.DEFAULT_TYPE;
            // mType is narrowed to a byte, which keeps its low 8 bits, so 300 becomes 44.
            homeActivity.startActivity(FloatingActivity.createIntentWithType(homeActivity, EmailLoginActivity2.class, (byte) entrySource));
        }
        dialog.dismiss();
    }
}
