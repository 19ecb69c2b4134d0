/*
 * Abstract base for recharge dialogs built on the dialog fragment proxy. It holds public purchase
 * parameters that callers set before showing it: product, amount, order, channel, source, result
 * callback and dismiss listener. It also holds a page style that picks full-screen or half-screen
 * layout.
 */
package com.galvatix.money;

import android.content.DialogInterface;
import android.os.Bundle;

import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;

import app.util5.PayLifecycle;
import app.recharge2.PageStyle;

public abstract class BaseRechargeDialog extends LMDialogFragmentProxy implements PayLifecycle {

    public interface RechargeCallback {
        void onPayResult(int status, int code, long amount);
        void onPayError(String orderId, String message);
    }
    
    public String productId;
    public long amount;
    public int rechargeType;
    public String orderId;
    public RechargeCallback callback;
    public short channel;
    public String source;
    public DialogInterface.OnDismissListener dismissListener;
    public PageStyle pageMode = PageStyle.PAGE_HALF_SCREEN;

    @Override
    public void onPreCreate(Bundle savedInstanceState) {
    }
    
    /**
     * True only when a style is set and it differs from the half-screen default, so a null style
     * counts as half screen.
     */
    public boolean isFullScreen() {
        return pageMode != null && pageMode != PageStyle.PAGE_HALF_SCREEN;
    }
}
