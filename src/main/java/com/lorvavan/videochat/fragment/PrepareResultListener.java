/*
 * Turns the result of a prepare request into UI and listener calls on fragment.handler. A
 * ProfileRequest.Profile with type 1 is routed by its score: 100005 opens a half-screen page and
 * shows a toast, 200 forwards match info and starts playback or a delayed vibrate runnable, and
 * any other score reports failure. Other data is read as a JSON string for an error code: 203002
 * calls fragment.onMatched(), and any other code reports failure. Each path ends by storing
 * statistics.
 */
package com.lorvavan.videochat.fragment;

import android.text.TextUtils;

import com.lorvavan.live.R;

import app.api.ProfileRequest;
import bus.EventDispatcher;
import app.util5.EventCallback;
import event.MatchStateEvent;
import app.context.AppGlobals;
import app.videochat.listeners.PrepareVibrateRunnable;
import app.session4.Credential;
import app.session4.SessionManager;
import util.AppUtils;
import app.exec.MainThread2;
import app.live.config.ToastUtils;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class PrepareResultListener implements EventCallback {
    public final VideoChatPrepareFragment fragment;

    public PrepareResultListener(VideoChatPrepareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEvent(int type, Object data) {
        // Liveness is checked before posting to skip the work, and again inside the runnable
        // because the activity can finish while the post is queued.
        if (!fragment.isActivityAlive()) {
            return;
        }
        fragment.handler.post(new Runnable() {
            @Override
            public void run() {
                if (!fragment.isActivityAlive()) {
                    return;
                }

                if (type == 1 && data instanceof ProfileRequest.Profile) {
                    ProfileRequest.Profile profile = (ProfileRequest.Profile) data;
                    if (profile.score == 100005) {
                        AppGlobals.settings.showHalfScreenPage(SessionManager.instance.getSessionId(), 6, "", fragment.getChildFragmentManager(), null);
                        ToastUtils.showToastRes(fragment.activity, R.string.pa, 0);
                    } else if (profile.score == 200) {
                        // The first argument to receiveMatchInfo is profile.location only when a
                        // signature is present and location is non-null. Otherwise
                        // fragment.matchInfo.userId is sent. In both cases MatchStateEvent(2) is
                        // posted only when a listener exists.
                        if (!TextUtils.isEmpty(profile.signature) && profile.location != null) {
                            VideoChatPrepareFragment.ReadyListener listener = fragment.readyListener;
                            if (listener != null) {
                                EventDispatcher.getDefault().post(new MatchStateEvent(2));
                                listener.receiveMatchInfo(profile.location, profile.avatar, profile.nickname);
                            }
                        } else {
                            VideoChatPrepareFragment.ReadyListener listener = fragment.readyListener;
                            if (listener != null) {
                                EventDispatcher.getDefault().post(new MatchStateEvent(2));
                                listener.receiveMatchInfo(fragment.matchInfo.userId, profile.avatar, profile.nickname);
                            }
                        }

                        // A score-200 profile with no location or no seats gets neither playback
                        // nor the vibrate runnable. Only the first seat's key is used.
                        if (profile.location != null
                                && profile.location.seats != null
                                && profile.location.seats.size() > 0) {
                            Credential credential = profile.location.seats.get(0);
                            if (credential != null && !TextUtils.isEmpty(credential.key)) {
                                fragment.startVideoPlayback(fragment.videoContainer, credential.key);
                            } else {
                                // A null or empty key falls back to running PrepareVibrateRunnable
                                // after 300 ms on MainThread2.
                                MainThread2.postDelayed2(new PrepareVibrateRunnable(fragment), 300L);
                            }
                        }
                    } else {
                        VideoChatPrepareFragment.ReadyListener listener = fragment.readyListener;
                        if (listener != null) {
                            listener.onReady(false, fragment.matchStarted);
                        }
                        ToastUtils.showToastRes(fragment.activity, R.string.akm, 0);
                    }
                    // The return keeps a Profile result out of the JSON path below. Without it, a
                    // Profile result would send a second statistics record with code 0 and a
                    // failure callback.
                    AppUtils.storeSimpleStatistics(profile.score, fragment.prepareMode, profile.avatar);
                    return;
                }

                // errCode stays 0 when data is not a String, when the JSON fails to parse, or when
                // the key is missing, because optInt falls back to 0. A code of 0 takes the
                // failure branch. For example, data "{}" gives 0, a failure toast, and statistics
                // of (0, prepareMode, "").
                int errCode = 0;
                if (data instanceof String) {
                    try {
                        JSONObject jsonObject = new JSONObject((String) data);
                        // XOR-decode the obfuscated lookup key
                        byte[] keyBytes = {49, 8, 35, 8, 55, 15};
                        byte[] mask = {66, 124};
                        int index = 0;
                        int maskIndex = 0;
                        // The bound 6 matches keyBytes.length, and the mask alternates between
                        // mask[0] and mask[1] across positions.
                        while (index < 6) {
                            if (maskIndex >= 2) {
                                maskIndex = 0;
                            }
                            keyBytes[index] ^= mask[maskIndex];
                            index++;
                            maskIndex++;
                        }
                        errCode = jsonObject.optInt(new String(keyBytes, StandardCharsets.UTF_8));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (errCode == 203002) {
                    fragment.onMatched();
                } else {
                    VideoChatPrepareFragment.ReadyListener listener = fragment.readyListener;
                    if (listener != null) {
                        listener.onReady(false, fragment.matchStarted);
                    }
                    ToastUtils.showToastRes(fragment.activity, R.string.akm, 0);
                }

                AppUtils.storeSimpleStatistics(errCode, fragment.prepareMode, "");
            }
        });
    }
}
