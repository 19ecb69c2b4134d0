/*
 * On click, stores the text field's current contents as a string in SecurePrefs under
 * SecurePrefs.serverKey. The text is saved as it is, with no validation, so an empty field is
 * saved as well.
 */
package app.debug;

import android.view.View;

import com.lorbenix.lmviewcomponent.edittext.LMEditText;

import app.prefs.SecurePrefs;
import app.ui8.DebugSettingsActivity;

public class SaveTextClickListener implements View.OnClickListener {

    public final DebugSettingsActivity host;
    public final LMEditText input;

    public SaveTextClickListener(DebugSettingsActivity host, LMEditText input) {
        this.host = host;
        this.input = input;
    }

    @Override
    public void onClick(View v) {
        String n = input.getText().toString();
        SecurePrefs.getInstance().putString(SecurePrefs.serverKey, n);
    }
}
