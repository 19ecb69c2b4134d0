/*
 * Hosts a tabbed ViewPager of social sub-pages whose tab list comes from the stored
 * "order_of_social" preference. onCreate reads pageIndex from the arguments and builds tabTypes,
 * falling back to PK and beam tabs. onCreateView then picks one of two header layouts by pageIndex
 * and shows the tab strip only when there is more than one tab. loadData, run once, binds a
 * SocialFragmentAdapter over the shared fragments and tabTypes lists to the pager and tab strip,
 * then posts a SocialTabSwitcher. The order matters: onCreate must run before onCreateView and
 * loadData, which read tabTypes and the views. Refresh state and visibility hints are forwarded to
 * the current page when it is a HomeTabChildBaseFragment.
 */
package com.lorvavan.user.social.fragment;

import app.log.FileLogger;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.social.listener.SocialTabSwitcher;

import app.live.tabs.TabStrip;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.homepage.fra.HomeTabBaseFragment;
import com.lorvavan.homepage.fra.HomeTabChildBaseFragment;
import com.lorvavan.live.R;
import com.lorvavan.user.social.AbstractSocialPage;
import com.lorvavan.user.social.SocialPageStrings;
import com.lorvavan.user.social.adapter.SocialFragmentAdapter;

import app.crash.PrefsStore;

import app.context.AppGlobals;

import app.payment2.PayResultHandler;
import app.payment2.TabProvider;

import text.BuilderHelper;

import app.text.UiHelper;

import codec.DecoderHolder;

import codec.StringDecoder;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SocialFragment extends HomeTabBaseFragment {
    /**
     * Filled once in the static block below by XOR-ing a byte array against a two-byte key that
     * repeats.
     */
    public static final String tag;

    static {
        byte[] data = {};
        byte[] key = {73, -67};
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        tag = new String(data, StandardCharsets.UTF_8);
    }

    public TabStrip tabLayout;
    public ViewPager viewPager;
    /**
     * Guards loadData so the adapter is built and bound only once per instance, even if loadData
     * is called again.
     */
    public boolean loaded;

    public SocialFragmentAdapter pagerAdapter;
    public AbstractSocialPage.SocialTabType currentTabType;
    /**
     * Replaced as a whole at the end of onCreate; its size decides which header views onCreateView
     * shows.
     */
    public List<TabProvider> tabTypes = new ArrayList<>();
    /**
     * Handed to the adapter in loadData. Pager positions are looked up in this same list, so every
     * lookup first checks the position against its size.
     */
    public List<Fragment> fragments = new ArrayList<Fragment>();


    @Override
    public PagerAdapter getPagerAdapter() {
        return pagerAdapter;
    }

    @Override
    public void loadData() {
        if (loaded) {
            return;
        }
        loaded = true;

        // Emptied before the new adapter is built, so the adapter starts from an empty list that
        // it shares with this fragment.
        fragments.clear();
        pagerAdapter = new SocialFragmentAdapter(getChildFragmentManager(), fragments, tabTypes);
        viewPager.setAdapter(pagerAdapter);
        // The tab strip is attached only after the pager has its adapter, so the strip can read
        // the pages.
        tabLayout.setViewPager(viewPager);

        // 发消息切换tab
        handler.post(new SocialTabSwitcher(this));
    }

    @Override
    public boolean isLabelFragment() {
        return true;
    }

    @Override
    public void onLoadFinished() {
    }

    @Override
    public RecyclerView.Adapter getRecyclerAdapter() {
        return null;
    }

    @Override
    public void refreshData(boolean clearData) {

    }

    @Override
    public void onRefreshStateChanged(boolean searching) {
        super.onRefreshStateChanged(searching);
        // This can run before onCreateView or loadData, so it returns quietly while the pager is
        // missing.
        if (fragments == null || viewPager == null) {
            return;
        }

        int currentItem = viewPager.getCurrentItem();
        // A pager position can exceed the list, for example current item 0 with an empty list; the
        // forward is then skipped.
        if (currentItem < fragments.size()) {
            Fragment fragment = fragments.get(currentItem);
            if (fragment instanceof HomeTabChildBaseFragment) {
                ((HomeTabChildBaseFragment) fragment).onRefreshStateChanged(searching);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onCreate(@Nullable Bundle saved) {
        super.onCreate(saved);

        // Without arguments, pageIndex keeps its inherited value.
        Bundle args = getArguments();
        if (args != null) {
            byte[] data = {};
            byte[] key = {34, 124};
            for (int i = 0, k = 0; i < data.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                data[i] ^= key[k];
            }
            pageIndex = args.getInt(new String(data, StandardCharsets.UTF_8));
        }
        // Installs a fresh SocialPageStrings as the PayResultHandler singleton's callback,
        // replacing whatever was set before.
        PayResultHandler.getInstance().callback = new SocialPageStrings();
        Objects.requireNonNull((SocialPageStrings) PayResultHandler.getInstance().callback);

        List<TabProvider> newTabTypes = new ArrayList<TabProvider>();
        // A missing preference yields "", which skips parsing below and leads to the default tabs.
        String orderOfSocial = PrefsStore.getInstance(AppGlobals.application).getString("order_of_social", "");
        StringDecoder decoder = DecoderHolder.decoder;
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        // Logs the raw stored order under the SocialPageStrings prefix before parsing it.
        FileLogger.logTagged(SocialPageStrings.logPrefix, BuilderHelper.appendDecoded(decoder, new byte[]{}, new byte[]{}, new StringBuilder(), orderOfSocial));
        // a stored order that parses without error is used as it is, else the default tabs
        boolean parsed = false;
        if (!TextUtils.isEmpty(orderOfSocial)) {
            try {
                // The separator comes from the shared decoder. Each piece is matched on its own,
                // and pieces are appended in their stored order.
                String[] split = orderOfSocial.split(decoder.decode(new byte[]{}, new byte[]{}));
                for (String str : split) {
                    int index = -1;
                    // The hash code only narrows the candidates; equals then confirms the match,
                    // because different strings can share a hash. An entry that matches nothing
                    // keeps index -1.
                    switch (str.hashCode()) {
                        case 1630: {
                            byte[] data = {-110, -42};
                            byte[] key = {-95, -25};
                            for (int i = 0, k = 0; i < data.length; i++, k++) {
                                if (k >= key.length) {
                                    k = 0;
                                }
                                data[i] ^= key[k];
                            }
                            if (str.equals(new String(data, StandardCharsets.UTF_8))) {
                                index = 0;
                            }
                            break;
                        }
                        case 1631: {
                            byte[] data = {107, -128};
                            byte[] key = {88, -78};
                            for (int i = 0, k = 0; i < data.length; i++, k++) {
                                if (k >= key.length) {
                                    k = 0;
                                }
                                data[i] ^= key[k];
                            }
                            if (str.equals(new String(data, StandardCharsets.UTF_8))) {
                                index = 1;
                            }
                            break;
                        }
                        case 1632: {
                            byte[] data = {-32, 40};
                            byte[] key = {-45, 27};
                            for (int i = 0, k = 0; i < data.length; i++, k++) {
                                if (k >= key.length) {
                                    k = 0;
                                }
                                data[i] ^= key[k];
                            }
                            if (str.equals(new String(data, StandardCharsets.UTF_8))) {
                                index = 2;
                            }
                            break;
                        }
                        case 1633: {
                            byte[] data = {-35, 92};
                            byte[] key = {-18, 104};
                            for (int i = 0, k = 0; i < data.length; i++, k++) {
                                if (k >= key.length) {
                                    k = 0;
                                }
                                data[i] ^= key[k];
                            }
                            if (str.equals(new String(data, StandardCharsets.UTF_8))) {
                                index = 3;
                            }
                            break;
                        }
                    }
                    // Index -1 adds no tab, so unknown entries are dropped. A string made only of
                    // unknown entries still counts as parsed and leaves the list empty, with no
                    // fallback. A repeated entry adds its tab again.
                    switch (index) {
                        case 0:
                            newTabTypes.add(AbstractSocialPage.SocialTabType.TAB_SOCIAL);
                            break;
                        case 1:
                            newTabTypes.add(AbstractSocialPage.SocialTabType.TAB_PK);
                            break;
                        case 2:
                            newTabTypes.add(AbstractSocialPage.SocialTabType.TAB_BEAM);
                            break;
                        case 3:
                            newTabTypes.add(AbstractSocialPage.SocialTabType.TAB_AUDIO);
                            break;
                    }
                }
                parsed = true;
            } catch (Exception e) {
                e.printStackTrace();
                byte[] data = {};
                byte[] key = {79, -122};
                for (int i = 0, k = 0; i < data.length; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    data[i] ^= key[k];
                }
                UiHelper.logException(new StringBuilder(), new String(data, StandardCharsets.UTF_8), e, SocialPageStrings.logPrefix);
            }
        }
        if (!parsed) {
            // A new list is used so that entries added before the failure are discarded.
            newTabTypes = new ArrayList<TabProvider>();
            newTabTypes.add(AbstractSocialPage.SocialTabType.TAB_PK);
            newTabTypes.add(AbstractSocialPage.SocialTabType.TAB_BEAM);
        }
        // Must be assigned before onCreateView, which reads its size, and before loadData, which
        // hands it to the adapter.
        tabTypes = newTabTypes;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is inflated once and reused if the view is requested again, so views and
        // listeners are not added twice.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.je, container, false);
            // pageIndex 1 uses the first header stub and the cik tab strip; any other value uses
            // the second stub and the cih strip.
            if (pageIndex == 1) {
                ViewStub viewStub = (ViewStub) rootView.findViewById(R.id.cij);
                // The stub is null once it has been inflated, so this inflate step runs at most
                // once.
                if (viewStub != null) {
                    viewStub.inflate();
                }
                View top = rootView.findViewById(R.id.cil);
                tabLayout = (TabStrip) rootView.findViewById(R.id.cik);
                // With a single tab, the whole top area is hidden.
                if (tabTypes.size() > 1) {
                    top.setVisibility(View.VISIBLE);
                } else {
                    top.setVisibility(View.GONE);
                }
            } else {
                ViewStub viewStub = (ViewStub) rootView.findViewById(R.id.cii);
                if (viewStub != null) {
                    viewStub.inflate();
                }
                LMTextView title = (LMTextView) rootView.findViewById(R.id.cim);
                tabLayout = (TabStrip) rootView.findViewById(R.id.cih);
                // With a single tab, a plain title replaces the tab strip.
                if (tabTypes.size() > 1) {
                    title.setVisibility(View.GONE);
                    tabLayout.setVisibility(View.VISIBLE);
                } else {
                    title.setVisibility(View.VISIBLE);
                    tabLayout.setVisibility(View.GONE);
                }
            }

            viewPager = (ViewPager) rootView.findViewById(R.id.cin);
            // The listener is attached only when the root view is first inflated, so it is
            // registered once.
            viewPager.addOnPageChangeListener(pageChangeListener);
        }

        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility hints can arrive before the fragment is created; they are ignored until it
        // is.
        if (!isCreated) {
            return;
        }

        // Only the pageIndex 1 variant passes the hint down to the current child page.
        if (pageIndex == 1 && fragments != null && viewPager != null) {
            int currentItem = viewPager.getCurrentItem();
            if (currentItem < fragments.size()) {
                Fragment fragment = fragments.get(currentItem);
                if (fragment instanceof HomeTabChildBaseFragment) {
                    ((HomeTabChildBaseFragment) fragment).setUserVisibleHint(isVisibleToUser);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void setPageState(int state) {

    }

    /**
     * Registered on the ViewPager in onCreateView.
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // The position is checked against the shared list, so a selection before the pages
            // exist does nothing.
            if (!fragments.isEmpty() && position < fragments.size()) {
                Fragment fragment = fragments.get(position);
                if (fragment instanceof MultiBeamListFra) {

                } else if (fragment instanceof PKVideoListFra) {

                } else if (fragment instanceof SubSocialFragment) {
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
}
