package app.search.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Search. A keyword typed and sent with the search button reaches all three result pages and the
 * suggestions give way to the results; an empty keyword is ignored; a repeated keyword is remembered once, a new
 * history view shows the two keywords, and Clear hides the history.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchHistoryTest {

    private static void search(SearchActivity activity, String keyword) {
        activity.searchInputView.inputEditText.setText(keyword);
        activity.searchInputView.searchButton.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aSearchReachesEveryResultPageAndIsRememberedOnce() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).create().get();
        ShadowLooper.idleMainLooper();
        search(activity, "cats");
        search(activity, "");
        search(activity, "dogs");
        search(activity, "cats");

        assertEquals("cats", activity.allFragment.keyword);
        assertEquals("cats", activity.roomFragment.keyword);
        assertEquals("cats", activity.userFragment.keyword);
        assertFalse("the suggestions give way to the results",
                activity.getSupportFragmentManager().getFragments().contains(activity.suggestFragment));

        SearchHistoryView history = new SearchHistoryView(activity, null);
        assertEquals(0, history.getVisibility());
        assertEquals(2, history.historyContainer.getChildCount());
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < history.historyContainer.getChildCount(); i++) {
            shown.append(((LMTextView) history.historyContainer.getChildAt(i).findViewById(R.id.cvp)).getText()).append(' ');
        }
        assertTrue(shown.toString().contains("cats") && shown.toString().contains("dogs"));

        history.clearButton.performClick();
        assertEquals(8, history.getVisibility());
    }
}
