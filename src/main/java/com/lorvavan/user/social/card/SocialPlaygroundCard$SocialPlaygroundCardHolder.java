/*
 * An empty ViewHolder type whose only constructor is protected and passes a null view upward.
 */
package com.lorvavan.user.social.card;

import androidx.recyclerview.widget.RecyclerView;

public class SocialPlaygroundCard$SocialPlaygroundCardHolder extends RecyclerView.ViewHolder {

    protected SocialPlaygroundCard$SocialPlaygroundCardHolder() {
        super(null);
    }
}
