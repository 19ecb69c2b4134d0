/*
 * A bottom-anchored dialog for sharing with fans, driven by an activity-scoped ShareFansViewModel.
 * On attach it puts a PageSource pointing at this dialog into the model and watches the model's
 * pair live data. When the pair's first value is true, it shows a toast and dismisses itself.
 * onStart makes the window transparent, clears the decor padding and stretches the window to full
 * width with wrapping height. Key events go to ShareFansKeyListener, and onDestroy calls the
 * model's onCleared.
 */
package com.lorvavan.audio.share.page;

import app.widget.SafeDialogFragment;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.lorvavan.audio.share.fans.ShareFansFragment;
import com.lorvavan.audio.share.fans.ShareFansViewModel;
import com.lorvavan.audio.share.fans.ShareUserInfo;

import java.util.List;
import com.lorvavan.live.R;

import app.live.config.ToastUtils;

import java.nio.charset.StandardCharsets;

import app.share.fans.FansPageSource;

import app.share.callback.ShareFansKeyListener;

public class ShareFansDialog extends SafeDialogFragment {

    public View contentView;
    public ShareFansViewModel viewModel;


    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);

        // The model is scoped to the activity, so other fragments in the same activity that ask
        // for ShareFansViewModel get this same instance. The cast throws if the activity is not a
        // ViewModelStoreOwner.
        viewModel = new ViewModelProvider((ViewModelStoreOwner) activity).get(ShareFansViewModel.class);
        // Every attach replaces the model's pageSource with a fresh one that leads back here.
        viewModel.pageSource = new PageSource(this);
        // With this fragment as lifecycle owner, updates arrive only while it is started, and the
        // observer is removed when it is destroyed.
        viewModel.pairLiveData.observe(this, new Observer<Pair<Boolean, List<ShareUserInfo>>>() {
            @Override
            public void onChanged(Pair<Boolean, List<ShareUserInfo>> booleanStringPair) {
                // Only the Boolean decides the outcome. The user list in the second slot is
                // ignored here.
                if (booleanStringPair.first) {
                    ToastUtils.showToastRes(activity, R.string.bcv, Toast.LENGTH_SHORT);
                    dismiss();
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.hm, container, false);

        FragmentManager manager = getChildFragmentManager();
        ShareFansFragment fragment = (ShareFansFragment) manager.findFragmentById(R.id.yi);

        // Without a dialog, no key listener is installed.
        if (getDialog() != null) {
            getDialog().setOnKeyListener(new ShareFansKeyListener(this));
        }

        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onCleared is called directly on every destroy, while the activity-scoped model object
        // itself stays alive.
        viewModel.onCleared();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs after the dialog exists, so the window settings below are applied each time
        // the dialog starts.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();

            if (window != null) {

                // make dialog itself transparent
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                window.setGravity(Gravity.BOTTOM);

                // disable dialog padding
                View dv = window.getDecorView();
                // DEFAULT_FLAG is 0, so all four decor paddings are cleared and the MATCH_PARENT
                // width below is not inset.
                dv.setPadding(DEFAULT_FLAG, DEFAULT_FLAG, DEFAULT_FLAG, DEFAULT_FLAG);

                // The attributes are read, changed and written back through setAttributes, which
                // makes the window apply them.
                WindowManager.LayoutParams wl = window.getAttributes();
                wl.width = WindowManager.LayoutParams.MATCH_PARENT;
                wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(wl);
            }
        }
    }

    /**
     * The page source handed to the fans fragments: it leads their confirm click back here.
     */
    public static class PageSource implements FansPageSource {
        /**
         * This holds a strong reference to the dialog. onAttach replaces the model's PageSource
         * with a new one each time.
         */
        public final ShareFansDialog outer;

        public PageSource(ShareFansDialog outer) {
            this.outer = outer;
        }
    }

    /**
     * In the code shown, this is used only as the zero padding in onStart.
     */
    public static final int DEFAULT_FLAG = 0;
    private static final String TAG = decode(new byte[]{-61, 83, -15, 73, -11, 127, -7, 90, -4, 84, -9}, new byte[]{-112, 59});

    static {
        decode(new byte[]{-47, -15, -45, -15, -52}, new byte[]{-95, -112});
    }

    // XOR-decodes the bytes with a repeating key
    private static String decode(byte[] data, byte[] key) {
        // k wraps to 0 past the end of the key, so with a two-byte key, data bytes 0, 1 and 2 use
        // key bytes 0, 1 and 0. The data array is overwritten in place.
        int k = 0;
        for (int i = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
