/*
 * Hosts the share-with-fans navigation graph and passes its share callbacks to the child fragments
 * through the activity-scoped ShareFansViewModel. On attach it stores the base class's channel,
 * share and listener fields in the view model. It then inflates a layout that holds the nav host
 * and resets the view model's state when it is destroyed.
 */
package com.lorvavan.audio.share.fans;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.navigation.fragment.NavHostFragment;

import com.lorvavan.audio.share.page.BaseShareFragment;
import com.lorvavan.live.R;

import java.nio.charset.StandardCharsets;

public class ShareWithFansHostNavFragment extends BaseShareFragment {

    public View rootView;

    public ShareFansViewModel viewModel;

    static {
        byte[] first = {-62, -70, -16, -96, -12, -123, -8, -90, -7, -108, -16, -68, -30, -108, -29, -77, -10, -65, -12,
                -68, -27, -32};
        byte[] firstKey = {-111, -46};
        for (int i = 0, k = 0; i < first.length; i++, k++) {
            if (k >= firstKey.length) {
                k = 0;
            }
            first[i] ^= firstKey[k];
        }
        new String(first, StandardCharsets.UTF_8);

        byte[] second = {59, 69, 57, 69, 38};
        byte[] secondKey = {75, 36};
        for (int i = 0, k = 0; i < second.length; i++, k++) {
            if (k >= secondKey.length) {
                k = 0;
            }
            second[i] ^= secondKey[k];
        }
        new String(second, StandardCharsets.UTF_8);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        viewModel = new ViewModelProvider((ViewModelStoreOwner) activity)
                .get(ShareFansViewModel.class);

        // The child fragments read these fields in their own onCreate, so they must be set before
        // the nav host creates them. The values are whatever the base class holds at attach time.
        viewModel.channelCallback = channelCallback;
        viewModel.shareCallback = shareCallback;
        viewModel.pageSource = shareListener;
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.jc, null);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Calling onCleared directly resets paging, the users list and the stored callbacks when
        // this host is destroyed. The activity-scoped view model object stays alive, but the next
        // share session starts from page one.
        viewModel.onCleared();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The layout must contain a NavHostFragment with this id, since the result is cast and
        // used without a null check.
        NavHostFragment navHostFragment = (NavHostFragment)
                getChildFragmentManager().findFragmentById(R.id.bly);

        navHostFragment.getNavController();
    }
}
