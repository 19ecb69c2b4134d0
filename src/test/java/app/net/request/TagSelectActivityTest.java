package app.net.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.tag.TagItem;
import model.BannerListener;
import model.UserModuleItem;

import com.lorvavan.common.http.HttpManager;
import com.lorvavan.common.http.HttpMsg;
import com.lorvavan.live.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Profile: the tag picker that the profile opens with the user's tags. A tag of the user is checked in the
 * list; a tag picked in the list shows as a chip with its name, and taking the chip away unchecks it again.
 */
@RunWith(RobolectricTestRunner.class)
public class TagSelectActivityTest {

    private final List<HttpMsg> sent = new ArrayList<>();

    @After
    public void tearDown() {
        HttpManager.instance = null;
    }

    private static UserModuleItem tag(String key, String name) {
        UserModuleItem item = new UserModuleItem();
        item.key = key;
        item.name = name;
        return item;
    }

    /** Lays the window out, as Android does when it shows it (the screen is only created: see below). */
    private static void layOut(Activity screen) {
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }

    private static List<String> chips(TagSelectActivity screen) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < screen.tagGrid.getChildCount(); i++) {
            names.add(((TextView) screen.tagGrid.getChildAt(i).findViewById(R.id.cmv)).getText().toString());
        }
        return names;
    }

    @Test
    public void pickedTagShowsAsAChipAndTakingItAwayUnchecksIt() {
        HttpManager.instance = new HttpManager() {
            @Override
            public int send(HttpMsg msg) {
                sent.add(msg);
                return 1;
            }
        };
        Activity profile = Robolectric.buildActivity(Activity.class).setup().get();
        TagItem mine = new TagItem();
        mine.groupId = "g1";
        mine.groupName = "Hobbies";
        mine.tagId = "t1";
        mine.tagName = "Music";
        ArrayList<TagItem> tags = new ArrayList<>();
        tags.add(mine);
        TagSelectActivity.startForResult(profile, tags, 1);
        // Only created: its onStart runs into MainApplication's first-launch reminder (hidden push id).
        TagSelectActivity screen = Robolectric.buildActivity(TagSelectActivity.class,
                shadowOf(profile).getNextStartedActivity()).create().get();

        BannerListener hobbies = new BannerListener();
        hobbies.module = "g1";
        hobbies.listName = "Hobbies";
        hobbies.userModuleItems.add(tag("t1", "Music"));
        hobbies.userModuleItems.add(tag("t2", "Travel"));
        List<BannerListener> answer = new ArrayList<>();
        answer.add(hobbies);
        ((ListRequest) sent.get(sent.size() - 1)).callback.onEvent(1, answer);
        ShadowLooper.idleMainLooper();
        layOut(screen);

        ViewGroup list = screen.tagListView.getChildAt(0).findViewById(R.id.aap);
        View music = list.getChildAt(0).findViewById(R.id.awu);
        View travel = list.getChildAt(1).findViewById(R.id.awu);
        assertTrue(music.isSelected());
        assertFalse(travel.isSelected());
        assertEquals(List.of("Music"), chips(screen));

        list.getChildAt(1).findViewById(R.id.cmv).performClick();
        ShadowLooper.idleMainLooper();
        layOut(screen);
        assertEquals(List.of("Music", "Travel"), chips(screen));
        assertTrue(list.getChildAt(1).findViewById(R.id.awu).isSelected());

        screen.tagGrid.getChildAt(1).findViewById(R.id.cmv).performClick();
        ShadowLooper.idleMainLooper();
        layOut(screen);
        assertEquals(List.of("Music"), chips(screen));
        assertEquals(1, screen.selectedTags.size());
        assertFalse(list.getChildAt(1).findViewById(R.id.awu).isSelected());
        assertTrue(list.getChildAt(0).findViewById(R.id.awu).isSelected());
    }
}
