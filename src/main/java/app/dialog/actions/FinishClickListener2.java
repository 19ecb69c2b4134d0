/*
 * Closes the record-list screen by calling finish on the fragment it was built with, whichever
 * view was clicked.
 */
package app.dialog.actions;

import android.view.View;

import user.relation.RecordListFragment;

public class FinishClickListener2 implements View.OnClickListener {
    public final RecordListFragment activity;

    public FinishClickListener2(RecordListFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
