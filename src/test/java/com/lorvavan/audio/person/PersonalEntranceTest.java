package com.lorvavan.audio.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.app.entrancelist.EntranceCardViewHolder;
import com.app.entrancelist.NewEntranceItemViewHolder;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.common.http.HttpMsg;
import com.lorvavan.live.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.contact.BlackListActivity;
import app.ui8.RelationTabActivity;

/**
 * The profile tab's entrance rows open the user's relations: Following and Fans open the relation screen on
 * that page, Black list opens the black list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class PersonalEntranceTest {

    private ActivityController<FragmentActivity> host;
    private HertzPersonalFragment profile;

    @Before
    public void openProfileTab() {
        HttpManager.instance = new HttpManager() {
            @Override
            public int send(HttpMsg msg) {
                return 1;
            }
        };
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        profile = new HertzPersonalFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, profile).commitNow();
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() {
        host.destroy();
        HttpManager.instance = null;
    }

    /** Taps the entrance row with that title, as the user does, and gives the screen it starts. */
    private Intent tapRow(int titleRes) {
        EntranceCardViewHolder card = (EntranceCardViewHolder) profile.recyclerView.findViewHolderForAdapterPosition(0);
        RecyclerView rows = card.recyclerView;
        for (int i = 0; i < rows.getChildCount(); i++) {
            NewEntranceItemViewHolder row = (NewEntranceItemViewHolder) rows.getChildViewHolder(rows.getChildAt(i));
            if (row.nameView.getText().toString().equals(host.get().getString(titleRes))) {
                row.rootLayout.performClick();
                return Shadows.shadowOf(host.get()).getNextStartedActivity();
            }
        }
        throw new AssertionError("no row " + host.get().getString(titleRes));
    }

    @Test
    public void followingAndFansOpenTheirPagesAndBlackListOpensTheBlackList() {
        Intent following = tapRow(R.string.anz);
        assertEquals(RelationTabActivity.class.getName(), following.getComponent().getClassName());
        RelationTabActivity followingScreen = Robolectric.buildActivity(RelationTabActivity.class, following).create().get();
        assertEquals(0, followingScreen.viewPager.getCurrentItem());

        Intent fans = tapRow(R.string.afl);
        RelationTabActivity fansScreen = Robolectric.buildActivity(RelationTabActivity.class, fans).create().get();
        assertEquals(1, fansScreen.viewPager.getCurrentItem());
        assertSame(fansScreen.fansFragment, fansScreen.tabs.get(fansScreen.viewPager.getCurrentItem()).fragment);

        Intent blackList = tapRow(R.string.anv);
        assertEquals(BlackListActivity.class.getName(), blackList.getComponent().getClassName());
    }
}
