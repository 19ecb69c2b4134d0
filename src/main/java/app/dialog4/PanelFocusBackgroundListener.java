/*
 * Recolors the owner's passwordError view with R.color.ed while the watched field has focus and
 * with R.color.mj once it loses focus.
 */
package app.dialog4;

import android.content.res.Resources;
import android.view.View;

import com.lorvavan.live.R;

import app.widget3.LoginFormView;

public class PanelFocusBackgroundListener implements View.OnFocusChangeListener {
	public final LoginFormView owner;

	public PanelFocusBackgroundListener(LoginFormView owner) {
		this.owner = owner;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		final Resources resources = owner.getResources();
		int resId = hasFocus ? R.color.ed : R.color.mj;
		// The view argument is ignored, so the listener works on whichever field it is attached
		// to.
		owner.passwordError.setBackgroundColor(resources.getColor(resId));
	}
}
