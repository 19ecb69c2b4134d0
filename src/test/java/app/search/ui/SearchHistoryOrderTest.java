package app.search.ui;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import app.config8.MainApplication;
import app.crash.PrefsStore;
import app.feed3.TextInputListener;
import app.session4.SessionManager;

import com.lorvavan.live.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Sorting helper, through its caller. The search screen keeps each submitted keyword with its time; the
 * history view sorts them with OrderingComparator.nameOrder, newest first, leaves out those older than seven days,
 * and a tapped keyword is searched again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class SearchHistoryOrderTest {

    /** Sets each stored keyword's time to now less the given hours (the record's fields are found by type). */
    private static void age(PrefsStore prefs, Map<String, Long> hoursAgo) throws Exception {
        String key = SessionManager.instance.getSessionId();
        JSONArray entries = new JSONArray(prefs.getHistoryRecord(key));
        for (int i = 0; i < entries.length(); i++) {
            JSONObject entry = entries.getJSONObject(i);
            String word = null;
            String timeField = null;
            for (Iterator<String> fields = entry.keys(); fields.hasNext(); ) {
                String field = fields.next();
                if (entry.get(field) instanceof String) {
                    word = entry.getString(field);
                } else {
                    timeField = field;
                }
            }
            entry.put(timeField, System.currentTimeMillis() - hoursAgo.get(word) * 3600_000L);
        }
        prefs.putString(key + "history_record", entries.toString());
    }

    @Test
    public void keywordsComeBackNewestFirstAndATapSearchesAgain() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).create().get();
        search.performSearch("alpha");
        search.performSearch("beta");
        search.performSearch("gamma");
        Map<String, Long> hoursAgo = new TreeMap<>();
        hoursAgo.put("alpha", 5L);
        hoursAgo.put("beta", 1L);
        hoursAgo.put("gamma", 8 * 24L);
        age(PrefsStore.getInstance(search), hoursAgo);

        SearchHistoryView history = new SearchHistoryView(search, null);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < history.historyContainer.getChildCount(); i++) {
            shown.add(((TextView) history.historyContainer.getChildAt(i).findViewById(R.id.cvp)).getText().toString());
        }
        assertEquals("[beta, alpha]", shown.toString());

        final List<String> submitted = new ArrayList<>();
        history.setOnSearchListener(new TextInputListener() {
            @Override
            public void onSubmit(String keyWord) {
                submitted.add(keyWord);
            }

            @Override
            public void onCancel() {
            }
        });
        history.historyContainer.getChildAt(1).findViewById(R.id.cvp).performClick();
        assertEquals("[alpha]", submitted.toString());
        history.clearButton.performClick();
    }
}
