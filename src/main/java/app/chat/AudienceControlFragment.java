/*
 * Drives the audience-side overlay of a live video room: up to two panels placed over remote video
 * streams, an embedded gift panel, and a PK game view built when seat data asks for one. Setup is
 * spread over the lifecycle: onAttach builds the module manager, onCreate caches the
 * LiveRoomActivity, onCreateView inflates the root once, and onViewCreated posts initRunnable to
 * the main looper, which looks up the panels, adds the gift panel child fragment and replays a
 * seat update held by the presenter. onSeatUpdate then acts on the result type: type 1 stores
 * window geometry on the audience control through showSeatInfo and lays out the panels with
 * updatePanelLayout, and type 6 switches the presenter mode and builds the PK view. The audience
 * control's mainWindow and secondWindow are the state shared between those two steps.
 */
package app.chat;

import app.widget.BadgeImageView;
import app.widget.ServerImageView;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.gift_v2.SendGiftMessageV2;
import com.lorvavan.audio.room.core.module.messageflow.RoomMessageFlowDataManagerProxy;
import com.lorvavan.audio.room.max.ordinary.ChatFraBase;
import com.lorvavan.audio.room.module.ModuleType;
import com.lorvavan.audio.room.video.vcall.normal.NormalAudienceControl;
import com.lorvavan.letter.gift.ChatGiftPanelFragment;
import com.lorvavan.live.R;
import com.lorvavan.livesdk.ChatFraSdk;

import app.feed2.LiveBulletin;
import app.feed2.SeatInfoMessage;

import app.chat.ui2.CollapseOnTouchListener;
import app.chat.ui2.ChatCallbackAdapter;
import app.chat.ui2.ExpandClickListener;
import app.chat.ui2.GiftPanelVisibilityListener;
import app.chat.ui2.KeyboardHideOnTouchListener;
import app.chat.ui2.MessageSendClickListener;
import app.chat.ui2.PanelHideClickListener;
import app.chat.ui2.PanelShowClickListener;

import app.chatroom.ChatMsgListenerAdapter;
import app.chat3.ChatMessageStore;
import app.common.utils.LiveRoomManager;
import app.dispatch3.TaskInfo;
import app.live.room.PkGameView;
import app.model4.MediaItem;
import app.model4.OrderBundle;
import app.module.ModuleManager;
import app.modules.ModuleHostDelegate;
import app.modules.SecondaryModuleRegistry;
import app.net.request2.DataRequest;
import app.popup.OverlayPopup;
import app.popup.PlayerView;
import app.room.view.RoomViewHost;
import app.util5.DensityUtil;
import logging.LogUtils;
import player.AnimationCallback;
import player.PlayerController;
import ui.geometry.AspectFitter;
import ui.geometry2.PreviewRects;
import app.event.EventBus;
import codec.StringDecoder;
import codec.DecoderHolder;

import io.rong.imlib.model.MessageContent;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

/**
 * Serves as the close button's click listener through onClick, and as the PkListener handed to the
 * PkGameView constructor in createGiftAnimator.
 */
public class AudienceControlFragment extends ChatFraBase
        implements View.OnClickListener, PkGameView.PkListener {

    /**
     * Assigned once in the static initializer; every LogUtils call in this class tags its output
     * with it.
     */
    public static String logTag;

    /**
     * Set through setListener; its onDone is called when the close button is clicked. It is kept
     * apart from the inherited listener field, which initRunnable casts to ChatRoomPresenter.
     */
    public ChatFraSdk.Callback2 clickCallback;
    /**
     * Filled in onCreate from the host activity; hasLiveActivity checks both it and its
     * currentFragment before message dispatch or preview-rect layout relies on them.
     */
    public LiveRoomActivity liveActivity;
    /**
     * Taken from the room's view host in bindAudienceControl; it stays null until a type 1 or type
     * 6 seat update binds it, and showSeatInfo returns early while it is null.
     */
    public NormalAudienceControl audienceControl;
    /**
     * Maps a stream id to a seat number and is written when a type 1 seat update arrives.
     */
    public final ArrayMap<String, Integer> userSeatMap = new ArrayMap<>();
    /**
     * Bound to the main looper so that initRunnable, posted from onViewCreated, runs on the UI
     * thread after the view has been created; handleMessage returns at once when the fragment has
     * no activity or is not added.
     */
    public Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (getActivity() == null) {
                return;
            }
            if (!isAdded()) {
                return;
            }
        }
    };

    /**
     * The main and second video panels are looked up in initRunnable and stay null until it runs,
     * which is why updatePanelLayout checks mainPanel first.
     */
    public ViewGroup mainPanel;
    public ViewGroup subPanel;
    public LMTextView mainCountText;
    public LMTextView subCountText;
    /**
     * Created in initRunnable; showRoomLoading calls it without a null check, so hidePanel and
     * canSwipeBack with a shown panel must run only after that runnable.
     */
    public ChatGiftPanelFragment giftPanel;
    /**
     * Created lazily by createGiftAnimator and torn down and set back to null in onDestroy, so at
     * most one exists at a time.
     */
    public PkGameView giftAnimator;
    public View topView;
    public ViewGroup giftContainer;
    public ServerImageView giftButton;
    public View closeButton;
    public View bottomView;

    /**
     * Deferred view setup: it finds the panels, wires their clicks, builds and commits the gift
     * panel fragment, and then delivers any seat update the presenter held back before this
     * fragment was ready.
     */
    public Runnable initRunnable = new Runnable() {
        @Override
        public void run() {
            StringDecoder decoder = DecoderHolder.instance;
            decoder.decode(new byte[] {}, new byte[] {});
            decoder.decode(new byte[] {}, new byte[] {});

            mainPanel = (ViewGroup) rootView.findViewById(R.id.dfn);
            topView = rootView.findViewById(R.id.aai);
            bottomView = rootView.findViewById(R.id.aaj);
            BadgeImageView mainHeadIcon = (BadgeImageView) mainPanel.findViewById(R.id.dfq);
            mainCountText = (LMTextView) mainPanel.findViewById(R.id.dfs);

            subPanel = (ViewGroup) rootView.findViewById(R.id.dfo);
            BadgeImageView subHeadIcon = (BadgeImageView) subPanel.findViewById(R.id.dfr);
            subCountText = (LMTextView) subPanel.findViewById(R.id.dft);

            mainPanel.setOnClickListener(new PanelShowClickListener(AudienceControlFragment.this));
            subPanel.setOnClickListener(new PanelHideClickListener(AudienceControlFragment.this));

            // Both panels start out non-clickable even though they have listeners attached.
            mainPanel.setClickable(false);
            subPanel.setClickable(false);

            // GIFT
            giftContainer = (ViewGroup) rootView.findViewById(R.id.bug);
            giftButton = (ServerImageView) rootView.findViewById(R.id.cak);

            // The container starts hidden; the gift panel fragment is still placed into it further
            // down.
            giftContainer.setVisibility(View.GONE);

            // Carries the host uid and avatar to the gift panel; when gameState is null the
            // TaskInfo is passed with its fields left unset.
            TaskInfo taskInfo = new TaskInfo();
            if (gameState != null) {
                taskInfo.hostUid = gameState.anchorId;

                taskInfo.hostAvatar = gameState.avatar;
            }

            // The arguments bundle holds the task info, the VIDEO send-gift scene value and the
            // room id.
            giftPanel = new ChatGiftPanelFragment();
            Bundle args = new Bundle();
            args.putParcelable(decoder.decode(new byte[] {}, new byte[] {}), taskInfo);
            args.putInt(decoder.decode(new byte[] {}, new byte[] {}),
                    SendGiftMessageV2.SendGiftScene.VIDEO.getValue());
            args.putString(decoder.decode(new byte[] {}, new byte[] {}), getRoomId());
            giftButton.loadResourceId(R.drawable.aog);

            giftButton.setOnClickListener(new ExpandClickListener(AudienceControlFragment.this));
            rootView.setOnTouchListener(
                    new CollapseOnTouchListener(AudienceControlFragment.this));

            // The visibility and event listeners are set before the fragment is committed, so they
            // are in place before the panel starts.
            giftPanel.visibilityListener = new GiftPanelVisibilityListener(AudienceControlFragment.this);
            giftPanel.setArguments(args);
            giftPanel.eventListener = new ChatCallbackAdapter(AudienceControlFragment.this);

            // commitAllowingStateLoss lets the transaction run even after the host has saved its
            // state; isActivityAlive keeps it from running against a finished activity.
            if (isActivityAlive()) {
                getChildFragmentManager().beginTransaction()
                        .replace(R.id.bug, giftPanel)
                        .commitAllowingStateLoss();
            }
            decoder.decode(new byte[] {}, new byte[] {});

            // The inherited listener is expected to be a ChatRoomPresenter; any other type would
            // throw here.
            if (listener != null) {
                ChatRoomPresenter presenter = (ChatRoomPresenter) listener;
                ChatRoomPresenter.ChatRoomHolder holder = presenter.holder;
                if (holder != null) {
                    holder.forwardEnabled = true;
                    decoder.decode(new byte[] {}, new byte[] {});
                    decoder.decode(new byte[] {}, new byte[] {});
                    Objects.toString(presenter);
                    decoder.decode(new byte[] {}, new byte[] {});
                    Objects.toString(holder.result);
                    decoder.decode(new byte[] {}, new byte[] {});
                    LiveBulletin bulletin = presenter.bulletin;
                    String videoId = bulletin.roomId;
                    // deliver the seat update the holder kept back
                    if (holder.index != -1 && holder.result != null && presenter.chatFragment != null
                            && !presenter.closed && bulletin.isFree()) {
                        // A pendingType other than -1 overrides the stored result's type. For
                        // example, with pendingType 6 and result.type 1, the update is delivered
                        // as type 6. Resetting it to -1 afterwards keeps the override from being
                        // applied a second time.
                        int pendingType = holder.pendingType;
                        if (pendingType != -1) {
                            holder.result.type = pendingType;
                        }
                        ChatFraSdk chatFragment = presenter.chatFragment;
                        if (chatFragment != null) {
                            chatFragment.onSeatUpdate(holder.index, holder.result);
                        }
                        holder.pendingType = -1;
                    }
                }
            }
        }
    };

    /**
     * When true, canSwipeBack hides the gift panel and consumes the back swipe instead of letting
     * it through.
     */
    public boolean panelShown = false;

    static {
        // XOR-decode the log tag
        byte[] bytes = {};
        // The key index k goes back to 0 after the last key byte, so a key shorter than the data
        // is repeated across it.
        byte[] key = {29, 40};
        int length = bytes.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            bytes[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        logTag = new String(bytes, charset);
    }

    /**
     * Fragments need a public no-argument constructor so the system can re-create them.
     */
    public AudienceControlFragment() {
        new Handler(Looper.getMainLooper());
    }

    @Override
    public void setListener(@Nullable ChatFraSdk.Callback2 listener) {
        // Replaces any earlier callback; passing null means the close button does nothing.
        this.clickCallback = listener;
    }

    @Override
    public void onRoomEvent(LiveBulletin gameState) {
        byte[] bytes = {};
        byte[] key = {-64, 83};
        int length = bytes.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            bytes[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(bytes, charset);
        Objects.toString(gameState);

        // The base class handles the new room state.
        super.onRoomEvent(gameState);
    }

    /**
     * 是否在直播间Activity内
     */
    public boolean hasLiveActivity() {
        // Both the activity and its current presenter fragment must exist, because the callers go
        // on to read currentFragment's members.
        return (liveActivity != null && liveActivity.currentFragment != null);
    }

    @Override
    public void onHidden() {
        // Re-runs layout as not live with request type 0, which shows the panels again from the
        // stored windows when a main window exists.
        updatePanelLayout(true, 0);
    }

    @Nullable
    public final NormalAudienceControl.VideoWindow getAudienceInfo(boolean mainWindow) {
        if (audienceControl == null)
            return null;

        // For example, getAudienceInfo(false) returns secondWindow, which can be null even when
        // mainWindow is set.
        return mainWindow ? audienceControl.mainWindow : audienceControl.secondWindow;
    }

    /**
     * Converts a screen rect into FrameLayout params, with its left and top as margins. Only the
     * right edge is clamped: with left 800, width 400 and a screen width of 1080, 800 + 400 = 1200
     * exceeds 1080, so the width becomes 1080 - 800 = 280. Height and the vertical position are
     * left as they are.
     */
    public final FrameLayout.LayoutParams buildLayoutParams(Rect rect) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(rect.width(), rect.height());
        params.leftMargin = rect.left;
        params.topMargin = rect.top;

        if (rect.width() + rect.left > DensityUtil.getScreenWidth()) {
            //左右边界修正
            params.width = (DensityUtil.getScreenWidth() - rect.left);
        }

        return params;
    }

    public void hidePanel() {
        // Hides the gift panel through showRoomLoading(false).
        showRoomLoading(false);
    }

    public final void bindAudienceControl() {
        // Needs liveActivity and its currentFragment to be non-null. When the host has no audience
        // control, the previously bound one, if any, is kept.
        RoomViewHost host = liveActivity.currentFragment.viewHost;
        if (host != null && host.getAudienceControl() != null) {
            audienceControl = host.getAudienceControl();
            // Points the control's listener at a fresh ControlCallback each time, replacing the
            // previous one.
            audienceControl.listener = new ControlCallback(this);
        }
    }

    /** The audience control's callback: NormalAudienceControl reaches this fragment through it. */
    public static class ControlCallback implements NormalAudienceControl.Callback2 {
        /**
         * A back-reference to the fragment that created this callback.
         */
        public final AudienceControlFragment this$0;

        public ControlCallback(AudienceControlFragment fragment) {
            this.this$0 = fragment;
        }
    }

    /**
     * Returns without doing anything when there is no room state, when a game is active, when
     * videoType is 2, or when a view already exists. Otherwise it builds the PkGameView inside the
     * dfv container, gives its progress controller a callback, and attaches an overlay popup if
     * the view has none yet.
     */
    public final void createGiftAnimator() {
        if (gameState == null || isGameActive()) {
            return;
        }

        boolean seatMarked = gameState != null && gameState.videoType == 2;
        if (seatMarked || giftAnimator != null)
            return;

        giftAnimator = new PkGameView(activity, gameState.roomId, gameState.anchorId, gameState.name,
                gameState.avatar, this,
                (ViewGroup) rootView.findViewById(R.id.dfv),
                null,
                getFragmentTag(),
                gameState.gameId,
                gameState.gameType,
                gameState.anchorId);
        AnimationCallback callback = new AnimationCallback() {
        };
        PlayerController playerController = giftAnimator.progressController;
        if (playerController != null) {
            playerController.timeline = callback;
        }
        ViewGroup contentLayout = (ViewGroup) rootView.findViewById(R.id.bnl);

        String controlId = gameState.anchorId;

        ViewGroup root = (ViewGroup) rootView.findViewById(R.id.ld);
        OverlayPopup.Listener listener = new OverlayPopup.Listener() {
        };

        // Attaches an overlay popup only if the view has none, keyed by the anchor id and placed
        // in the bnl content layout under the ld root.
        if (giftAnimator.overlayPopup == null) {
            giftAnimator.overlayPopup = new OverlayPopup(contentLayout, giftAnimator.context, false, controlId, root);
            giftAnimator.overlayPopup.listener = listener;
        }
    }

    public boolean isPanelShown() {
        // Reports the same flag that canSwipeBack checks.
        return panelShown;
    }

    /**
     * Adds the event to the current presenter's message flow store. It is dropped without notice
     * when there is no live activity, no message flow module or no store.
     */
    public void dispatchMessage(MessageContent event, @Nullable MessageContent messageFetcher) {
        if (!hasLiveActivity()) {
            return;
        }

        RoomMessageFlowDataManagerProxy messageFlowModule = liveActivity.currentFragment.messageFlow;
        if (messageFlowModule != null) {
            ChatMessageStore contentContainer = messageFlowModule.delegate;
            if (contentContainer != null) {
                contentContainer.addMessage(event);
            }
        }
    }

    @Override
    public boolean canSwipeBack() {
        // Returning true tells the caller that the swipe was handled by hiding the gift panel.
        if (panelShown) {
            showRoomLoading(false);
            return true;
        }

        return false;
    }

    /**
     * Logs the incoming seat, picks which window the stream belongs to, computes its on-screen
     * rect, and stores the result as a VideoWindow on the audience control for updatePanelLayout
     * to read later.
     */
    public void showSeatInfo(int index, int streamLeft, int streamTop, int height, int width, int location, int lines,
                             String streamId, String nickName, int level, boolean videoPause, String headIcon,
                             String frameIcon) {
        StringDecoder decoder = DecoderHolder.instance;
        LogUtils.logWithTag(logTag, decoder.decode(new byte[] {}, new byte[] {}) + index
                + decoder.decode(new byte[] {}, new byte[] {}) + streamLeft
                + decoder.decode(new byte[] {}, new byte[] {}) + streamTop
                + decoder.decode(new byte[] {}, new byte[] {}) + height
                + decoder.decode(new byte[] {}, new byte[] {}) + width
                + decoder.decode(new byte[] {}, new byte[] {}) + location
                + decoder.decode(new byte[] {}, new byte[] {}) + lines
                + decoder.decode(new byte[] {}, new byte[] {}) + streamId
                + decoder.decode(new byte[] {}, new byte[] {}) + nickName
                + decoder.decode(new byte[] {}, new byte[] {}) + level
                + decoder.decode(new byte[] {}, new byte[] {}) + Thread.currentThread().getName());

        decoder.decode(new byte[] {}, new byte[] {});

        String stack = Log.getStackTraceString(new Throwable());

        // By default the height excludes the status bar. When the inherited listener is set, the
        // full real display size is used instead.
        int screenHeight = DensityUtil.displayMetrics.heightPixels - DensityUtil.getStatusBarHeight();
        int screenWidth = DensityUtil.getScreenWidth();
        if (listener != null) {
            screenHeight = DensityUtil.getRealHeight();
            screenWidth = DensityUtil.getRealWidth();
        }

        // A zero or negative screen dimension means there is no usable display size, so nothing is
        // stored.
        if (screenWidth <= 0 || screenHeight <= 0) {
            return;
        }

        if (audienceControl == null) {
            return;
        }

        Rect rect;
        //根据流ID判断是主窗口还是副窗口
        boolean mainWindow = getAudienceInfo(true) == null || getAudienceInfo(true).streamId.equals(streamId);
        if (mainWindow) {
            if (hasLiveActivity()) {
                // Inside the live activity the preview rect is used and cached on AspectFitter, so
                // later layout and configuration changes read the same rect.
                rect = PreviewRects.getPreviewRect(false);

                AspectFitter.getInstance().firstRect = rect;

            } else {
                // Outside the live activity, computeRect with index 0 fills firstRect, and index 1
                // below fills secondRect, from the stream's geometry and the screen size.
                AspectFitter.getInstance().computeRect(0, streamLeft, streamTop, height, width, location, lines, screenWidth, screenHeight);
                rect = AspectFitter.getInstance().firstRect;
            }
        } else {
            if (hasLiveActivity()) {
                rect = PreviewRects.getPreviewRect(true);

                AspectFitter.getInstance().secondRect = rect;

            } else {
                AspectFitter.getInstance().computeRect(1, streamLeft, streamTop, height, width, location, lines, screenWidth, screenHeight);
                rect = AspectFitter.getInstance().secondRect;
            }
        }

        // The last four numbers describe the computed rect, and each falls back to 0 when no rect
        // was produced.
        NormalAudienceControl.VideoWindow info = new NormalAudienceControl.VideoWindow(streamId,
                nickName,
                level, location, lines,
                height, width, streamTop, streamLeft,
                rect == null ? 0 : rect.width(),
                rect == null ? 0 : rect.height(),
                rect == null ? 0 : rect.left,
                rect == null ? 0 : rect.top,
                videoPause, headIcon, frameIcon);
        // Writing the window replaces any earlier entry for the same slot.
        if (mainWindow) {
            audienceControl.mainWindow = info;
        } else {
            audienceControl.secondWindow = info;
        }
    }

    /*
     * 更新窗口的layout
     */
    public void updatePanelLayout(boolean notLive, int requestType) {
        // Runs only for free, non-special rooms while the fragment is added. When called in any
        // other room state, the panels keep their current state.
        if (gameState != null && gameState.isFree() && isAdded() && !gameState.isSpecial()) {
            // The panels are shown only when notLive is true and a main window exists; otherwise
            // both are hidden.
            boolean resume = notLive && getAudienceInfo(true) != null;

            if (mainPanel == null) {
                return;
            }

            AspectFitter.getInstance();

            if (!resume) {
                mainPanel.setVisibility(View.GONE);
                // subPanel is not null-checked here because initRunnable assigns it together with
                // mainPanel.
                subPanel.setVisibility(View.GONE);
            } else {
                NormalAudienceControl.VideoWindow mainAudience = getAudienceInfo(true);
                if (mainAudience == null) {
                    return;
                }

                // Request type 0 positions the main panel from the stored window rect and starts
                // pulling its stream as the main stream.
                if (requestType == 0) {
                    Rect rect = new Rect(mainAudience.x, mainAudience.y, mainAudience.x + mainAudience.width, mainAudience.y + mainAudience.height);

                    mainPanel.setLayoutParams(buildLayoutParams(rect));

                    LiveRoomManager.getInstance().startRemotePull(mainAudience.streamId, true);

                } else if (requestType == 1) {
                    throw null;

                } else if (requestType == 2) {
                    throw null;

                }

                // Fills in the nickname and makes the main panel visible.
                setCountText(true, mainAudience);

                if (subPanel == null) {
                    return;
                }

                NormalAudienceControl.VideoWindow subAudience = getAudienceInfo(false);
                // The second panel is shown only for a window with a non-empty stream id; its
                // stream is pulled as a non-main stream.
                if (subAudience != null && !TextUtils.isEmpty(subAudience.streamId)) {
                    Rect rect = new Rect(subAudience.x, subAudience.y, subAudience.x + subAudience.width, subAudience.y + subAudience.height);

                    subPanel.setLayoutParams(buildLayoutParams(rect));
                    setCountText(false, subAudience);

                    LiveRoomManager.getInstance().startRemotePull(subAudience.streamId, false);
                } else {
                    subPanel.setVisibility(View.GONE);

                }
            }
        }
    }

    /**
     * Puts the window's nickname on the matching panel and makes that panel visible; this is the
     * only place in this class that makes a panel visible. String.valueOf turns a null nickname
     * into the text "null".
     */
    public final void setCountText(boolean main, NormalAudienceControl.VideoWindow audienceInfo) {
        final TextView countText = main ? mainCountText : subCountText;
        final ViewGroup container = main ? mainPanel : subPanel;
        CharSequence text = String.valueOf(audienceInfo.nickName);
        countText.setText(text);
        container.setVisibility(View.VISIBLE);
    }

    @Override
    public ChatMsgListenerAdapter getPkManager() {
        // Looks up the Video_Audience_list module and casts it; a module of another type would
        // throw here.
        return (ChatMsgListenerAdapter) getModule(ModuleType.Video_Audience_list);
    }

    @Override
    public void showRoomLoading(boolean playAnimation) {
        // true shows the gift panel and false hides it.
        if (playAnimation) {
            giftPanel.setHidden(false);
        } else {
            giftPanel.setHidden(true);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The module manager is built in onAttach, before onCreate, with this fragment wrapped as
        // its host and the secondary registry, and is moved to state 0 straight away.
        roomDelegate = new ModuleHostDelegate(this);
        String name = ModuleManager.TAG;
        ModuleManager.Builder builder = new ModuleManager.Builder();
        builder.registry = new SecondaryModuleRegistry();
        builder.host = roomDelegate;
        moduleManager = builder.build();
        moduleManager.moveToState(0);
    }

    @Override
    public void onClick(View v) {
        // Only the close button is handled here; clicks from any other view are ignored.
        if (v.getId() == R.id.aiw) {
            if (clickCallback != null) {
                clickCallback.onDone();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // For videoType 1 with a bound control, each visible panel is re-measured from the preview
        // rects. The new rect is written to AspectFitter, to the audience control and to the
        // panel's layout params, so all three agree after rotation.
        if (gameState != null && gameState.videoType == 1 && null != audienceControl) {
            ViewGroup mainPanel = this.mainPanel;
            if (mainPanel != null && mainPanel.getVisibility() == View.VISIBLE) {
                Rect firstRect = PreviewRects.getPreviewRect(false);
                AspectFitter.getInstance().firstRect = firstRect;
                audienceControl.updateWindowRect(true, firstRect);
                mainPanel.setLayoutParams(buildLayoutParams(firstRect));
            }

            ViewGroup secondPanel = subPanel;
            if (secondPanel != null && secondPanel.getVisibility() == View.VISIBLE) {
                Rect panelRect = PreviewRects.getPreviewRect(true);
                AspectFitter.getInstance().secondRect = panelRect;
                audienceControl.updateWindowRect(false, panelRect);
                secondPanel.setLayoutParams(buildLayoutParams(panelRect));
            }
        }

        // A shown keyboard dismisses the room views when the configuration changes.
        if (isKeyboardShown()) {
            dismissRoomViews();
        }
        isMessageInputShown();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Activity activity = this.activity;
        if (activity != null) {
            // Assumes the host is a LiveRoomActivity; any other activity makes this cast throw.
            liveActivity = (LiveRoomActivity) activity;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The root view is inflated only once and reused when the view hierarchy is rebuilt. It is
        // not attached to the container here because the framework adds the returned view itself.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.dc, container, false);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown of the PK view: it is marked destroyed and reset, taken off the EventBus so it
        // stops getting events, its popup is stopped and its handler cleared, and the field is set
        // to null.
        dismissRoomViews();

        PkGameView giftAnimator = this.giftAnimator;
        if (giftAnimator != null) {
            giftAnimator.destroyed = true;
            giftAnimator.resetState(2);
            if (EventBus.getDefault().isRegistered(giftAnimator)) {
                EventBus.getDefault().unregister(giftAnimator);
            }
            if (giftAnimator.pendingRankContent != null) {
                giftAnimator.pendingRankContent = null;
            }
            OverlayPopup popup = giftAnimator.overlayPopup;
            if (popup != null) {
                popup.running = false;
                popup.removeContainer();
                popup.reset();
                popup.container = null;
                PlayerView playerView = popup.popupView;
                if (playerView != null) {
                    playerView.callback = null;
                }
                // Clearing the popup handler's callbacks and messages stops queued work from
                // running after the fragment is gone.
                popup.handler.removeCallbacksAndMessages(null);
            }

            this.giftAnimator = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Room views are dismissed whenever the fragment pauses.
        dismissRoomViews();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Wires the close button, the message-send area, and a root touch listener that hides the
        // keyboard. initRunnable later sets CollapseOnTouchListener on the same root, and because
        // a view keeps only one touch listener, that later one replaces this one.
        closeButton = rootView.findViewById(R.id.aiw);
        closeButton.setOnClickListener(this);

        ConstraintLayout messageView = (ConstraintLayout) rootView.findViewById(R.id.atp);
        messageView.setOnClickListener(new MessageSendClickListener(this));
        rootView.setOnTouchListener(new KeyboardHideOnTouchListener(this));

        // Posting instead of running at once defers the panel and gift setup to the next main-loop
        // turn.
        uiHandler.post(initRunnable);
    }

    @Override
    public void onSeatUpdate(int index, DataRequest.Result2 result) {
        // Only seat index 1 with a non-null result is handled, and only while the activity is
        // alive and liveActivity is set.
        if (index != 1 || result == null) {
            return;
        }
        if (!isActivityAlive() || liveActivity == null) {
            return;
        }

        StringDecoder decoder = DecoderHolder.instance;
        LogUtils.logWithTag(logTag, decoder.decode(new byte[] {}, new byte[] {}) + this
                + decoder.decode(new byte[] {}, new byte[] {}) + result.type);

        switch (result.type) {
            case 1:
                // Type 1 binds the control, stores the first seat and, when a second id is
                // present, the second seat, and then lays out the panels from the stored windows.
                bindAudienceControl();
                LogUtils.logWithTag(logTag, decoder.decode(new byte[] {}, new byte[] {}));

                Object data = result.body;
                if (data instanceof SeatInfoMessage) {
                    SeatInfoMessage seatInfoMessage = (SeatInfoMessage) data;
                    showSeatInfo(0, seatInfoMessage.firstType, seatInfoMessage.firstCode,
                            seatInfoMessage.firstState, seatInfoMessage.firstMode, seatInfoMessage.firstRank,
                            seatInfoMessage.firstScore, seatInfoMessage.firstId, seatInfoMessage.firstText,
                            (int) seatInfoMessage.firstNumber, seatInfoMessage.firstActive, seatInfoMessage.firstSubtext,
                            seatInfoMessage.firstTag);
                    userSeatMap.put(seatInfoMessage.firstId, 1);

                    if (!TextUtils.isEmpty(seatInfoMessage.secondId)) {
                        showSeatInfo(0, seatInfoMessage.secondType, seatInfoMessage.secondCode,
                                seatInfoMessage.secondState, seatInfoMessage.secondMode, seatInfoMessage.firstRank,
                                seatInfoMessage.firstScore, seatInfoMessage.secondId, seatInfoMessage.secondText,
                                (int) seatInfoMessage.secondNumber, seatInfoMessage.secondActive, seatInfoMessage.secondSubtext,
                                seatInfoMessage.secondTag);
                        userSeatMap.put(seatInfoMessage.firstId, 2);
                    }

                    // Shows the panels from the windows that showSeatInfo just stored.
                    updatePanelLayout(true, 0);

                    if (getAudienceInfo(true) != null) {
                        DensityUtil.getScreenWidth();
                        int point = getAudienceInfo(true).x;
                        isGameActive();
                    }
                }
                break;
            case 6:
                LogUtils.logWithTag(logTag, decoder.decode(new byte[] {}, new byte[] {}));
                bindAudienceControl();

                Object object = result.body;
                // Type 6 updates and reloads the room state, switches the presenter to mode 1, and
                // builds the PK view if allowed. When the status type is 1, it sets scene type 6,
                // refreshes the layout and pulls every item's stream except the anchor's.
                if (object != null && object instanceof OrderBundle) {
                    OrderBundle pkInfo = (OrderBundle) object;
                    if (gameState != null) {
                        gameState.source.access_vtype(1, 2);
                        gameState = gameState.reload();
                    }
                    StringBuilder builder = new StringBuilder();
                    byte[] bytes = {};
                    byte[] key = {-10, -26};
                    int i = 0;
                    int k = 0;
                    while (i < bytes.length) {
                        if (k >= 2) {
                            k = 0;
                        }
                        bytes[i] ^= key[k];
                        i++;
                        k++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    LogUtils.logWithTag(logTag, builder.append(new String(bytes, charset)).append(1).toString());
                    LiveRoomActivity roomActivity = liveActivity;
                    if (roomActivity != null) {
                        ChatRoomPresenter presenter = roomActivity.currentFragment;
                        if (presenter != null) {
                            presenter.switchMode(1);
                        }
                    }

                    createGiftAnimator();
                    if (giftAnimator != null) {
                        if (pkInfo.status.type == 1) {
                            LiveRoomManager.getInstance().sceneType = 6;
                            LiveRoomManager.getInstance().refreshEntityLayout();
                            if (pkInfo.items != null) {
                                for (MediaItem item : pkInfo.items) {
                                    // Null items are skipped. An item whose title matches the
                                    // anchor id is skipped too, because that stream is already
                                    // shown.
                                    if (item == null) {
                                        continue;
                                    }
                                    if (item.title.equals(gameState.anchorId)) {
                                        // 若当前推流端已显示，直接跳过当前推流端的拉取请求
                                        continue;
                                    }
                                    LiveRoomManager.getInstance().startRemotePull(item.title, false);
                                }
                            }
                        }
                        // The PK data reaches the view only when createGiftAnimator left one in
                        // place.
                        giftAnimator.onPkDataReceived(pkInfo, true);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onLeave() {
        // Returns early when the activity is no longer alive.
        if (!isActivityAlive()) {
            return;
        }
    }

}
