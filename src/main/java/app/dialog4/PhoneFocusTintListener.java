/*
 * Tints the owner's underline view with R.color.ed while the watched field has focus and with
 * R.color.mj when focus leaves.
 */
package app.dialog4;

import android.content.res.Resources;
import android.view.View;

import com.lorvavan.live.R;

import app.widget3.LoginInputView;

public class PhoneFocusTintListener implements View.OnFocusChangeListener {
	public final LoginInputView owner;

	public PhoneFocusTintListener(LoginInputView owner) {
		this.owner = owner;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		final Resources resources = owner.getResources();
		int resId = hasFocus ? R.color.ed : R.color.mj;
		// The view argument is ignored, so only the shared underline changes colour.
		owner.underLineView.setBackgroundColor(resources.getColor(resId));
	}
}
