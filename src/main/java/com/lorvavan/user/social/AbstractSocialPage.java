package com.lorvavan.user.social;

import app.payment2.TabProvider;

import codec.DecoderHolder;

/**
 * A page of the social tab, and the kinds of tab the social screen can show.
 */
public abstract class AbstractSocialPage {

    /** The social tabs; the tab number (a hidden string) is the one SocialFragmentAdapter switches on. */
    public enum SocialTabType implements TabProvider {
        TAB_SOCIAL(DecoderHolder.decode(new byte[]{}, new byte[]{}), "Social"),
        TAB_AUDIO(DecoderHolder.decode(new byte[]{}, new byte[]{}), "Audio"),
        TAB_PK(DecoderHolder.decode(new byte[]{}, new byte[]{}), "PK"),
        TAB_BEAM(DecoderHolder.decode(new byte[]{}, new byte[]{}), "Beam");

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
