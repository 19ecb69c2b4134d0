package com.lorvavan.user.social.adapter;

import android.view.View;

import app.theme.model.ColorTheme;

import com.lorvavan.live.utils.CommonsSDK;

import java.util.Objects;

/**
 * Handles a click on one playground entry.
 */
public class SocialPlaygroundClickListener implements View.OnClickListener {
    public final SocialPlaygroundAdapter adapter;
    public final ColorTheme item;

    /**
     * Constructs a new instance of {@link SocialPlaygroundClickListener} given the adapter and model.
     * @param adapter view source.
     * @param item model for fill the view.
     */
    public SocialPlaygroundClickListener(SocialPlaygroundAdapter adapter,
                                         ColorTheme item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // Clicks close to the last accepted one are ignored. The time is kept on the adapter, so
        // the limit spans all entries.
        if (CommonsSDK.isFastClick(adapter.lastClickTime)) {
            return;
        }
        // Only accepted clicks move the timestamp forward.
        adapter.lastClickTime = System.currentTimeMillis();
        Objects.requireNonNull(adapter);
        String title = item.icon;
    }
}
