package com.lorvavan.user.social;

import app.payment2.TabProvider;

/**
 * A page of the social tab, and the kinds of tab the social screen can show.
 */
public abstract class AbstractSocialPage {

    /** The social tabs; the tab number is the one SocialFragmentAdapter switches on ("31" social, "32" PK, "33" beam). */
    public enum SocialTabType implements TabProvider {
        TAB_SOCIAL("31", "Social"), TAB_AUDIO("34", "Audio"), TAB_PK("32", "PK"), TAB_BEAM("33", "Beam");

        private final String tabNumber;
        private final String tabName;

        SocialTabType(String tabNumber, String tabName) {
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
}
