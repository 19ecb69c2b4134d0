/*
 * Same flow as the email login listener, for phone registration: with a non-null source, it
 * reports click 22 and starts PhoneRegisterActivity through the footer item's home activity. The
 * dialog is then dismissed whether or not a source was given.
 */
package app.dialog6;

import android.app.Dialog;
import android.view.View;

import java.util.Objects;

import app.analytics3.ParcelWriter;
import app.ui7.FloatingActivity;
import app.event.ChannelAction;
import app.login.HomeActivity;
import app.login.PhoneRegisterActivity;

public class OpenPhoneRegisterClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final ChannelAction source;

    public OpenPhoneRegisterClickListener(ChannelAction source, Dialog dialog) {
        this.source = source;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ChannelAction source = this.source;
        if (source != null) {
            // A source that is not a FooterItemClick throws here, before dismiss runs.
            HomeActivity.FooterAdapter.FooterItemClick footerClick = (HomeActivity.FooterAdapter.FooterItemClick) source;
            Objects.requireNonNull(footerClick);
            ParcelWriter.reportClick(22, 1);
            HomeActivity homeActivity = footerClick.getHomeActivity();
            int entrySource = homeActivity.mType;
            String tag = PhoneRegisterActivity.TAG;
            // The byte cast wraps values above 127, so an mType of 130 arrives as -126.
            homeActivity.startActivity(FloatingActivity.createIntentWithType(homeActivity, PhoneRegisterActivity.class, (byte) entrySource));
        }
        dialog.dismiss();
    }
}
