/*
 * Shows a centered, non-cancelable reward dialog with no background dim, whose text is built from
 * a Feed's total and its first entry's index. onCreate dismisses the dialog at once when there is
 * no reward data, and clicking the close view dismisses it too.
 */
package com.lorvavan.letter.view;

import app.widget.ImageView2;

import app.text.CommonHelper;

import app.resource.ResourceHelper;

import app.media.Feed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.lorbenix.lmdialogcomponent.DialogContract;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

public class MatchHostTaskRewardDialog extends LMDialogProxy implements View.OnClickListener {

    public LMTextView rewardTextView;
    public Feed taskReward;

    public MatchHostTaskRewardDialog(Context context, Feed taskReward) {
        super(context);
        this.taskReward = taskReward;
    }

    @Override
    public DialogContract createDialog(Context context) {
        DialogContract.Builder builder = CommonHelper.newDialog(context, R.layout.xm);
        builder.gravity = Gravity.CENTER;
        builder.setCancelable(false);
        builder.dimAmount = 0F;
        return builder.build();
    }

    @Override
    public void onCreate() {
        rewardTextView = (LMTextView) findViewById(R.id.cys);
        ImageView2 dismissView = (ImageView2) findViewById(R.id.bbb);
        dismissView.setOnClickListener(this);

        // A null feed, a null entry list or an empty list all fall through to dismiss instead of
        // setting text.
        if (taskReward != null && taskReward.entries != null && taskReward.entries.size() != 0) {
            rewardTextView.setAppText(ResourceHelper.getInstance().getFormattedString(R.string.rp, taskReward.total, taskReward.entries.get(0).index));
            // Returning here keeps the dialog open by skipping the dismiss below.
            return;
        }
        dismiss();
    }

    @Override
    public void onClick(View view) {
        // Only the close view is registered with this listener, but the id check keeps other views
        // from dismissing the dialog.
        if (view.getId() == R.id.bbb) {
            dismiss();
        }
    }
}
