/*
 * Receives the loaded country list for CountryPickerActivity. On the main thread, through
 * MainThread2.post2, it sorts the list by TextRecord.fourth and wraps it in an IndexAdapter. It
 * then attaches the adapter to the list view and shows the index bar built from the adapter's
 * letters.
 */
package app.login;

import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import app.exec.MainThread2;
import app.util5.EventCallback;
import index.IndexAdapter;
import model2.TextRecord;

public class ListLoadCallback implements EventCallback {
    public final CountryPickerActivity activity;

    public ListLoadCallback(CountryPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(final int code, final Object payload) {
        MainThread2.post2(new Runnable() {
            @Override
            public void run() {
                // Skips all UI work once the activity is destroyed or marked finished.
                if (activity.isDestroyed() || activity.mFinished)
                    return;

                // A payload that is null or not an ArrayList leaves any list stored earlier in
                // place. If no list was ever stored, nothing is shown.
                if (payload != null && payload instanceof ArrayList)
                    activity.countries = (ArrayList<TextRecord>) payload;
                if (activity.countries == null) {
                    return;
                }

                // Sorts the activity's own list in place, so activity.countries ends up ordered as
                // well. A null fourth on the left-hand record would throw during the sort.
                Collections.sort(activity.countries, new Comparator() {
                    @Override
                    public int compare(Object l, Object r) {
                        TextRecord lhs = (TextRecord) l;
                        TextRecord rhs = (TextRecord) r;
                        return lhs.fourth.compareTo(rhs.fourth);
                    }
                });

                activity.adapter = new IndexAdapter(activity.countries);
                activity.listView.setAdapter(activity.adapter);
                activity.indexBar.setLetterList(activity.adapter.letters);
                activity.indexBar.setVisibility(View.VISIBLE);
            }
        });
    }
}
