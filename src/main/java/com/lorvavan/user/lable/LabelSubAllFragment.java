/*
 * A video list page for the label section that only adds its own readiness rule.
 */
package com.lorvavan.user.lable;

import app.ui7.MainActivity;

import androidx.fragment.app.FragmentActivity;

import com.lorvavan.homepage.fra.HomeTabBaseFragment;
import com.lorvavan.user.VideoListFragment;

public class LabelSubAllFragment extends VideoListFragment {

    @Override
    public void refreshData(boolean isResume) {
        super.refreshData(isResume);
    }

    @Override
    public boolean isReady() {
        if (!isActivityAlive()){
            return false;
        }
        FragmentActivity activity = getActivity();
        if (!(activity instanceof MainActivity)) {
            return true;
        }
        return (getParentFragment() != null && (getParentFragment() instanceof HomeTabBaseFragment ? ((HomeTabBaseFragment) getParentFragment()).isReady() : true)) && isUserVisible;
    }
}
