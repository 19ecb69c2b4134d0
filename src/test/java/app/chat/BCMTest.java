package app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/** The home feed cache: pages per key, pairs held until commit, and what each reset drops. */
public class BCMTest {

    @Test
    public void commitMovesPairsIntoItemsShownFirst() {
        BCM cache = new BCM();
        cache.put(BCM.DataType.HOME_PAGE, "k", "single");
        cache.putPair(BCM.DataType.HOME_PAGE, "k", "shown", "other", null);
        assertEquals(Arrays.<Object>asList("single"), cache.entries.get("k").get(BCM.DataType.HOME_PAGE));

        cache.commit("k");

        assertEquals(Arrays.<Object>asList("single", "shown", "other"),
                cache.entries.get("k").get(BCM.DataType.HOME_PAGE));
        assertTrue(cache.extras.get("k") == null);
    }

    @Test
    public void clearDataDropsOnlyThatTypeAndClearKeyDropsAll() {
        BCM cache = new BCM();
        cache.put(BCM.DataType.HOME_PAGE, "k", "a");
        cache.put(BCM.DataType.LIVE_ROOM, "k", "b");
        cache.putPair(BCM.DataType.LIVE_ROOM, "k", "c", "d", null);

        cache.clearData(BCM.DataType.HOME_PAGE, "k");
        assertTrue(cache.entries.get("k").get(BCM.DataType.HOME_PAGE) == null);
        assertEquals(Arrays.<Object>asList("b"), cache.entries.get("k").get(BCM.DataType.LIVE_ROOM));

        cache.clearKey("k");
        cache.commit("k");
        assertTrue(cache.entries.get("k") == null);
    }

    @Test
    public void pageCounterIsSharedAndResetByRemoveKey() {
        BCM cache = new BCM();
        assertEquals(0, cache.getCount("k"));
        cache.setCount("k", cache.getCount("k") + 1);
        cache.setCount("other", 5);
        assertEquals(1, cache.getInt("k"));

        cache.put(BCM.DataType.HOME_PAGE, "k", "a");
        cache.removeKey("k");
        assertEquals(0, cache.getCount("k"));
        assertEquals(5, cache.getCount("other"));
        assertEquals(Arrays.<Object>asList("a"), cache.entries.get("k").get(BCM.DataType.HOME_PAGE));
    }
}
