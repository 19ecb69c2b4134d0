/*
 * Bottom-anchored dialog that reads a coupon count from its fragment arguments, routes one view's
 * clicks to ClickDispatcher2, shows a fixed string resource and reports a status event carrying
 * the count.
 */
package com.lorvavan.match.dialog;

import app.resource.ResourceHelper;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import app.bridge.ClickDispatcher2;
import app.stats2.EventReporter;
import app.text.CommonHelper;

import com.lorbenix.lmdialogcomponent.DialogContract;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorvavan.live.R;

import java.nio.charset.StandardCharsets;

public class MatchCouponIntroductionDialog extends LMDialogFragmentProxy {
    /**
     * Bundle key for the coupon count, built once in the static block by XOR-ing each byte against
     * a repeating two-byte key and decoding the result as UTF-8.
     */
    public static final String countArgKey;
    public int couponCount;

    // Argument key is decoded at class load.
    static {
        byte[] unusedBytes = {};
        byte[] unusedKey = {83, -23};
        for (int i = 0; i < unusedBytes.length; i++) {
            unusedBytes[i] ^= unusedKey[i % unusedKey.length];
        }
        new String(unusedBytes, StandardCharsets.UTF_8);
        byte[] argKeyBytes = {};
        byte[] argKey = {-25, -122};
        for (int i = 0; i < argKeyBytes.length; i++) {
            argKeyBytes[i] ^= argKey[i % argKey.length];
        }
        countArgKey = new String(argKeyBytes, StandardCharsets.UTF_8);
    }

    @Override
    public void onPreCreate(Bundle savedInstanceState) {
        // If the arguments lack the key, getInt returns 0, so the count defaults to zero.
        couponCount = getFragmentArguments().getInt(countArgKey, 0);
        // The dispatcher receives this dialog and the selector 11; the click action itself is
        // defined in ClickDispatcher2.
        findViewById3(R.id.bck).setOnClickListener(new ClickDispatcher2(this, 11));

        TextView countTextView = (TextView) findViewById3(R.id.bcq);
        countTextView.setText(ResourceHelper.getInstance().getString(R.string.aah));

        // The coupon count goes in the fourth argument; the third argument 2 differs from the gift
        // bag dialog's 1.
        EventReporter.reportStatusEvent(1, 1, 2, couponCount, -1, "");
    }

    @Override
    public DialogContract createDialogDelegate(Context context) {
        DialogContract.Builder builder = CommonHelper.newDialog(context, R.layout.wi);
        // Keeps the dialog at the bottom edge, stretched to the full width.
        builder.gravity = Gravity.BOTTOM | Gravity.FILL_HORIZONTAL;
        return builder.build();
    }
}
