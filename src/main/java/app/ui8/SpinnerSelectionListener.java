package app.ui8;

import android.view.View;
import android.widget.AdapterView;

import app.chat.dispatch.CountryCodeStore;
import app.chat.dispatch.CountryCodeUtil;

public class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    public final MainScreen di;

    public SpinnerSelectionListener(MainScreen di) {
        this.di = di;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Throws if position is past the item list. A null item leaves the current selection
        // unchanged.
        MainScreen.SettingItem item = this.di.settingAdapter.items.get(position);
        if (item != null) {
            this.di.selectedItem = item;
            this.di.settingAdapter.select(this.di.selectedItem.key);
            String key = this.di.selectedKey = this.di.selectedItem.key;
            // Saved before the search field is refreshed from CountryCodeUtil.
            CountryCodeStore.saveCountryCode(key);

            // The search field may not exist yet.
            if (this.di.searchEdit != null) {
                this.di.searchEdit.setAppText(CountryCodeUtil.getCountryCode() + "");
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
