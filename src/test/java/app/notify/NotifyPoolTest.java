package app.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotifyPoolTest {

    @Test
    public void messageNotificationsGetTheirOwnIdsUntilTheSlotsAreFullThenReuseTheOldest() {
        NotifyPool pool = new NotifyPool();
        Set<Integer> ids = new HashSet<>();
        int first = -1;
        for (int i = 0; i < NotifySlotConfig.getSlotConfig(1).getMaxNum(); i++) {
            int id = pool.obtain(1, "user" + i, "").id;
            if (i == 0) {
                first = id;
            }
            ids.add(id);
            pool.add(1, "user" + i, id, "text", "", "", "");
        }
        assertEquals("each shown notification has its own id", NotifySlotConfig.getSlotConfig(1).getMaxNum(), ids.size());
        assertEquals("a full slot replaces its oldest notification", first, pool.obtain(1, "next", "").id);

        pool.release(1, first);
        NotifyPool.Entry reused = pool.obtain(1, "next", "");
        assertEquals("a released id is free again", first, reused.id);
        assertNotEquals(first, pool.obtain(3, "", "").id);
    }
}
