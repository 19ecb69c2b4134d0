/*
 * Mirrors a debug switch into the static CommonsSDK.debugEnabled flag, so the flag follows the
 * switch at once and this code saves it nowhere.
 */
package app.debug;

import android.widget.CompoundButton;

import com.lorvavan.live.utils.CommonsSDK;

import app.ui8.DebugSettingsActivity;

public class CommonsSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final DebugSettingsActivity host;

    public CommonsSwitchListener(DebugSettingsActivity host) {
        this.host = host;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        CommonsSDK.debugEnabled = isChecked;
    }
}
