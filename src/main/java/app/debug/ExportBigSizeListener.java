/*
 * Persists a debug switch under the preference key "export_big_size_image" in the PrefsStore of
 * MainApplication.instance. UiHelper.putBooleanAndSave receives the store's editor, the checked
 * state twice and the key twice. Nothing is shown to the user.
 */
package app.debug;

import android.widget.CompoundButton;

import app.config8.MainApplication;
import app.crash.PrefsStore;
import app.text.UiHelper;
import app.ui8.DebugSettingsActivity;

public class ExportBigSizeListener implements CompoundButton.OnCheckedChangeListener {

    public final DebugSettingsActivity host;

    public ExportBigSizeListener(DebugSettingsActivity host) {
        this.host = host;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PrefsStore prefs = PrefsStore.getInstance(MainApplication.instance);
        UiHelper.putBooleanAndSave(prefs.editor, "export_big_size_image", isChecked, isChecked, prefs,
                "export_big_size_image");
    }
}
