/*
 * Hosts a ViewPager with two pages, a GridTabFragment and a BeautyFragment, under a TabStrip whose
 * titles come from string resources. onCreateView builds the pages while the activity is alive and
 * opens at startPosition. onViewCreated then sends an item list request through HttpManager when
 * items is empty, guarded by loading so only one goes out. Page changes are passed to the optional
 * itemListener. findItemView searches the grid page's current child views for the cell whose item
 * url matches an id.
 */
package app.ui.tabs;

import app.resource.ResourceHelper;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.live.tabs.TabStrip;

import com.lorvavan.common.http.HttpManager;
import com.lorvavan.live.R;
import com.lorvavan.user.fra.BaseFra;
import com.lorvavan.videochat.fragment.BeautyFragment;

import app.api.ItemListRequest;
import app.common.utils.DownloadItem;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class TabbedPagerFragment extends BaseFra {
    public interface ItemListener {
        boolean onItemClick(View view, DownloadItem model, int position);
        void onPageSelected(int position);
    }

    /**
     * Page opened first, set by newInstance. ViewPager.setCurrentItem clamps out-of-range values
     * to the available pages.
     */
    public int startPosition;
    /**
     * Passed to the grid page as its selectedIndex. Nothing here assigns it, so it is 0 unless set
     * before onCreateView.
     */
    public int tabIndex;
    public View emptyView;
    public ViewPager viewPager;
    public TabStrip tabLayout;
    public GridTabFragment gridFragment;
    public ItemListener itemListener;
    /**
     * Pages in pager order, grid at 0 and beauty at 1, matching the order of the titles array in
     * TabPagerAdapter.
     */
    public ArrayList<Fragment> fragments = new ArrayList<>();
    public List<DownloadItem> items = new ArrayList<>();
    /**
     * getAndSet(true) returns the previous value, so a request is sent only when the flag was
     * still false.
     */
    public AtomicBoolean loading = new AtomicBoolean(false);
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        public void onPageScrollStateChanged(int state) {
        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        public void onPageSelected(int position) {
            // Decoded values are not used
            byte[] first = {};
            byte[] firstKey = {-34, 95};
            int index = 0;
            int keyIndex = 0;
            while (index < first.length) {
                if (keyIndex >= firstKey.length) {
                    keyIndex = 0;
                }
                first[index] ^= firstKey[keyIndex];
                index++;
                keyIndex++;
            }
            new String(first, StandardCharsets.UTF_8);
            byte[] second = {};
            byte[] secondKey = {52, -12};
            int secondIndex = 0;
            int secondKeyIndex = 0;
            while (secondIndex < second.length) {
                if (secondKeyIndex >= secondKey.length) {
                    secondKeyIndex = 0;
                }
                second[secondIndex] ^= secondKey[secondKeyIndex];
                secondIndex++;
                secondKeyIndex++;
            }
            new String(second, StandardCharsets.UTF_8);
            // itemListener may be null; page changes are then ignored.
            if (itemListener != null) {
                itemListener.onPageSelected(position);
            }

        }
    };

    public TabbedPagerFragment() {
    }

    /**
     * startPosition is kept in a field, not in the fragment arguments, so an instance recreated
     * through the empty constructor has startPosition 0.
     */
    public static app.ui.tabs.TabbedPagerFragment newInstance(int startPosition) {
        app.ui.tabs.TabbedPagerFragment fragment = new app.ui.tabs.TabbedPagerFragment();
        fragment.startPosition = startPosition;
        return fragment;
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.act, container, false);
        this.viewPager = (ViewPager)this.rootView.findViewById(R.id.ckh);
        this.viewPager.addOnPageChangeListener(this.pageChangeListener);
        this.tabLayout = (TabStrip)this.rootView.findViewById(R.id.ckc);
        this.emptyView = this.rootView.findViewById(R.id.bux);
        // Pages are built only while the activity is alive and not finishing or destroyed.
        // Otherwise emptyView is shown and the pager gets no adapter.
        if (this.isActivityAlive()) {
            if (this.activity != null && !this.activity.isFinishing() && !this.activity.isDestroyed()) {
                int index = this.tabIndex;
                BannerItemSelectForwarder callback = new BannerItemSelectForwarder(this);
                GridTabFragment gridFragment = new GridTabFragment();
                gridFragment.selectedIndex = index;
                gridFragment.callback = callback;
                this.gridFragment = gridFragment;
                this.fragments.add(this.gridFragment);
                BeautyFragment beautyFragment = new BeautyFragment();
                this.fragments.add(beautyFragment);
                // getChildFragmentManager ties the page fragments to this fragment's lifecycle
                // rather than the activity's.
                app.ui.tabs.TabbedPagerFragment.TabPagerAdapter adapter = new app.ui.tabs.TabbedPagerFragment.TabPagerAdapter(this.getChildFragmentManager(), this.fragments);
                this.viewPager.setAdapter(adapter);
                this.viewPager.setCurrentItem(this.startPosition);
                this.tabLayout.setViewPager(this.viewPager);
                this.emptyView.setVisibility(View.GONE);
            } else {
                this.emptyView.setVisibility(View.VISIBLE);
            }
        }

        return this.rootView;
    }

    public void onDestroy() {
        super.onDestroy();
    }

    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated runs after onCreateView, so emptyView ends up visible even when
        // onCreateView hid it.
        this.emptyView.setVisibility(View.VISIBLE);
        if ((this.items == null || this.items.isEmpty()) && !this.loading.getAndSet(true)) {
            ItemListRequest request = new ItemListRequest(new BannerDataCallback(this));
            HttpManager.getInstance().send(request);
        }

    }

    /**
     * Serves pages directly from the shared fragments list. titles has two entries, so any
     * position past 1 gets an empty title.
     */
    public static class TabPagerAdapter extends FragmentStatePagerAdapter {
        public List<Fragment> fragments;
        public String[] titles;

        public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.titles = new String[]{ResourceHelper.getInstance().getString(R.string.bw), ResourceHelper.getInstance().getString(R.string.bv)};
            this.fragments = fragments;
        }

        public int getCount() {
            return this.fragments == null ? 0 : this.fragments.size();
        }

        public Fragment getItem(int position) {
            // Returns null for positions past the list, so getCount must stay in step with the
            // list.
            return position >= this.fragments.size() ? null : (Fragment)this.fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return this.titles != null && position < this.titles.length ? this.titles[position] : "";
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes notifyDataSetChanged drop and recreate every page instead of
            // keeping existing ones.
            return POSITION_NONE;
        }
    }

    /**
     * Scans only the grid's current child views, the cells laid out on screen, and compares each
     * bound item's url with id. Returns the first match, or null when the grid is missing or no
     * laid-out cell matches.
     */
    public ProgressItemView findItemView(String id) {
        ProgressItemView itemView = null;
        if (this.gridFragment != null && this.gridFragment.gridView != null) {
            for(int i = 0; i < this.gridFragment.gridView.getChildCount(); ++i) {
                View view = this.gridFragment.gridView.getChildAt(i);
                if (view != null && view instanceof ProgressItemView) {
                    ProgressItemView itemView1 = (ProgressItemView)view;
                    DownloadItem model = itemView1.getData();
                    if (model != null && TextUtils.equals(model.url, id)) {
                        itemView = itemView1;
                        break;
                    }
                }
            }
        }

        return itemView;
    }
}
