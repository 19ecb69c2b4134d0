/*
 * Text watcher for the portrait edit screen. On each change it stores the trimmed nameInput text
 * in selectedAge, warns when it passes 20 characters and refreshes submit enablement.
 */
package app.login.ui;

import app.bridge.ViewUtils;

import app.portrait.PortraitEditActivity;

import app.util3.EmptyTextWatcher;

import com.lorvavan.live.R;

public class HostPhoneTextWatcher extends EmptyTextWatcher {
    public final PortraitEditActivity host;

    public HostPhoneTextWatcher(PortraitEditActivity portraitEditActivity) {
        this.host = portraitEditActivity;
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        String trimmedText = ViewUtils.getTrimmedText(this.host.nameInput);
        this.host.selectedAge = trimmedText;
        // Text over 20 characters only triggers a toast. It is still stored, and the submit state
        // is still refreshed.
        if (trimmedText.length() > 20) {
            this.host.showToast(R.string.bin);
        }
        this.host.updateSubmitEnabled();
    }
}
