package user.relation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.app.localnotify.NotificationScheduler;
import com.lorbenix.lmrecyclerviewcomponent.LMRecyclerView;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.common.http.HttpMsg;
import com.lorvavan.live.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import android.widget.TextView;

import app.crush.CrushResponse;
import app.net.request.ResponseCallback;
import request.RecordRequest;

/**
 * The visit records list asks for its first page and shows the answer's sections, each a title row over its
 * record cards. The answer's keys are hidden strings (all ""), so each section's title is what the parser reads
 * under that key.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordListFragmentTest {

    private final List<HttpMsg> sent = new ArrayList<>();
    private final long reminderBefore = NotificationScheduler.lastScheduledAt;
    private ActivityController<RecordListFragment> screen;

    @After
    public void tearDown() {
        screen.destroy();
        HttpManager.instance = null;
        NotificationScheduler.lastScheduledAt = reminderBefore;
    }

    private static List<String> texts(View root, int id) {
        List<String> found = new ArrayList<>();
        LMRecyclerView list = root.findViewById(R.id.bxj);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id);
            if (text != null) {
                found.add(text.getText().toString());
            }
        }
        return found;
    }

    @Test
    public void anAnswerOfTwoSectionsShowsTheirTitlesAndCards() throws Exception {
        HttpManager.instance = new HttpManager() {
            @Override
            public int send(HttpMsg msg) {
                sent.add(msg);
                return 1;
            }
        };
        // the first launch's reminder (scheduled by MainApplication with a hidden push id) is five minutes past, so
        // the screen's onStart doesn't run into it; the list's answer reaches it once it is started
        NotificationScheduler.lastScheduledAt = 0;
        screen = Robolectric.buildActivity(RecordListFragment.class).setup();
        RecordListFragment records = screen.get();
        RecordRequest first = (RecordRequest) sent.get(sent.size() - 1);
        assertEquals("", first.cursor);
        assertTrue(records.refreshLayout.isRefreshing());

        CrushResponse answer = RecordRequest.parseRecords(new JSONObject(
                "{'': [{'': [{'': 'Ann'}, {'': 'Bo'}]}, {'': [{'': 'Cy'}]}]}"));
        first.payload = answer;
        ((ResponseCallback) first.delegateListener).postResult(1);
        ShadowLooper.idleMainLooper();

        assertEquals("two titles, three cards and the footer", 6, records.adapter.getSize());
        View root = records.getWindow().getDecorView();
        List<String> titles = texts(root, R.id.bxc);
        assertEquals(2, titles.size());
        assertEquals(answer.sections.get(0).title, titles.get(0));
        assertEquals(answer.sections.get(1).title, titles.get(1));
        List<String> cards = texts(root, R.id.bxh);
        assertEquals(3, cards.size());
        assertEquals("Ann", cards.get(0));
        assertEquals("Cy", cards.get(2));
        assertEquals(View.GONE, records.backButton.getVisibility());
    }
}
