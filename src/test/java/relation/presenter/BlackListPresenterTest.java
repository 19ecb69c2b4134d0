package relation.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.kickout.KickOutItem;

/** The black list page: a server answer reaches the list on the main thread, and load-more stops at once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BlackListPresenterTest {

    private final List<Boolean> refreshes = new ArrayList<>();
    private final List<List<KickOutItem>> lists = new ArrayList<>();

    private BlackListPresenter presenter() {
        return new BlackListPresenter(new FollowListView() {
            @Override
            public void onListLoaded(boolean isRefresh, List<KickOutItem> list) {
                refreshes.add(isRefresh);
                lists.add(list);
            }

            @Override
            public void onFollowResult(boolean success, KickOutItem item) {
            }
        });
    }

    @Test
    public void answeredPageReachesTheListOnTheMainThread() {
        BlackListPresenter presenter = presenter();
        presenter.loading.set(true);
        List<Object> page = Collections.emptyList();

        new BlackListCallback(presenter, true).onEvent(1, page);
        assertFalse(presenter.loading.get());
        assertTrue(lists.isEmpty());

        ShadowLooper.idleMainLooper();

        assertEquals(List.of(true), refreshes);
        assertSame(page, lists.get(0));
    }

    @Test
    public void failedAnswerGivesNoListAndReleasedPresenterGetsNothing() {
        BlackListPresenter presenter = presenter();
        new BlackListCallback(presenter, true).onEvent(0, Collections.emptyList());
        ShadowLooper.idleMainLooper();
        assertEquals(1, lists.size());
        assertNull(lists.get(0));

        new BlackListCallback(presenter, true).onEvent(1, Collections.emptyList());
        presenter.release();
        ShadowLooper.idleMainLooper();
        assertEquals(1, lists.size());
    }

    @Test
    public void loadMoreEndsAtOnceAndABusyPresenterIgnoresCalls() {
        BlackListPresenter presenter = presenter();
        presenter.loadPage(false, "token");
        assertEquals(List.of(false), refreshes);
        assertNull(lists.get(0));
        assertFalse(presenter.loading.get());
        assertEquals(1, presenter.pageIndex);

        presenter.loading.set(true);
        presenter.loadPage(false, "token");
        assertEquals(1, lists.size());
    }
}
