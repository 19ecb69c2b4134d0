/*
 * Runs one of six UI or RTC actions on a target object, chosen by type and shaped by an int code,
 * so callers can post one Runnable class for unrelated callbacks. Types 0 to 4 cast the target to
 * a letter message handler, a collection fragment, a relation fragment, a gift panel fragment or
 * LVRTCLive. Every other type treats it as a PortraitEditActivity. The target must match the type,
 * or the cast throws ClassCastException. All fields are final and set in the constructor, so the
 * action is fixed when the runnable is created.
 */
package app.bridge;

import android.text.TextUtils;

import app.chat.letter.LetterMessageHandler;
import app.crypto.ErrorReporter;
import app.live.config.ToastUtils;
import app.login.ui.HostRtcEventListener;
import app.net.request.HttpHelper;
import app.portrait.PortraitEditActivity;
import app.session4.RoomBean;

import com.app.invitecode.FillStatus;
import com.lorvavan.audio.followed.collection.CollectionFragment;
import com.lorvavan.audio.person.relation.PersonalRelationFrg;
import com.lorvavan.letter.gift.ChatGiftPanelFragment;
import com.lorvavan.live.R;
import com.lorvavan.rtcsdk.LVRTCLive;

import java.nio.charset.StandardCharsets;

public final class ChatActionRunnable implements Runnable {
    /**
     * Selects the branch in run; any value outside 0 to 4 takes the default PortraitEditActivity
     * branch.
     */
    public final int type;
    public final Object target;
    /**
     * Branch-specific int: a send state, a load state, a tab position, a volume, or a profile
     * submit result.
     */
    public final int code;

    public ChatActionRunnable(Object target, int code, int type) {
        this.type = type;
        this.target = target;
        this.code = code;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                LetterMessageHandler handler = (LetterMessageHandler) this.target;
                int state = this.code;
                // State 1 enables the bottom bar and state 2 disables it; other states change
                // nothing. The listener must be a RefreshListener for the cast to succeed.
                if(state == 1) {
                    LetterMessageHandler.SendStateListener listener = handler.eventListener;
                    if(listener != null) {
                        ((RefreshListener) listener).owner.updateBottomBar(true);
                    }
                }
                else if(state == 2) {
                    LetterMessageHandler.SendStateListener listener = handler.eventListener;
                    if(listener != null) {
                        ((RefreshListener) listener).owner.updateBottomBar(false);
                    }
                }
                return;
            }
            case 1: {
                CollectionFragment fragment = (CollectionFragment) this.target;
                int state = this.code;
                // Only codes 11 and 8 trigger a reload; every other code is ignored.
                if (state == 11 || state == 8) {
                    fragment.loadData();
                }
                return;
            }
            case 2: {
                PersonalRelationFrg fragment = (PersonalRelationFrg) this.target;
                int state = this.code;
                if(state == 12) {
                    // The skip flag suppresses exactly one refresh for code 12 and is then
                    // cleared, so the next code 12 refreshes again.
                    if(fragment.skipNextRefresh) {
                        fragment.skipNextRefresh = false;
                    }
                    else {
                        fragment.refreshListener.onRefresh();
                    }
                }
                return;
            }
            case 3: {
                ChatGiftPanelFragment giftPanelFragment = (ChatGiftPanelFragment) this.target;
                int position = this.code;
                if(giftPanelFragment.tabLayout != null) {
                    // The code is used directly as the tab index, and nothing happens if the tab
                    // layout is not created yet.
                    giftPanelFragment.tabLayout.setCurrentItem(position);
                }
                return;
            }
            case 4: {
                ((LVRTCLive) this.target).sendLocalVolume(this.code);
                return;
            }
            default: {
                PortraitEditActivity activity = (PortraitEditActivity) this.target;
                int result = this.code;
                // Codes 1 to 5 only show a toast, with 1 and 2 sharing one message. Code 0 saves
                // and submits the profile. Any other code does nothing.
                switch (result) {
                    case 1:
                    case 2:
                        ToastUtils.showToastRes(activity, R.string.qi, 0);
                        return;
                    case 3:
                        ToastUtils.showToastRes(activity, R.string.qj, 0);
                        return;
                    case 4:
                        ToastUtils.showToastRes(activity, R.string.od, 0);
                        return;
                    case 5:
                        ToastUtils.showToastRes(activity, R.string.dh, 0);
                        return;
                    case 0:
                        activity.showTip();
                        activity.profile.bindKey = FillStatus.FINISHED.getValue();
                        // The nickname is trimmed, passed to trimNonBreakingSpaces, has its
                        // newlines replaced by spaces, and then goes through normalizeSpaces. For
                        // example, "  Ann\nLee " trims to "Ann\nLee", and the replace step gives
                        // "Ann Lee".
                        activity.profile.nickname = ErrorReporter.normalizeSpaces(ErrorReporter.trimNonBreakingSpaces(activity.nameInput.getText().toString().trim()).replace('\n', ' '));
                        activity.profile.sex = activity.selectedSex;
                        // An empty or null extraInfo keeps the notice already stored in the
                        // profile.
                        if (!TextUtils.isEmpty(activity.extraInfo)) {
                            activity.profile.notice = activity.extraInfo;
                        }

                        byte[] key = new byte[2];
                        key[0] = (byte) 222;
                        key[1] = (byte) 61;
                        RoomBean info = activity.profile;
                        byte[] encoded = new byte[1];
                        encoded[0] = (byte) 239;
                        // Each byte is XORed with key[j % key.length]. Because encoded holds one
                        // byte, only key[0] is used, and the result is read as UTF-8 to form the
                        // request argument.
                        for (int j = 0; j < encoded.length; j++) {
                            int k = j % key.length;
                            encoded[j] = (byte) (key[k] ^ encoded[j]);
                        }
                        // HostRtcEventListener, bound to the activity, receives the response.
                        // trackSubmit(3) runs as soon as submitRequest returns.
                        HttpHelper.submitRequest(info, null, new String(encoded, StandardCharsets.UTF_8), new HostRtcEventListener(activity));
                        activity.trackSubmit(3);
                        return;
                }
            }
        }
    }
}
