package app.feed3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.config8.MainApplication;
import app.image.ImageLoadInfo;
import app.search.ui.FollowSearchFra;
import app.search.ui.SearchScope;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Paging helper, through its caller. The search screen's user tab asks for page 1 when it shows; when its
 * list is scrolled to the end, PagingScrollListener asks for the next page while the server says there is one,
 * and each page's users are added below the others. The scroll goes through the tab's own list and the
 * listener that the tab registers on it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class PagingScrollListenerTest {

    /** The tab's presenter with its request left out: the pages asked for are kept, and replies are fed in. */
    static class PageRecorder extends SearchManagerImpl {
        final List<Integer> asked = new ArrayList<>();

        @Override
        public void load(boolean refresh, String text, int page, int searchFrom) {
            asked.add(page);
        }
    }

    private static SearchResult page(int users, boolean hasNext) {
        SearchResult result = new SearchResult();
        result.items = new ArrayList<>();
        for (int i = 0; i < users; i++) {
            Item item = new Item();
            item.nickname = "user" + i;
            result.items.add(item);
        }
        result.hasNext = hasNext;
        return result;
    }

    /** Scrolls the tab's own list down until it settles: the listener the tab registered sees it go idle. */
    private static void scrolledToTheEnd(FollowSearchFra users) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        users.recyclerView.smoothScrollBy(0, 10_000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(RecyclerView.SCROLL_STATE_IDLE, users.recyclerView.getScrollState());
    }

    @Test
    public void theNextPageIsAskedAtTheEndOfTheListWhileThereIsOne() {
        FragmentActivity search = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FollowSearchFra users = new FollowSearchFra(new ImageLoadInfo(ImageLoadInfo.KIND_SEARCH), SearchScope.USER.value);
        PageRecorder pages = new PageRecorder();
        users.presenter = pages;
        search.getSupportFragmentManager().beginTransaction().add(android.R.id.content, users).commitNow();
        users.onText("ann");
        users.setMenuVisibility(true);
        assertEquals("[1]", pages.asked.toString());

        new ResultCallback(pages, true).onEvent(1, page(5, true));
        scrolledToTheEnd(users);
        assertEquals(5, users.recyclerView.getAdapter().getItemCount());
        assertEquals("[1, 2]", pages.asked.toString());
        assertFalse(users.firstPage);

        new ResultCallback(pages, false).onEvent(1, page(3, false));
        scrolledToTheEnd(users);
        assertEquals(8, users.recyclerView.getAdapter().getItemCount());
        assertEquals("the last page asks for no more", "[1, 2]", pages.asked.toString());
    }

    @Test
    public void aTabWhoseViewIsBuiltAgainAsksForEachPageOnce() {
        FragmentActivity search = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FollowSearchFra users = new FollowSearchFra(new ImageLoadInfo(ImageLoadInfo.KIND_SEARCH), SearchScope.USER.value);
        PageRecorder pages = new PageRecorder();
        users.presenter = pages;
        search.getSupportFragmentManager().beginTransaction().add(android.R.id.content, users).commitNow();
        // the tab's view is taken down and built again from the view it keeps
        search.getSupportFragmentManager().beginTransaction().detach(users).commitNow();
        search.getSupportFragmentManager().beginTransaction().attach(users).commitNow();
        users.onText("ann");
        users.setMenuVisibility(true);

        new ResultCallback(pages, true).onEvent(1, page(5, true));
        scrolledToTheEnd(users);
        assertEquals("[1, 2]", pages.asked.toString());
    }
}
