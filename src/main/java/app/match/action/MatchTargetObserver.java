/*
 * LiveData observer for MatchPresenter that switches on the type given at construction. Type 0
 * takes an Integer enter count and updates the bottom hint row and the gender selector. Any other
 * type takes a StatusRequest.StatusInfo and reacts only when its flag is unset. The selector's
 * gender is first read from PrefsStore for the current session. When nothing is stored, a default
 * is built from bytes, and which default depends on the enter count and on the session's used
 * count against a priority or normal limit.
 */
package app.match.action;

import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;

import com.lorvavan.match.persenter.MatchPresenter;
import com.lorvavan.util.loading.LoadingManager;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import api3.StatusRequest;
import app.context.AppGlobals;
import app.crash.PrefsStore;
import app.session4.SessionManager;
import app.widget.GenderSelector;

public final class MatchTargetObserver implements Observer {
    public final int type;

    public final MatchPresenter presenter;

    public MatchTargetObserver(MatchPresenter presenter, int type) {
        this.type = type;
        this.presenter = presenter;
    }

    @Override
    public final void onChanged(Object arg) {
        switch (type) {
            case 0: {
                Integer enterCount = (Integer) arg;
                // Auto-unboxing in the comparison below throws if the LiveData delivers null.
                presenter.enterCount = enterCount;
                // The hint row shows the count only while it is positive and the presenter has not
                // started.
                if (presenter.enterCount > 0
                        && !presenter.hasStarted.get()) {
                    presenter.bottomLayout.setVisibility(View.VISIBLE);
                    presenter.hintText.setAppText(presenter.enterCount + "");
                } else {
                    presenter.bottomLayout.setVisibility(View.GONE);
                }
                // The selector is shown only for a non-hidden session before the presenter starts;
                // otherwise it is set to GONE.
                if (!SessionManager.instance.getSession().isHidden()
                        && !presenter.hasStarted.get()) {
                    presenter.genderView.setVisibility(View.VISIBLE);
                    GenderSelector genderView = presenter.genderView;
                    int count = enterCount;
                    // The stored choice is looked up by the current session id.
                    genderView.gender = PrefsStore.getInstance(AppGlobals.getContext())
                            .getMatchTargetGender(SessionManager.instance.getSessionId());
                    // TextUtils.isEmpty treats null and empty alike, so a default is chosen only
                    // when nothing usable is stored.
                    if (TextUtils.isEmpty(genderView.gender)) {
                        int limit;
                        // Priority sessions compare usedCount with the tracker's priorityLimit,
                        // others with normalLimit.
                        if (SessionManager.instance.getSession().hasPriority()) {
                            limit = SessionManager.instance.getTracker().priorityLimit;
                        } else {
                            limit = SessionManager.instance.getTracker().normalLimit;
                        }
                        // Example: count 0, usedCount 2, limit 3 takes the first branch; count 1,
                        // or usedCount 3 with the same limit, takes the second.
                        if (count <= 0 && SessionManager.instance.getSession().usedCount < limit) {
                            // Repeating-key XOR with the key index wrapping after two bytes; this
                            // default is assigned to the selector but not saved.
                            byte[] data = {};
                            byte[] key = {24, -89};
                            int index = 0;
                            int keyIndex = 0;
                            while (index < data.length) {
                                if (keyIndex >= 2) {
                                    keyIndex = 0;
                                }
                                data[index] ^= key[keyIndex];
                                index++;
                                keyIndex++;
                            }
                            Charset charset = StandardCharsets.UTF_8;
                            genderView.gender = new String(data, charset);
                        } else {
                            // Same XOR loop with a different key.
                            byte[] data = {};
                            byte[] key = {90, 9};
                            int index = 0;
                            int keyIndex = 0;
                            while (index < data.length) {
                                if (keyIndex >= 2) {
                                    keyIndex = 0;
                                }
                                data[index] ^= key[keyIndex];
                                index++;
                                keyIndex++;
                            }
                            Charset charset = StandardCharsets.UTF_8;
                            genderView.gender = new String(data, charset);
                            // Only this branch's default is written to preferences, under the
                            // session id joined with match_target_gender.
                            PrefsStore prefs = PrefsStore.getInstance(AppGlobals.getContext());
                            String userId = SessionManager.instance.getSessionId();
                            String gender = genderView.gender;
                            prefs.putString(userId + "match_target_gender", gender);
                        }
                    }
                    // update runs after the gender is settled, so the selector reflects the stored
                    // or default value.
                    genderView.update();
                } else {
                    presenter.genderView.setVisibility(View.GONE);
                }
                return;
            }

            default: {
                StatusRequest.StatusInfo statusInfo = (StatusRequest.StatusInfo) arg;
                // A null status, or one without flag, dismisses the loading indicator and any
                // coupon dialog; a set flag changes nothing here.
                if (statusInfo == null || !statusInfo.flag) {
                    LoadingManager.dismiss(presenter.appContext);
                    if (presenter.couponReceiveDialog != null) {
                        presenter.couponReceiveDialog.dismiss();
                    }
                    // A positive width shows the avatar and starts the countdown; otherwise the
                    // avatar becomes INVISIBLE, keeping its layout space, unlike the GONE used
                    // elsewhere.
                    if (statusInfo != null && statusInfo.width > 0) {
                        presenter.avatarLayout.setVisibility(View.VISIBLE);
                        presenter.startCountdown(statusInfo.width, statusInfo.height);
                    } else {
                        presenter.avatarLayout.setVisibility(View.INVISIBLE);
                    }
                }
                return;
            }
        }
    }
}
