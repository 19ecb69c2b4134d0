/*
 * Supplies the fragments of a tabbed ViewPager from a list of TabProvider objects. The tab count
 * and titles come from tabs, and getItem builds a new fragment for a position by matching the
 * tab's number against decoded strings. The fragments list tracks live instances by position:
 * instantiateItem records each one and grows the list with nulls as needed, and destroyItem clears
 * the slot again.
 */
package com.lorvavan.user.social.adapter;

import app.log.FileLogger;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lorvavan.user.social.SocialPageStrings;
import com.lorvavan.user.social.fragment.MultiBeamListFra;
import com.lorvavan.user.social.fragment.PKVideoListFra;
import com.lorvavan.user.social.fragment.SubSocialFragment;

import codec.CrashPreferences;

import app.bridge.ChatUtils;
import app.bridge.ViewUtils;

import java.util.List;

import app.ui8.ShellFragment;

import app.payment2.TabProvider;

import app.payment2.PayResultHandler;

import codec.DecoderHolder;

import text.BuilderHelper;

public class SocialFragmentAdapter extends FragmentStatePagerAdapter {
    /**
     * The index equals the pager position, and an entry is null for a page that is not currently
     * instantiated.
     */
    public List<Fragment> fragments;
    public List<TabProvider> tabs;

    public SocialFragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<TabProvider> tabs) {
        super(fm);
        this.fragments = fragments;
        this.tabs = tabs;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // Clearing the slot instead of removing it keeps every later fragment at its own index.
        // The slot exists because instantiateItem filled it first.
        fragments.set(position,null);
    }

    @Override
    public int getCount() {
        // A null tab list means no pages.
        return tabs != null?tabs.size():0;
    }

    @Override
    public Fragment getItem(int position) {
        Object paypageString = PayResultHandler.getInstance().callback;
        List<TabProvider> tabProviders = this.tabs;
        String logTag = SocialPageStrings.logPrefix;
        StringBuilder builder = new StringBuilder();
        CrashPreferences preferences = DecoderHolder.prefs;
        // Before any checks, a message built from decoded text, the position and the tab list is
        // logged under SocialPageStrings.logPrefix.
        BuilderHelper.appendDecoded(preferences, new byte[]{}, new byte[]{}, builder, position);
        Fragment fragment;
        FileLogger.logTagged(logTag,
                builder.append(preferences.decode(new byte[]{}, new byte[]{})).append(tabProviders).toString());
        // A missing tab list or an out-of-range position gives ShellFragment.newInstance(1)
        // instead of throwing.
        if(tabProviders == null || position < 0 || position > tabProviders.size() - 1){
            return ShellFragment.newInstance(1);
        }
        String tabNumber = tabProviders.get(position).getTabNumber();
        int tabIndex = -1;
        // The hashCode switch narrows the candidates, and the equals check against a decoded
        // string then confirms a match before a tab index from 0 to 2 is chosen.
        switch (tabNumber.hashCode()) {
            case 1630:
                if (tabNumber.equals(preferences.decode(new byte[]{}, new byte[]{}))) {
                    tabIndex = 0;
                }
                break;
            case 1631:
                if (tabNumber.equals(preferences.decode(new byte[]{}, new byte[]{}))) {
                    tabIndex = 1;
                }
                break;
            case 1632:
                if (tabNumber.equals(preferences.decode(new byte[]{}, new byte[]{}))) {
                    tabIndex = 2;
                }
                break;
            default:
                break;
        }
        // Index 0 gives SubSocialFragment, 1 gives PKVideoListFra and 2 gives MultiBeamListFra. An
        // unmatched tab number is logged and gives ShellFragment.newInstance(2).
        switch (tabIndex) {
            case 0:
                fragment = new SubSocialFragment();
                break;
            case 1:
                fragment = new PKVideoListFra();
                break;
            case 2:
                fragment = new MultiBeamListFra();
                break;
            default:
                FileLogger.logTagged(logTag,
                        ViewUtils.appendDecoded(preferences, new byte[]{}, new byte[]{}, new StringBuilder(), tabNumber));
                fragment = ShellFragment.newInstance(2);
                break;
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With tabs present, get is called directly, so the position must be inside the list's
        // range.
        if (tabs != null )
            return tabs.get(position).getTabName();
        else
            return "";
    }

    @NonNull
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Pads with nulls so set works for a position beyond the list's end. For example, an empty
        // list receiving position 2 grows to three entries, and the last one holds the fragment.
        while(fragments.size() <= position){
            fragments.add(null);
        }
        fragments.set(position,fragment);
        return fragment;
    }
}
