/*
 * Supplies the tabs of a label page to a ViewPager as fragments. The constructor builds an ordered
 * list of search parameters: two fixed tabs (types -1 and -2, titled from string resources), then
 * one tab per JSON object in a navigation-order string. getCount, getItem and getPageTitle all
 * index that same list, so list position is page position. getItem maps type -1 and type -2 to
 * dedicated fragments and every other type to a common fragment that receives the whole entry as
 * an argument. instantiateItem records each HomeTabBaseFragment by position and destroyItem nulls
 * the entry, which lets getCachedFragment reach the fragments the pager currently holds.
 */
package com.lorvavan.user.lable.adapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.chat.AppConfigStore;

import com.lorvavan.homepage.fra.HomeTabBaseFragment;
import com.lorvavan.live.R;
import com.lorvavan.user.lable.LabelSubAllFragment;
import com.lorvavan.user.lable.LabelSubCommonFragment;
import com.lorvavan.user.lable.LabelSubNewFragment;

import codec.DecoderHolder;

import codec.StringDecoder;

import app.context.AppGlobals;

import java.util.ArrayList;
import java.util.List;

import app.label.LabelSearchParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.crash.PrefsStore;

import app.resource.ResourceHelper;

public class LabelMainAdapter extends FragmentStatePagerAdapter {
    /**
     * Page order is list order, since getCount, getItem and getPageTitle all index this list by
     * position.
     */
    public List<LabelSearchParams> tabItems;
    /**
     * Filled by instantiateItem and cleared by destroyItem; a destroyed position keeps its key
     * with a null value rather than being removed.
     */
    public SparseArray<HomeTabBaseFragment> fragmentsByPosition = new SparseArray<>();

    public LabelMainAdapter(@NonNull FragmentManager fm) {
        super(fm);

        tabItems = new ArrayList<>();
        tabItems.clear();
        LabelSearchParams allLabel = new LabelSearchParams();
        // Type -1 is matched in getItem. Because the two fixed tabs are added before any parsed
        // tab, they always sit at positions 0 and 1.
        allLabel.type = -1;
        allLabel.keyword = ResourceHelper.getInstance().getString(R.string.so);
        tabItems.add(allLabel);

        LabelSearchParams newLabel = new LabelSearchParams();
        newLabel.type = -2;
        newLabel.keyword = ResourceHelper.getInstance().getString(R.string.sp);
        tabItems.add(newLabel);

        // the tab order comes from the cache when loaded, otherwise from the stored preference
        AppConfigStore cacheManager = AppConfigStore.Holder.INSTANCE;
        String orderDateStr;
        // When the preference is absent, the default "" makes the isEmpty check below skip
        // parsing, leaving only the two fixed tabs.
        if (cacheManager.dirty) {
            orderDateStr = cacheManager.navigationOrder;
        } else {
            orderDateStr = PrefsStore.getInstance(AppGlobals.getContext()).getString("order_of_navigation_hot_sub", "");
        }
        if (!TextUtils.isEmpty(orderDateStr)) {
            try {
                JSONArray items = new JSONArray(orderDateStr);
                if (items.length() > 0) {
                    for (int i = 0; i < items.length(); i++) {
                        // getJSONObject throws JSONException if an element is not an object, which
                        // ends the loop at the catch below; tabs already added stay in the list.
                        JSONObject item = items.getJSONObject(i);
                        if (item != null) {
                            LabelSearchParams params = new LabelSearchParams();

                            byte[] array = new byte[]{};
                            byte[] array2 = new byte[]{42, 4};
                            StringDecoder decoder = DecoderHolder.decoder;
                            // optInt returns 0 when the key is missing, so such an entry falls to
                            // the default branch in getItem and gets a common fragment.
                            params.type = item.optInt(decoder.decode(array, array2));
                            // tabs of type 27 are not shown
                            if (params.type == 27) {
                                continue;
                            }
                            array = new byte[]{};
                            array2 = new byte[]{};
                            // optString returns "" for a missing key; keyword becomes the tab
                            // title in getPageTitle.
                            params.keyword = item.optString(decoder.decode(array, array2));
                            array = new byte[]{};
                            array2 = new byte[]{};
                            params.page = item.optInt(decoder.decode(array, array2));
                            array = new byte[]{};
                            array2 = new byte[]{};
                            params.pageSize = item.optInt(decoder.decode(array, array2));
                            array = new byte[]{};
                            array2 = new byte[]{};
                            params.sortMode = item.optInt(decoder.decode(array, array2));
                            array = new byte[]{};
                            array2 = new byte[]{};
                            params.flag = item.optInt(decoder.decode(array, array2));
                            array = new byte[]{};
                            array2 = new byte[]{};
                            // The nested object is optional; when it is absent, the four fields
                            // below are not set by this code.
                            JSONObject subItem = item.optJSONObject(decoder.decode(array, array2));
                            if (subItem != null) {
                                array = new byte[]{};
                                array2 = new byte[]{};
                                params.startTime = subItem.optString(decoder.decode(array, array2));
                                array = new byte[]{};
                                array2 = new byte[]{};
                                params.endTime = subItem.optString(decoder.decode(array, array2));
                                array = new byte[]{};
                                array2 = new byte[]{};
                                params.source = subItem.optString(decoder.decode(array, array2));
                                array = new byte[]{};
                                array2 = new byte[]{};
                                params.extra = subItem.optString(decoder.decode(array, array2));
                            }
                            // Parsed tabs follow the fixed ones, so the JSON array order becomes
                            // page order from position 2 onward.
                            tabItems.add(params);
                        }
                    }
                }
            } catch (JSONException e) {
                // Malformed JSON is only logged; the adapter still works with whatever tabs were
                // added before the failure.
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null for a position that was never instantiated or has since been destroyed.
     */
    public HomeTabBaseFragment getCachedFragment(int position) {
        return fragmentsByPosition.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
        fragmentsByPosition.put(position, null);
    }

    @Override
    public int getCount() {
        return tabItems.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        LabelSearchParams item = tabItems.get(position);
        Fragment fragment;
        switch (item.type) {
            case -1: {
                fragment = new LabelSubAllFragment();
                break;
            }
            case -2: {
                fragment = new LabelSubNewFragment();
                break;
            }
            default: {
                fragment = new LabelSubCommonFragment();
                Bundle bundle = new Bundle();
                // Only default-branch fragments get the entry as a parcelable argument; the -1 and
                // -2 fragments receive no arguments.
                bundle.putParcelable(LabelSubCommonFragment.ARGUMENT_KEY, item);
                fragment.setArguments(bundle);
            }
        }
        return fragment;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return tabItems.get(position).keyword;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // super may hand back a fragment the FragmentManager already holds instead of calling
        // getItem, so recording the fragment here also covers restored fragments.
        Object object = super.instantiateItem(container, position);

        if (object instanceof HomeTabBaseFragment) {
            HomeTabBaseFragment fragment = (HomeTabBaseFragment) object;
            // SparseArray.append also accepts a key that is not larger than the existing keys, so
            // re-instantiating a position replaces the old entry.
            fragmentsByPosition.append(position, fragment);
        }

        return object;
    }
}
