/*
 * Supplies a ViewPager2 with one ChatGiftTabFragment per ItemGroup in tabs. Each page fragment
 * created is handed that group's items, the shared gift listener, the panel host, this adapter and
 * its page index. It is also registered as an observer of this adapter and, when one is given, of
 * the gift observable. While tabs is null the pager shows no pages.
 */
package com.lorvavan.letter.gift;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.lorvavan.letter.gift.viewholder.BaseChatGiftViewHolder;

import java.util.List;

import gift.ChatGiftObservable;
import app.model6.ItemGroup;

public class ChatGiftPanelAdapter extends FragmentStateAdapter {


    public final ChatGiftObservable dataObservable;
    public final BaseChatGiftViewHolder.GiftListener viewHolderListener;
    public List<ItemGroup> tabs;
    public final ChatGiftTabFragment.ChatGiftPanelHost tabListener;

    @Override
    public long getItemId(int position) {
        return position;
    }

    public ChatGiftPanelAdapter(Fragment fragment, List<ItemGroup> tabs, ChatGiftObservable giftManager, BaseChatGiftViewHolder.GiftListener callback, ChatGiftTabFragment.ChatGiftPanelHost panelHost) {
        super(fragment);
        dataObservable = giftManager;
        this.tabs = null;
        viewHolderListener = callback;
        tabListener = panelHost;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Requires tabs to be non-null; the pager only asks for positions below getItemCount.
        ItemGroup tab = tabs.get(position);
        ChatGiftTabFragment fragment = new ChatGiftTabFragment();
        fragment.currentTab = tab;
        fragment.sectionItems.addAll(tab.items);
        fragment.callback = viewHolderListener;
        fragment.panelHost = tabListener;
        fragment.panelAdapter = this;
        // Lets the page fragment hear data-change notifications sent through this adapter.
        registerAdapterDataObserver(fragment.adapterObserver);
        fragment.selectedTab = position;
        if (dataObservable != null) {
            dataObservable.addObserver(fragment);
        }
        return fragment;
    }

    @Override
    public int getItemCount() {
        return tabs == null ? 0 : tabs.size();
    }


}
