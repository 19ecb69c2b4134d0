package app.home3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.Pair;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.ad.Offer;
import app.ad.Reward;
import app.recommend.RecommendCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** J03: the home tab opens on the feed page, which asks for its first page and shows the offers of the reply. */
@RunWith(RobolectricTestRunner.class)

public class HomeFeedTest {

    private static RecommendFragment openFeed() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeTabFra home = new HomeTabFra();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        ShadowLooper.idleMainLooper();
        assertSame(home.videoFra, home.viewPager.getAdapter().instantiateItem(home.viewPager, 0));
        return home.videoFra;
    }

    private static void reply(RecommendFragment feed, int rank, boolean ok, String... ids) {
        Reward paging = new Reward();
        paging.rank = rank;
        List<Offer> offers = new ArrayList<>();
        for (String id : ids) {
            offers.add(new Offer(id));
        }
        new RecommendCallback(feed.viewModel).onEvent(ok ? 1 : 2, Pair.create(paging, offers));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void feedPageShowsTheOffersOfItsFirstReply() {
        RecommendFragment feed = openFeed();
        assertTrue(feed.requesting);
        assertTrue(feed.refreshLayout.isRefreshing());

        reply(feed, 0, true, "u1", "u2", "u1");

        assertEquals(2, feed.items.size());
        assertEquals(2, feed.singleColumnAdapter.getItemCount());
        assertEquals(2, feed.doubleColumnAdapter.getItemCount());
        assertFalse(feed.requesting);
        assertFalse(feed.refreshLayout.isRefreshing());
        assertEquals(View.GONE, feed.emptyView.getVisibility());
    }

    @Test
    public void initialLoadCollectsPagesUntilFifteenOffersAndAFailedReplyShowsTheEmptyView() {
        RecommendFragment feed = openFeed();
        reply(feed, 1, true, "a0", "a1", "a2", "a3", "a4", "a5", "a6", "a7", "a8", "a9");
        assertEquals(2, feed.page);
        assertEquals(0, feed.items.size());
        assertEquals(10, feed.cachedItems.size());
        assertTrue(feed.refreshLayout.isRefreshing());

        reply(feed, 1, true, "a9", "b0", "b1", "b2", "b3", "b4");
        assertEquals(15, feed.items.size());
        assertEquals(0, feed.cachedItems.size());
        assertEquals(15, feed.doubleColumnAdapter.getItemCount());

        RecommendFragment empty = openFeed();
        reply(empty, 1, false);
        assertEquals(0, empty.items.size());
        assertEquals(1, empty.page);
        assertFalse(empty.refreshLayout.isRefreshing());
        assertEquals(View.VISIBLE, empty.emptyView.getVisibility());
    }
}
