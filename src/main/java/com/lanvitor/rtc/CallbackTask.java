/*
 * Carries one of three deferred callbacks as a Runnable: the constructor stores a target, an int
 * value and a kind, and run casts the target according to the kind. Kind 0 forwards a
 * publish-state value to the engine, kind 1 may reload a recent-list fragment, and any other kind
 * handles a result code for the host's portrait edit screen.
 */
package com.lanvitor.rtc;

import com.app.invitecode.FillStatus;
import com.lanvitor.rtc.callback.LVRTCCallback;
import com.lorvavan.audio.followed.recent.RecentFragment;

import app.face.ActivityExitHelper;

import app.exposure.EventReporter;

import app.context.AppGlobals;

import java.util.Objects;

import app.login.ui.HostRtcEventListener;

import app.portrait.PortraitEditActivity;

import app.crash.PrefsStore;

import app.session4.SessionManager;

import app.stats.StatsReporter;

import app.live.config.ToastUtils;

public final class CallbackTask implements Runnable {
    public final int kind;
    public final Object target;
    public final int value;

    /**
     * Argument order differs from field order: the second argument is the value and the third is
     * the kind, so new CallbackTask(fragment, 8, 1) means kind 1 with value 8.
     */
    public CallbackTask(Object obj, int i, int i2) {
        this.kind = i2;
        this.target = obj;
        this.value = i;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                LVRTCEngine.notifyPublishStateUpdate((LVRTCCallback) this.target, this.value);
                return;
            case 1:
                RecentFragment recentFragment = (RecentFragment) this.target;
                int i = this.value;
                int i2 = RecentFragment.activeCount;
                Objects.requireNonNull(recentFragment);
                // Only values 12 and 8 reload the first page; any other value does nothing.
                if (i == 12 || i == 8) {
                    recentFragment.requestFirstPage();
                    return;
                }
                return;
            default:
                HostRtcEventListener hostRtcEventListener = (HostRtcEventListener) this.target;
                int i3 = this.value;
                // The tip dialog is dismissed before the value is checked, so it closes for every
                // value, including ones that trigger nothing else.
                hostRtcEventListener.host.dismissTipDialog();
                // Value 1 marks the profile FINISHED, saves it to the session, reports counts, and
                // clears third_reg_head and third_reg_name. It shows a toast only while the host
                // is active, then finishes all activities. Value 2 only reports and shows a toast.
                if (i3 == 1) {
                    PortraitEditActivity portraitEditActivity = hostRtcEventListener.host;
                    portraitEditActivity.profile.bindKey = FillStatus.FINISHED.getValue();
                    SessionManager.instance.updateSession(portraitEditActivity.profile);
                    EventReporter.saveCounts(0, 502);
                    StatsReporter.logError(5);
                    PrefsStore headPrefs = PrefsStore.getInstance(AppGlobals.application);
                    headPrefs.editor.putString("third_reg_head", "");
                    headPrefs.cacheValue("third_reg_head", "");
                    PrefsStore namePrefs = PrefsStore.getInstance(AppGlobals.application);
                    namePrefs.editor.putString("third_reg_name", "");
                    namePrefs.cacheValue("third_reg_name", "");
                    PortraitEditActivity portraitEditActivity2 = hostRtcEventListener.host;
                    if (portraitEditActivity2.isActive()) {
                        ToastUtils.showToastRes(portraitEditActivity2, com.lorvavan.live.R.string.abd, 0);
                    }
                    ActivityExitHelper.finishAllActivities(hostRtcEventListener.host, 8);
                    return;
                } else if (i3 == 2) {
                    EventReporter.saveCounts(0, 503);
                    ToastUtils.showToastRes(hostRtcEventListener.host, com.lorvavan.live.R.string.bfn, 0);
                    return;
                } else {
                    return;
                }
        }
    }
}
