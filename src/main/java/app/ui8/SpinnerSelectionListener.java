/*
 * A spinner choice makes the matching adapter item current, saves its key through CountryCodeStore
 * and refreshes the search field with the stored country code.
 */
package app.ui8;

import android.view.View;
import android.widget.AdapterView;

import app.chat.dispatch.CountryCodeStore;
import app.chat.dispatch.CountryCodeUtil;

public class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    public final DebugSettingsActivity di;

    public SpinnerSelectionListener(DebugSettingsActivity di) {
        this.di = di;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the adapter's items list directly, so that list must line up with
        // the spinner's entries; a null entry changes nothing.
        DebugSettingsActivity.SettingItem item = this.di.settingAdapter.items.get(position);
        if (item != null) {
            this.di.currentItem = item;
            this.di.settingAdapter.selectItem(this.di.currentItem.key);
            String key = this.di.selectedKey = this.di.currentItem.key;
            CountryCodeStore.saveCountryCode(key);

            if (this.di.searchEdit != null) {
                // Appending an empty string turns whatever getCountryCode returns into text; the
                // step is skipped while searchEdit is null.
                this.di.searchEdit.setAppText(CountryCodeUtil.getCountryCode() + "");
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
