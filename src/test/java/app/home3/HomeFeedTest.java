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
import app.chat.FeedLoader;
import app.crash.PrefsStore;
import app.net3.HttpMsgQueue;
import app.recommend.RecommendCallback;
import app.sync.DeviceInfo;

import com.lorvavan.live.utils.AppInfoHelper;
import com.lorvavan.user.social.fragment.MultiBeamListFra;

import java.util.ArrayList;
import java.util.List;

import network.okhttp.HttpEngine;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The home tab opens on the feed page, which asks for its first page and shows the offers of the reply; a
 * request that fails on its way out through HttpEngine ends the loading with the empty view. */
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

    @Test
    public void aFeedRequestThatFailsOnItsWayOutEndsTheLoadingWithTheEmptyView() {
        // Consent given and the server setting pointed at this machine: the page's request goes through HttpManager
        // and HttpEngine, which fail it (the common header names are hidden strings: OkHttp refuses an empty name).
        AppInfoHelper.acceptPrivacy();
        System.setProperty(DeviceInfo.SERVER_PROPERTY, "http://localhost:9");
        HttpMsgQueue queue = (HttpMsgQueue) HttpEngine.getInstance().queueWorker.msgQueue;
        RecommendFragment feed;
        queue.lock.lock(); // the queue's worker held: the page's request, which shares no batch, doesn't wait for it
        try {
            feed = openFeed();
        } finally {
            queue.lock.unlock();
        }

        assertFalse(feed.refreshLayout.isRefreshing());
        assertEquals(0, feed.items.size());
        assertEquals(View.VISIBLE, feed.emptyView.getVisibility());
    }

    @Test
    public void aBeamListWhoseViewIsMadeAgainKeepsOneGridSpacingAndOneChannelListener() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MultiBeamListFra beams = new MultiBeamListFra();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, beams).commitNow();
        host.getSupportFragmentManager().beginTransaction().detach(beams).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(beams).commitNow();

        assertEquals(1, beams.recyclerView.getItemDecorationCount());
        assertEquals(1, FeedLoader.getListeners(beams.channelId + "").size());
        host.getSupportFragmentManager().beginTransaction().remove(beams).commitNow();
    }

    @After
    public void forgetConsentAndServer() {
        System.clearProperty(DeviceInfo.SERVER_PROPERTY);
        PrefsStore store = PrefsStore.getInstance(RuntimeEnvironment.getApplication());
        store.cache.remove("privacy_authorized");
        store.editor.remove("privacy_authorized").commit();
    }
}
