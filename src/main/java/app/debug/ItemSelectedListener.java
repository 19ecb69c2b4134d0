/*
 * Saves the position chosen in an AdapterView into PrefsStore through ViewUtils.putIntAndNotify.
 * Clearing the selection does nothing and leaves the stored value as it was.
 */
package app.debug;

import android.view.View;
import android.widget.AdapterView;

import app.config8.MainApplication;
import app.crash.PrefsStore;
import app.bridge.ViewUtils;

import app.ui8.DebugSettingsActivity;

public class ItemSelectedListener implements AdapterView.OnItemSelectedListener {
    public final DebugSettingsActivity host;

    public ItemSelectedListener(DebugSettingsActivity debugSettingsActivity) {
        this.host = debugSettingsActivity;
    }

    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        PrefsStore store = PrefsStore.getInstance(MainApplication.instance);
        // Stores the zero-based position i as-is; for example, picking the third entry writes 2.
        ViewUtils.putIntAndNotify(store.editor, "", i, i, store, "");
    }

    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
