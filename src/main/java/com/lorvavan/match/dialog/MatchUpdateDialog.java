/*
 * Shows a bottom-anchored, non-cancelable update prompt whose title is a label followed by the
 * given version. When updateType is 1, the body uses the agd and agg strings and the cancel button
 * and divider are hidden, leaving the update button as the only control. Any other value shows the
 * age and agf strings along with the cancel button. Each show and each button tap records a count.
 * The update button opens the store URL from AppInfo and leaves the dialog open.
 */
package com.lorvavan.match.dialog;

import app.context.AppGlobals;
import app.exposure.EventReporter;
import app.text.CommonHelper;
import app.text.UiHelper;
import app.util5.AppInfo;
import textutil.TextHelper;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.lorbenix.lmdialogcomponent.DialogContract;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;
import com.lorvavan.live.utils.AppInfoHelper;
import com.lorvavan.live.utils.CommonsSDK;

public class MatchUpdateDialog extends LMDialogFragmentProxy implements View.OnClickListener {
    /**
     * The value 1 hides the cancel button and divider; every other value shows them.
     */
    public int updateType;
    public String version;
    public LMTextView titleView;
    public LMTextView firstLineView;
    public LMTextView secondLineView;
    public LMTextView cancelButton;
    public LMTextView updateButton;
    public View divider;

    public MatchUpdateDialog(String version, int push) {
        this.version = version;
        this.updateType = push;
    }

    @Override
    public void onPreCreate(Bundle savedInstanceState) {
        titleView = (LMTextView) findViewById3(R.id.uk);
        firstLineView = (LMTextView) findViewById3(R.id.uh);
        secondLineView = (LMTextView) findViewById3(R.id.ug);
        cancelButton = (LMTextView) findViewById3(R.id.uf);
        updateButton = (LMTextView) findViewById3(R.id.uj);
        divider = findViewById3(R.id.ua);
        cancelButton.setOnClickListener(this);
        updateButton.setOnClickListener(this);
        // Appends the R.string.agh label to the builder, then the version, and sets the result on
        // titleView.
        StringBuilder builder = new StringBuilder();
        UiHelper.appendLabel(R.string.agh, builder);
        TextHelper.appendAndSetText(builder, version, titleView);
        if (updateType == 1) {
            CommonHelper.setTextFromCode(R.string.agd, firstLineView);
            CommonHelper.setTextFromCode(R.string.agg, secondLineView);
            divider.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
        } else {
            CommonHelper.setTextFromCode(R.string.age, firstLineView);
            CommonHelper.setTextFromCode(R.string.agf, secondLineView);
            divider.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
        }
        // Show counts are 337 for updateType 1 and 339 otherwise. The update tap mirrors this with
        // 338 and 340.
        if (updateType == 1) {
            EventReporter.saveCounts(1, 337);
        } else {
            EventReporter.saveCounts(1, 339);
        }
    }

    @Override
    public void onClick(View v) {
        // Cancel records 341 and dismisses. It can only be tapped when updateType is not 1, since
        // the button is hidden otherwise.
        if (v.getId() == R.id.uf) {
            EventReporter.saveCounts(1, 341);
            dismiss();
        } else if (v.getId() == R.id.uj) {
            if (updateType == 1) {
                EventReporter.saveCounts(1, 338);
            } else {
                EventReporter.saveCounts(1, 340);
            }
            Application application = AppGlobals.application;
            String storeUrl = AppInfo.getStoreUrl();
            String packageName = AppInfoHelper.TAG;
            // The store is opened without a dismiss call, so the dialog stays open after the store
            // is launched.
            CommonsSDK.openStore(application, storeUrl);
        }
    }

    @Override
    public DialogContract createDialogDelegate(Context context) {
        // CommonHelper supplies the builder for R.layout.hq. This method adds a 0.6 dim, bottom
        // gravity with horizontal fill, and no cancel.
        DialogContract.Builder builder = CommonHelper.newDialog(context, R.layout.hq);
        builder.dimAmount = 0.6f;
        builder.gravity = Gravity.BOTTOM | Gravity.FILL_HORIZONTAL;
        builder.setCancelable(false);
        return builder.build();
    }


}
