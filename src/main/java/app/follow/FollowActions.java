/*
 * Starts follow and unfollow operations for a user ID, and reports each outcome through a
 * ResultCallback as a Boolean success flag plus a ServerReturnCode. followUser sends a follow
 * request straight away and turns its event into that callback. showUnfollowDialog sends nothing
 * itself: it shows a two-button dialog whose UnfollowDialogCallback sends the unfollow request on
 * confirm or reports false on cancel.
 */
package app.follow;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.lorvavan.audio.common.dialog.TwoButtonWithTitleDialog;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.follow.ServerReturnCode;
import com.lorvavan.live.R;

import app.callback.ResultCallback;
import app.resource.ResourceHelper;
import app.session4.SessionManager;
import app.util5.EventCallback;

public class FollowActions {

    /**
     * Follow User
     *
     * @param userId 要关注的 id
     */
    public static void followUser(@NonNull String userId, @NonNull ResultCallback<Boolean, ServerReturnCode> callback) {
        // Action type 1 selects follow.
        FollowRequest followRequest = new FollowRequest(userId, 1, new EventCallback() {
            @Override
            public void onEvent(int baseEvent, Object response) {
                // Success needs both event 1 and a ServerReturnCode payload. Session listeners get
                // event 12 only after the caller's callback has run.
                if (baseEvent == 1 && response instanceof ServerReturnCode) {
                    callback.onResult(true, (ServerReturnCode) response);
                    SessionManager.instance.notifyListeners(12);
                } else if (response instanceof ServerReturnCode) {
                    callback.onResult(false, (ServerReturnCode) response);
                } else {
                    // Any payload that is not a ServerReturnCode, including null, is reported as a
                    // failure with Others.
                    callback.onResult(false, ServerReturnCode.Others);
                }
            }
        });
        // followUser returns nothing itself; the outcome reaches the caller only through the
        // callback.
        HttpManager.getInstance().send(followRequest);
    }

    /**
     * @param userId          要取消关注的用户 id
     * @param fragmentManager 展示 dialog 的 FragmentManager
     * @param callback        取消关注后的回调，第一个 Boolean 表示最终是否取消关注了
     */
    public static void showUnfollowDialog(@NonNull String userId, FragmentManager fragmentManager, @NonNull ResultCallback callback) {
        // The dialog callback carries the user ID, so no request is built until the user confirms.
        TwoButtonWithTitleDialog.DialogCallback dialogCallback = new UnfollowDialogCallback(callback, userId);
        String title = null;
        String content = ResourceHelper.getInstance().getString(R.string.akz);
        String buttonRight = ResourceHelper.getInstance().getString(R.string.boo);
        String buttonLeft = ResourceHelper.getInstance().getString(R.string.bjp);
        TwoButtonWithTitleDialog.Param param = new TwoButtonWithTitleDialog.Param();
        param.title = buttonLeft;
        param.content = title;
        param.firstButtonContent = content;
        param.secondButtonContent = buttonRight;
        TwoButtonWithTitleDialog twoButtonWithTitleDialog = new TwoButtonWithTitleDialog();
        Bundle args = new Bundle();
        // The Param goes into the fragment arguments as a Serializable. The callback is set
        // directly on the dialog before it is shown with an empty tag.
        args.putSerializable(TwoButtonWithTitleDialog.ARG_PARAM, param);
        twoButtonWithTitleDialog.saveFragmentState(args);
        twoButtonWithTitleDialog.callback = dialogCallback;
        twoButtonWithTitleDialog.showDialog(fragmentManager, "");
    }

}
