/*
 * Recolours a LoginInputView's hint view as its field gains or loses focus, and reports focus
 * gains when a widget state listener is set.
 */
package app.widget3;

import android.content.res.Resources;
import android.view.View;

import com.lorvavan.live.R;

import app.analytics3.ParcelWriter;
import app.login.LoginActivity;

public class FocusBackgroundListener implements View.OnFocusChangeListener {
    public final LoginInputView owner;

    public FocusBackgroundListener(LoginInputView owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View view, boolean focused) {
        Resources resources = owner.getResources();
        owner.hintView.setBackgroundColor(resources.getColor(focused ? R.color.ed : R.color.mj));
        if (owner.widgetStateListener != null && focused) {
            String key = LoginActivity.EXTRA_COUNTRY_NAME_KEY;
            // Only a gain is reported, with fixed codes 1 and 5; losing focus just switches to the
            // other colour.
            ParcelWriter.reportFocusGain(1, 5);
        }
    }
}
