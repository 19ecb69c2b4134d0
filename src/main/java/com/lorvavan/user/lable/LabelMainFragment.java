/*
 * Hosts the label section: a tab strip over a pager of child pages, plus a country tip bar with a
 * switch icon. The pager adapter is built on the first loadData call. Before that, refresh, hidden
 * and visibility calls forward nothing; afterwards each goes only to the cached child at the
 * pager's current position. The country tip is filled by loadCountryConfig, either at view
 * creation when the feature-load flag is already stored or when a FeatureLoadedEvent arrives.
 * toggleCountryCode flips a per-session toggle and stores one of the tag's codes.
 */
package com.lorvavan.user.lable;

import bus.EventDispatcher;
import app.sync.ClickHandler;
import codec.StringDecoder;
import app.config2.RemoteConfig;
import app.context.AppGlobals;
import codec.DecoderHolder;
import event.FeatureLoadedEvent;
import app.label.LabelPageChangeListener;
import app.label.TagInfo2;
import app.log.FileLogger;
import app.crash.PrefsStore;
import app.resource.ResourceHelper;
import app.session4.SessionManager;
import app.live.tabs.TabStrip;
import app.widget.BannerViewPager;
import app.widget.ShapeImageView;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.lorvavan.homepage.fra.HomeTabBaseFragment;
import com.lorvavan.live.R;
import com.lorvavan.user.VideoListFragment;
import com.lorvavan.user.VideoNewFra;
import com.lorvavan.user.lable.adapter.LabelMainAdapter;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class LabelMainFragment extends HomeTabBaseFragment {
    public static final String TAG = LabelMainFragment.class.getName();

    /**
     * Null until the first loadData call; every method that forwards to the current page checks it
     * for null first.
     */
    public LabelMainAdapter mAdapter;
    public BannerViewPager mViewPager;

    /**
     * Set on the first loadData so setupAdapter and the page-change listener run once; later
     * loadData calls change nothing.
     */
    public boolean hasInit;
    public TabStrip mTabLayout;

    public ShapeImageView mSwitch;


    public TextView mTvCountry;

    /**
     * Last value set by loadCountryConfig, including null when no tag info was built;
     * toggleCountryCode reads its desc and link.
     */
    public TagInfo2 mTagInfo;

    public FrameLayout rl_tiprootview;

    public boolean autoShow = true;



    @Override
    public PagerAdapter getPagerAdapter() {
        return mAdapter;
    }

    @Override
    public RecyclerView.Adapter getRecyclerAdapter() {
        return null;
    }

    /**
     * Logs the resume flag, then refreshes only the page now shown; no cached page, or one of
     * another type than the three checked, is left alone, and nothing happens before the adapter
     * exists.
     */
    @Override
    public void refreshData(boolean isResume) {
        // XOR-decoded log prefix
        byte[] encoded = {};
        // Each byte is XORed with the key byte at its position modulo the key length: byte 0 uses
        // key[0], byte 1 key[1], byte 2 key[0] again; the decode loops in loadCountryConfig follow
        // the same cycle.
        byte[] key = {-94, 92};
        int index = 0;
        int keyIndex = 0;
        while (index < encoded.length) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            encoded[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        FileLogger.logTagged(TAG, new String(encoded, StandardCharsets.UTF_8) + isResume);
        if (mAdapter != null && mViewPager != null) {
            HomeTabBaseFragment fragment = mAdapter.getCachedFragment(mViewPager.getCurrentItem());
            if (fragment instanceof LabelSubCommonFragment) {
                ((LabelSubCommonFragment) fragment).refreshData(isResume);
            } else if (fragment instanceof VideoListFragment) {
                ((VideoListFragment) fragment).refreshData(isResume);
            } else if (fragment instanceof VideoNewFra) {
                ((VideoNewFra) fragment).refreshData(isResume);
            }
        }
    }

    @Override
    public void onLoadFinished() {

    }

    @Override
    public void setPageState(int state) {


    }

    @Override
    public void loadData() {
        if (!hasInit) {
            hasInit = true;

            setupAdapter();
            // Added after setupAdapter inside the same guard, so the listener is registered once
            // per fragment instance.
            mViewPager.addOnPageChangeListener(new LabelPageChangeListener(this));
        }
    }

    @Override
    public String getPageName() {
        return TAG;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept across view recreation, so lookups, the first tip load and bus
        // registration happen only on the first call; registration is balanced by the unregister
        // in onDestroy.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_label_main, container, false);

            mViewPager = rootView.findViewById(R.id.label_view_pager);
            mTabLayout = rootView.findViewById(R.id.label_tab_strip);

            mTvCountry = rootView.findViewById(R.id.tv_country_tip);

            mSwitch = rootView.findViewById(R.id.iv_country_switch);


            rl_tiprootview = rootView.findViewById(R.id.fl_country_tip_root);
            // The tip is loaded here only if the feature-load flag is already stored as true;
            // otherwise it waits for FeatureLoadedEvent.
            if (PrefsStore.getInstance(AppGlobals.getContext()).getBoolean("feature_is_finish_load", false)) {
                loadCountryConfig();
            }
            EventDispatcher.getDefault().register(this);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventDispatcher.getDefault().unregister(this);


    }

    /**
     * Marks the feature-load flag true through both the store's editor and its cached value, then
     * fills the tip at once.
     */
    public void onEventMainThread(FeatureLoadedEvent event) {
        PrefsStore prefsStore = PrefsStore.getInstance(AppGlobals.getContext());
        prefsStore.editor.putBoolean("feature_is_finish_load", true);
        prefsStore.cacheValue("feature_is_finish_load", Boolean.TRUE);
        loadCountryConfig();
    }

    /**
     * Pages are created with the child fragment manager so they belong to this fragment; the tab
     * strip is bound only after the pager has its adapter.
     */
    public final void setupAdapter() {
        mAdapter = new LabelMainAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setViewPager(mViewPager);
    }

    /**
     * Passes the hidden state to the current cached page only; other cached pages are not told.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (mAdapter != null && mViewPager != null) {
            Fragment fragment = mAdapter.getCachedFragment(mViewPager.getCurrentItem());
            if (fragment != null) {
                fragment.onHiddenChanged(hidden);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before isCreated is set nothing is forwarded; afterwards only the current cached page
        // receives the hint.
        if (!isCreated) {
            return;
        }
        if (mAdapter != null && mViewPager != null) {
            HomeTabBaseFragment fragment = mAdapter.getCachedFragment(mViewPager.getCurrentItem());
            if (fragment != null) {
                fragment.setUserVisibleHint(isVisibleToUser);
            }
        }
    }

    /**
     * Maps a country code to a display name: null or empty gives the default name; otherwise the
     * trimmed code is compared in turn against four decoded constants, the first three giving
     * their own names and the fourth, like no match, giving the default.
     */
    public String formatCountryName(String code) {
        if (TextUtils.isEmpty(code)) {
            return ResourceHelper.getInstance().getString(R.string.country_name_default);
        }
        StringDecoder decoder = DecoderHolder.decoder;
        if (TextUtils.equals(code.trim(), decoder.decode(new byte[]{}, new byte[]{}))) {
            return ResourceHelper.getInstance().getString(R.string.country_name_primary);
        } else if (TextUtils.equals(code.trim(), decoder.decode(new byte[]{}, new byte[]{}))) {
            return ResourceHelper.getInstance().getString(R.string.country_name_secondary);
        } else if (TextUtils.equals(code.trim(), decoder.decode(new byte[]{}, new byte[]{}))) {
            return ResourceHelper.getInstance().getString(R.string.country_name_tertiary);
        } else if (TextUtils.equals(code.trim(), decoder.decode(new byte[]{}, new byte[]{}))) {
            return ResourceHelper.getInstance().getString(R.string.country_name_default);
        }
        return ResourceHelper.getInstance().getString(R.string.country_name_default);
    }


    /**
     * Fills the country tip. The remote value must be exactly 1, or the tip root is hidden and
     * nothing else runs; without tag info the method stops after clearing mTagInfo, leaving the
     * tip's visibility as it was.
     */
    public final void loadCountryConfig() {
        // Group and key names for the remote lookup are decoded with the same cycling two-byte XOR
        // as refreshData.
        byte[] encodedGroup = {};
        byte[] groupKey = {-44, -23};
        int groupIndex = 0;
        int groupKeyIndex = 0;
        while (groupIndex < encodedGroup.length) {
            if (groupKeyIndex >= 2) {
                groupKeyIndex = 0;
            }
            encodedGroup[groupIndex] ^= groupKey[groupKeyIndex];
            groupIndex++;
            groupKeyIndex++;
        }
        String group = new String(encodedGroup, StandardCharsets.UTF_8);
        byte[] encodedName = {};
        byte[] nameKey = {108, 64};
        int nameIndex = 0;
        int nameKeyIndex = 0;
        while (nameIndex < encodedName.length) {
            if (nameKeyIndex >= 2) {
                nameKeyIndex = 0;
            }
            encodedName[nameIndex] ^= nameKey[nameKeyIndex];
            nameIndex++;
            nameKeyIndex++;
        }
        // The default of 0 means a missing config entry also hides the tip.
        boolean isShow = RemoteConfig.getInt(group, new String(encodedName, StandardCharsets.UTF_8), 0) == 1;
        if (!isShow) {
            rl_tiprootview.setVisibility(View.GONE);
            return;
        }
        String locationTagJson = null;
        TagInfo2 tagInfo = null;
        if (!TextUtils.isEmpty(locationTagJson)) {
            try {
                JSONObject object = new JSONObject(locationTagJson);
                tagInfo = new TagInfo2();
                StringDecoder decoder = DecoderHolder.decoder;
                tagInfo.name = object.optString(decoder.decode(new byte[]{}, new byte[]{25, -7}));
                tagInfo.desc = object.optString(decoder.decode(new byte[]{}, new byte[]{}));
                tagInfo.cover = object.optString(decoder.decode(new byte[]{}, new byte[]{}));
                tagInfo.link = object.optString(decoder.decode(new byte[]{}, new byte[]{}));
            } catch (JSONException e) {
                e.printStackTrace();
                tagInfo = null;
            }
        }
        // Assigned before the null check so a call without tag info clears any earlier value.
        mTagInfo = tagInfo;
        if (tagInfo == null) return;
        // When name and cover are equal the tip is hidden, but its text and click handler below
        // are still set.
        boolean isBackCoutry = TextUtils.equals(tagInfo.name, tagInfo.cover);

        rl_tiprootview.setVisibility(isBackCoutry ? View.GONE : View.VISIBLE);

        // The toggle is looked up per session id, so each session keeps its own order.
        boolean isToggle = PrefsStore.getInstance(AppGlobals.getContext()).isCountryToggled(SessionManager.instance.getSessionId());
        // Example: not toggled gives the arguments (name, cover); toggled swaps them to (cover,
        // name), each passed through formatCountryName.
        mTvCountry.setText(ResourceHelper.getInstance().getFormattedString(R.string.country_switch_tip, new Object[]{formatCountryName(isToggle ? mTagInfo.cover : mTagInfo.name), formatCountryName(isToggle ? mTagInfo.name : mTagInfo.cover)}));
        mSwitch.setOnClickListener(new ClickHandler(this, 14));
    }

    /**
     * Flips the stored per-session toggle and saves the matching code: previously off writes true
     * and the link, previously on writes false and the desc; both keys end with the session id.
     */
    public final void toggleCountryCode() {
        boolean isToggle = PrefsStore.getInstance(AppGlobals.getContext()).isCountryToggled(SessionManager.instance.getSessionId());
        PrefsStore.getInstance(getContext()).putBooleanWithFlags("toggle_status_counry_code" + SessionManager.instance.getSessionId(), !isToggle);

        PrefsStore.getInstance(getContext()).putString("toggle_counry_code" + SessionManager.instance.getSessionId(), isToggle ? mTagInfo.desc : mTagInfo.link);
    }


}
