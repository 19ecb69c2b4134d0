/*
 * Plays emotion interactions on room seats and manages the emotion picker dialog. onViewCreated
 * must run before showEmotionDialog, because it supplies the child fragment manager and the
 * activity-scoped EmotionViewModel that each dialog is given. An incoming interact message is
 * played on the seat view looked up by its uid. If that seat's container is already visible, the
 * message goes into queuedInteractMsgs instead. Mute messages addressed to the current session
 * close an open dialog and update the stored muted flag.
 */
package app.room.emotion;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvatix.video.chat.msgcontent.AudioInteractMsgContent;
import com.zalvirix.immsgmodel.MuteMsgContent;
import com.lorvavan.audio.room.max.presenter.emotion.EmotionViewModel;
import com.lorvavan.live.R;
import com.lorvavan.live.activity.dialog.AudioEmotionDialog;

import app.bridge.MultiActionRunnable;
import app.feed2.ListenerMarker;
import app.room.beam.AudioBeamHost;
import app.session4.SessionManager;
import app.widget.AnimatedImageView;

import java.util.ArrayList;
import java.util.List;

public class EmotionPresenter extends RoomMessageListenerBase {

    /**
     * Obtained from the activity's ViewModelProvider, so it is shared with anything else in the
     * same activity that requests EmotionViewModel.
     */
    public EmotionViewModel emotionViewModel;
    public FragmentManager fragmentManager;
    public AudioEmotionDialog emotionDialog;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the presenter, so
     * the delayed follow-up runs on that thread.
     */
    public final Handler handler = new Handler();
    /**
     * Holds interact messages that arrived while their seat container was already visible.
     */
    public final List<AudioInteractMsgContent> queuedInteractMsgs = new ArrayList<>();

    @Override
    public void onViewCreated(@NonNull View fragView) {
        this.rootView = fragView;

        fragmentManager = presenter.getChildFragmentManager();
        presenter.fragment.addRoomListener(this);
        emotionViewModel = new ViewModelProvider(presenter.getActivity()).get(EmotionViewModel.class);
    }

    // 消息分发处理
    @Override
    public void onAudioInteract(AudioInteractMsgContent msg) {
        if (msg == null) {
            return;
        }
        if (presenter == null) {
            return;
        }
        AudioBeamHost seatManager = presenter.getSeatManager();
        if (seatManager == null) {
            return;
        }
        ViewGroup avatarContainer = seatManager.getBeamView(msg.getUid());
        if (avatarContainer == null) {
            return;
        }
        // A container that is already visible, as playInteractAnimation leaves it, gets the
        // message queued instead of a second animation on the same views.
        if (avatarContainer.getVisibility() == View.VISIBLE) {
            queuedInteractMsgs.add(msg);
        } else {
            playInteractAnimation(avatarContainer, msg);
        }
    }

    @Override
    public void showEmotionDialog()
    {
        if (presenter == null)
        {
            return;
        }

        // Dismisses any earlier dialog first, so only the newest one stays referenced. A fresh
        // dialog is built on every call.
        if (emotionDialog != null) {
            emotionDialog.dismiss();
        }

        emotionDialog = new AudioEmotionDialog(scope);
        // Assigned before showDialog so the dialog already has its view model when it is shown.
        emotionDialog.viewModel = emotionViewModel;

        emotionDialog.showDialog(fragmentManager, "AudioEmotionDialog");
    }

    /**
     * Initialised when the presenter is constructed, before onViewCreated, and passed to every
     * dialog that showEmotionDialog creates.
     */
    public final ListenerMarker scope = new EmotionDialogWrapper.EmotionClickHandler(this);

    /**
     * Shows the container and plays the interact animation. When it ends, the animation view is
     * hidden and the result image revealed, and a follow-up is posted 1000 ms later.
     */
    public final void playInteractAnimation(final ViewGroup avatarContainer, final AudioInteractMsgContent msg) {
        avatarContainer.setVisibility(View.VISIBLE);
        final AnimatedImageView emotAnimImg = (AnimatedImageView) avatarContainer.findViewById(R.id.vu);
        emotAnimImg.setVisibility(View.VISIBLE);
        final SimpleDraweeView emotResultImg = (SimpleDraweeView) avatarContainer.findViewById(R.id.vv);
        // The result URL is set before playback starts, but the result view is made visible only
        // in onAnimationEnd.
        emotResultImg.setImageURI(msg.getResultUrl());

        emotAnimImg.play(msg.getInteractUrl(), 1, new AnimatedImageView.FrameListener() {
            @Override
            public void onAnimationStart() {
            }

            @Override
            public void onAnimationEnd() {
                emotAnimImg.setVisibility(View.GONE);
                emotResultImg.setVisibility(View.VISIBLE);
                handler.postDelayed(new MultiActionRunnable(EmotionPresenter.this, avatarContainer, emotResultImg, 4), 1000);
            }
        });
    }

    // 禁言处理
    @Override
    public void onMute(final MuteMsgContent msg) {
        // Messages for other users are ignored; msg.uid is compared against the current session
        // id.
        if (!TextUtils.equals(SessionManager.instance.getSessionId(), msg.uid)) {
            return;
        }

        // Only a mute closes an open dialog. An unmute just updates the stored muted flag.
        if (msg.isMute && emotionDialog != null && emotionDialog.isDialogShowing()) {
            emotionDialog.dismiss();
        }
        // Recorded for both mute and unmute, so the room config follows the latest mute message
        // for this user.
        presenter.getRoomConfig().userInfo.muted = msg.isMute;
    }

}
