/*
 * Shows the home tab's conversation list and routes taps on its rows and header buttons.
 * onViewCreated binds a MsgAdapter to the message store of the shared ConversationManager, makes
 * this fragment the manager's view, and hooks a data observer, an exposure tracker and a scroll
 * listener. instanceCount counts live instances, so the manager's view is cleared only when the
 * last one's view goes away. A banner above the list follows the notification-permission state:
 * onResume, onHiddenChanged and updateLoginBanner re-check it, and its clicks open settings or a
 * prompt dialog. Refresh work is posted to the inherited handler, which onDestroy clears.
 */
package com.lorvavan.letter.view.fragment;

import app.widget.ShapeImageView;

import app.media.EntryStore;
import app.media.SortableNode;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.util.Consumer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.letter.ChatRoomActivity;

import app.contact.MsgTabsActivity;

import app.widget2.SafeLinearLayoutManager;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.letter.view.adapter.MsgAdapter;
import com.lorvavan.live.R;
import com.lorvavan.user.fra.HomeBaseFragment;

import gn.MsgFragmentScrollListener;

import codec.StringDecoder;
import codec.DecoderHolder;

import codec.DecoderHolder;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.List;

import chat.conversation.ConversationManager;

import app.dispatch3.ServiceBridge;
import app.dispatch3.TaskInfo;

import app.ui7.FloatingActivity;

import app.bridge2.PermissionHelper;
import app.bridge2.AppBridge;

import app.imageload2.Metrics;

import app.dialog6.DialogFactory;
import app.dialog6.DialogButtonClickListener;

import app.ui.dialog2.MemoryDialog;

import app.session4.SessionManager;
import app.session4.RoomBean;

import api3.PairRequest;

import app.analytics3.ChatLoader;
import app.analytics3.ChatCallback;

import app.list.VisibleItemTracker;

import app.exposure.EventReporter;

import app.context.AppGlobals;

import app.util5.AppInfo;

import immersive.ImmersiveUtil;

import app.config2.RemoteConfig;

import app.crash.PrefsStore;

import app.text.CommonHelper;

public class MsgFragment extends HomeBaseFragment implements ConversationManager.MessageView, MsgAdapter.MsgJumpListener {
    /**
     * Assigned once, in the static initializer at the end of the class.
     */
    public static final String TAG;

    /**
     * Shared by all instances: onCreate adds one and onDestroyView takes one away. When it reaches
     * zero, ConversationManager's view reference is cleared.
     */
    public static int instanceCount;

    /**
     * Set in onCreateView. onViewCreated attaches the adapter, exposure tracker and scroll
     * listener to it, so it must already be non-null by then.
     */
    public RecyclerView recyclerView = null;

    // the argument that tells the page where it was opened from
    public static final String ARG_SOURCE = DecoderHolder.decode(new byte[]{}, new byte[]{});
    /**
     * Hidden in onCreateView. Only onItemRemoved shows it again, and it does so once the adapter
     * has no rows left.
     */
    public ViewGroup emptyView = null;
    public ViewGroup placeholderView = null;
    public ViewGroup listContainer = null;
    public ViewStub viewStub = null;

    /**
     * Replaced on each bottom-menu click; holds null when the host was missing or finishing at
     * click time.
     */
    public Dialog sheetDialog = null;
    public LinearLayoutManager layoutManager = null;
    public MsgAdapter adapter = null;

    /**
     * Visible only while notifications are disabled, as decided by updateLoginBanner.
     */
    public ConstraintLayout loginBanner;
    public ShapeImageView bannerImage;
    public ShapeImageView closeButton;
    public LMTextView bannerTitle;
    public LMTextView bannerSubtitle;
    public LMTextView bannerHint;
    public ShapeImageView bottomMenuButton;
    public ImageView helpButton;

    /**
     * Static, so one close by a non-guest user hides the banner flow for every instance for the
     * life of the process. After that, onVisibleStart no longer sends its PairRequest.
     */
    public static boolean hasDismissedBanner = false;

    public volatile boolean loading = false;
    public boolean isLoaded;
    public Activity hostActivity = null;
    /**
     * Set when the banner sends the user to system settings. The next onResume reads it once,
     * reports whether notifications are now on, and resets it.
     */
    public boolean pendingRefresh = false;
    /**
     * Only ever assigned true, in updateLoginBanner, once notifications are seen disabled. From
     * then on, the close and banner click handlers of this instance take their guest branch.
     */
    public boolean isGuest = false;

    /**
     * Per-fragment visibility tracker over the same entries list the adapter shows; onViewCreated
     * wires its recycler view and list.
     */
    public final VisibleItemTracker<SortableNode> exposureTracker = new VisibleItemTracker<SortableNode>() {
        @Override
        public boolean isFiltered(SortableNode item) {
            // Null rows and rows whose info.fileType is anything but 1 are filtered.
            return item == null || item.info.fileType != 1;
        }

        @Override
        public void onVisibleItems(List items) {
            // One Metrics.record(1, 1) per item in the list, whatever the item holds; three items
            // give three calls.
            for (Object item : items) {
                Metrics.record(1, 1);
            }
        }
    };

    /**
     * Registered in onViewCreated and unregistered in onDestroyView. Among these callbacks, only a
     * removal starts extra work.
     */
    public RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {

        @Override
        public void onChanged() {
            byte[] bytes = new byte[]{};
            byte[] extend = new byte[]{74, -17};
            for (int i = 0, j = 0; i < bytes.length; ++i, ++j) {
                if (j >= extend.length) j = 0;
                bytes[i] ^= extend[j];
            }
            new String(bytes, StandardCharsets.UTF_8);
            super.onChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            byte[] bytes = new byte[]{};
            byte[] extend = new byte[]{-27, -12};
            for (int i = 0, j = 0; i < bytes.length; ++i, ++j) {
                if (j >= extend.length) j = 0;
                bytes[i] ^= extend[j];
            }
            new String(bytes, StandardCharsets.UTF_8);
            byte[] bytes2 = new byte[]{};
            byte[] extend2 = new byte[]{111, 46};
            for (int i = 0, j = 0; i < bytes2.length; ++i, ++j) {
                if (j >= extend2.length) j = 0;
                bytes2[i] ^= extend2[j];
            }
            new String(bytes2, StandardCharsets.UTF_8);
            super.onItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            byte[] bytes = new byte[]{};
            byte[] extend = new byte[]{-90, -40};
            for (int i = 0, j = 0; i < bytes.length; ++i, ++j) {
                if (j >= extend.length) j = 0;
                bytes[i] ^= extend[j];
            }
            new String(bytes, StandardCharsets.UTF_8);
            byte[] bytes2 = new byte[]{};
            byte[] extend2 = new byte[]{-123, 0};
            for (int i = 0, j = 0; i < bytes2.length; ++i, ++j) {
                if (j >= extend2.length) j = 0;
                bytes2[i] ^= extend2[j];
            }
            new String(bytes2, StandardCharsets.UTF_8);
            super.onItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            StringDecoder decoder = DecoderHolder.decoder;
            decoder.decode(new byte[]{}, new byte[]{});
            decoder.decode(new byte[]{}, new byte[]{});
            decoder.decode(new byte[]{}, new byte[]{});
            super.onItemRangeMoved(fromPosition, toPosition, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            byte[] bytes = new byte[]{};
            byte[] extend = new byte[]{-81, 125};
            for (int i = 0, j = 0; i < bytes.length; ++i, ++j) {
                if (j >= extend.length) j = 0;
                bytes[i] ^= extend[j];
            }
            new String(bytes, StandardCharsets.UTF_8);
            byte[] bytes2 = new byte[]{};
            byte[] extend2 = new byte[]{108, -69};
            for (int i = 0, j = 0; i < bytes2.length; ++i, ++j) {
                if (j >= extend2.length) j = 0;
                bytes2[i] ^= extend2[j];
            }
            new String(bytes2, StandardCharsets.UTF_8);
            super.onItemRangeRemoved(positionStart, itemCount);
            // Runs after the superclass call, so the delayed refresh is queued only after the
            // removal has been dispatched.
            scheduleRefresh();
        }
    };

    /**
     * Posts a runnable bound to this fragment on the inherited handler, 50 ms later. Each call
     * posts its own task, so two removals in quick succession queue two refreshes. onDestroy drops
     * any still pending.
     */
    public final void scheduleRefresh() {
        Runnable task = new androidx.appcompat.widget.a_2(this, 20);
        handler.postDelayed(task, 50L);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 19: {
                    int singId = ConversationManager.NO_FLAG;
                    ConversationManager manager = ConversationManager.Holder.INSTANCE;
                    byte[] bytes = new byte[]{};
                    byte[] extend = new byte[]{92, 19};
                    for (int i = 0, j = 0; i < bytes.length; ++i, ++j) {
                        if (j >= 2) j = 0;
                        bytes[i] ^= extend[j];
                    }
                    // Looks up one entry in the shared store by type 9 and a key. A missing entry,
                    // or one with priority 0 or less, leaves everything unchanged.
                    SortableNode node = manager.messages.find(9, new String(bytes, StandardCharsets.UTF_8));
                    if (node != null && node.getPriority() > 0) {
                        node.pending.clear();
                        byte[] bytes2 = new byte[]{};
                        byte[] extend2 = new byte[]{-79, 56};
                        for (int i = 0, j = 0; i < bytes2.length; ++i, ++j) {
                            if (j >= 2) j = 0;
                            bytes2[i] ^= extend2[j];
                        }
                        // Called before setPriority(0) so the manager receives the old priority.
                        // With priority 4, the call gets 4 and the entry then drops to 0.
                        manager.updateUnread(1, 9, new String(bytes2, StandardCharsets.UTF_8), node.getPriority());
                        node.setPriority(0);
                        // Redraws the list before the entry's info is handed to the ServiceBridge.
                        manager.refreshView();
                        ServiceBridge bridge = ServiceBridge.getInstance();
                        bridge.sendItem(node.info);
                    }
                    break;
                }
            }
        }
    }

    /**
     * The superclass form taking a Context calls the Activity form when a host activity exists.
     * That is how hostActivity gets set.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Colors the status bar of the inherited activity's window with -1 before counting this
        // instance.
        ImmersiveUtil.applyStatusBarColor(this.activity.getWindow(), -1);
        ++instanceCount;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.by, container, false);

        viewStub = rootView.findViewById(R.id.cku);

        loginBanner = rootView.findViewById(R.id.avi);
        bannerImage = rootView.findViewById(R.id.agy);
        closeButton = rootView.findViewById(R.id.ahb);
        bannerHint = rootView.findViewById(R.id.cvf);
        bannerTitle = rootView.findViewById(R.id.dak);
        bannerSubtitle = rootView.findViewById(R.id.ctl);
        bottomMenuButton = rootView.findViewById(R.id.bkp);
        helpButton = rootView.findViewById(R.id.bkk);
        // Starts hidden; its click listener is still wired below, so making it visible later is
        // enough to enable it.
        helpButton.setVisibility(View.GONE);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guests only hide the banner. Other users also report event 532 and set the
                // static flag that keeps the banner request from being sent again.
                if (isGuest) {
                    loginBanner.setVisibility(View.GONE);
                } else {
                    EventReporter.saveCounts(1, 532);
                    hasDismissedBanner = true;
                    loginBanner.setVisibility(View.GONE);
                }
            }
        });

        loginBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guest branch: marks pendingRefresh so onResume can check the outcome, reports
                // 515, and starts an activity whose URI is PermissionHelper.settingsUriPrefix plus
                // this package name.
                if (isGuest) {
                    pendingRefresh = true;
                    EventReporter.saveCounts(1, 515);
                    Activity activity = MsgFragment.this.activity;
                    byte[] bytes = new byte[]{};
                    byte[] extend = new byte[]{-10, 10};
                    for (int i = 0, j = 0; i < bytes.length; ++i, ++j) {
                        if (j >= 2) j = 0;
                        bytes[i] ^= extend[j];
                    }
                    String settingsAction = new String(bytes, StandardCharsets.UTF_8);
                    Intent settings = new Intent(settingsAction);
                    settings.setData(Uri.parse(PermissionHelper.settingsUriPrefix + AppInfo.getPackageName()));
                    activity.startActivity(settings);
                } else {
                    // Non-guest branch: reports 531 and shows a prompt dialog through the app
                    // bridge in this fragment's child fragment manager.
                    EventReporter.saveCounts(1, 531);
                    ((AppBridge) AppGlobals.settings).showPromptDialog(
                            MsgFragment.this.getChildFragmentManager(),
                            new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean result) {
                                    // The banner is hidden only when the prompt reports true.
                                    if (result && loginBanner != null) {
                                        loginBanner.setVisibility(View.GONE);
                                    }
                                }
                            },
                            12,
                            12);
                }
            }
        });

        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens MsgTabsActivity on tab 0 for the current session id. Reads hostActivity,
                // which onDetach sets to null.
                Context context = hostActivity;
                String sessionId = SessionManager.instance.getSessionId();
                Intent intent = new Intent(context, MsgTabsActivity.class);
                intent.putExtra(MsgTabsActivity.EXTRA_TAB_TYPE, 0);
                intent.putExtra(MsgTabsActivity.EXTRA_TARGET_USER, sessionId);
                // starting from a non-Activity context needs a new task
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        });

        bottomMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity host = MsgFragment.this.hostActivity;
                DialogFactory.DialogCallback callback = new DialogFactory.DialogCallback() {};
                MemoryDialog dialog;
                // The dialog is built only for a live host; for a missing or finishing host,
                // sheetDialog becomes null and nothing is shown.
                if (host != null && !host.isFinishing()) {
                    dialog = new MemoryDialog(host, R.style.ka);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.gj);
                    // full-width sheet docked at the bottom of the screen
                    Window window = dialog.getWindow();
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    window.setGravity(Gravity.BOTTOM);
                    attributes.x = 0;
                    attributes.y = 0;
                    attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    window.setAttributes(attributes);
                    // One listener shared by the three visible buttons. The middle button is
                    // hidden, not wired.
                    DialogButtonClickListener listener = new DialogButtonClickListener(dialog, callback);
                    View firstButton = dialog.findViewById(R.id.auv);
                    View hiddenButton = dialog.findViewById(R.id.yl);
                    View lastButton = dialog.findViewById(R.id.ato);
                    dialog.findViewById(R.id.atf).setOnClickListener(listener);
                    hiddenButton.setVisibility(View.GONE);
                    dialog.findViewById(R.id.go).setBackgroundResource(R.drawable.fq);
                    firstButton.setOnClickListener(listener);
                    lastButton.setOnClickListener(listener);
                } else {
                    dialog = null;
                }
                sheetDialog = dialog;
                // Checks the host again before show(), because showing a dialog over a finishing
                // activity fails.
                if (null != sheetDialog
                        && null != MsgFragment.this.hostActivity
                        && !MsgFragment.this.hostActivity.isFinishing()) {
                    sheetDialog.show();
                }
            }
        });

        rootView.findViewById(R.id.aiu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the host with its own animation only when it is a FloatingActivity that
                // is neither finishing nor destroyed; other hosts ignore the click.
                if (null != activity
                        && activity instanceof FloatingActivity
                        && !activity.isFinishing()
                        && !activity.isDestroyed()) {
                    ((FloatingActivity) activity).finishWithAnimation();
                }
            }
        });

        ShapeImageView chatNews = rootView.findViewById(R.id.bkq);
        chatNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports 230, then builds the target URL from a prefix and a remotely configured
                // value.
                EventReporter.saveCounts(0, 230);

                StringBuilder builder = new StringBuilder();
                byte[] bytes = new byte[]{};
                byte[] extend = new byte[]{77, -77};
                for (int i = 0, j = 0; i < bytes.length; ++i, ++j) {
                    if (j >= extend.length) j = 0;
                    bytes[i] ^= extend[j];
                }
                builder.append(new String(bytes, StandardCharsets.UTF_8));
                StringDecoder decoder = DecoderHolder.decoder;
                String url = builder.append(RemoteConfig.getString(
                        decoder.decode(new byte[]{}, new byte[]{}),
                        decoder.decode(new byte[]{}, new byte[]{}),
                        decoder.decode(new byte[]{}, new byte[]{}))).toString();

                // Returns early without an activity context or URL, so no intent is built.
                Context context = MsgFragment.this.activity;
                if (null == context) {
                    return;
                }
                if (TextUtils.isEmpty(url)) {
                    return;
                }

                Intent intent = new Intent();
                byte[] bytes2 = new byte[]{};
                byte[] extend2 = new byte[]{-13, -3};
                for (int i = 0, j = 0; i < bytes2.length; ++i, ++j) {
                    if (j >= 2) j = 0;
                    bytes2[i] ^= extend2[j];
                }
                String action = new String(bytes2, StandardCharsets.UTF_8);
                intent.setAction(action);
                intent.setData(Uri.parse(url));
                // Starting an intent that no installed activity handles throws
                // ActivityNotFoundException, so it is started only when one resolves.
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                }
            }
        });

        // Uses hostActivity, which onAttach set before this callback.
        layoutManager = new SafeLinearLayoutManager(hostActivity);
        recyclerView = rootView.findViewById(R.id.ayx);
        recyclerView.setLayoutManager(layoutManager);
        // A null item animator means rows change without animations when the adapter rebinds.
        recyclerView.setItemAnimator(null);

        emptyView = rootView.findViewById(R.id.alc);
        emptyView.setVisibility(View.GONE);
        listContainer = rootView.findViewById(R.id.auo);

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Clears posted runnables on both the tracker's handler and the inherited handler, so no
        // delayed refresh or update reaches a destroyed fragment.
        super.onDestroy();
        exposureTracker.handler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the last instance clears the manager's view, so updates keep reaching any other
        // instance still showing.
        instanceCount--;
        if (instanceCount == 0) {
            int singId = ConversationManager.NO_FLAG;
            ConversationManager.Holder.INSTANCE.view = null;
        }

        // The adapter was created in onViewCreated, so the observer is unregistered here, together
        // with the view.
        adapter.unregisterAdapterDataObserver(dataObserver);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Click handlers that read hostActivity after this point get null.
        hostActivity = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Re-checks the banner each time the fragment is shown again after being hidden.
        if (!hidden) {
            updateLoginBanner();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Follows up on a trip to settings started from the banner: event 516 is reported only if
        // notifications are now enabled. The flag is cleared either way, so one trip gives at most
        // one report.
        if (pendingRefresh) {
            if (PermissionHelper.isNotificationEnabled()) {
                EventReporter.saveCounts(0, 516);
            }
            pendingRefresh = false;
        }

        // Runs on every resume, so the banner disappears as soon as notifications have been
        // enabled.
        updateLoginBanner();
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

        Activity host = hostActivity;
        int singId = ConversationManager.NO_FLAG;
        ConversationManager manager = ConversationManager.Holder.INSTANCE;
        EntryStore messages = manager.messages;
        MsgAdapter.PAGE_TYPE pageType = MsgAdapter.PAGE_TYPE.MAJOR;
        // MAJOR page type with this fragment as the jump listener, so row taps come back to
        // handleJump.
        adapter = new MsgAdapter(host, messages, pageType, this);
        recyclerView.setAdapter(adapter);

        // A weak reference, so the tracker by itself does not keep a finished fragment in memory.
        exposureTracker.fragmentRef = new WeakReference<>(this);
        exposureTracker.recyclerView = recyclerView;
        exposureTracker.items = messages.entries;
        recyclerView.addOnScrollListener(new MsgFragmentScrollListener(this));

        manager.view = this;
        // An immediate refresh is scheduled only if the manager has already loaded, either empty
        // or with messages; otherwise the first update comes from the manager through postUpdate.
        if (manager.emptyLoaded || manager.getMessageCount() > 0) {
            scheduleRefresh();
        }
        // Registered after the refresh is scheduled; the 50 ms delay still lets the observer exist
        // before the refresh runs.
        adapter.registerAdapterDataObserver(dataObserver);

        // Calls onDestroy on the ChatCallback held as ChatLoader's payload.
        ChatCallback callback = (ChatCallback) ChatLoader.getInstance().payload;
        callback.onDestroy();
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onVisibleStart() {
        super.onVisibleStart();

        if (!hasDismissedBanner) {
            MsgFragmentUpdateListener delegate = new MsgFragmentUpdateListener(this);
            PairRequest request = new PairRequest(delegate);

            HttpManager manager = HttpManager.getInstance();
            manager.send(request);
        }

        byte[] bytes = new byte[]{-107};
        byte[] extend = new byte[]{-54, 119};
        for (int i = 0, j = 0; i < bytes.length; ++i, ++j) {
            if (j >= extend.length) j = 0;
            bytes[i] ^= extend[j];
        }
        new String(bytes, StandardCharsets.UTF_8);
        byte[] bytes2 = new byte[]{};
        byte[] extend2 = new byte[]{-48, -21};
        for (int i = 0, j = 0; i < bytes2.length; ++i, ++j) {
            if (j >= extend2.length) j = 0;
            bytes2[i] ^= extend2[j];
        }
        new String(bytes2, StandardCharsets.UTF_8);
    }

    @Override
    public void onVisibleStop() {
        System.currentTimeMillis();
        byte[] bytes = new byte[]{18};
        byte[] extend = new byte[]{77, 117};
        for (int i = 0, j = 0; i < bytes.length; ++i, ++j) {
            if (j >= extend.length) j = 0;
            bytes[i] ^= extend[j];
        }
        new String(bytes, StandardCharsets.UTF_8);
        byte[] bytes2 = new byte[]{};
        byte[] extend2 = new byte[]{39, 85};
        for (int i = 0, j = 0; i < bytes2.length; ++i, ++j) {
            if (j >= extend2.length) j = 0;
            bytes2[i] ^= extend2[j];
        }
        new String(bytes2, StandardCharsets.UTF_8);
    }

    @Override
    public void handleJump(MsgAdapter.JUMP_TO jumpTo, int position) {
        switch (jumpTo) {
            // Reports event type 1 for the row's task id; nothing is opened.
            case TO_GROUP: {
                int singId = ConversationManager.NO_FLAG;
                ConversationManager manager = ConversationManager.Holder.INSTANCE;
                if (position < manager.getMessageCount()) {
                    EntryStore messages = manager.messages;
                    SortableNode node = messages.get(position);
                    if (null != node) {
                        manager.reportEvent(node.info.taskId, 1);
                    }
                }
                break;
            }
            // Reports event type 2, opens the chat room for the row with source code 18, and
            // records metric (2, 1).
            case TO_FOLLOW: {
                int singId = ConversationManager.NO_FLAG;
                ConversationManager manager = ConversationManager.Holder.INSTANCE;
                if (position < manager.getMessageCount()) {
                    EntryStore messages = manager.messages;
                    SortableNode node = messages.get(position);
                    if (null != node) {
                        manager.reportEvent(node.info.taskId, 2);
                        ChatRoomActivity.start(hostActivity, 18, node.info, 1, "");
                        Metrics.record(2, 1);
                    }
                }
                break;
            }
            // Same chat-room launch and metric as TO_FOLLOW, but without reporting an event.
            case TO_NOT_FOLLOW: {
                int singId = ConversationManager.NO_FLAG;
                ConversationManager manager = ConversationManager.Holder.INSTANCE;
                if (position < manager.getMessageCount()) {
                    EntryStore messages = manager.messages;
                    SortableNode node = messages.get(position);
                    if (null != node) {
                        ChatRoomActivity.start(hostActivity, 18, node.info, 1, "");
                        Metrics.record(2, 1);
                    }
                }
                break;
            }
            // Ignores position and looks the entry up by type 9 and a key instead.
            case TO_NOT_FOLLOW_ENTRY: {
                int singId = ConversationManager.NO_FLAG;
                ConversationManager manager = ConversationManager.Holder.INSTANCE;

                byte[] bytes = new byte[]{};
                byte[] extend = new byte[]{-72, -10};
                for (int i = 0, j = 0; i < bytes.length; ++i, ++j) {
                    if (j >= 2) j = 0;
                    bytes[i] ^= extend[j];
                }
                String key = new String(bytes, StandardCharsets.UTF_8);
                EntryStore messages = manager.messages;
                SortableNode node = messages.find(9, key);
                if (null != node) {
                    // Guards the get(1, 0) below, which needs at least one cached item of type 1.
                    if (manager.messageCache.count(1) != 0) {
                        PrefsStore store = PrefsStore.getInstance(hostActivity);
                        // Stores that item's creation time plus one, so a cached item created at
                        // 1000 stores 1001. The value goes to both the editor and the store's
                        // cache under the same key.
                        long lastTime = manager.messageCache.get(1, 0).info.createdTime + 1L;
                        store.editor.putLong("last_time_no_fol_entry", lastTime);
                        store.cacheValue("last_time_no_fol_entry", lastTime);
                    }
                    // Event type 3 is reported whenever the entry exists, even with no cached
                    // item.
                    manager.reportEvent(node.info.taskId, 3);
                }
                break;
            }
            // Reports event type 6 with an empty task id; the row is only checked to exist.
            case TO_MY_LEGION_ENTRY: {
                int singId = ConversationManager.NO_FLAG;
                ConversationManager manager = ConversationManager.Holder.INSTANCE;

                if (position < manager.getMessageCount()) {
                    EntryStore messages = manager.messages;
                    SortableNode node = messages.get(position);
                    if (node != null) {
                        manager.reportEvent("", 6);
                    }
                }
                break;
            }
            // System entry: reports event type 5, sends a detailed entry report, then opens a chat
            // room built from the row's data.
            case TO_SYS: {
                int singId = ConversationManager.NO_FLAG;
                ConversationManager manager = ConversationManager.Holder.INSTANCE;

                EntryStore messages = manager.messages;
                SortableNode node = messages.get(position);
                if (null != node) {
                    manager.reportEvent(node.info.taskId, 5);

                    String entryName = node.getLabel();
                    String listMsg = node.info.filePath;
                    // An empty or null file path is sent as "", so the report never receives null.
                    if (TextUtils.isEmpty(listMsg)) {
                        listMsg = "";
                    }
                    int tabType = node.getPriority();
                    String roomId = node.info.taskId;
                    int status = node.info.speedLimit;
                    EventReporter.reportSysEntry(tabType, roomId, entryName, listMsg, status, 4);

                    Activity activity = this.hostActivity;

                    RoomBean bean = new RoomBean();
                    bean.filePath = node.info.filePath;
                    bean.serverPort = node.info.serverPort;
                    bean.fileUrl = node.info.fileUrl;
                    // RoomBean gets its fields from node.info; the numeric port becomes a string.
                    bean.name2 = String.valueOf(node.info.port);
                    bean.taskId = node.info.taskId;
                    bean.roomType = node.info.localPort;
                    bean.pageNo = node.info.statusCode;

                    // The hidden flag comes from the status code copied into pageNo just above.
                    boolean hidden = RoomBean.isKickedCode(bean.pageNo);
                    bean.hidden = hidden;

                    int defaultCode = ChatRoomActivity.DEFAULT_VALUE;
                    TaskInfo info = TaskInfo.fromRecord(bean);
                    // fromRecord may return null; then no room opens, though the event was already
                    // reported.
                    if (null != info) {
                        info.fileType = 2;
                        ChatRoomActivity.start(activity, 17, info, 1, "");
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /** After a conversation row is deleted: the empty view shows once no row is left. */
    public void onItemRemoved() {
        // The guard makes this a no-op before the views and adapter exist. Example: deleting the
        // last row makes getItemCount 0, so the empty view shows.
        if (emptyView != null && adapter != null) {
            emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void postUpdate() {
        Runnable task = new androidx.core.widget.c_2(this, 22);
        handler.post(task);
    }

    public final void updateLoginBanner() {
        // Returns before onCreateView has found the banner.
        if (loginBanner == null) {
            return;
        }

        boolean enabled = PermissionHelper.isNotificationEnabled();
        // With notifications on, the banner is only hidden and its texts are left as they were.
        // With them off, it is shown and refilled on every call.
        loginBanner.setVisibility(enabled ? View.GONE : View.VISIBLE);
        if (!enabled) {
            isGuest = true;
            CommonHelper.setTextFromCode(R.string.abo, bannerTitle);
            CommonHelper.setTextFromCode(R.string.abn, bannerSubtitle);
            bannerImage.setImageResource(R.drawable.awy);

            CommonHelper.setTextFromCode(R.string.abm, bannerHint);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        hostActivity = activity;
    }

    static {
        byte[] bytes = new byte[]{};
        byte[] extend = new byte[]{0x11, 0x52};
        for (int i = 0, j = 0; i < bytes.length; ++i, ++j) {
            if (j >= 2) j = 0;
            bytes[i] ^= extend[j];
        }
        // TAG is final, so it is assigned here, once, as the class initializes.
        TAG = new String(bytes, StandardCharsets.UTF_8);
    }

}
