/*
 * Feeds a ViewPager2 with one GiftTabFragment per ItemGroup tab. Each page is built on demand from
 * its tab's items and wired to the adapter's shared callbacks, the countdown manager, the adapter
 * itself and the gift observable, so all tabs share one tick source and one panel host.
 */
package com.lorvavan.audio.room.max.presenter.gift.presenter.panel;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.lorvavan.audio.room.max.presenter.gift.GiftTabFragment;
import com.lorvavan.audio.room.max.presenter.gift.countdown.CountDownManager;
import com.lorvavan.audio.room.max.presenter.gift.viewholder.BaseGiftViewHolder;

import gift.ChatGiftObservable;
import app.model6.ItemGroup;

import java.util.List;

public class GiftPanelAdapter extends FragmentStateAdapter {
    public final ChatGiftObservable observable;
    public List<ItemGroup> tabList;
    public final BaseGiftViewHolder.PanelCallback viewHolderCallback;
    public final GiftTabFragment.GiftPanelHost fragmentCallback;
    /**
     * The constructor does not set this. Each fragment copies whatever value it holds when that
     * page is created, so it must be assigned before pages are built for them to receive it.
     */
    public CountDownManager countDownManager;
    public GiftPanelAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle, 
                            List<ItemGroup> tabs,
                            ChatGiftObservable observable,
                            BaseGiftViewHolder.PanelCallback viewHolderCallback,
                            GiftTabFragment.GiftPanelHost fragmentCallback) {
        super(fragmentManager, lifecycle);
        this.observable = observable;
        // tabList is null when no tabs are passed, and getItemCount then reports 0, so no page is
        // created.
        this.tabList = tabs;
        this.viewHolderCallback = viewHolderCallback;
        this.fragmentCallback = fragmentCallback;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        ItemGroup category = tabList.get(position);
        
        GiftTabFragment fragment = new GiftTabFragment();
        fragment.selectedCategory = category;
        // The group's items are added to the fragment's own list rather than shared by reference.
        fragment.giftEntries.addAll(category.items);
        fragment.clickListener = viewHolderCallback;
        fragment.panelHost = fragmentCallback;
        fragment.countDownManager = countDownManager;
        fragment.panelAdapter = this;
        // Each created page registers its observer on this adapter, so the fragment hears about
        // adapter data changes. Every call registers a new fragment's observer, including when a
        // page is recreated.
        registerAdapterDataObserver(fragment.categoryObserver);
        fragment.selectedTabIndex = position;
        if( observable != null) {
            observable.addObserver(fragment);
        }
        return fragment;
    }

    @Override
    public int getItemCount() {
        return tabList == null ? 0: tabList.size();
    }
    @Override
    public long getItemId(int position) {
        // Ids equal positions, so FragmentStateAdapter's default containsItem keeps a saved
        // fragment only while its position stays below getItemCount.
        return position;
    }
}
