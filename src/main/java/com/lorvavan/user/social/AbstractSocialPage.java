package com.lorvavan.user.social;

/**
 * A page of the social tab, and the kinds of tab the social screen can show.
 */
public abstract class AbstractSocialPage {

    public enum SocialTabType {
        TAB_SOCIAL, TAB_AUDIO, TAB_PK, TAB_BEAM
    }
}
