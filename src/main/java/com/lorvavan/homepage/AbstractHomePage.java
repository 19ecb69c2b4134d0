package com.lorvavan.homepage;

import androidx.fragment.app.Fragment;

import java.util.List;

import app.payment2.TabProvider;

import codec.DecoderHolder;

/**
 * The home page's tabs: which tabs show, in which order, and the page fragment of each.
 */
public abstract class AbstractHomePage implements HomeMarker {

    /** The home tabs; the tab number is the server's id of the tab (a hidden string). */
    public enum TabType implements TabProvider {
        TAB_FEATURE(DecoderHolder.decode(new byte[]{}, new byte[]{}), "Feature"),
        TAB_PK(DecoderHolder.decode(new byte[]{}, new byte[]{}), "PK");

        private final String tabNumber;
        private final String tabName;

        TabType(String tabNumber, String tabName) {
            this.tabNumber = tabNumber;
            this.tabName = tabName;
        }

        @Override
        public String getTabName() {
            return tabName;
        }

        @Override
        public String getTabNumber() {
            return tabNumber;
        }
    }

    public abstract List<TabProvider> getTabs();

    public abstract Fragment createFragment(int position, List<TabProvider> tabList);
}
