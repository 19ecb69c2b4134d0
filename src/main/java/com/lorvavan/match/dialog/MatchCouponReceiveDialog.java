/*
 * Dialog that shows a count from its fragment arguments after a fixed two-character prefix and
 * sends confirm clicks to ClickHandler with selector 12. highlightText can color up to two
 * substrings of a text in one color and set the result on a text view.
 */
package com.lorvavan.match.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import app.sync.ClickHandler;
import api3.StatusRequest;

import com.lorbenix.lmdialogcomponent.DialogContract;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

import java.nio.charset.StandardCharsets;

public class MatchCouponReceiveDialog extends LMDialogFragmentProxy {

    public LMTextView countText;
    public LMTextView confirmButton;

    /**
     * Bundle key for the count, built in the static block by XOR-ing bytes against a repeating
     * two-byte key and decoding them as UTF-8.
     */
    public static final String countArgKey;

    public LMTextView hintText;
    public StatusRequest.StatusInfo receiveCallback;
    public ReceiveListener receiveListener;

    // Argument key is decoded at class load.
    static {
        byte[] unusedBytes = {};
        byte[] unusedKey = {-63, 67};
        for (int i = 0; i < unusedBytes.length; i++) {
            unusedBytes[i] ^= unusedKey[i % unusedKey.length];
        }
        new String(unusedBytes, StandardCharsets.UTF_8);
        byte[] argKeyBytes = {};
        byte[] argKey = {100, 69};
        for (int i = 0; i < argKeyBytes.length; i++) {
            argKeyBytes[i] ^= argKey[i % argKey.length];
        }
        countArgKey = new String(argKeyBytes, StandardCharsets.UTF_8);
    }

    @Override
    public void onPreCreate(Bundle savedInstanceState) {

        LMTextView titleText = (LMTextView) findViewById3(R.id.bcp);
        countText = (LMTextView) findViewById3(R.id.bcm);
        confirmButton = (LMTextView) findViewById3(R.id.bcn);
        hintText = (LMTextView) findViewById3(R.id.cyj);
        // A missing key gives a count of 0.
        int count = getFragmentArguments().getInt(countArgKey, 0);
        byte[] prefixBytes = {-1, -101};
        byte[] prefixKey = {-121, -69};
        // Each of the two prefix bytes is XORed with the key byte at the same position and then
        // decoded as UTF-8.
        for (int i = 0; i < 2; i++) {
            prefixBytes[i] ^= prefixKey[i % prefixKey.length];
        }
        countText.setAppText(new String(prefixBytes, StandardCharsets.UTF_8) + count);
        confirmButton.setOnClickListener(new ClickHandler(this, 12));
    }

    /**
     * Colors the first occurrence of text1 and, when text2 is non-empty, the first occurrence of
     * text2. For example, originText "Get 3 coupons" with text1 "3" finds index 4 and spans [4,5).
     * Nothing is set when text1 is empty or absent, when originText is empty or when textView is
     * null.
     */
    public final void highlightText(String text1, String text2, String originText, int color, LMTextView textView) {
        if (TextUtils.isEmpty(text1) || TextUtils.isEmpty(originText) || textView == null) {
            return;
        }
        int index1 = originText.indexOf(text1);
        if (index1 < 0) {
            return;
        }
        SpannableString spannableString = new SpannableString(originText);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
        spannableString.setSpan(foregroundColorSpan, index1, index1 + text1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // If text2 is non-empty but absent from originText, the method returns without setting any
        // text, so text1's span is not shown either.
        if (!TextUtils.isEmpty(text2)) {
            int index2 = originText.indexOf(text2);
            if (index2 >= 0) {
                // The copy keeps the first span, so both ranges end up colored.
                SpannableString spannableString2 = new SpannableString(spannableString);
                ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(color);
                spannableString2.setSpan(foregroundColorSpan2, index2, index2 + text2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setAppText(spannableString2);
            }
            return;
        }
        textView.setAppText(spannableString);
    }

    @Override
    public DialogContract createDialogDelegate(Context context) {
        DialogContract.Builder builder = new DialogContract.Builder(context);
        builder.setLayoutRes(R.layout.wc);
        return builder.build();
    }

    public interface ReceiveListener {
    }

}
