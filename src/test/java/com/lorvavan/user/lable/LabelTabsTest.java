package com.lorvavan.user.lable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The tag page opens with its "all" and "new" tabs, and shows the all-tags video list first. */
@RunWith(RobolectricTestRunner.class)
public class LabelTabsTest {

    @Test
    public void tagPageOpensOnAllAndNewTabs() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LabelMainFragment tags = new LabelMainFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tags).commitNow();
        ShadowLooper.idleMainLooper();

        assertEquals(2, tags.mAdapter.getCount());
        assertEquals(0, tags.mViewPager.getCurrentItem());
        assertTrue(tags.mAdapter.getCachedFragment(0) instanceof LabelSubAllFragment);
        assertTrue(tags.mAdapter.getCachedFragment(0).isAdded());
        assertTrue(tags.mAdapter.getCachedFragment(1) instanceof LabelSubNewFragment);
    }
}
