/*
 * On each password text change, recomputes the empty flag, refreshes login state, enables the
 * host's next button only for input InputValidator accepts, and hides the visibility toggle while
 * the text is empty.
 */
package app.widget3;

import android.text.TextUtils;
import android.view.View;

import app.util3.ViewUtils;

import app.bridge2.InputValidator;

import app.login.ui.HostCallbackB;

public class InputTextWatcher extends app.util3.EmptyTextWatcher {
    public final LoginInputView owner;

    public InputTextWatcher(LoginInputView owner) {
        this.owner = owner;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Whitespace-only input counts as empty because the text is trimmed first.
        owner.passwordLayoutShown = TextUtils.isEmpty(owner.passwordEdit.getText().toString().trim());
        owner.updateLoginState();
        if (owner.nextBtnListener != null) {
            if (InputValidator.isValid(owner.passwordEdit.getText().toString().trim())) {
                ButtonView button = ((HostCallbackB) owner.nextBtnListener).host.nextButton;
                if (button != null) {
                    button.setEnabled(true);
                }
            } else {
                ButtonView button = ((HostCallbackB) owner.nextBtnListener).host.nextButton;
                if (button != null) {
                    button.setEnabled(false);
                }
            }
        }
        // The literal 4 is View.INVISIBLE, so the toggle keeps its layout space while hidden.
        owner.passwordToggle.setVisibility(owner.passwordLayoutShown ? 4 : View.VISIBLE);
        // reportError runs only when flags were nonzero, so further typing after the reset does
        // not call it again.
        if (owner.errorFlags != 0) {
            owner.errorFlags = 0;
            owner.reportError();
        }
    }
}
