/*
 * Shows a bottom-anchored, non-cancelable dialog of permission rows. Each of the first two rows is
 * visible only when PermissionHelper reports its decoded permission name denied. The third row,
 * which carries a formatted tip, appears when either check reports denied. onPreCreate binds the
 * views and applies these rules once, and refreshVisibility can reapply them while the dialog is
 * open. Tapping the confirm text calls the listener's onSettings and then dismisses.
 */
package com.lorvavan.match.dialog;

import app.bridge2.PermissionHelper;
import codec.DecoderHolder;
import codec.StringDecoder;
import app.resource.ResourceHelper;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorbenix.lmdialogcomponent.DialogContract;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

public class MatchNoPermissionDialog extends LMDialogFragmentProxy implements View.OnClickListener {
    public LMTextView confirmText;
    public ConstraintLayout firstRow;
    public ConstraintLayout secondRow;
    public ConstraintLayout thirdRow;
    public LMTextView tipText;
    /**
     * Receives onSettings when the confirm text is tapped. It may be null, in which case the tap
     * only dismisses the dialog.
     */
    public PermissionHelper.PermissionDialogListener callback;

    public MatchNoPermissionDialog(PermissionHelper.PermissionDialogListener callback){
        this.callback = callback;
    }

    @Override
    public void onPreCreate(Bundle savedInstanceState) {

        // These ids are looked up in the layout chosen in createDialogDelegate (R.layout.wk), so
        // that layout must hold all five views.
        confirmText = (LMTextView) findViewById3(R.id.bne);
        firstRow = (ConstraintLayout) findViewById3(R.id.bnc);
        secondRow = (ConstraintLayout) findViewById3(R.id.bnf);
        thirdRow = (ConstraintLayout) findViewById3(R.id.bng);
        tipText = (LMTextView) findViewById3(R.id.daa);

        confirmText.setOnClickListener(this);
        StringDecoder decoder = DecoderHolder.decoder;
        // Each check decodes its permission name with the shared DecoderHolder decoder at call
        // time. The row is VISIBLE when the permission is denied and GONE otherwise.
        if (PermissionHelper.isPermissionDenied(decoder.decode(new byte[]{}, new byte[]{}))) {
            firstRow.setVisibility(View.VISIBLE);
        } else {
            firstRow.setVisibility(View.GONE);
        }
        if (PermissionHelper.isPermissionDenied(decoder.decode(new byte[]{}, new byte[]{}))) {
            secondRow.setVisibility(View.VISIBLE);
        } else {
            secondRow.setVisibility(View.GONE);
        }
        // The tip is the R.string.ane format filled with the R.string.and text. It is set before
        // the third row becomes visible, so the row never shows a stale tip.
        if(PermissionHelper.isPermissionDenied(decoder.decode(new byte[]{}, new byte[]{})) || PermissionHelper.isPermissionDenied(decoder.decode(new byte[]{}, new byte[]{})) ){

            String title = ResourceHelper.getInstance().getString(R.string.and);

            String tip = ResourceHelper.getInstance().getFormattedString(R.string.ane,title);
            tipText.setAppText(tip);

            thirdRow.setVisibility(View.VISIBLE);
        }else{
            thirdRow.setVisibility(View.GONE);
        }
        
    }

    /**
     * Reapplies the same three visibility rules as onPreCreate. The null checks on firstRow and
     * secondRow make a call before onPreCreate has bound the views do nothing.
     */
    public void refreshVisibility() {
        if (firstRow != null && secondRow != null) {
            StringDecoder decoder = DecoderHolder.decoder;
            if (PermissionHelper.isPermissionDenied(decoder.decode(new byte[]{}, new byte[]{}))) {
                firstRow.setVisibility(View.VISIBLE);
            } else {
                firstRow.setVisibility(View.GONE);
            }
            if (PermissionHelper.isPermissionDenied(decoder.decode(new byte[]{}, new byte[]{}))) {
                secondRow.setVisibility(View.VISIBLE);
            } else {
                secondRow.setVisibility(View.GONE);
            }
            if(PermissionHelper.isPermissionDenied(decoder.decode(new byte[]{}, new byte[]{})) || PermissionHelper.isPermissionDenied(decoder.decode(new byte[]{}, new byte[]{})) ){
                String title = ResourceHelper.getInstance().getString(R.string.and);

                String tip = ResourceHelper.getInstance().getFormattedString(R.string.ane,title);
                tipText.setAppText(tip);

                thirdRow.setVisibility(View.VISIBLE);
            }else{
                thirdRow.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The callback is optional, and the dialog dismisses whether or not one was supplied.
        if (view.getId() == R.id.bne) {
            if (callback != null) {
                callback.onSettings();
            }
            dismiss();
        }
    }

    @Override
    public DialogContract createDialogDelegate(Context context) {
        // Layout R.layout.wk, not cancelable, no dimming behind the window (dimAmount 0), and
        // gravity bottom with horizontal fill, so the dialog spans the width at the bottom of the
        // screen.
        DialogContract.Builder builder = new DialogContract.Builder(context);
        builder.setLayoutRes(R.layout.wk);
        builder.setCancelable(false);
        builder.dimAmount = 0f;
        builder.gravity = Gravity.BOTTOM | Gravity.FILL_HORIZONTAL;
        return builder.build();
    }

}
