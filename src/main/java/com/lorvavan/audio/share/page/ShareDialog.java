/*
 * A dialog that hosts one share page fragment. onPreCreate sets the dialog size and reads
 * SharePageData from its arguments. It picks ShareWithFansHostNavFragment for Fans pages and
 * BaseShareUIFragment otherwise, gives that fragment the page data in a new bundle plus this
 * dialog's three callback fields, and adds it as a child. The back key and activity results are
 * routed to that fragment. The callback fields are copied during onPreCreate, so they must be set
 * before it runs.
 */
package com.lorvavan.audio.share.page;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Nullable;

import com.lorbenix.lmdialogcomponent.DialogContract;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorvavan.audio.share.SharePageData;
import com.lorvavan.audio.share.SharePageType;
import com.lorvavan.audio.share.fans.ShareWithFansHostNavFragment;
import com.lorvavan.live.R;

import java.nio.charset.StandardCharsets;

import controller.DefaultDialogController;

import app.share.fans.FansPageSource;

import app.share2.ShareHandler;

public class ShareDialog extends LMDialogFragmentProxy
        implements DialogContract.OnKeyInterceptor {

    private static final String TAG =
            decode(new byte[]{88, -48, 106, -54, 110, -4, 98, -39, 103, -41, 108}, new byte[]{11, -72});
    public static final String ARG_PAGE_DATA =
            decode(new byte[]{-25, -34, -27, -34, -6}, new byte[]{-105, -65});

    public BaseShareFragment fragment2;
    public SharePageData pageData;

    public FansPageSource shareListener;
    public ShareHandler.ShareListener channelCallback;
    public ShareHandler.ShareOptions shareCallback;

    // XOR-decodes the bytes with a repeating key
    private static String decode(byte[] data, byte[] key) {
        int k = 0;
        for (int i = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public void onPreCreate(Bundle savedInstanceState) {
        DefaultDialogController controller = (DefaultDialogController) getDialogHelper();
        controller.setSize(-1, -2);
        Bundle args = getFragmentArguments();
        if (args != null) {
            // The next step calls getSharePageType on pageData, so the arguments must carry it.
            pageData = (SharePageData) args.getSerializable(ARG_PAGE_DATA);
        }

        String argsKey = BaseShareFragment.ARG_PAGE_DATA;
        SharePageData argsPageData = pageData;
        ShareHandler.ShareListener callback = channelCallback;
        ShareHandler.ShareOptions shareCallback = this.shareCallback;
        FansPageSource argsListener = this.shareListener;
        BaseShareFragment f;
        // Only the Fans type gets the fans fragment. Every other type, null included, gets the
        // generic UI fragment.
        if (argsPageData.getSharePageType() == SharePageType.Fans) {
            f = new ShareWithFansHostNavFragment();
        } else {
            f = new BaseShareUIFragment();
        }
        // The child gets a fresh bundle that holds only the page data, not this dialog's full
        // arguments.
        Bundle bundle1 = new Bundle();
        bundle1.putSerializable(decode(new byte[]{28, -95, 30, -95, 1}, new byte[]{108, -64}), argsPageData);
        f.setArguments(bundle1);

        // These are copied by value at this point, so assigning the dialog's fields later does not
        // reach the fragment.
        f.channelCallback = callback;
        f.shareCallback = shareCallback;
        f.shareListener = argsListener;

        // It is kept in fragment2 so that the key interceptor and onActivityResult can reach it.
        fragment2 = f;

        // commit() is asynchronous, so the child's onCreate, which reads the bundle, runs later.
        getChildManager()
                .beginTransaction()
                .add(R.id.qd, fragment2)
                .commit();
        decode(new byte[]{122, 103, 127, 107, 118, 34, 119, 108, 91, 112, 125, 99, 108, 103, 48, 43, 54, 44, 54},
                new byte[]{24, 2});
    }

    @Override
    public void onPreCancel() {
    }

    @Override
    public boolean onInterceptKey(DialogContract dialog, int keyCode, KeyEvent event) {
        // The key is consumed only when the child reports canSwipeBack. BaseShareFragment and
        // BaseShareUIFragment return false, so back passes through for them.
        if (keyCode == KeyEvent.KEYCODE_BACK &&
                fragment2 != null && fragment2.canSwipeBack()) {
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // super is not called. The result goes only to the child, which hands it on to its channel
        // handler.
        if (fragment2 != null) {
            fragment2.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public DialogContract createDialogDelegate(Context context) {
        DialogContract.Builder builder = new DialogContract.Builder(context);
        builder.inflateView(R.layout.fc, -1, -2);
        builder.setCancelable(true);
        // Registering this dialog as key interceptor sends back presses through onInterceptKey
        // before default handling.
        builder.keyInterceptor = this;
        DialogContract.TypedBuilder typedBuilder
                = new DialogContract.TypedBuilder(builder, 2);
        return typedBuilder.build();
    }

}
