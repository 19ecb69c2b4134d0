/*
 * Bottom-anchored dialog fragment showing both avatars and, when matchInfo.category is positive, a
 * count, a coin line and a per-unit price. Confirm records count 218 and sends a BalanceRequest
 * built from matchInfo, handled by MatchConvertVideoResultCallback, without dismissing here. Close
 * and cancel record 219 and dismiss. onPreShow and both the hide and dismiss listeners clear every
 * pending mainHandler message, so no queued work outlives a show/close cycle.
 */
package com.lorvavan.videochat.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ad.AdItem;
import app.api.BalanceRequest;
import app.bridge.ViewUtils;
import app.text.CommonHelper;
import app.exposure.EventReporter;
import app.resource.ResourceHelper;
import app.session4.SessionManager;
import app.widget.ImageView2;
import app.widget.SafeImageView;

import com.lorbenix.lmdialogcomponent.DialogContract;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.live.R;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;

public class MatchConvertVideoDialog extends LMDialogFragmentProxy implements View.OnClickListener {

    public static final int DEFAULT_VALUE;

    public ImageView2 closeButton;
    public LMTextView confirmButton;
    public LMTextView cancelButton;
    public LMTextView countText;
    public LMTextView coinText;
    public LMTextView amountText;

    public SafeImageView selfAvatar;
    public SafeImageView otherAvatar;

    public AdItem matchInfo;
    public Callback2 listener;

    public ConstraintLayout countLayout;
    public ConstraintLayout infoLayout;

    static {
        DEFAULT_VALUE = 0;
        byte[] encoded = {};
        byte[] mask = {88, 94};
        for (int i = 0, k = 0; i < encoded.length; i++, k++) {
            if (k >= mask.length) {
                k = 0;
            }
            encoded[i] ^= mask[k];
        }
        new String(encoded, StandardCharsets.UTF_8);
    }


    public MatchConvertVideoDialog(AdItem matchInfo, Callback2 listener) {
        super();
        this.matchInfo = matchInfo;
        this.listener = listener;
    }

    @Override
    public void onPreCreate(Bundle savedInstanceState) {
        closeButton = (ImageView2) findViewById3(R.id.bbm);
        selfAvatar = (SafeImageView) findViewById3(R.id.bea);
        otherAvatar = (SafeImageView) findViewById3(R.id.bee);
        confirmButton = (LMTextView) findViewById3(R.id.bbi);
        cancelButton = (LMTextView) findViewById3(R.id.bbg);
        countLayout = (ConstraintLayout) findViewById3(R.id.avj);
        infoLayout = (ConstraintLayout) findViewById3(R.id.awc);
        countText = (LMTextView) findViewById3(R.id.czf);
        coinText = (LMTextView) findViewById3(R.id.cxd);
        amountText = (LMTextView) findViewById3(R.id.cxa);

        closeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        if (matchInfo != null) {
            // A category of zero or less hides both layouts and skips the price math.
            if (matchInfo.category > 0) {
                countLayout.setVisibility(View.VISIBLE);
                infoLayout.setVisibility(View.VISIBLE);

                ViewUtils.setAppTextFromParts(new StringBuilder(), matchInfo.category, "", countText);
                coinText.setAppText(matchInfo.status + ResourceHelper.getInstance().getString(R.string.abs));
                int consumeCoin = matchInfo.category;
                int count = matchInfo.status;
                // A zero status throws before the division, with a message decoded from bytes.
                if (count == 0) {
                    byte[] encoded = {};
                    byte[] mask = {-20, -49};
                    for (int i = 0, k = 0; i < encoded.length; i++, k++) {
                        if (k >= 2) {
                            k = 0;
                        }
                        encoded[i] ^= mask[k];
                    }
                    throw new RuntimeException(new String(encoded, StandardCharsets.UTF_8));
                }
                // Float division rounded HALF_UP to two places. Example: category 10, status 3
                // gives 3.3333333f, then 3.33; category 5, status 2 gives 2.5.
                double price = new BigDecimal((float) consumeCoin / count).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                byte[] encoded = {33, -64};
                byte[] mask = {2, -27};
                for (int i = 0, k = 0; i < 2; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    encoded[i] ^= mask[k];
                }
                // The price text uses a DecimalFormat pattern decoded from bytes at runtime.
                String priceStr = new DecimalFormat(new String(encoded, StandardCharsets.UTF_8)).format(price);
                amountText.setAppText(ResourceHelper.getInstance().getFormattedString(R.string.zx, priceStr));
            } else {
                countLayout.setVisibility(View.GONE);
                infoLayout.setVisibility(View.GONE);
            }

            // Drawable uy serves as a placeholder for both avatars.
            selfAvatar.loadUrlWithPlaceholder(SessionManager.instance.getSession().avatarUrl, R.drawable.uy);
            otherAvatar.loadUrlWithPlaceholder(matchInfo.description, R.drawable.uy);
            // Exposure count 217, recorded only when matchInfo is present.
            EventReporter.saveCounts(2, 217);
        }
    }

    @Override
    public void onPreShow() {
        // A null token removes every pending callback and message on mainHandler.
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {
        final int viewId = v.getId();
        if (viewId == R.id.bbm) {
            EventReporter.saveCounts(2, 219);
            dismiss();
        } else if (viewId == R.id.bbi) {
            EventReporter.saveCounts(2, 218);
            // The callback is given this dialog; with a null matchInfo, the tap only records the
            // count.
            if (matchInfo != null) {
                MatchConvertVideoResultCallback callback = new MatchConvertVideoResultCallback(this);
                BalanceRequest request = new BalanceRequest(matchInfo.appName, matchInfo.adId, matchInfo.title, callback);
                HttpManager.getInstance().send(request);
            }
        } else if (viewId == R.id.bbg) {
            EventReporter.saveCounts(2, 219);
            dismiss();
        }
    }

    @Override
    public DialogContract createDialogDelegate(Context context) {
        DialogContract.Builder builder = CommonHelper.newDialog(context, R.layout.wh);
        builder.gravity = Gravity.BOTTOM | Gravity.FILL_HORIZONTAL;
        builder.setCancelable(false);
        // Calls the base class's dismiss on hide and its cancel on dismiss, and clears mainHandler
        // each time, so delayed work never runs after the dialog is gone.
        builder.hideListener = new DialogContract.OnHideListener() {
            @Override
            public void onHide(DialogContract dialog) {
                MatchConvertVideoDialog.super.dismiss();
                mainHandler.removeCallbacksAndMessages(null);
            }
        };
        builder.dismissListener = new DialogContract.OnDismissListener() {
            @Override
            public void onDismiss(DialogContract dialog) {
                MatchConvertVideoDialog.super.cancel();
                mainHandler.removeCallbacksAndMessages(null);
            }
        };
        return builder.build();
    }

    public interface Callback2 {
        void onChoose(int choice);
    }

}
