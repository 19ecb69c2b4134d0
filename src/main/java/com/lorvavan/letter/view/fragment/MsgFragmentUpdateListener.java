/*
 * An EventCallback for a pairing request: when it succeeds with rank 1, it fills in and shows the
 * login banner of the MsgFragment it holds. The UI work is posted to the fragment's handler, and
 * is checked again there against the activity still being alive, notifications being enabled and
 * the banner view existing.
 */
package com.lorvavan.letter.view.fragment;

import android.view.View;

import app.bridge2.PermissionHelper;
import app.exposure.EventReporter;
import app.resource.ResourceHelper;
import app.text.CommonHelper;
import app.util5.EventCallback;

import api3.PairRequest;

import com.lorvavan.live.R;

/**
 * Holds the fragment whose handler, banner views and isGuest flag it changes.
 */
public class MsgFragmentUpdateListener implements EventCallback {
    public final MsgFragment fragment;

    public MsgFragmentUpdateListener(com.lorvavan.letter.view.fragment.MsgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEvent(int event, Object obj) {
        if (event == 1 && obj instanceof PairRequest.PairResult) {
            PairRequest.PairResult result = (PairRequest.PairResult) obj;
            // Only rank 1 leads to any change; other ranks and other events are ignored.
            if (result != null && result.rank == 1) {
                // The view changes are posted through the fragment's handler instead of running
                // inside the callback.
                fragment.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // By the time the runnable runs, the activity may be gone, so nothing is
                        // changed in that case.
                        if (!fragment.isActivityAlive()) {
                            return;
                        }

                        // The banner is shown only when notifications are enabled and the banner
                        // view exists; isGuest is cleared on the same path.
                        if (result != null && PermissionHelper.isNotificationEnabled() && fragment.loginBanner != null) {
                            EventReporter.saveCounts(1, 530);
                            fragment.isGuest = false;
                            fragment.loginBanner.setVisibility(View.VISIBLE);
                            fragment.closeButton.setVisibility(View.VISIBLE);
                            ResourceHelper resourceHelper = ResourceHelper.getInstance();
                            // The title is the formatted string resource filled with result.score.
                            fragment.bannerTitle.setAppText(
                                    resourceHelper.getFormattedString(R.string.abr, result.score));
                            CommonHelper.setTextFromCode(R.string.abq, fragment.bannerSubtitle);
                            fragment.bannerImage.setImageResource(R.drawable.awt);
                            CommonHelper.setTextFromCode(R.string.abp, fragment.bannerHint);
                        }
                    }
                });
            }
        }
    }
}
