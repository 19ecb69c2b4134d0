package com.lorvavan.view.empty;

import com.lorvavan.live.R;

/**
 * The kinds of empty page, each with its picture and its text.
 */
public enum EmptyViewType {
    DEFAULT_EMPTY(R.drawable.sb_ic_empty, R.string.sb_empty_default),
    EMPTY_NETWORK_NO_NET(R.drawable.sb_ic_no_net, R.string.sb_empty_no_net),
    EMPTY_CONTENT_NO_SEARCH(R.drawable.sb_ic_empty, R.string.sb_empty_no_search),
    EMPTY_CONTENT_NO_FOLLOW(R.drawable.sb_ic_empty, R.string.sb_empty_no_follow),
    EMPTY_CONTENT_NO_FOLLOWERS(R.drawable.sb_ic_empty, R.string.sb_empty_no_followers);

    public final int icon;
    public final int desc;

    EmptyViewType(int icon, int desc) {
        this.icon = icon;
        this.desc = desc;
    }

    public int getIcon() {
        return icon;
    }

    public int getDesc() {
        return desc;
    }
}
