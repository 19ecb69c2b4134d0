/*
 * Click listener that finishes the RelationActivity it was given whenever the clicked view is
 * tapped.
 */
package app.dialog.actions;

import android.view.View;

import user.relation.RelationActivity;

public class FinishClickListener implements View.OnClickListener {

    public final RelationActivity activity;

    public FinishClickListener(RelationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
