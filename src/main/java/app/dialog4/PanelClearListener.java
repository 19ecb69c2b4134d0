/*
 * When the clear button is visible, empties both inputs, refocuses the email field, re-reads both
 * layouts' visibility, clears the error flags and refreshes the form.
 */
package app.dialog4;

import android.view.View;

import app.widget3.LoginFormView;

public class PanelClearListener implements View.OnClickListener {
	public final LoginFormView owner;

	public PanelClearListener(LoginFormView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		// A click while the button is not visible changes nothing.
		if (owner.clearButton.getVisibility() == View.VISIBLE) {
			owner.emailInput.setAppText("");
			owner.passwordInput.setAppText("");
			owner.emailInput.requestFocus();

			owner.emailVisible = owner.emailLayout.getVisibility() == View.VISIBLE;
			owner.passwordVisible = owner.passwordLayout.getVisibility() == View.VISIBLE;
			owner.errorFlags = 0;
			owner.refresh();
		}
	}
}
