/*
 * Records a click count and opens MatchSearchActivity from the host fragment's activity.
 */
package app.match.ui2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import match.search.MatchSearchActivity;

import app.home3.HomeTabFra;
import app.exposure.EventReporter;

public class OpenActivityClickListener implements View.OnClickListener {

    public final HomeTabFra fragment;

    public OpenActivityClickListener(HomeTabFra fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        EventReporter.saveCounts(6, 329);
        Context context = fragment.activity;
        Intent intent = new Intent(context, MatchSearchActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context, and throws without it; an Activity context stays in its current task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
