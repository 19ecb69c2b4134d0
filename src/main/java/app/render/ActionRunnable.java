/*
 * Carries one deferred action, chosen by an integer kind, that callers queue and later run. Kind 0
 * uploads a four-float uniform and depends on GlProgram.draw running it after binding the program.
 * Kind 1 applies an audio mode to an AudioRouter. Kind 2 moves a gift panel's tab and pager to one
 * page. Any other kind handles the outcome of a portrait upload. The constructor that takes a
 * float array fixes kind to 0, so only that path reaches the uniform upload.
 */
package app.render;

import android.opengl.GLES20;

import com.lanvitor.rtc.internal.src.Logging;
import com.lorvavan.audio.person.relation.PortraitHeadDialogFra;
import com.lorvavan.audio.room.max.presenter.gift.GiftPanelFragment;
import com.lorvavan.live.R;

import app.cpu.AudioRouter;
import app.context.AppGlobals;
import app.net.request.HttpHelper;
import app.portrait.PortraitEditActivity;
import app.crash.PrefsStore;
import app.session4.SessionManager;
import app.live.config.ToastUtils;

import java.nio.FloatBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class ActionRunnable implements Runnable {
    /**
     * Selects the branch in run; the meaning of arg and the required runtime type of target both
     * depend on it.
     */
    public final int kind;
    public final int arg;
    public final Object target;

    public ActionRunnable(int arg, float[] target) {
        this.kind = 0;
        this.arg = arg;
        this.target = target;
    }

    public ActionRunnable(Object target, int arg, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // glUniform4fv applies to whichever program is current, so this must run on the GL
                // thread between glUseProgram and the draw, as GlProgram.draw does when it drains
                // its queue.
                GLES20.glUniform4fv(this.arg, 1, FloatBuffer.wrap((float[]) this.target));
                break;
            case 1: {
                // The mode is stored before any routing check, so it is kept even when a headset
                // or A2DP route means it is not applied now.
                AudioRouter audioRouter = (AudioRouter) this.target;
                int mode = this.arg;
                audioRouter.audioMode = mode;
                // Route checks run in priority order: a wired headset first, then A2DP, and only
                // then the speakerphone and mode settings on the audio manager.
                if (audioRouter.audioManager != null && audioRouter.audioManager.isWiredHeadsetOn()) {
                    audioRouter.resetAudio();
                } else if (audioRouter.isA2dpOn()) {
                    audioRouter.enableSco();
                } else if (audioRouter.audioManager == null) {
                    byte[] data = {};
                    byte[] mask = {6, -58};
                    int index = 0;
                    int maskIndex = 0;
                    while (index < data.length) {
                        if (maskIndex >= 2) {
                            maskIndex = 0;
                        }
                        data[index] ^= mask[maskIndex];
                        index++;
                        maskIndex++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    Logging.d(AudioRouter.TAG, new String(data, charset));
                } else {
                    try {
                        // Speakerphone state comes from the router's enabled flag, not from the
                        // mode argument.
                        audioRouter.audioManager.setSpeakerphoneOn(audioRouter.enabled);
                        audioRouter.audioManager.setMode(mode);
                    } catch (Exception e) {
                        StringBuilder sb2 = new StringBuilder();
                        byte[] data = {};
                        byte[] mask = {94, 119};
                        int index = 0;
                        int maskIndex = 0;
                        while (index < data.length) {
                            if (maskIndex >= 2) {
                                maskIndex = 0;
                            }
                            data[index] ^= mask[maskIndex];
                            index++;
                            maskIndex++;
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        Logging.d(AudioRouter.TAG, sb2.append(new String(data, charset)).append(e.getMessage()).toString());
                    }
                    StringBuilder sb3 = new StringBuilder();
                    byte[] data = {};
                    byte[] mask = {18, 37};
                    int index = 0;
                    int maskIndex = 0;
                    while (index < data.length) {
                        if (maskIndex >= 2) {
                            maskIndex = 0;
                        }
                        data[index] ^= mask[maskIndex];
                        index++;
                        maskIndex++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    Logging.d(AudioRouter.TAG, sb3.append(new String(data, charset)).append(mode).toString());
                }
                break;
            }
            case 2: {
                GiftPanelFragment fragment = (GiftPanelFragment) target;
                // Only viewPager is null-checked, so tabLayout is expected to exist whenever
                // viewPager does; both get the same index so the tab strip and page stay in step.
                if (fragment.viewPager != null) {
                    fragment.tabLayout.setCurrentItem(arg);
                    fragment.viewPager.setCurrentItem(arg);
                }
                break;
            }
            default: {
                // Every kind other than 0, 1 and 2 lands here, and target must then be a
                // ResultCallback or the cast throws.
                PortraitEditActivity.ResultCallback callback = (PortraitEditActivity.ResultCallback) this.target;
                int resultCode = this.arg;
                // The tip dialog is dismissed on both outcomes, before the result is checked.
                callback.activity.dismissTipDialog();
                // A result code of 1 is the success path; every other value shows the failure
                // toast.
                if (resultCode == 1) {
                    PortraitEditActivity activity = callback.activity;
                    // The profile is replaced with a clone of the session copy, and its headUrl
                    // then feeds the avatar view and the stored registration head.
                    activity.profile = SessionManager.instance.getSession().clone();
                    callback.activity.avatarView.loadImage(callback.activity.profile.headUrl, R.drawable.uy, null);
                    PrefsStore.getInstance(AppGlobals.application).setThirdRegHead(callback.activity.profile.headUrl);
                    callback.activity.updateSubmitEnabled();
                    callback.activity.avatarUrl = "";
                    PortraitHeadDialogFra portraitDialog = callback.activity.portraitDialog;
                    // The portrait dialog's selection is reset only when the dialog exists and its
                    // cancelable flag is false.
                    if (portraitDialog != null && !portraitDialog.cancelable) {
                        portraitDialog.updateSelection("");
                    }
                    ToastUtils.showToastRes(callback.activity, R.string.en, 0);
                } else {
                    ToastUtils.showToastRes(callback.activity, R.string.em, 0);
                }
                // The report is sent after either outcome.
                HttpHelper.sendReport(null, "");
            }
        }

    }
}
