/*
 * Turns radio button checks into page changes on the home activity's ViewPager2. Together with
 * TabPageChangeListener, this keeps the checked tab and the shown page in sync.
 */
package ry;

import android.annotation.SuppressLint;
import android.widget.RadioGroup;

import com.lorvavan.live.R;

import app.home.HomeActivity;

public final class TabRadioListener implements RadioGroup.OnCheckedChangeListener {
    public final HomeActivity activity;

    public TabRadioListener(HomeActivity activity) {this.activity = activity;}

    @SuppressLint("NonConstantResourceId")
    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int id) {
        switch (id) {
            // Id bcy selects page 1 and bcz selects page 0; any other id leaves the pager where it
            // is.
            case R.id.bcy:
                activity.viewPager.setCurrentItem(1);
                break;
            case R.id.bcz:
                activity.viewPager.setCurrentItem(0);
                break;
            default:
                break;
        }
    }
}
