package app.live.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The tabs over a home pager, one per page; a tap on a tab opens its page through TabItemClickListener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TabStripTest {

    private static ViewPager pager(Context context, final int pages) {
        ViewPager pager = new ViewPager(context);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return "page " + position;
            }
        });
        return pager;
    }

    @Test
    public void tappingATabOpensItsPageAndMarksIt() {
        Context context = RuntimeEnvironment.getApplication();
        ViewPager pager = pager(context, 3);
        TabStrip strip = new TabStrip(context);
        final int[] told = {-1};
        strip.setOnTabClickListener(new TabStrip.OnTabClickListener() {
            @Override
            public void onTabClick(int position) {
                told[0] = position;
            }
        });
        strip.setViewPager(pager);
        assertEquals(3, strip.tabsContainer.getChildCount());
        assertTrue(strip.getTabView(0).isSelected());

        strip.getTabView(2).performClick();

        assertEquals(2, told[0]);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(strip.getTabView(2).isSelected());
        assertFalse(strip.getTabView(0).isSelected());
        assertEquals(2, strip.currentTab);
    }
}
