/*
 * Plays a looping preview of a room's video and overlays controls. onCreate reads the Credential
 * and RoomBean arguments. onCreateView inflates the layout once, wires the buttons, and either
 * hides the controls for the viewer's own content or shows them and may add a hidden gift panel.
 * onViewCreated creates or reuses the player and starts it with the credential's key as the path.
 * onVisibleStart and onVisibleStop resume and pause playback, and onDestroy releases the player
 * and clears pending handler work.
 */
package app.feed;

import app.widget.ServerImageView;
import app.widget.SafeImageView;
import app.widget.ShapeImageView;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;

import app.context.AppGlobals;
import app.dispatch3.TaskInfo;
import app.exposure.EventReporter;
import app.invite2.FinishOnClickListener;
import app.invite2.GiftPanelCloseListener;
import app.invite2.InviteMessageSender;
import app.invite2.PayOnClickListener;
import app.invite2.ShowDialogOnClickListener;
import app.seekbar.VideoPlayerView;
import app.session4.Credential;
import app.session4.RoomBean;
import app.session4.SessionManager;

import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.galvatix.video.chat.gift_v2.SendGiftMessageV2;
import com.lorvavan.letter.gift.ChatGiftPanelFragment;
import com.lorvavan.live.R;
import com.lorvavan.user.fra.HomeBaseFragment;

import codec.DecoderHolder;

import java.nio.charset.StandardCharsets;

public class VideoPreviewFragment extends HomeBaseFragment {

    public FrameLayout playerContainer;

    public ShapeImageView backButton;
    public ShapeImageView shareButton;
    public SeekBar progressBar;
    public ServerImageView coverView;
    public ConstraintLayout bottomBar;
    public ShapeImageView giftEntry;

    public ConstraintLayout infoPanel;
    public SafeImageView statusView;
    public LMAppCompatTextView titleText;

    public VideoPlayerView videoPlayer;

    /**
     * True between onVisibleStop and the next onVisibleStart.
     */
    public boolean isPaused = false;

    public ValueAnimator fadeAnimator;

    public Credential roomInfo;

    public View rootView19;

    public RoomBean userProfile;

    public Object placeholder;

    /**
     * Argument key for the Credential read in onCreate; it is built by xorDecode at class load.
     */
    public static final String ROOM_INFO_ARG = xorDecode(new byte[]{}, new byte[]{-9, -62});

    public static final String USER_INFO_ARG = xorDecode(new byte[]{}, new byte[]{-110, 110});

    public ChatGiftPanelFragment giftPanel;
    public TaskInfo giftMessage;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            roomInfo = getArguments().getParcelable(ROOM_INFO_ARG);
            userProfile = getArguments().getParcelable(USER_INFO_ARG);
        }
        // One count event is reported each time the fragment is created.
        EventReporter.saveCounts(3, 345);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is cached, so a later onCreateView returns the same views without rewiring the
        // listeners or adding a second gift panel.
        if (rootView19 == null) {
            rootView19 = inflater.inflate(R.layout.kh, container, false);
            playerContainer = rootView19.findViewById(R.id.btk);

            shareButton = rootView19.findViewById(R.id.bkh);
            backButton = rootView19.findViewById(R.id.fj);
            progressBar = rootView19.findViewById(R.id.bur);
            coverView = rootView19.findViewById(R.id.dgf);

            bottomBar = rootView19.findViewById(R.id.axb);
            giftEntry = rootView19.findViewById(R.id.bgd);

            infoPanel = rootView19.findViewById(R.id.bhp);
            statusView = rootView19.findViewById(R.id.bib);
            titleText = rootView19.findViewById(R.id.bic);

            backButton.setOnClickListener(new FinishOnClickListener(this));

            shareButton.setOnClickListener(new ShowDialogOnClickListener(this));

            bottomBar.setOnClickListener(new PayOnClickListener(this));

            giftEntry.setOnClickListener(new GiftPanelCloseListener(this));
            // False when there is no profile; otherwise the session id must be non-null, and it is
            // compared with the profile's ownerId.
            boolean isMine = userProfile != null ? SessionManager.instance.getSessionId().equals(userProfile.ownerId) : false;
            // When viewing their own content, the user gets no gift entry, bottom bar or share
            // button.
            if (isMine) {
                giftEntry.setVisibility(View.GONE);
                bottomBar.setVisibility(View.GONE);
                shareButton.setVisibility(View.GONE);
            } else {
                // The gift panel is built only when countB is 1 and the session is not restricted.
                if (userProfile != null && userProfile.countB == 1 && !SessionManager.instance.getSession().isRestricted()) {
                    if (giftEntry != null) {
                        giftEntry.setVisibility(View.VISIBLE);
                    }
                    giftPanel = new ChatGiftPanelFragment();
                    giftMessage = TaskInfo.fromRecord(userProfile);
                    Bundle args = new Bundle();
                    args.putParcelable(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), giftMessage);
                    args.putInt(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), SendGiftMessageV2.SendGiftScene.Letter.getValue());
                    args.putBoolean(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), true);
                    giftPanel.setArguments(args);
                    giftPanel.eventListener = new InviteMessageSender(this);

                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    transaction.add(R.id.zj, giftPanel);
                    // The panel starts hidden; commitAllowingStateLoss commits even after the
                    // state has been saved, at the cost that the change may be lost on restore.
                    transaction.hide(giftPanel).commitAllowingStateLoss();
                }
                // The bottom bar and share button show whether or not a gift panel was added.
                bottomBar.setVisibility(View.VISIBLE);
                shareButton.setVisibility(View.VISIBLE);
            }
        }
        return rootView19;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the animator so it can no longer run after destruction.
        if (fadeAnimator != null) {
            fadeAnimator.cancel();
            fadeAnimator = null;
        }
        if (videoPlayer != null) {
            // The callbacks are cleared before release so the loading and player callbacks, which
            // hold this fragment, stop receiving events.
            videoPlayer.setLoadingCallback(null);
            videoPlayer.setCallback(null);
            videoPlayer.releasePlayer();
            videoPlayer = null;
        }
        // Drops every pending callback and message on the handler.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ViewGroup parent = playerContainer;
        Credential room = roomInfo;
        // roomInfo must have come from the arguments; without it, this line throws
        // NullPointerException.
        String url = room.key;
        String cover = room.token;

        // The player survives view recreation and is released only in onDestroy.
        if (videoPlayer == null) {
            videoPlayer = new VideoPlayerView(AppGlobals.getContext(), null, true, false);
        }

        coverView.loadImage(cover, -1, null, true);
        videoPlayer.setParentView(parent);
        videoPlayer.setLoadingCallback(new PreviewLoadingCallback(this));
        videoPlayer.setCallback(new LivePlayerCallback(this));
        // Looping is set only when a path is given; with an empty key the player is still started,
        // but with no path.
        if (!TextUtils.isEmpty(url)) {
            videoPlayer.setVideoPath(url);
            videoPlayer.setLooping(true);
        }
        videoPlayer.start();
    }

    @Override
    public void onVisibleStart() {
        super.onVisibleStart();
        xorDecode(new byte[]{}, new byte[]{103, -86});
        xorDecode(new byte[]{}, new byte[]{8, 91});
        String url = roomInfo.key;
        isPaused = false;
        // Starts only when the player is not already playing, so playback is not restarted.
        if (videoPlayer != null && !videoPlayer.isPlaying()) {
            videoPlayer.start();
        }
    }

    @Override
    public void onVisibleStop() {
        xorDecode(new byte[]{}, new byte[]{79, -60});
        xorDecode(new byte[]{}, new byte[]{-89, -113});
        String url = roomInfo.key;
        isPaused = true;
        if (videoPlayer != null) {
            // Pauses without releasing, so onVisibleStart can resume the same player.
            videoPlayer.pause();
        }
    }

    // XORs the data in place with the repeating key and reads it as UTF-8
    private static String xorDecode(byte[] data, byte[] key) {
        int keyIndex = 0;
        // The key repeats: for 5 data bytes and a 2-byte key the indices are 0, 1, 0, 1, 0. An
        // empty key with non-empty data throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < data.length; i++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
