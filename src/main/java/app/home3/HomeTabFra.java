/*
 * Hosts a home screen made of a tab strip over a view pager. The pager always has a
 * RecommendFragment page. It adds a RecommendFra page only when the session is not restricted and
 * SessionManager reports it as customized. onCreate registers with MessageBus and onDestroy
 * unregisters, so TabRefreshEvent handling spans the fragment's whole life, while views are bound
 * only in onViewCreated. Each onViewCreated rebuilds the tag and fragment lists together and hands
 * them to the inner FragmentPagerAdapter. updateTabStyle swaps label weight and color between the
 * two tabs, and setPageState forwards pause or resume to the RecommendFra page's current child.
 */
package app.home3;

import app.widget.ShapeImageView;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.live.tabs.TabStrip;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;
import com.lorvavan.user.fra.BaseFra;

import event.TabRefreshEvent;

import app.session4.SessionManager;

import chat.MessageBus;

import app.resource.ResourceHelper;

import app.tag2.TagHolder;

import app.match.ui2.ImageToggleClickListener;
import app.match.ui2.VisibilityToggleClickListener;
import app.match.ui2.OpenActivityClickListener;

import java.util.ArrayList;
import java.util.List;

public class HomeTabFra extends BaseFra {
    /**
     * Index 0 is the only page that is added unconditionally, so it exists in every configuration.
     */
    public static final int DEFAULT_TAB = 0;
    public TabStrip tabLayout;
    public ViewPager viewPager;
    public ShapeImageView firstTabView;
    public ShapeImageView secondTabView;
    public ShapeImageView thirdTabView;
    public List<TagHolder> tabItems;
    /**
     * The same list object is refilled on each onViewCreated and handed to the adapter, whose
     * getCount reads its live size.
     */
    public final List<BaseFra> pageFragments = new ArrayList<>();
    public TabListener tabListener;
    public boolean loaded = false;
    public RecommendFra recommendFra;
    public RecommendFragment videoFra;
    /**
     * RecommendFra.isInRecommendTab reads this and treats 1 as its page being selected.
     */
    public int subTabIndex = 0;
    /**
     * Starts at 5, the one value for which setPageState resumes rather than pauses and
     * isInRecommendTab can return true.
     */
    public int pageState = 5;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MessageBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root is kept across view recreation, so returning to this fragment reuses
        // the same view tree instead of inflating again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.jr, null);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MessageBus.getDefault().unregister(this);
    }

    /**
     * Re-applies the restricted-session rule to both the icon button and the second tab label. The
     * second tab exists only for unrestricted, customized sessions, so its lookup is null-guarded
     * and any exception from it is ignored.
     */
    public void onEventMainThread(TabRefreshEvent event) {
        if(event == null) return;
        if (SessionManager.instance.getSession().isRestricted()) {
            secondTabView.setVisibility(View.GONE);
        } else {
            secondTabView.setVisibility(View.VISIBLE);
        }
        try {
            if (tabLayout!=null && tabLayout.getTabView(1) != null) {
                tabLayout.getTabView(1).setVisibility(SessionManager.instance.getSession().isRestricted() ? View.GONE : View.VISIBLE);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are found through rootView, which is the same object onCreateView returned, so
        // this matches the view parameter.
        tabLayout = (TabStrip) rootView.findViewById(R.id.agh);
        viewPager = (ViewPager) rootView.findViewById(R.id.dij);
        firstTabView = (ShapeImageView) rootView.findViewById(R.id.bwx);
        secondTabView = (ShapeImageView) rootView.findViewById(R.id.bwv);
        thirdTabView = (ShapeImageView) rootView.findViewById(R.id.bww);
        // Only hides the button here; making it visible again is done by onEventMainThread or
        // updateTabStyle.
        if(SessionManager.instance.getSession().isRestricted()){
            secondTabView.setVisibility(View.GONE);
        }

        firstTabView.setOnClickListener(new ImageToggleClickListener( this));
        secondTabView.setOnClickListener(new VisibilityToggleClickListener( this));
        thirdTabView.setOnClickListener(new OpenActivityClickListener( this));
        viewPager.addOnPageChangeListener(new PageChangeListener( this));

        //TabPager
        FragmentManager fm = getChildFragmentManager();

        if (tabItems == null) {
            tabItems = new ArrayList<TagHolder>();
        }
        // Cleared before refilling so repeated onViewCreated calls do not append duplicate tags.
        tabItems.clear();
        String videoTxt = ResourceHelper.getInstance().getString(R.string.adx);
        TagHolder tabItem = new TagHolder(videoTxt, 0);
        tabItems.add(tabItem);
        // This condition must stay identical to the one guarding the RecommendFra page below. The
        // adapter counts fragments but reads titles from this list by the same position, so the
        // two lists must line up.
        if (!SessionManager.instance.getSession().isRestricted() && SessionManager.instance.isCustomized()) {
            String recommendTxt = ResourceHelper.getInstance().getString(R.string.abb);
            tabItem = new TagHolder(recommendTxt, 1);
            tabItems.add(tabItem);
        }
        final List<TagHolder> tabItems = this.tabItems;

        pageFragments.clear();
        // Existing page fragments are reused so a recreated view keeps their instances; only the
        // list is rebuilt. Example: for a restricted session, tags hold one entry, fragments hold
        // only videoFra, and getCount is 1.
        if (videoFra == null) {
            this.videoFra = new RecommendFragment();
        }
        pageFragments.add(this.videoFra);
        if (!SessionManager.instance.getSession().isRestricted() && SessionManager.instance.isCustomized()) {
            if (recommendFra == null) {
                recommendFra = new RecommendFra();
            }
            pageFragments.add(recommendFra);
        }

        final List<BaseFra> fragments = pageFragments;
        // Built on the child fragment manager, so the pages are nested under this fragment.
        final TabPagerAdapter adapter = new TabPagerAdapter(fm, tabItems, fragments);

        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager);
        try {
            // Bolds the first label and unbolds the second. With only one page there is no second
            // tab view, the call throws, and the catch skips the rest.
            TextView profileTab = (LMTextView) tabLayout.getTabView(0).findViewById(R.id.agg);
            profileTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            TextView favoritesTab = (LMTextView) tabLayout.getTabView(1).findViewById(R.id.agg);
            favoritesTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }catch(Exception e){}
    }

    public interface TabListener{

    }

    /**
     * Serves the fragments in pageFragments by position and takes titles from the matching tag
     * entries.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {

        public List<TagHolder> tags;
        public List<BaseFra> fragments;
        public FragmentManager fragmentManager = null;

        /**
         * Private, so only the enclosing fragment creates adapters.
         */
        private TabPagerAdapter(FragmentManager fm, List<TagHolder> tags, List<BaseFra> fragments) {
            super(fm);
            this.fragmentManager = fm;
            this.tags = tags;
            this.fragments = fragments;
        }

        // POSITION_NONE makes the pager recreate its pages on notifyDataSetChanged
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            // The count comes from fragments, so tags must hold at least as many entries for
            // getPageTitle to succeed.
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tags.get(position).text;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // After the default detach, the fragment is also removed from the manager, and
            // executePendingTransactions applies that at once. The removal is skipped when the
            // manager is destroyed or has saved its state.
            super.destroyItem(container, position, object);

            if (this.fragmentManager != null) {
                if (!this.fragmentManager.isDestroyed() && !this.fragmentManager.isStateSaved()) {
                    this.fragmentManager.beginTransaction().remove((Fragment) object).commitAllowingStateLoss();
                    this.fragmentManager.executePendingTransactions();
                }
            }
        }

    }

    /**
     * Position 0 shows the three icon buttons, bolds the first label with color dk and sets the
     * second to normal with dl. Any other position bolds the second label with hw, sets the first
     * to hx and hides the buttons. Exceptions from looking up tab views are ignored.
     */
    public void updateTabStyle(int position) {
        try {
            if (position == 0) {
                firstTabView.setVisibility(View.VISIBLE);
                secondTabView.setVisibility(View.VISIBLE);
                thirdTabView.setVisibility(View.VISIBLE);
                TextView profileTab = (LMTextView) tabLayout.getTabView(0).findViewById(R.id.agg);
                profileTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                profileTab.setTextColor(ResourceHelper.getInstance().getColor(R.color.dk));
                TextView favoritesTab = (LMTextView) tabLayout.getTabView(1).findViewById(R.id.agg);
                favoritesTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                favoritesTab.setTextColor(ResourceHelper.getInstance().getColor(R.color.dl));
            } else {
                TextView profileTab = (LMTextView) tabLayout.getTabView(0).findViewById(R.id.agg);
                profileTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                profileTab.setTextColor(ResourceHelper.getInstance().getColor(R.color.hx));
                TextView favoritesTab = (LMTextView) tabLayout.getTabView(1).findViewById(R.id.agg);
                favoritesTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                favoritesTab.setTextColor(ResourceHelper.getInstance().getColor(R.color.hw));
                firstTabView.setVisibility(View.GONE);
                secondTabView.setVisibility(View.GONE);
                thirdTabView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }

    }

    /**
     * The state is stored even when recommendFra or its child is null, so isInRecommendTab still
     * sees it later. Only 5 resumes the current child video; any other value pauses it.
     */
    public void setPageState(int pageState) {
        this.pageState = pageState;
        if (recommendFra != null) {
            if (this.pageState != 5) {
                if (recommendFra.childCallback != null)
                    recommendFra.childCallback.pauseVideo();
            } else {
                if (recommendFra.childCallback != null)
                    recommendFra.childCallback.resumeVideo();
            }
        }
    }
}
