package beam.apply.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Rows of the mic-apply list: one row per applying user, whatever else the server sends. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BeamApplyUserItemTest {

    private static BeamApplyUserItem item(String userId, String nickname, int level) {
        BeamApplyUserItem item = new BeamApplyUserItem();
        item.userId = userId;
        item.nickname = nickname;
        item.level = level;
        return item;
    }

    @Test
    public void theSameUserIsTheSameRow() {
        Set<BeamApplyUserItem> rows = new HashSet<>();
        rows.add(item("u1", "first", 1));
        rows.add(item("u1", "renamed", 9));
        rows.add(item("u2", "first", 1));
        assertEquals(2, rows.size());
        assertTrue(rows.contains(item("u1", null, 0)));
        assertFalse(item("u1", "a", 1).equals(item("u2", "a", 1)));
        assertFalse(item("u1", "a", 1).equals("u1"));
    }

    @Test
    public void noJsonNoRow() {
        assertNull(BeamApplyUserItem.fromJson(null));
    }
}
