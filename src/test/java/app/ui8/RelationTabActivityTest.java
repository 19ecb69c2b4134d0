package app.ui8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lorbenix.lmdialogcomponent.LMDialogFragment;
import com.lorvavan.audio.common.dialog.TwoButtonWithTitleDialog;
import com.lorvavan.audio.person.relation.PersonalRelationFrg;
import com.lorvavan.audio.room.core.module.audiencelist.view.FollowType;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.common.http.HttpMsg;
import com.lorvavan.follow.ServerReturnCode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.follow.FollowRequest;
import image.ImageClickListener;
import app.session4.RoomBean;
import app.whisper.model.WhisperConvItem;
import app.whisper.model.WhisperConvRequest;

/**
 * The relation screen's fans tab lists a user's fans from the server's page and follows one back from its row;
 * unfollowing asks first. The requests are caught where the app hands them to its HTTP layer and answered the way
 * that layer answers them (request.callback).
 */
@RunWith(RobolectricTestRunner.class)
public class RelationTabActivityTest {

    private final List<HttpMsg> sent = new ArrayList<>();
    private PersonalRelationFrg page;
    private ActivityController<FragmentActivity> host;

    @Before
    public void openFansTab() {
        HttpManager.instance = new HttpManager() {
            @Override
            public int send(HttpMsg msg) {
                sent.add(msg);
                return 1;
            }
        };
        RoomBean user = new RoomBean();
        user.uid = "u100";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RelationTabActivity.class)
                .putExtra(RelationTabActivity.KEY_USER, user);
        RelationTabActivity screen = Robolectric.buildActivity(RelationTabActivity.class, intent).create().get();
        assertEquals(2, screen.viewPager.getAdapter().getCount());
        page = screen.fansFragment;
        assertEquals(page, screen.tabs.get(1).fragment);
        // the tab's page, shown as the pager shows it (the screen is only created: its onStart runs into the
        // first-launch reminder that MainApplication schedules with a hidden push id)
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
    }

    @After
    public void tearDown() {
        host.destroy();
        HttpManager.instance = null;
    }

    private static WhisperConvItem fan(String uid, FollowType relation) {
        WhisperConvItem item = new WhisperConvItem();
        item.profile = new WhisperConvItem.ItemProfile();
        item.profile.userId = uid;
        item.profile.sendTime = "name-" + uid;
        item.profile.age = relation.getValue();
        return item;
    }

    private <T extends HttpMsg> T lastSent(Class<T> type) {
        HttpMsg msg = sent.get(sent.size() - 1);
        assertTrue(String.valueOf(msg), type.isInstance(msg));
        return type.cast(msg);
    }

    /** A tap on a row's follow button: the listener the adapter binds to it. */
    private void tapFollow(int position) {
        new ImageClickListener(page.adapter, position, page.adapter.items.get(position), 1).onClick(null);
    }

    private void showPage(WhisperConvItem... fans) {
        WhisperConvRequest pageRequest = lastSent(WhisperConvRequest.class);
        assertEquals("u100", pageRequest.query);
        pageRequest.callback.onEvent(1, new ArrayList<>(Arrays.asList(fans)));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void fansPageListsTheUsersFansAndFollowsOneBack() {
        showPage(fan("f1", FollowType.FOLLOW_HE_FOLLOW_ME), fan("f2", FollowType.FOLLOW_HAS));
        assertEquals(View.VISIBLE, page.recyclerView.getVisibility());
        assertEquals(2, page.adapter.getItemCount());

        tapFollow(0);
        FollowRequest follow = lastSent(FollowRequest.class);
        assertEquals("f1", follow.targetUserId);
        assertEquals(1, follow.actionType);

        follow.callback.onEvent(1, ServerReturnCode.Success);
        ShadowLooper.idleMainLooper();
        assertEquals(FollowType.FOLLOW_EACH_OTHER.getValue(), page.adapter.items.get(0).profile.age);
    }

    @Test
    public void unfollowWaitsForTheConfirmationAndARefusedFollowChangesNothing() {
        showPage(fan("f1", FollowType.FOLLOW_HE_FOLLOW_ME), fan("f2", FollowType.FOLLOW_EACH_OTHER));
        int before = sent.size();
        tapFollow(1);
        assertEquals("nothing is sent before the user confirms", before, sent.size());
        TwoButtonWithTitleDialog dialog = null;
        for (Fragment shown : page.getChildFragmentManager().getFragments()) {
            if (shown instanceof LMDialogFragment && ((LMDialogFragment) shown).proxy instanceof TwoButtonWithTitleDialog) {
                dialog = (TwoButtonWithTitleDialog) ((LMDialogFragment) shown).proxy;
            }
        }
        assertNotNull("the unfollow confirmation is put up on the page", dialog);
        dialog.callback.onConfirm();
        FollowRequest unfollow = lastSent(FollowRequest.class);
        assertEquals("f2", unfollow.targetUserId);
        assertEquals(2, unfollow.actionType);
        unfollow.callback.onEvent(1, ServerReturnCode.Success);
        ShadowLooper.idleMainLooper();
        assertEquals(FollowType.FOLLOW_HE_FOLLOW_ME.getValue(), page.adapter.items.get(1).profile.age);

        tapFollow(0);
        lastSent(FollowRequest.class).callback.onEvent(2, ServerReturnCode.BlockHe);
        ShadowLooper.idleMainLooper();
        assertEquals(FollowType.FOLLOW_HE_FOLLOW_ME.getValue(), page.adapter.items.get(0).profile.age);
    }

    @Test
    public void aShortPageIsTheLastAndAFailedRefreshShowsTheEmptyState() {
        showPage(fan("f1", FollowType.FOLLOW_HE_FOLLOW_ME));
        int before = sent.size();
        page.relationPresenter.loadPage(page.relationType, false, "u100");
        assertEquals("no page after a short one is asked for", before, sent.size());
        assertEquals(1, page.adapter.getItemCount());

        page.relationPresenter.loadPage(page.relationType, true, "u100");
        lastSent(WhisperConvRequest.class).callback.onEvent(2, null);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, page.recyclerView.getVisibility());
        assertEquals(View.VISIBLE, page.emptyView.getVisibility());
    }
}
