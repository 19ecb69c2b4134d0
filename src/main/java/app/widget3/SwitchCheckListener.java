/*
 * Applies a switch's checked state to a LoginFormView's password visibility and, when a toggle
 * listener is set, reports it with source 2 and code 11 for checked or 10 for unchecked.
 */
package app.widget3;

import android.widget.CompoundButton;

import app.analytics3.ParcelWriter;

public class SwitchCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final LoginFormView owner;

    public SwitchCheckListener(LoginFormView owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        owner.applyPasswordVisibility(isChecked);
        if (owner.toggleListener != null) {
            ParcelWriter.reportCheckChange(2, isChecked ? 11 : 10);
        }
    }
}
