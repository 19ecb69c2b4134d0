/*
 * Fills the match-end screen from a detail result. Each event is posted to the main thread and
 * handled only while the activity is alive, and only when the code is 1 and the payload is a
 * DetailRequest.DetailResult. The result's info is stored on the fragment, the title and image are
 * chosen by status, and the bottom banner is built from the user's cover plus the gifts.
 */
package com.lorvavan.videochat.fragment;

import android.view.View;

import com.lorvavan.live.R;

import java.util.ArrayList;

import app.api.DetailRequest;
import exec.MainThread;
import app.resource.ResourceHelper;
import app.session4.NamedItem;
import app.util5.EventCallback;

public class MatchEndInfoListener implements EventCallback {
    public final VideoChatMatchEndFragment fragment;

    public MatchEndInfoListener(VideoChatMatchEndFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEvent(final int color, final Object data) {
        MainThread.post(new Runnable() {
            public void run() {
                if (!fragment.isActivityAlive()) return;

                if (color == 1 && data instanceof DetailRequest.DetailResult) {
                    DetailRequest.DetailResult result = (DetailRequest.DetailResult) data;
                    fragment.matchPresenter = result.info;
                    // A null info is still written to the fragment before returning, so the field
                    // is cleared while the views keep their previous state.
                    if (fragment.matchPresenter == null) return;

                    // Status 3 shows a fixed image and title. Statuses 1 and 2 share an image and
                    // put the nickname into different strings. Any other status hides the content
                    // layout, but the banner below is still set.
                    int status = result.status;
                    if (status == 3) {
                        fragment.contentLayout.setVisibility(View.VISIBLE);
                        fragment.avatarView.setImageResource(R.drawable.ri);
                        fragment.titleText.setAppText(R.string.aeg);
                    } else if (status == 1) {
                        fragment.contentLayout.setVisibility(View.VISIBLE);
                        fragment.avatarView.setImageResource(R.drawable.rg);
                        fragment.titleText.setAppText(ResourceHelper.getInstance().getFormattedString(R.string.aej,
                                fragment.matchPresenter.nickname));
                    } else if (status == 2) {
                        fragment.contentLayout.setVisibility(View.VISIBLE);
                        fragment.avatarView.setImageResource(R.drawable.rg);
                        fragment.titleText.setAppText(ResourceHelper.getInstance().getFormattedString(R.string.aek,
                                fragment.matchPresenter.nickname));
                    } else {
                        fragment.contentLayout.setVisibility(View.GONE);
                    }

                    // The banner list starts with the matched user's own entry (id, cover, empty
                    // text, 0), followed by the gift items when present. For example, two gifts
                    // give a three-item list.
                    ArrayList<NamedItem> bannerData = new ArrayList<>();
                    bannerData.add(new NamedItem(fragment.matchPresenter.userId, fragment.matchPresenter.coverUrl, "", 0));
                    ArrayList<NamedItem> items = fragment.matchPresenter.gifts;
                    if (items != null) {
                        bannerData.addAll(items);
                    }
                    fragment.bottomBar.setBannerData(bannerData);
                }
            }
        });
    }
}
