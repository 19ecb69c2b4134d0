/*
 * Keeps a LoginInputView's password input type in step with a checkbox and reports each change
 * when a toggle listener is set.
 */
package app.widget3;

import android.widget.CompoundButton;

import app.analytics3.ParcelWriter;

import app.login.ui.HostCallbackC;

public class FilterCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final LoginInputView owner;

    public FilterCheckListener(LoginInputView owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        owner.updatePasswordInputType(checked);
        LoginInputView.TogglePwdListener listener = owner.togglePwdListener;
        if (listener != null) {
            // The listener is cast to HostCallbackC; host mode 4 reports source 3, other modes 1,
            // with codes 11 for checked and 10 for unchecked.
            ParcelWriter.reportCheckChange(((HostCallbackC) listener).host.mode == 4 ? 3 : 1, checked ? 11 : 10);
        }
    }
}
