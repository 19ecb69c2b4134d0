/*
 * Runs a chat screen for one conversation and is subclassed for concrete chat pages. onCreate
 * takes the conversation from the launch intent or the saved state, clears its unread counts and
 * notifications, then wires the input bar, a ChatAdapter and a LetterMessageHandler controller
 * around one shared uiHandler. History pages are requested through loadMessages; messageCallback
 * posts each page to uiHandler as message 101, where rows are converted, merged and scrolled. The
 * same handler also takes gallery updates (102, 104), user info (103), chat settings (106),
 * recording ticks (201) and send-result toasts (301). Outgoing text, images, voice and video all
 * pass through sendMessage, which checks the gift restriction and records the send before choosing
 * how to build the message.
 */
package app.chat.letter;

import codec.DecoderHolder;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.animation.AnimationHost;
import anim.AnimationListener;

import app.decode.DecodeRequest;

import app.download2.DownloadManager2;
import app.request4.MessageSender;
import app.request4.RequestInfo;

import api.ReadReportRequest;
import app.request6.MessageRequest2;
import app.request6.UserInfoRequest;

import app.config8.MainApplication;

import app.ui.portrait.HeadPortraitView;

import app.ui7.FloatingActivity;

import app.bridge2.AppBridge;
import app.bridge2.PermissionHelper;

import app.analytics3.AudioPlayer;
import chatcore.AudioRecorder;
import app.analytics3.ChatCallback;
import app.analytics3.ChatLoader;
import app.analytics3.DelayedCallTask;
import app.analytics3.LetterNotifier;
import app.analytics3.MessageFactory;
import chatcore.RecordErrorListener;
import chatcore.RecordInfoListener;

import chat.conversation.ConversationManager;

import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.animation.AnimationPriority;
import com.lorvavan.animation.AnimationPlayTask;
import com.lorvavan.animation.AnimationTaskManager;
import com.lorvavan.animation.download.AnimationResDownloadManager;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.letter.gift.ChatGiftPanelFragment;
import com.lorvavan.letter.message.rong.LetterSysMsgContent;
import com.lorvavan.letter.message.rong.MsgScene;
import com.lorvavan.letter.message.rong.RongMessageJson;
import com.lorvavan.letter.util.LetterFormType;
import com.lorvavan.live.utils.CommonsSDK;
import com.lorvavan.live.utils.ImageUtils;
import com.lorvavan.match.msg.MatchInternalMsgContent;
import com.lorvavan.quality.MatchQualityOptionsDialog;
import com.lorvavan.shortvideo.presenter.UploadVideoInfo;

import common.MessageSound;
import app.util3.PermissionGroups;
import app.util3.ReflectionHelper;
import app.util3.SettingsKeys;

import config.AppConfig;

import app.context.AppGlobals;

import app.crop.CropCallback;
import app.crop.CropParams;

import events.EventDispatcher;

import executor.DelayExecutor;
import executor.IoExecutor;

import app.room.control.FloatingWindowHelper;

import app.gallery.data.TaskQueue;

import selrilio.GiftResourceLoader;

import giftapi.GiftConfigRequest;

import giftconfig.GiftConfigCallback;

import app.text.CommonHelper;
import app.text.UiHelper;
import app.text.KeyboardVisibilityHelper;

import imageload.ImageLoadInfo;

import io.rong.message.ImageMessage;
import io.rong.message.VoiceMessage;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.bridge.CallbackAdapter;
import app.bridge.ChatScrollListener;
import app.bridge.ForwardingCallback;
import app.bridge.DispatchTask;
import app.bridge.DispatchRunnable;
import app.bridge.ListenerAdapter;
import app.bridge.MessageSendCallback;
import app.bridge.RefreshListener;
import app.bridge.ResultCallback2;
import app.bridge.ScrollStateCallback;
import app.bridge.TouchListener;

import app.media.query.ImageChangeObserver;
import app.media.query.MediaScanner;

import app.gallery.model.MediaEntry;

import app.link2.MessageSession;

import app.media.SortableNode;
import app.media.Track;

import app.notify.NotifyPool;
import app.notify.NotifySlotConfig;

import org.json.JSONException;
import org.json.JSONObject;

import app.widget2.PhotoPickerDialog;

import app.feed.ProfileActivity;
import app.report.ui.ReportRequest;

import app.quality.option.QualityOptionsData;

import relation.RelationRequest;

import app.resource.ResourceHelper;

import app.activity.ActivityResultListener;

import app.dispatch3.ChatDataIntentHandler;
import app.dispatch3.LogUtils;
import app.dispatch3.MessageCallback;
import app.dispatch3.MessageInfo;
import app.dispatch3.MessageMeta;
import app.dispatch3.ServiceBridge;
import app.dispatch3.Snapshot;
import service.SysMsgReceiver;
import app.dispatch3.TaskInfo;
import app.dispatch3.WeakListCallbackReceiver;

import app.session4.RoomBean;
import app.session4.SessionManager;

import statusbar.StatusBarUtils;


import codec.StringDecoder;

import app.live.config.ToastUtils;
import ui.UiThreads;

import app.util5.DensityUtil;
import utils.ResultCallback;

import app.widget.SafeImageView;
import app.widget.ShapeImageView;

/**
 * Subclasses supply the layout id, the views, whether gifts are enabled, whether the peer is an
 * official account and how loaded user info is applied; paging, sending, recording and lifecycle
 * handling live here. The class is the adapter's host, receives ServiceBridge conversation
 * callbacks and acts as its own crop callback, returning eventTracker from getCropParams.
 */
public abstract class LetterChatActivity extends FloatingActivity
        implements View.OnClickListener,
        ChatAdapter.ChatHost, ServiceBridge.Callback2,
        CropCallback {

    /**
     * Counts live chat screens across all instances: onCreate adds one and onDestroy removes one.
     * When the count reaches zero after a destroy, the shared TaskQueue is cleared, so a photo
     * selection survives while any other chat screen is still alive.
     */
    public static int liveInstanceCount;
    /**
     * Extra keys are filled once by the static block below. EXTRA_USER_INFO and EXTRA_FROM_TYPE
     * name both the launch-intent extras and the entries onSaveInstanceState writes, so one lookup
     * path in onCreate serves both sources.
     */
    public static final String EXTRA_USER_INFO;
    public static final String EXTRA_FROM_TYPE;
    public static final String EXTRA_TARGET_TEXT;
    /**
     * These three keys are read only from the result of request 11 in onActivityResult: a flag of
     * 1 resets the message list, and the boolean and int carry the new secret mode and chat
     * background.
     */
    public static final String EXTRA_RESULT_FLAG;
    public static final String EXTRA_FLAG_BOOL;
    public static final String EXTRA_FLAG_INT;
    public ShapeImageView bottomHelper;
    public LMTextView recordCountdownView;
    public TextView hintView;
    public HeadPortraitView extraHelper;
    public LMTextView giftEntryView;
    public ShapeImageView pageHelper;
    public SafeImageView safeImageView;
    /**
     * When this text is non-empty at the end of onCreate, a MatchQualityOptionsDialog is shown
     * with it for the current target.
     */
    public String targetText;
    /**
     * Created in onCreate around uiHandler. Its callback is the adapter, and syncConversation
     * keeps its currentUser and peerUid in step with the conversation field.
     */
    public LetterMessageHandler chatController;
    /**
     * The peer or group being shown. isValidConversation accepts only a non-empty targetId with
     * type 1 or 2, but the code also branches on types -1 and 3.
     */
    public TaskInfo conversation;
    /**
     * Set by sendMessage each time a message passes the gift-state check.
     */
    public boolean messageSent;
    public int fromType;
    /**
     * Taken from the count of the first meta in a history reply; a non-zero value triggers an
     * unread sync. onStop resets it to 0.
     */
    public int lastSeq;
    public PopupWindow voicePopup;
    /**
     * Crop settings built in onCreate and returned by getCropParams to the cropping flow.
     */
    public CropParams eventTracker;
    public ClipboardManager clipboard;
    /**
     * Created on the first press-to-talk in onRecordStart and reused afterwards; onDestroy
     * releases its MediaRecorder and restores the music volume.
     */
    public AudioRecorder recorder;
    /**
     * Target file of the recording in progress. onRecordStart replaces it on each press, and
     * RecordCallback.onFinish sends it.
     */
    public File voiceFile;
    /**
     * Last chat settings delivered by message 106. onActivityResult writes new secret-mode and
     * background values back into it so the cached copy matches.
     */
    public Track chatSettings;
    /**
     * True from onSaveInstanceState until the next onResume. While it is set, the back key moves
     * the task to the background instead of finishing the screen.
     */
    public boolean inBackground;
    /**
     * Registered on the external image store only when storage permission is held. Each new image
     * is posted to uiHandler as message 104, and onDestroy unregisters the observer.
     */
    public ImageChangeObserver imageObserver;
    public PhotoPickerDialog optionDialog;
    public ChatGiftPanelFragment giftPanel;
    /**
     * Built by initGiftPanel. playGiftAnimation returns without a toast while it is null.
     */
    public AnimationHost animationManager;
    /**
     * Object returned when the half-screen page opens after a disconnect. onActivityResult
     * forwards results to it when it implements ActivityResultListener.
     */
    public Object activeFragment;
    public TouchRecyclerView2 messageList;
    public ChatInputBar inputBar;
    public ChatAdapter adapter;
    public SwipeRefreshLayout refreshLayout;
    public View emptyView;
    /**
     * Maps user id to user info, merged from every history snapshot and shared with the adapter as
     * its conversations map, so rows can show sender details.
     */
    public Map<String, TaskInfo> userInfoMap = new HashMap<>();
    /**
     * Offset of the next history page. Each delivered page adds its size, so after two pages of 30
     * the next request passes 60.
     */
    public int loadedCount = 0;
    /**
     * Guards against overlapping history loads. loadMessages sets it and messageCallback clears it
     * as soon as a reply arrives, before the rows are processed.
     */
    public boolean loading = false;
    /**
     * Turned false when a reply carries no list or an empty one.
     */
    public boolean hasMore = true;
    /**
     * onCreate sets this before the first load. Message 101 uses it to copy cached statuses, to
     * scroll to the top instead of to a computed position, and to decide whether to auto-play
     * share cards.
     */
    public boolean firstPage = true;
    public boolean relationChanged = false;
    /**
     * Lets only the first snapshot of a single chat copy the target's portrait and level into the
     * conversation.
     */
    public boolean firstLoad = true;
    /**
     * Holds the target id that onCreate adds. It is passed to the unread sync and to the history
     * request sent through ServiceBridge.
     */
    public ArrayList<String> conversationIds = new ArrayList<>();
    /**
     * Largest bubble width, 175dp converted to pixels for the current screen density.
     */
    public int bubbleMaxWidth = DensityUtil.dp2px(175.0F); // 175dp
    /**
     * Milliseconds recorded so far. Each message 201 adds 1000; at 50000 the countdown shows and
     * at 60000 the recording is finished.
     */
    public int recordElapsed = 0;
    /**
     * Recording permission from the chat settings; 1 makes onRecordStart show the forbidden toast
     * and refuse to start.
     */
    public int recordState = 0;
    public boolean secretMode = false;
    public int chatBgId = 0;
    /**
     * Set in onCreate: false for type 2 chats and true otherwise. updateBottomBar shows the gift
     * entry only while it is true.
     */
    public boolean giftEnabled = false;
    public boolean recording = false;
    /**
     * Both flags are volatile because the animation callbacks write them and playGiftAnimation
     * reads them. While either is true, a new animation request is refused with a toast.
     */
    public volatile boolean animationLoading = false;
    public volatile boolean animationPlaying = false;
    /**
     * 0 lets messages and recordings through; any higher value blocks them. showGiftRestriction
     * picks its toast from this value.
     */
    public int giftState = 0;
    public boolean giftShown = false;

    /**
     * Reply to the history request that onCreate sends through ServiceBridge with a weak
     * reference. onDestroy nulls this field, so the reference can be cleared and a late reply
     * dropped. Replies that arrive while the screen is finishing are ignored.
     */
    public MessageCallback historyCallback = new MessageCallback() {

        @Override
        public void onConversationsLoaded(int convType, List<MessageMeta> messages) {
            if (isFinishing() || isDestroyed()) {
                return;
            }

            if (messages != null && messages.size() > 0) {
                // The first meta's count decides whether the unread sync runs. An empty or null
                // list leaves lastSeq unchanged.
                lastSeq = messages.get(0).count;
                if (lastSeq != 0) {
                    ConversationManager.InstanceHolder.INSTANCE.syncUnread(conversation.type, conversationIds);
                }
            }
        }

    };

    /**
     * Receives each history page that loadMessages requests. The page is handed to uiHandler as
     * message 101 so adapter changes happen on the handler's thread. A null snapshot still posts
     * 101 with no object, which the handler treats as the end of history.
     */
    public MessageCallback messageCallback = new MessageCallback() {

        @Override
        public void onSendResult(int convType, String fromUserId, int state, int msgType, Snapshot snapshot) {
            if (isFinishing() || isDestroyed()) {
                return;
            }
            // Cleared before the page is processed, so a pull to refresh during processing can
            // already request the next page.
            loading = false;

            Message msg = Message.obtain();
            msg.what = 101;
            if (snapshot != null) {
                msg.obj = snapshot.messages;
                if (userInfoMap == null) {
                    userInfoMap = new HashMap<>();
                }
                HashMap<String, TaskInfo> users = snapshot.users;
                if (users != null && users.size() > 0) {
                    for (Map.Entry<String, TaskInfo> entrty : snapshot.users.entrySet()) {
                        String uid = entrty.getKey();
                        TaskInfo info = entrty.getValue();
                        // Entries with an empty user id or no info are skipped. Any other entry
                        // overwrites the earlier value for that user.
                        if (TextUtils.isEmpty(uid) || info == null) {
                            continue;
                        }
                        userInfoMap.put(uid, info);
                    }
                }
                // Only the first snapshot of a single chat (type 1) copies the target's portrait
                // and level into the conversation, and only when the snapshot holds that user.
                if (conversation.type == 1 && firstLoad) {
                    TaskInfo info = userInfoMap.get(conversation.targetId);
                    if (info != null) {
                        conversation.portrait = info.portrait;
                        conversation.level = info.level;
                    }
                }
                firstLoad = false;

                // The merged map is cached and shared with the adapter before the rows are built,
                // so the 101 handler converts them with up-to-date sender info.
                MessageFactory.cacheSender(userInfoMap, conversation);
                adapter.conversations = userInfoMap;
            }
            uiHandler.sendMessage(msg);
        }

    };

    public PressToTalkTextView.TouchMoveListener recordListener = new RecordTouchListener();

    /** The message menu's listener: the menu actions (MessageMenuClickListener) run against this activity. */
    public class MenuActionHandler implements MessageMenuBuilder.ActionListener {
        public final LetterChatActivity activity = LetterChatActivity.this;
    }

    public MenuActionHandler emptyCallback = new MenuActionHandler();

    /**
     * Reacts to session events 7 and 20 by requesting the gift config with one key. When the reply
     * code is 1, the gift button's visibility is re-evaluated through isGiftEnabled on the UI
     * handler, and only while the screen is still alive.
     */
    public SessionManager.ChangeListener loginListener = new SessionManager.ChangeListener() {
        @Override
        public void onChanged(int event) {
            if (event == 7 || event == 20) {
                ResultCallback callback = new ResultCallback() {
                    @Override
                    public void onResult(int code, Object data) {
                        if (code == 1) {
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (isAlive()) {
                                        ChatInputBar bar = inputBar;
                                        if (bar != null) {
                                            bar.setGiftBtnVisible(isGiftEnabled());
                                        }
                                    }
                                }
                            });
                        }
                    }
                };
                byte[] data = {};
                byte[] key = {113, -9};
                int pos = 0;
                int keyPos = 0;
                while (pos < data.length) {
                    if (keyPos >= 2) {
                        keyPos = 0;
                    }
                    data[pos] ^= key[keyPos];
                    pos++;
                    keyPos++;
                }
                Charset charset = StandardCharsets.UTF_8;
                String configKey = new String(data, charset);
                ArrayList<String> keys = new ArrayList<>();
                keys.add(configKey);
                // The list always holds one key at this point, so the config request is always
                // sent.
                if (keys.size() != 0) {
                    GiftConfigCallback configCallback = new GiftConfigCallback(callback);
                    GiftConfigRequest request = new GiftConfigRequest(keys, configCallback);
                    HttpManager.getInstance().send(request);
                }
            }
        }
    };

    /**
     * Controller callbacks for a lost connection and for a needed recharge. After a disconnect, a
     * toast shows at once and the half-screen page opens two seconds later.
     */
    public LetterMessageHandler.DisconnectCallback paymentListener = new LetterMessageHandler.DisconnectCallback() {
        @Override
        public void onDisconnected() {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Both posted tasks check isAlive because the screen may finish before they
                    // run, especially during the two-second delay.
                    if (!isAlive()) {
                        return;
                    }
                    ToastUtils.showToastRes(LetterChatActivity.this, com.lorvavan.live.R.string.pa, 0);
                }
            });
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isAlive()) {
                        return;
                    }
                    String userId = SessionManager.instance.getSessionId();
                    FragmentManager supportFragmentManager = getSupportFragmentManager();
                    // The returned object is kept so onActivityResult can forward results that
                    // this screen does not handle itself.
                    activeFragment = ((AppBridge) AppGlobals.settings).showHalfScreenPage(
                            userId, -1, "", supportFragmentManager, null);
                }
            }, 2000L);
        }

        @Override
        public void onRechargeRequired() {
            ((AppBridge) AppGlobals.settings).showPromptDialog(getSupportFragmentManager(), null, fromType, 12);
        }
    };

    @SuppressLint("HandlerLeak")
    public Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (isDestroyed()) {
                return;
            }

            switch (msg.what) {
                // Applies one history page: it converts MessageInfo items to ChatMessage rows,
                // merges them into the adapter, scrolls, and on the first page may start a
                // share-card animation.
                case 101: {
                    int convType = conversation.type;
                    boolean isFirstPage = firstPage;
                    if (msg.obj != null) {
                        List<MessageInfo> messages = (List<MessageInfo>) msg.obj;
                        // The offset grows by the raw page size, including null items that are
                        // skipped below.
                        loadedCount += messages.size();
                        // update message list
                        ChatAdapter tempAdapter = adapter;
                        List<ChatMessage> msgToList = new ArrayList<>();
                        for (int index = 0, size = messages.size(); index < size; index++) {
                            MessageInfo info = messages.get(index);
                            if (info == null) {
                                continue;
                            }
                            ChatMessage chatMessage = MessageFactory.convertToItem(info, tempAdapter.conversation,
                                    tempAdapter.conversations, tempAdapter.loginUser);
                            // On the first page, a row equal to one the adapter already cached
                            // takes over the cached row's status. The cache is then cleared even
                            // when nothing matched.
                            if (isFirstPage && tempAdapter.receivedMessages != null
                                    && tempAdapter.receivedMessages.size() != 0) {
                                int cacheIndex = tempAdapter.receivedMessages.indexOf(chatMessage);
                                if (cacheIndex != -1) {
                                    chatMessage.status = tempAdapter.receivedMessages.get(cacheIndex).status;
                                }
                            }
                            msgToList.add(chatMessage);
                        }
                        tempAdapter.receivedMessages.clear();

                        if (msgToList.size() > 0) {
                            int nonReadMsgCount = 0;
                            for (ChatMessage msg_content : msgToList) {
                                int stat = msg_content.type;
                                // A video (14) or voice (20) row with status 263 becomes 261
                                // unless the notifier still holds a pending send under sender plus
                                // messageId. For example, sender u1 with message m9 is looked up
                                // as u1m9.
                                if ((stat == 14 || stat == 20) && msg_content.status == 263) {
                                    LetterNotifier notifier = LetterNotifier.getInstance();
                                    if (!notifier.pendingSends.containsKey(msg_content.sender + "" + msg_content.messageId)) {
                                        msg_content.status = 261;
                                    }
                                }
                                // Rows already in the adapter are skipped and only new ones are
                                // counted. An empty adapter appends each displayable row once;
                                // otherwise every new row goes in at index 0.
                                if (!tempAdapter.containsMessage(msg_content)) {
                                    nonReadMsgCount++;
                                    if (tempAdapter.messages.size() > 0) {
                                        tempAdapter.insertMessage(0, msg_content);
                                    } else {
                                        if (tempAdapter.isDisplayable(msg_content)) {
                                            if (!tempAdapter.messages.contains(msg_content)) {
                                                tempAdapter.messages.add(msg_content);
                                            }
                                        }
                                    }
                                }
                            }
                            tempAdapter.notifyDataSetChanged();

                            if (isFirstPage) {
                                tempAdapter.scrollToTopWhenReady();
                            } else {
                                // Position that keeps the reader's place after older rows are
                                // added: with lastPosition 5 and 30 new rows the target is 34.
                                // Positions of 1 or below cause no scroll.
                                int targetPos = tempAdapter.lastPosition + nonReadMsgCount - 1;
                                byte[] data = {};
                                StringDecoder decoder = DecoderHolder.DEFAULT;
                                decoder.decode(data, new byte[]{});
                                decoder.decode(new byte[]{}, new byte[]{});
                                decoder.decode(new byte[]{},
                                        new byte[]{});
                                msgToList.size();
                                if (targetPos > 1) {
                                    tempAdapter.recyclerView.scrollToPosition(targetPos);
                                }
                            }
                        }
                        refreshLayout.setRefreshing(false);
                        // An empty page means no more history. A null page object takes the else
                        // branch and has the same effect.
                        if (messages.size() == 0) {
                            hasMore = false;
                        }
                    } else {
                        hasMore = false;
                    }
                    boolean isFirstPage1 = firstPage;
                    if (msg.obj != null && isFirstPage1) {
                        // On the first page, up to autoCardLimit type-53 messages with extra data
                        // are examined. The first one whose share info has an animation URL is
                        // played and the scan stops. With a limit of 2, a first card without a URL
                        // and a second with one plays the second.
                        int autoCard = conversation.autoCardLimit;
                        if (autoCard > 0) {
                            List<MessageInfo> msgList = (List<MessageInfo>) msg.obj;
                            for (int t = 0, count = 0; t < msgList.size() && count < autoCard; t++) {
                                if (!TextUtils.isEmpty(msgList.get(t).extra1) && msgList.get(t).type == 53) {
                                    count++;

                                    ChatMessage.ShareInfo shareInfo = ChatMessage.ShareInfo.parse(msgList.get(t).extra1);
                                    if (shareInfo != null && !TextUtils.isEmpty(shareInfo.animUrl)) {
                                        playGiftAnimation(shareInfo.animUrl);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    break;
                }

                // Receives the gallery scan that onCreate starts. It replaces the queued selection
                // candidates and refreshes the photo dialog if it is open.
                case 102: {
                    TaskQueue selection = TaskQueue.getInstance();
                    Collection<MediaEntry> entries = (Collection<MediaEntry>) msg.obj;
                    selection.queuedTasks.clear();
                    if (entries != null) {
                        selection.queuedTasks.addAll(entries);
                    }
                    LMDialogProxy dialog = optionDialog;
                    if (dialog != null && dialog.isShowing()) {
                        optionDialog.refreshPhotos();
                    }
                    break;
                }

                // arg1 of 1 is taken as a successful user-info reply. The subclass applies the
                // data first, then syncConversation pushes the conversation to the adapter and
                // controller.
                case 103:
                    if (msg.arg1 == 1) {
                        onUserInfoLoaded(msg.obj);
                        syncConversation();
                    }
                    break;

                // A newly added image from the observer goes to the front of the queued candidates
                // unless it is already there, then the open photo dialog is refreshed.
                case 104: {
                    MediaEntry entry = (MediaEntry) msg.obj;
                    byte[] data = {};
                    byte[] key = {51, 61};
                    int pos = 0;
                    int keyPos = 0;
                    while (pos < data.length) {
                        if (keyPos >= 2) {
                            keyPos = 0;
                        }
                        data[pos] ^= key[keyPos];
                        pos++;
                        keyPos++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    new String(data, charset);
                    String path = entry.path;
                    if (!TaskQueue.getInstance().queuedTasks.contains(entry)) {
                        TaskQueue.getInstance().queuedTasks.add(0, entry);
                    }
                    LMDialogProxy dialog = optionDialog;
                    if (dialog != null && dialog.isShowing()) {
                        optionDialog.refreshPhotos();
                    }
                    break;
                }

                // Applies chat settings when arg1 is 1. The values are copied into the
                // conversation, the conversation list and ServiceBridge are updated, and the
                // screen is redrawn.
                case 106:
                    if (msg.arg1 == 1) {
                        Track track = (Track) msg.obj;
                        chatSettings = track;
                        secretMode = track.secretMode;
                        chatBgId = track.chatBackground;
                        ConversationManager manager = ConversationManager.InstanceHolder.INSTANCE;
                        // The stored conversation is updated only when its background differs.
                        // Only backgrounds 0 and 1 are also recorded in the notifier and followed
                        // by a background task on IoExecutor.
                        SortableNode hot = manager.hotStore.find(conversation.type, conversation.targetId);
                        if (hot != null) {
                            int background = chatBgId;
                            TaskInfo hotInfo = hot.info;
                            if (background != hotInfo.chatBackground) {
                                hotInfo.chatBackground = background;
                                manager.updateConversation(conversation.targetId);
                                LetterNotifier notifier = LetterNotifier.getInstance();
                                String targetId = conversation.targetId;
                                int newBackground = chatBgId;
                                synchronized (notifier) {
                                    if (newBackground >= 0 && newBackground <= 1) {
                                        notifier.statusCodes.put(targetId, newBackground);
                                        IoExecutor.execute(new DelayedCallTask(notifier, targetId));
                                    }
                                }
                            }
                        }

                        // A record state of 1 marks recording as forbidden on the conversation as
                        // well; the booleans for allowed sides are stored as 1 or 0.
                        int state = recordState = track.recordState;
                        TaskInfo info = conversation;
                        info.recordForbidden = (state == 1);
                        info.relation = track.relation;
                        info.selfAllowed = track.selfAllowed ? 1 : 0;
                        info.peerAllowed = track.peerAllowed ? 1 : 0;
                        info.extraState = track.extraState;
                        info.restricted = track.restricted;
                        info.portrait = track.portrait;
                        info.chatBackground = track.chatBackground;
                        ServiceBridge bridge = ServiceBridge.getInstance();
                        Intent intent = new Intent();
                        byte[] data = {};
                        byte[] key = {10, 95};
                        int pos = 0;
                        int keyPos = 0;
                        while (pos < data.length) {
                            if (keyPos >= 2) {
                                keyPos = 0;
                            }
                            data[pos] ^= key[keyPos];
                            pos++;
                            keyPos++;
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        // Request code 56, sent together with the updated conversation; it is
                        // posted only when ServiceBridge's intent handler has a handler.
                        intent.putExtra(new String(data, charset), 56);
                        byte[] extraData = {};
                        byte[] extraKey = {-11, 125};
                        int offset = 0;
                        int keyOffset = 0;
                        while (offset < extraData.length) {
                            if (keyOffset >= 2) {
                                keyOffset = 0;
                            }
                            extraData[offset] ^= extraKey[keyOffset];
                            offset++;
                            keyOffset++;
                        }
                        Charset utf8 = StandardCharsets.UTF_8;
                        intent.putExtra(new String(extraData, utf8), info);
                        ChatDataIntentHandler intentHandler = bridge.intentHandler;
                        Handler handler = intentHandler.handler;
                        if (handler != null) {
                            UiHelper.postIntent(intentHandler, intent, handler);
                        }
                        MessageFactory.cacheSender(userInfoMap, conversation);

                        RecyclerView.Adapter listAdapter = adapter;
                        if (listAdapter != null && messageList != null) {
                            listAdapter.notifyDataSetChanged();
                        }

                        // Subclass hook with the new relation, called before the input bar and
                        // controller receive the updated conversation.
                        onRelationUpdated(track.relation);

                        inputBar.setUserInfo(conversation);

                        syncConversation();
                    }
                    break;

                // Recording tick, first scheduled by onRecordStart and re-posted every second. At
                // 60000 ms it finishes the recording and stops ticking. From 50000 ms it shows the
                // remaining seconds: at 52000 the count is 8, with the first character of the text
                // enlarged to 20dp.
                case 201:
                    recordElapsed += 1000;
                    if (recordElapsed >= 60000) {
                        recordCountdownView.setVisibility(View.GONE);
                        ((RecordTouchListener) recordListener).finishRecording();
                        inputBar.resetRecorder();
                    } else if (recordElapsed >= 50000) {
                        String hintText = ResourceHelper.getInstance().format(com.lorvavan.live.R.string.ev,
                                (60000 - recordElapsed) / 1000);
                        SpannableString spanString = new SpannableString(hintText);
                        AbsoluteSizeSpan span = new AbsoluteSizeSpan(DensityUtil.dp2px(20.0F));
                        spanString.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        recordCountdownView.setAppText(spanString);
                        recordCountdownView.setVisibility(View.VISIBLE);
                        uiHandler.sendEmptyMessageDelayed(201, 1000L);
                    } else {
                        uiHandler.sendEmptyMessageDelayed(201, 1000L);
                    }
                    break;

                // Result codes from the controller's sends: arg1 1 and 11332 each show their own
                // toast, 11331 shows none.
                case 301:
                    if (msg.arg1 == 1) {
                        byte[] data = {};
                        byte[] key = {86, -10};
                        int pos = 0;
                        int keyPos = 0;
                        while (pos < data.length) {
                            if (keyPos >= 2) {
                                keyPos = 0;
                            }
                            data[pos] ^= key[keyPos];
                            pos++;
                            keyPos++;
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        new String(data, charset);
                        byte[] extraData = {};
                        byte[] extraKey = {-10, -104};
                        int offset = 0;
                        int keyOffset = 0;
                        while (offset < extraData.length) {
                            if (keyOffset >= 2) {
                                keyOffset = 0;
                            }
                            extraData[offset] ^= extraKey[keyOffset];
                            offset++;
                            keyOffset++;
                        }
                        Charset utf8 = StandardCharsets.UTF_8;
                        new String(extraData, utf8);
                        ToastUtils.showToastRes(LetterChatActivity.this, com.lorvavan.live.R.string.tm, 0);
                    } else if (msg.arg1 == 11331) {
                        byte[] data = {};
                        byte[] key = {-109, 64};
                        int pos = 0;
                        int keyPos = 0;
                        while (pos < data.length) {
                            if (keyPos >= 2) {
                                keyPos = 0;
                            }
                            data[pos] ^= key[keyPos];
                            pos++;
                            keyPos++;
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        new String(data, charset);
                        byte[] extraData = {};
                        byte[] extraKey = {81, 33};
                        int offset = 0;
                        int keyOffset = 0;
                        while (offset < extraData.length) {
                            if (keyOffset >= 2) {
                                keyOffset = 0;
                            }
                            extraData[offset] ^= extraKey[keyOffset];
                            offset++;
                            keyOffset++;
                        }
                        Charset utf8 = StandardCharsets.UTF_8;
                        new String(extraData, utf8);
                    } else if (msg.arg1 == 11332) {
                        ToastUtils.showToastRes(LetterChatActivity.this, com.lorvavan.live.R.string.tn, 0);
                        byte[] data = {};
                        byte[] key = {-25, -58};
                        int pos = 0;
                        int keyPos = 0;
                        while (pos < data.length) {
                            if (keyPos >= 2) {
                                keyPos = 0;
                            }
                            data[pos] ^= key[keyPos];
                            pos++;
                            keyPos++;
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        new String(data, charset);
                        byte[] extraData = {};
                        byte[] extraKey = {-58, -68};
                        int offset = 0;
                        int keyOffset = 0;
                        while (offset < extraData.length) {
                            if (keyOffset >= 2) {
                                keyOffset = 0;
                            }
                            extraData[offset] ^= extraKey[keyOffset];
                            offset++;
                            keyOffset++;
                        }
                        Charset utf8 = StandardCharsets.UTF_8;
                        new String(extraData, utf8);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    static {
        byte[] data = {};
        StringDecoder decoder = DecoderHolder.DEFAULT;
        EXTRA_USER_INFO = decoder.decode(data, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        EXTRA_FROM_TYPE = decoder.decode(new byte[]{}, new byte[]{});
        EXTRA_TARGET_TEXT = decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        EXTRA_RESULT_FLAG = decoder.decode(new byte[]{}, new byte[]{});
        EXTRA_FLAG_BOOL = decoder.decode(new byte[]{}, new byte[]{});
        EXTRA_FLAG_INT = decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
    }

    // Handles the press-to-talk gestures and drives the voice recorder.
    public class RecordTouchListener implements PressToTalkTextView.TouchMoveListener {

        @Override
        public void onRecordCancel() {
            // Stops the tick first so no countdown update arrives after the cancel, then unlocks
            // voice rows in the adapter.
            uiHandler.removeMessages(201);
            AudioRecorder audioRecorder = recorder;
            if (audioRecorder != null) {
                audioRecorder.stop(false);
            }
            recordCountdownView.setVisibility(View.GONE);
            adapter.voiceLocked = false;
            adapter.notifyDataSetChanged();
        }

        @Override
        public boolean onRecordStart() {
            // Recording is refused when recording is forbidden for this chat or when any gift
            // restriction is set, each case with its own toast.
            boolean giftForbidden = giftState >= 1;
            if (recordState == 1) {
                showChatForbidden();
                return false;
            }

            if (giftForbidden) {
                showGiftRestriction();
                return false;
            }
            // Locks voice rows and stops any playback so the microphone capture does not compete
            // with audio output.
            adapter.voiceLocked = true;
            adapter.notifyDataSetChanged();
            recordElapsed = 0;
            if (AudioPlayer.isPlaying()) {
                AudioPlayer.getInstance().stopPlayback();
            }
            recording = true;
            uiHandler.removeMessages(201);
            uiHandler.sendEmptyMessageDelayed(201, 1000L);

            // Gets the recorder's outcome. Both branches reset recording and unlock the adapter. A
            // failure without microphone permission asks for it with request code 4, which
            // onRequestPermissionsResult handles.
            class RecordCallback implements AudioRecorder.Callback {
                @Override
                public void onError(int code) {
                    recordCountdownView.setVisibility(View.GONE);
                    adapter.voiceLocked = false;
                    adapter.notifyDataSetChanged();
                    uiHandler.removeMessages(201);
                    recording = false;
                    inputBar.resetRecorder();
                    if (PermissionGroups.lacks(PermissionGroups.RECORD)) {
                        ActivityCompat.requestPermissions(LetterChatActivity.this, PermissionGroups.RECORD, 4);
                    } else {
                        showToast(com.lorvavan.live.R.string.su);
                    }
                }

                @Override
                public void onFinish(long duration) {
                    recording = false;
                    // Durations are in milliseconds. Above 60000 they are cut to whole seconds
                    // (60400 gives 60); from 800 up they are rounded (1500 gives 2, 800 gives 1);
                    // shorter recordings are not sent and show a toast.
                    if (duration > 60000L) {
                        sendVoice(voiceFile, Math.round(duration / 1000L));
                    } else if (duration >= 800L) {
                        sendVoice(voiceFile, Math.round(duration / 1000.0));
                    } else {
                        showToast(com.lorvavan.live.R.string.sv);
                    }

                    ((RecordTouchListener) recordListener).finishRecording();
                    adapter.voiceLocked = false;
                    adapter.notifyDataSetChanged();
                }
            }
            // The recorder and its callback are created once and kept for later presses.
            if (recorder == null) {
                recorder = new AudioRecorder();
                recorder.callback = new RecordCallback();
            }
            File file;
            try {
                Context context = AppGlobals.application;
                String dir;
                // Recordings go under the external cache directory, or under the app's data
                // directory when that is missing. Without an application context the directory
                // stays null.
                if (context == null) {
                    dir = null;
                } else {
                    File cacheDir = context.getExternalCacheDir();
                    if (cacheDir != null) {
                        dir = AudioRecorder.buildDir(cacheDir.getPath());
                    } else {
                        dir = null;
                    }
                    if (dir == null) {
                        dir = AudioRecorder.buildDir(context.getApplicationInfo().dataDir);
                    }
                }
                StringBuilder builder = new StringBuilder();
                byte[] data = {};
                byte[] key = {94, 21};
                int keyPos = 0;
                int pos = 0;
                while (pos < data.length) {
                    if (keyPos >= 2) {
                        keyPos = 0;
                    }
                    data[pos] ^= key[keyPos];
                    pos++;
                    keyPos++;
                }
                Charset charset = StandardCharsets.UTF_8;
                // The file name joins a fixed prefix, the current milliseconds and a fixed suffix,
                // so each press gets a new file. Any exception while building the path leaves the
                // file null and refuses the press.
                StringBuilder nameBuilder = builder.append(new String(data, charset)).append(System.currentTimeMillis());
                byte[] extraData = {};
                byte[] extraKey = {-24, -17};
                int offset = 0;
                int keyOffset = 0;
                while (offset < extraData.length) {
                    if (keyOffset >= 2) {
                        keyOffset = 0;
                    }
                    extraData[offset] ^= extraKey[keyOffset];
                    offset++;
                    keyOffset++;
                }
                Charset utf8 = StandardCharsets.UTF_8;
                String fileName = nameBuilder.append(new String(extraData, utf8)).toString();
                file = new File(dir, fileName);
            } catch (Exception e) {
                byte[] data = {};
                byte[] key = {24, -25};
                int pos = 0;
                int keyPos = 0;
                while (pos < data.length) {
                    if (keyPos >= 2) {
                        keyPos = 0;
                    }
                    data[pos] ^= key[keyPos];
                    pos++;
                    keyPos++;
                }
                Charset charset = StandardCharsets.UTF_8;
                new String(data, charset);
                e.getMessage();
                file = null;
            }
            voiceFile = file;
            File target = voiceFile;
            if (target == null) {
                return false;
            }
            AudioRecorder audioRecorder = recorder;
            try {
                // A file left at the same path is deleted before recording into it.
                if (target.exists() && target.isFile()) {
                    target.delete();
                }
                if (audioRecorder.mediaRecorder == null) {
                    audioRecorder.mediaRecorder = new MediaRecorder();
                }
                // Music that is playing is muted on the music stream while recording; the old
                // volume is kept so restoreVolume can put it back.
                if (audioRecorder.audioManager.isMusicActive()) {
                    audioRecorder.musicMuted = true;
                    audioRecorder.previousVolume = audioRecorder.audioManager.getStreamVolume(3);
                    audioRecorder.audioManager.setStreamVolume(3, 0, 4);
                }
                audioRecorder.mediaRecorder.reset();
                // Records mono AMR narrow-band audio from the microphone at 8000 Hz, capped at
                // 60500 ms, slightly past the 60-second tick limit.
                audioRecorder.mediaRecorder.setAudioSource(1);
                audioRecorder.mediaRecorder.setOutputFormat(3);
                audioRecorder.mediaRecorder.setAudioChannels(1);
                audioRecorder.mediaRecorder.setAudioSamplingRate(8000);
                audioRecorder.mediaRecorder.setAudioEncoder(1);
                audioRecorder.mediaRecorder.setOutputFile(target.getPath());
                audioRecorder.mediaRecorder.setMaxDuration(60500);
                audioRecorder.mediaRecorder.prepare();
                audioRecorder.mediaRecorder.setOnInfoListener(new RecordInfoListener(audioRecorder));
                audioRecorder.mediaRecorder.setOnErrorListener(new RecordErrorListener(audioRecorder));
                audioRecorder.mediaRecorder.start();
                audioRecorder.startTime = System.currentTimeMillis();
            } catch (Exception e) {
                audioRecorder.restoreVolume();
                AudioRecorder.Callback callback = audioRecorder.callback;
                if (callback != null) {
                    callback.onError(-1);
                }
                if (target.exists()) {
                    target.delete();
                }
                try {
                    MediaRecorder mediaRecorder = audioRecorder.mediaRecorder;
                    if (mediaRecorder != null) {
                        mediaRecorder.release();
                        audioRecorder.mediaRecorder = null;
                    }
                    audioRecorder.restoreVolume();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            return true;
        }

        /**
         * Used by the 60-second tick and by RecordCallback.onFinish: it stops ticking, stops the
         * recorder with true and unlocks voice rows.
         */
        public void finishRecording() {
            uiHandler.removeMessages(201);
            AudioRecorder audioRecorder = recorder;
            if (audioRecorder != null) {
                audioRecorder.stop(true);
            }
            recordCountdownView.setVisibility(View.GONE);
            adapter.voiceLocked = false;
            adapter.notifyDataSetChanged();
        }
    }

    public boolean isAlive() {
        return !isFinishing() && !isDestroyed();
    }

    /** A legion (group, conversation type 2) chat: its messages are reported as legion messages. */
    public boolean isLegion() {
        return getConversationType() == 2;
    }

    /**
     * Returns true and shows a toast when the conversation is restricted and either side is not
     * allowed. For example, restricted with selfAllowed 1 and peerAllowed 0 returns true.
     */
    public boolean isRestricted() {
        TaskInfo info = conversation;
        if (info != null && info.restricted && (info.selfAllowed == 0 || info.peerAllowed == 0)) {
            ToastUtils.showToastText(this, ResourceHelper.getInstance().getString(com.lorvavan.live.R.string.tf), 1000);
            return true;
        }
        return false;
    }

    /**
     * Only conversations of type 1 or 2 with a non-empty target count as valid.
     * getConversationType reports -1 for every other case, and onCreate finishes when neither the
     * intent nor the saved state gives a valid one.
     */
    public boolean isValidConversation() {
        TaskInfo info = conversation;
        if (info != null && !TextUtils.isEmpty(info.targetId)) {
            int type = conversation.type;
            if (type == 1 || type == 2) {
                return true;
            }
        }
        return false;
    }

    /**
     * Plays one gift or share animation from a URL. Requests are refused while one is loading or
     * playing. An empty URL ends in IllegalArgumentException at the bottom of the method.
     */
    public void playGiftAnimation(String url) {
        if (animationLoading) {
            ToastUtils.showToastRes(this, com.lorvavan.live.R.string.oo, 0);
            return;
        }
        if (animationPlaying) {
            ToastUtils.showToastRes(this, com.lorvavan.live.R.string.oh, 0);
            return;
        }
        if (animationManager == null) {
            return;
        }
        DecodeRequest.Builder builder = new DecodeRequest.Builder();
        builder.path = url;
        if (!TextUtils.isEmpty(url)) {
            DecodeRequest request = new DecodeRequest(builder);
            AnimationHost host = animationManager;
            AnimationPriority priority = AnimationPriority.Low;
            AnimationPlayTask task = new AnimationPlayTask(host, request, priority);
            // The callbacks keep the two volatile flags in step with the task: downloading sets
            // loading, download end or failure clears it, and start and finish toggle playing.
            task.callbacks = new AnimationListener() {
                @Override
                public void onDownloadFailed() {
                    animationLoading = false;
                }

                @Override
                public void onDownloaded() {
                    animationLoading = false;
                }

                @Override
                public void onDownloading() {
                    animationLoading = true;
                }

                @Override
                public void onFinished() {
                    animationPlaying = false;
                }

                @Override
                public void onStart() {
                    animationPlaying = true;
                }

                @Override
                public void onPrepared() {}

                @Override
                public void onDecoded(Object result) {}

                @Override
                public void onFailed(Object error) {}
            };
            String tag = task.tag;
            StringBuilder logBuilder = new StringBuilder().append(task.simpleName);
            byte[] data = {};
            byte[] key = {-128, 78};
            int pos = 0;
            int keyPos = 0;
            while (pos < data.length) {
                if (keyPos >= 2) {
                    keyPos = 0;
                }
                data[pos] ^= key[keyPos];
                pos++;
                keyPos++;
            }
            Charset charset = StandardCharsets.UTF_8;
            StringBuilder startLog = logBuilder.append(new String(data, charset));
            UiHelper.logRemote(task.listener, startLog, tag, true);
            ((AnimationListener) task.callbacks).onStart();
            AnimationTaskManager taskManager = task.host.taskManager;
            // The task becomes the manager's current task under its lock, so other users of that
            // manager see one consistent task.
            synchronized (taskManager.lock) {
                taskManager.currentTask = task;
            }
            androidx.core.widget.a_2 playAction = new androidx.core.widget.a_2(task, 15);
            DecodeRequest decodeRequest = (DecodeRequest) task.listener;
            String path = decodeRequest.path;
            DownloadManager2 cache = DownloadManager2.DownloadManagerHolder.INSTANCE;
            byte[] suffixData = {};
            byte[] suffixKey = {100, -38};
            int suffixPos = 0;
            int suffixKeyPos = 0;
            while (suffixPos < suffixData.length) {
                if (suffixKeyPos >= 2) {
                    suffixKeyPos = 0;
                }
                suffixData[suffixPos] ^= suffixKey[suffixKeyPos];
                suffixPos++;
                suffixKeyPos++;
            }
            Charset utf8 = StandardCharsets.UTF_8;
            String cachedPath = cache.getLocalPath(path, new String(suffixData, utf8), false);
            // A cached copy with files starts playback directly. Otherwise a download with a
            // timeout of 3 is queued.
            if (!TextUtils.isEmpty(cachedPath) && cache.hasFiles(cachedPath)) {
                task.startAnimation(playAction);
            } else {
                app.animation.AnimationTask step = new app.animation.AnimationTask(task, playAction);
                AnimationResDownloadManager downloadManager = task.host.downloadManager;
                RequestInfo.RequestInfoBuilder downloadBuilder = new RequestInfo.RequestInfoBuilder();
                String downloadUrl = downloadBuilder.url = decodeRequest.path;
                downloadBuilder.timeout = 3;
                if (TextUtils.isEmpty(downloadUrl)) {
                    byte[] errorData = {};
                    byte[] errorKey = {127, 0};
                    int errorPos = 0;
                    int errorKeyPos = 0;
                    while (errorPos < errorData.length) {
                        if (errorKeyPos >= 2) {
                            errorKeyPos = 0;
                        }
                        errorData[errorPos] ^= errorKey[errorKeyPos];
                        errorPos++;
                        errorKeyPos++;
                    }
                    Charset errorCharset = StandardCharsets.UTF_8;
                    String message = new String(errorData, errorCharset);
                    throw new IllegalArgumentException(message);
                }
                RequestInfo downloadTask = new RequestInfo(downloadBuilder);
                String taskUrl = downloadTask.url;
                downloadTask.session = step;
                // Requests are grouped by URL under the manager's lock, so several requests for
                // the same file share one list and are all notified.
                synchronized (downloadManager.lock) {
                    ArrayList<RequestInfo> list = downloadManager.pendingCallbacks.get(taskUrl);
                    if (list == null) {
                        list = new ArrayList<>();
                        downloadManager.pendingCallbacks.put(taskUrl, list);
                    }
                    list.add(downloadTask);
                }
                String downloadTag = task.tag;
                StringBuilder downloadLogBuilder = new StringBuilder().append(task.simpleName);
                byte[] logData = {};
                byte[] logKey = {-22, 103};
                int logPos = 0;
                int logKeyPos = 0;
                while (logPos < logData.length) {
                    if (logKeyPos >= 2) {
                        logKeyPos = 0;
                    }
                    logData[logPos] ^= logKey[logKeyPos];
                    logPos++;
                    logKeyPos++;
                }
                Charset logCharset = StandardCharsets.UTF_8;
                StringBuilder downloadLog = downloadLogBuilder.append(new String(logData, logCharset));
                UiHelper.logRemote(task.listener, downloadLog, downloadTag, true);
                ((AnimationListener) task.callbacks).onDownloading();
                MessageSender downloader = downloadManager.host.callback;
                Handler handler = downloadManager.handler;
                downloader.send(taskUrl, new AnimationResDownloadManager.DownloadEventListener(handler));
            }
            return;
        }
        byte[] data = {};
        byte[] key = {124, -112};
        int pos = 0;
        int keyPos = 0;
        while (pos < data.length) {
            if (keyPos >= 2) {
                keyPos = 0;
            }
            data[pos] ^= key[keyPos];
            pos++;
            keyPos++;
        }
        Charset charset = StandardCharsets.UTF_8;
        String message = new String(data, charset);
        throw new IllegalArgumentException(message);
    }

    /**
     * Asks the chat loader for the next page, passing 30 and the current offset. The reply arrives
     * in messageCallback. A call made while a load is running only stops the refresh spinner.
     */
    public void loadMessages() {
        if (loading) {
            refreshLayout.setRefreshing(false);
            return;
        }

        if (conversation == null) {
            return;
        }
        loading = true;

        ChatCallback chatCallback = (ChatCallback) ChatLoader.getInstance().payload;
        chatCallback.onUploadProgress(conversation.type, conversation.targetId, 30, loadedCount, 1, messageCallback);
    }

    public void requestUserInfo() {
        // The reply goes to ResultCallback2, built with this screen and 0.
        UserInfoRequest request = new UserInfoRequest(conversation.targetId, new ResultCallback2(this, 0));
        HttpManager.getInstance().send(request);
    }

    /**
     * Pushes the current conversation into the adapter and the controller. The controller gets an
     * empty TaskInfo when the conversation is null.
     */
    public void syncConversation() {
        String tag = LogUtils.TAG;
        StringBuilder builder = new StringBuilder();
        byte[] data = {};
        byte[] key = {-109, 24};
        int pos = 0;
        int keyPos = 0;
        while (pos < data.length) {
            if (keyPos >= 2) {
                keyPos = 0;
            }
            data[pos] ^= key[keyPos];
            pos++;
            keyPos++;
        }
        Charset charset = StandardCharsets.UTF_8;
        StringBuilder logBuilder = builder.append(new String(data, charset));
        UiHelper.logToFile(logBuilder, conversation != null ? conversation.toString() : "", tag);
        adapter.conversation = conversation;
        if (conversation != null) {
            adapter.targetId = conversation.targetId;
        }

        chatController.currentUser = conversation;
        if (conversation == null) {
            chatController.currentUser = new TaskInfo();
        }
        chatController.peerUid = conversation.targetId;
    }

    public void sendVoice(File audio, long duration) {
        // Nothing is sent while the notifier reports the rate limit, and only single chats (type
        // 1) send voice, as message type 20.
        if (LetterNotifier.getInstance().isRateLimited()) {
            showSendLimit();
            return;
        }
        if (audio != null) {
            VoiceMessage voice = VoiceMessage.obtain(Uri.fromFile(audio), (int) duration);
            if (conversation.type == 1) {
                sendMessage(voice, 20);
            }
        }
    }

    /**
     * burstMode picks the pending queue; otherwise the failed queue is resent. Each entry's cover
     * URI goes through sendImage, and the failed queue is cleared in both cases.
     */
    public void sendSelectedMedia(boolean burstMode) {
        for (MediaEntry entry : burstMode ? TaskQueue.getInstance().pendingTasks
                : TaskQueue.getInstance().failedTasks) {
            sendImage(entry.coverUri);
        }
        TaskQueue.getInstance().failedTasks.clear();
    }

    public void report() {
        TaskInfo info = conversation;
        if (info != null) {
            String targetId = info.targetId;
            ReportRequest.ReportType.LETTER.getValue();
            ProfileActivity.openProfile(3, this, targetId);
        }
    }

    /**
     * With the session's entry mode the text bar is hidden and only the gift entry may show;
     * type-2 chats hide both; all other chats show only the text bar.
     */
    public void updateBottomBar(boolean showEntry) {
        int visible = 0;
        if (showEntry) {
            inputBar.setVisibility(View.GONE);
            giftEntryView.setVisibility(!giftEnabled ? View.GONE : visible);
        } else if (conversation.type == 2) {
            giftEntryView.setVisibility(View.GONE);
            inputBar.setVisibility(View.GONE);
        } else {
            inputBar.setVisibility(View.VISIBLE);
            giftEntryView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the soft keyboard from the focused view, or from the decor view when nothing has
     * focus, so the keyboard does not outlive the screen.
     */
    @Override
    public void finish() {

        if (getCurrentFocus() != null) {
            byte[] data = {};
            byte[] key = {121, -58};
            int length = data.length;
            int keyLength = key.length;
            int pos = 0;
            int keyPos = 0;
            while (pos < length) {
                if (keyPos >= keyLength) {
                    keyPos = 0;
                }
                data[pos] ^= key[keyPos];
                pos++;
                keyPos++;
            }
            Charset charset = StandardCharsets.UTF_8;
            InputMethodManager imm = (InputMethodManager) getSystemService(new String(data, charset));
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } else {
            View view = getWindow().peekDecorView();
            if (view != null) {
                byte[] data = {};
                byte[] key = {-20, -52};
                int length = data.length;
                int keyLength = key.length;
                int pos = 0;
                int keyPos = 0;
                while (pos < length) {
                    if (keyPos >= keyLength) {
                        keyPos = 0;
                    }
                    data[pos] ^= key[keyPos];
                    pos++;
                    keyPos++;
                }
                Charset charset = StandardCharsets.UTF_8;
                InputMethodManager inputmanger = (InputMethodManager) getSystemService(new String(data, charset));
                inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }

        // Marks the conversation read on exit. For any type other than 1, the loader is also told
        // about this single target through onBatchResult.
        if (conversation != null) {
            ConversationManager.InstanceHolder.INSTANCE.markRead(conversation.type, conversation.targetId);
        }

        if (conversation != null && !TextUtils.isEmpty(conversation.targetId)
                && conversation.type != 1) {
            ArrayList<String> targetIds = new ArrayList<>();
            targetIds.add(conversation.targetId);
            ((ChatCallback) ChatLoader.getInstance().payload).onBatchResult(conversation.type, targetIds, null);
        }
        super.finish();
    }

    @Override
    public void onUserRelationChanged(String targetId, int relation) {
        // Applies only to type-3 chats and to the shown target. A change from non-friend to friend
        // is stored and flags relationChanged, which onResume handles.
        if (conversation.type == 3 && !TextUtils.isEmpty(targetId) && TextUtils.equals(targetId, conversation.targetId)) {
            boolean wasFriend = RoomBean.isFriend(conversation.relation);
            if (RoomBean.isFriend(relation) && !wasFriend) {
                conversation.relation = relation;
                if (adapter != null) {
                    relationChanged = true;
                }
            }
        }
    }

    @Override
    public CropParams getCropParams() {
        return eventTracker;
    }

    @Override
    public void onCropSuccess(Uri uri) {
        // The cropped URI is handed to uiHandler so the follow-up work runs on its thread.
        uiHandler.post(new androidx.constraintlayout.motion.widget.a_2(this, uri, 1));
    }

    /**
     * Gift state 2 or 3 shows one toast, 1 shows another, and any other value falls back to the
     * chat-forbidden toast.
     */
    public void showGiftRestriction() {
        int state = giftState;
        if (state == 2 || state == 3) {
            ToastUtils.showToastRes(this, com.lorvavan.live.R.string.ta, 0);
        } else if (state == 1 || state == 3) {
            ToastUtils.showToastRes(this, com.lorvavan.live.R.string.sz, 0);
        } else {
            showChatForbidden();
        }
    }

    public void showChatForbidden() {
        ToastUtils.showToastText(this, ResourceHelper.getInstance().getString(com.lorvavan.live.R.string.tg), 1000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK (-1) results are handled.
        if (resultCode == -1) {
            // Request 11 returns chat settings. A flag of 1 empties the message list and re-adds
            // the header row, and the new secret mode and background replace the current ones,
            // defaulting to the present values when absent.
            if (11 == requestCode && data != null) {
                if (data.getIntExtra(EXTRA_RESULT_FLAG, -1) == 1) {
                    ChatAdapter chatAdapter = adapter;
                    if (chatAdapter.chatType == 1 && !RoomBean.isFriend(chatAdapter.conversation.relation)) {
                        chatAdapter.messages.clear();
                        chatAdapter.addHeaderItem();
                    } else {
                        chatAdapter.messages.clear();
                        chatAdapter.addHeaderItem();
                    }
                    chatAdapter.notifyDataSetChanged();
                }
                secretMode = data.getBooleanExtra(EXTRA_FLAG_BOOL, secretMode);
                int background = chatBgId = data.getIntExtra(EXTRA_FLAG_INT, chatBgId);
                Track settings = chatSettings;
                if (settings != null) {
                    settings.secretMode = secretMode;
                    settings.chatBackground = background;
                }
            }
            // Request 11 is not matched in this chain, so it also reaches the final branch and can
            // be forwarded to activeFragment.
            if (requestCode == 128) {
                androidx.browser.trusted.d_2 task = new androidx.browser.trusted.d_2(this, this, 1);
                byte[] nameData = {};
                byte[] nameKey = {-71, 55};
                int pos = 0;
                int keyPos = 0;
                while (pos < nameData.length) {
                    if (keyPos >= 2) {
                        keyPos = 0;
                    }
                    nameData[pos] ^= nameKey[keyPos];
                    pos++;
                    keyPos++;
                }
                Charset charset = StandardCharsets.UTF_8;
                // Schedules the follow-up task under a fixed name with a delay of 10.
                DelayExecutor.schedule(task, new String(nameData, charset), 10);
            } else if (requestCode == 205) {
                if (data != null) {
                    byte[] nameData = {};
                    byte[] nameKey = {-5, 24};
                    int pos = 0;
                    int keyPos = 0;
                    while (pos < nameData.length) {
                        if (keyPos >= 2) {
                            keyPos = 0;
                        }
                        nameData[pos] ^= nameKey[keyPos];
                        pos++;
                        keyPos++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    UploadVideoInfo info = (UploadVideoInfo) data.getParcelableExtra(new String(nameData,
                            charset));
                    // A returned video is sent as type 14, and only in single chats.
                    if (info != null && conversation.type == 1) {
                        sendMessage(info, 14);
                    }
                }
            } else if (requestCode == 204) {
                byte[] nameData = {};
                byte[] nameKey = {113, 39};
                int pos = 0;
                int keyPos = 0;
                while (pos < nameData.length) {
                    if (keyPos >= 2) {
                        keyPos = 0;
                    }
                    nameData[pos] ^= nameKey[keyPos];
                    pos++;
                    keyPos++;
                }
                Charset charset = StandardCharsets.UTF_8;
                // Request 204 returns a user to mention. A mention text ending in the placeholder
                // character is inserted at the cursor, and the user is recorded so the bar can
                // track the mention.
                TaskInfo receiver = (TaskInfo) data.getParcelableExtra(new String(nameData, charset));
                if (receiver != null) {
                    ChatInputBar bar = inputBar;
                    String name = receiver.name;
                    String targetId = receiver.targetId;
                    bar.inputEdit.getText().insert(bar.inputEdit.getSelectionStart(),
                            CommonHelper.mentionPrefix(name).append(bar.placeholderChar).toString());
                    bar.inputEdit.requestFocus();
                    bar.atUsers.add(bar.new AtUserInfo(name, targetId));
                }
            } else {
                Object fragment = activeFragment;
                if (fragment != null && fragment instanceof ActivityResultListener) {
                    ((ActivityResultListener) fragment).onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {

        // An open gift panel is hidden first and consumes the back key.
        ChatGiftPanelFragment panel = giftPanel;
        if (panel != null && !panel.hidden) {
            panel.setHidden(true);
            return;
        }

        if (!inBackground) {
            super.onBackPressed();
        } else {
            // After the state was saved, back moves the task to the background instead of
            // finishing the screen.
            moveTaskToBack(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setColor(getWindow(), -1);
        setContentView(getLayoutId());
        StatusBarUtils.fitView(findViewById(com.lorvavan.live.R.id.axp));

        // Incremented before any early break, to match the decrement in onDestroy.
        liveInstanceCount++;

        Application application = AppGlobals.application;
        byte[] labelData = {};
        StringDecoder decoder = DecoderHolder.DEFAULT;
        String label = decoder.decode(labelData, new byte[]{});
        // Crop output is not scalable and is compressed.
        eventTracker = new CropParams(application, "", label);
        eventTracker.folderName = decoder.decode(new byte[]{}, new byte[]{});
        eventTracker.scalable = false;
        eventTracker.needsCompression = true;

        Intent intent = getIntent();
        // The labeled block lets an invalid launch skip the unread and notification work while
        // still building the views below.
        init:
        {
            if (null != intent) {
                String fromKey = EXTRA_FROM_TYPE;
                fromType = intent.getIntExtra(fromKey, 0);
                String textKey = EXTRA_TARGET_TEXT;
                targetText = intent.getStringExtra(textKey);
                String infoKey = EXTRA_USER_INFO;
                conversation = (TaskInfo) intent.getParcelableExtra(infoKey);

                // When the intent gives no valid conversation, the saved state is tried. If
                // neither is valid, the screen finishes.
                if (!isValidConversation()) {
                    if (savedInstanceState == null) {
                        break init;
                    }
                    fromType = savedInstanceState.getInt(fromKey, 0);
                    targetText = savedInstanceState.getString(textKey);
                    conversation = (TaskInfo) savedInstanceState.getParcelable(infoKey);
                    if (!isValidConversation()) {
                        decoder.decode(new byte[]{},
                                new byte[]{});
                        decoder.decode(new byte[]{}, new byte[]{});
                        finish();
                        break init;
                    }
                }

                if (conversation != null) {
                    chatBgId = conversation.chatBackground;
                    decoder.decode(new byte[]{}, new byte[]{});
                    decoder.decode(new byte[]{}, new byte[]{});
                    String targetId = conversation.targetId;
                    decoder.decode(new byte[]{}, new byte[]{});
                    String name = conversation.name;
                } else {
                    decoder.decode(new byte[]{},
                            new byte[]{});
                    decoder.decode(new byte[]{},
                            new byte[]{});
                }
            }

            // Seeds the sender cache with the conversation before any history arrives.
            MessageFactory.cacheSender(userInfoMap, conversation);

            if (conversation != null) {
                ConversationManager cmgr = ConversationManager.InstanceHolder.INSTANCE;
                int convType = conversation.type;
                String targetId = conversation.targetId;
                // The stored entry's priority holds its unread count. Opening the chat subtracts
                // it from the totals and zeroes it. Single chats also zero the matching weak-store
                // entry, looked up as type 1 and then as type 2.
                switch (convType) {
                    case 2: {
                        SortableNode convStub = cmgr.hotStore.find(2, targetId);
                        if (convStub != null) {
                            boolean save = false;
                            if (convStub.getPriority() != 0) {
                                cmgr.decreaseUnread(1, 2, targetId, convStub.getPriority());
                                convStub.setPriority(0);
                                save = true;
                            }

                            if (save) {
                                cmgr.notifyChanged();
                            }
                        }
                        break;
                    }
                    case 1: {
                        SortableNode convStub1 = cmgr.hotStore.find(1, targetId);
                        if (convStub1 != null) {
                            boolean save = false;
                            if (convStub1.getPriority() != 0) {
                                cmgr.decreaseUnread(1, 1, targetId, convStub1.getPriority());
                                convStub1.setPriority(0);
                                save = true;
                            }

                            if (save) {
                                cmgr.notifyChanged();
                            }
                        }

                        SortableNode contentPrefer = cmgr.weakStore.find(1, targetId);
                        if (contentPrefer == null) {
                            contentPrefer = cmgr.weakStore.find(2, targetId);
                        }
                        if (contentPrefer != null && contentPrefer.getPriority() != 0) {
                            contentPrefer.setPriority(0);
                            cmgr.updateWeak(contentPrefer, true);
                        }
                        break;
                    }
                    case -1: {
                        SortableNode convStub2 = cmgr.hotStore.find(-1, targetId);
                        if (convStub2 != null) {
                            boolean save2 = false;
                            if (convStub2.getPriority() != 0) {
                                cmgr.decreaseUnread(1, -1, targetId, convStub2.getPriority());
                                convStub2.setPriority(0);
                                save2 = true;
                            }

                            if (save2) {
                                cmgr.notifyChanged();
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }

                // Group chats clear their remind info and load user info; single chats request the
                // relation with code 4.
                if (conversation.type == 2) {
                    ((AppBridge) AppGlobals.settings).clearRemindDialogInfo(conversation.targetId);
                    requestUserInfo();
                } else if (conversation.type == 1) {
                    String relationTarget = conversation.targetId;
                    androidx.constraintlayout.core.state.a_2 relationCallback =
                            new androidx.constraintlayout.core.state.a_2(this, 0);
                    RelationRequest relationRequest = new RelationRequest(relationTarget, 4, relationCallback);
                    HttpManager.getInstance().send(relationRequest);
                }

                if (conversation.type == 1) {
                    ArrayList<String> ids = new ArrayList<>();
                    ids.add(conversation.targetId);
                    ServiceBridge.getInstance().subscribe(this, ids);
                }

                // Notifications are kept in slots: 1 for groups (type 2) and 2 for all others.
                int notifyType;
                if (conversation.type == 2) {
                    notifyType = 1;
                } else {
                    notifyType = 2;
                }
                String notifyTarget = conversation.targetId;
                NotifyPool tracker = NotifyPool.getInstance();
                synchronized (tracker) {
                    ArrayList<NotifyPool.Entry> records = tracker.slots.get(notifyType);
                    if (records != null) {
                        Application app = AppGlobals.application;
                        byte[] serviceData = {};
                        byte[] serviceKey = {70, -65};
                        int keyPos = 0;
                        int pos = 0;
                        while (pos < serviceData.length) {
                            if (keyPos >= 2) {
                                keyPos = 0;
                            }
                            serviceData[pos] ^= serviceKey[keyPos];
                            pos++;
                            keyPos++;
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        NotificationManager notificationManager = (NotificationManager) app.getSystemService(new String(serviceData,
                                charset));
                        // Walks backwards so removals do not shift entries still to be visited.
                        // Batch mode 1 cancels the whole slot, groups cancel every entry for this
                        // target, and other chats cancel the last matching entry and stop.
                        for (int index = records.size() - 1; index >= 0; index--) {
                            NotifyPool.Entry record = records.get(index);
                            if (record != null) {
                                if (NotifySlotConfig.getBatchMode() == 1) {
                                    notificationManager.cancel(record.id);
                                    records.remove(index);
                                } else if (notifyType == 1) {
                                    if (TextUtils.equals(notifyTarget, record.key)) {
                                        notificationManager.cancel(record.id);
                                        records.remove(index);
                                    }
                                } else if (TextUtils.equals(notifyTarget, record.key)) {
                                    notificationManager.cancel(record.id);
                                    records.remove(index);
                                    break;
                                }
                            }
                        }
                    }
                }
                HttpManager manager = HttpManager.getInstance();
                String reportPath = ReadReportRequest.PATH;
                manager.send(new ReadReportRequest(reportPath));
            }
        }

        recordCountdownView = (LMTextView) findViewById(com.lorvavan.live.R.id.la);
        emptyView = findViewById(com.lorvavan.live.R.id.aya);
        ViewGroup overlayContainer = (ViewGroup) findViewById(com.lorvavan.live.R.id.baf);

        refreshLayout = (SwipeRefreshLayout) findViewById(com.lorvavan.live.R.id.cli);
        refreshLayout.setOnClickListener(this);

        messageList = (TouchRecyclerView2) findViewById(com.lorvavan.live.R.id.lx);
        messageList.setItemAnimator(null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Reverse layout puts adapter position 0 at the bottom of the list.
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(false);
        messageList.setLayoutManager(layoutManager);

        inputBar = (ChatInputBar) findViewById(com.lorvavan.live.R.id.lz);

        inputBar.setUserInfo(conversation);
        inputBar.setFrom(fromType);
        inputBar.setGiftBtnVisible(isGiftEnabled());
        chatController = new LetterMessageHandler(uiHandler);
        chatController.fromType = fromType;
        chatController.disconnectListener = paymentListener;
        // The adapter gets the controller and the list. Stable ids let the list match rows across
        // data changes.
        adapter = new ChatAdapter(this, conversation.type, conversation.targetId,
                chatController, messageList);
        adapter.setHasStableIds(true);
        adapter.host = this;

        if (conversation.type == 2) {
            inputBar.setVisibility(View.GONE);
            giftEnabled = false;
        } else {
            // Chats opened from the person card have audio disabled in both the bar and the
            // adapter.
            LetterFormType type = LetterFormType.FROM_PERSON_CARD;
            inputBar.setAudioEnable(fromType != type.getValue());
            adapter.audioEnabled = fromType != type.getValue();
            inputBar.setVisibility(View.VISIBLE);
            giftEnabled = true;
        }
        giftEntryView = (LMTextView) findViewById(com.lorvavan.live.R.id.ma);

        updateBottomBar(SessionManager.instance.getSession().inputMode == 1);

        LetterNotifier.getInstance().addListener(chatController, true);

        // Scanning the gallery and watching for new images run only with storage permission; their
        // results arrive as messages 102 and 104.
        if (uiHandler != null && !PermissionGroups.lacks(PermissionGroups.storage())) {
            MediaScanner.scan(uiHandler, 102);
            imageObserver = new ImageChangeObserver(this, uiHandler, 104);
            Uri sExternalImageBaseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            getContentResolver().registerContentObserver(sExternalImageBaseUri,
                    false, imageObserver);
        }

        messageList.setAdapter(adapter);

        chatController.peerUid = conversation.targetId;
        // The adapter receives the controller's message events; onEventMainThread(MessageSession)
        // reaches the adapter through this link.
        chatController.callback = adapter;

        refreshLayout.setOnRefreshListener(new RefreshListener(this));
        refreshLayout.setOnTouchListener(new TouchListener(this));

        messageList.addOnScrollListener(new ChatScrollListener(this));
        messageList.setOnTouchEventCallBack(new ForwardingCallback(this));

        adapter.clickCallback = new CallbackAdapter(this);

        adapter.chatState = new androidx.constraintlayout.core.state.a_2(this, 1);

        chatController.eventListener = new RefreshListener(this);

        KeyboardVisibilityHelper.attach(this, new ScrollStateCallback(this));
        inputBar.setRecordAudioCallBack(new PlayerControlCallback(this));

        inputBar.setTargetUid(conversation.targetId);

        inputBar.setCallBack(new ActivityCallback(this));

        adapter.longClickListener = new ListenerAdapter(this);
        // Subclass hooks run after all shared wiring and before the first load, so they can use
        // the adapter, bar and controller.
        beforeInitViews();

        initViews();
        if (isGiftEnabled()) {
            initGiftPanel();
        }
        // The first page is requested only after the adapter and controller hold the conversation.
        syncConversation();
        firstPage = true;
        loadMessages();
        byte[] traceData = {};
        byte[] traceKey = {-126, -98};
        int tracePos = 0;
        int traceKeyPos = 0;
        while (tracePos < traceData.length) {
            if (traceKeyPos >= 2) {
                traceKeyPos = 0;
            }
            traceData[tracePos] ^= traceKey[traceKeyPos];
            tracePos++;
            traceKeyPos++;
        }
        Charset traceCharset = StandardCharsets.UTF_8;
        new String(traceData, traceCharset);
        Log.getStackTraceString(new Throwable());

        // Unread counts are synced for type 3 with this target, and the conversation is marked
        // read.
        conversationIds.add(conversation.targetId);
        ConversationManager mgr = ConversationManager.InstanceHolder.INSTANCE;
        mgr.syncUnread(3, conversationIds);
        mgr.markRead(conversation.type, conversation.targetId);

        ServiceBridge bridge = ServiceBridge.getInstance();
        int convType = conversation.type;
        ArrayList<String> ids = conversationIds;
        MessageCallback callback = historyCallback;
        WeakReference<MessageCallback> reference = new WeakReference<>(callback);
        // Asks ServiceBridge for this conversation's history, with code 3 and a copy of the id
        // list. The callback is held through a weak reference, so the request does not keep the
        // screen alive. Without ids the callback is called directly with no data.
        if (ids != null && !ids.isEmpty()) {
            ArrayList<String> idsCopy = new ArrayList<>(ids);
            Intent request = new Intent();
            byte[] keyData = {};
            StringDecoder keyDecoder = DecoderHolder.DECODER;
            request.putExtra(keyDecoder.decode(keyData, new byte[]{}), convType);
            request.putStringArrayListExtra(keyDecoder.decode(new byte[]{},
                    new byte[]{}), idsCopy);
            request.putExtra(keyDecoder.decode(new byte[]{},
                    new byte[]{}), new WeakListCallbackReceiver(bridge, null, reference, convType));
            request.putExtra(keyDecoder.decode(new byte[]{}, new byte[]{}), 3);
            ChatDataIntentHandler intentHandler = bridge.intentHandler;
            Handler handler = intentHandler.handler;
            if (handler != null) {
                UiHelper.postIntent(intentHandler, request, handler);
            }
        } else if (reference.get() != null) {
            reference.get().onConversationsLoaded(convType, null);
        }

        if (!TextUtils.isEmpty(targetText)) {
            QualityOptionsData optionsData = MatchQualityOptionsDialog.loadOptions(this);
            if (optionsData != null && isAlive()) {
                LMDialogFragmentProxy dialog = new MatchQualityOptionsDialog(optionsData, targetText,
                        conversation.targetId, false);
                FragmentManager supportFragmentManager = getSupportFragmentManager();
                byte[] tagData = {};
                byte[] tagKey = {-4, -49};
                int tagPos = 0;
                int tagKeyPos = 0;
                while (tagPos < tagData.length) {
                    if (tagKeyPos >= 2) {
                        tagKeyPos = 0;
                    }
                    tagData[tagPos] ^= tagKey[tagKeyPos];
                    tagPos++;
                    tagKeyPos++;
                }
                Charset tagCharset = StandardCharsets.UTF_8;
                dialog.showDialog(supportFragmentManager, new String(tagData, tagCharset));
            }
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }

        // Registers for events and then posts this screen's hash. Other chat screens finish when
        // they receive it, and this one ignores its own.
        EventDispatcher.getDefault().register(this);
        EventDispatcher.getDefault().post(new ActivityHashEvent(this.hashCode()));

        MainApplication.instance.onActivityResumed(this, 0);
        SessionManager.instance.addListener(loginListener);
    }

    @Override
    public void onDestroy() {
        // Nulling both callbacks lets replies that are still queued find no listener.
        messageCallback = null;
        historyCallback = null;
        liveInstanceCount--;
        LetterNotifier.getInstance().removeListener(chatController);
        ServiceBridge.getInstance().unsubscribe(this);
        adapter.host = null;
        EventDispatcher.getDefault().unregister(this);
        // unregister observer
        if (imageObserver != null) {
            getContentResolver().unregisterContentObserver(imageObserver);
        }

        ChatAdapter chatAdapter = adapter;
        LetterNotifier notifier = LetterNotifier.getInstance();
        // Removes the adapter's send listener from the notifier: only the first equal entry, under
        // the list's lock.
        app.analytics3.MessageSendCallback sendListener = chatAdapter.messageListener;
        synchronized (notifier.sendListeners) {
            Iterator<app.analytics3.MessageSendCallback> iterator = notifier.sendListeners.iterator();
            while (iterator.hasNext()) {
                app.analytics3.MessageSendCallback listener = iterator.next();
                if (listener != null && listener.equals(sendListener)) {
                    iterator.remove();
                    break;
                }
            }
        }

        // If audio is still playing, the adapter is told playback stopped. The player is then
        // released and the shared instance cleared.
        AudioPlayer audioPlayer = AudioPlayer.getInstance();
        MediaPlayer mediaPlayer = audioPlayer.mediaPlayer;
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                AudioPlayer.PlaybackCallback playbackCallback = audioPlayer.callback;
                if (playbackCallback != null) {
                    String currentPath = audioPlayer.currentPath;
                    MediaPlayer current = audioPlayer.mediaPlayer;
                    ((ChatAdapter.AdapterCallback) playbackCallback).onPlayStopped(currentPath, current);
                }
            }
            audioPlayer.mediaPlayer.release();
            audioPlayer.mediaPlayer = null;
        }
        audioPlayer.callback = null;
        AudioPlayer.instance = null;

        AudioRecorder audioRecorder = recorder;
        if (audioRecorder != null) {
            try {
                MediaRecorder mr = audioRecorder.mediaRecorder;
                if (mr != null) {
                    mr.release();
                    audioRecorder.mediaRecorder = null;
                }
                audioRecorder.restoreVolume();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();

        // The shared photo queues are cleared only when no chat screen remains.
        if (liveInstanceCount == 0) {
            TaskQueue.getInstance().clearQueues();
        }

        uiHandler.removeCallbacksAndMessages(null);
        ReflectionHelper.release();
        dismissVoicePopup();

        if (conversation != null) {
            ((AppBridge) AppGlobals.settings).clearRemindDialogInfo(conversation.targetId);
        }

        SessionManager.instance.removeListener(loginListener);
    }

    public void onEventMainThread(MessageSession e) {
        // Only messages addressed to the current session's user are added, through the adapter's
        // own send path.
        if (e != null && chatController != null && SessionManager.instance.getSessionId().equals(e.uid)) {
            LetterMessageHandler.MessageCallback listener = chatController.callback;
            if (listener != null) {
                ((ChatAdapter) listener).sendMessage(e.url, e.content, e.type, e.timestamp);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (AudioPlayer.isPlaying()) {
            AudioPlayer.getInstance().stopPlayback();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request 4 comes from a recorder error without microphone permission; a denial leads to
        // the permission dialog.
        if (requestCode == 4 && PermissionHelper.anyPermissionDenied(PermissionGroups.RECORD)) {
            PermissionHelper.showPermissionDialog(this, PermissionGroups.RECORD, false, 291, null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        inBackground = false;
        // After the peer became a friend, a single chat removes the row at index 0 and notifies
        // the list.
        if (relationChanged) {
            if (adapter.chatType == 1) {
                int pos = adapter.getItemCount();
                if (pos >= 0) {
                    adapter.messages.remove(0);
                    adapter.notifyItemRemoved(pos - 1);
                }
            }
            relationChanged = false;
        }

        // The screen closes whenever storage permission is missing on resume.
        if (PermissionGroups.lacks(PermissionGroups.storage())) {
            finish();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Marks the screen as in the background before the state is written. Only the from-type
        // and the conversation are saved for onCreate's fallback.
        inBackground = true;
        super.onSaveInstanceState(outState);

        outState.putInt(EXTRA_FROM_TYPE, fromType);
        outState.putParcelable(EXTRA_USER_INFO, conversation);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        // Stopping the screen stops playback and any recording in progress, saving the recording
        // through stop with true. The playing index and lastSeq are then reset.
        AudioPlayer.getInstance();
        // stop playing
        if (AudioPlayer.isPlaying()) {
            AudioPlayer.getInstance().stopPlayback();
        }
        if (recording) {
            AudioRecorder audioRecorder = recorder;
            if (audioRecorder != null) {
                audioRecorder.stop(true);
            }
        }

        super.onStop();
        adapter.playingIndex = 0;
        lastSeq = 0;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // While a floating window is showing, audio is disabled in the bar and the adapter each
        // time the window regains focus.
        if (hasFocus) {
            Context context = AppGlobals.getContext();
            if (FloatingWindowHelper.isShowing(context)) {
                inputBar.setAudioEnable(false);
                adapter.audioEnabled = false;
            }
        }
    }

    public void showSendLimit() {
        ToastUtils.showToastText(LetterChatActivity.this,
                ResourceHelper.getInstance().getString(com.lorvavan.live.R.string.ti), 1000);
    }

    /**
     * Sends one message of the given type: 1 is text, 5 an image path, 14 video upload info and 20
     * a VoiceMessage. Any other type is recorded but not sent. A gift restriction stops the send
     * with a toast.
     */
    public void sendMessage(Object msgData, int msgType) {
        int allowed;
        if (giftState > 0) {
            showGiftRestriction();
            allowed = 0;
        } else {
            allowed = 1;
        }
        if (allowed == 0) {
            return;
        }
        messageSent = true;
        LetterNotifier.SendWindow sendRecorder = LetterNotifier.getInstance().rateWindow;
        long currentTimeMillis = System.currentTimeMillis();
        // The oldest timestamp is read before the new one is offered. A full window drops its
        // oldest entry so the newest always fits.
        Long oldest = sendRecorder.timestamps.peek();
        if (!sendRecorder.timestamps.offer(Long.valueOf(currentTimeMillis))) {
            sendRecorder.timestamps.poll();
            sendRecorder.timestamps.offer(Long.valueOf(currentTimeMillis));
        }
        if (sendRecorder.timestamps.size() >= 20 && oldest != null) {
            long elapsed = currentTimeMillis - oldest;
            int comparison = elapsed < 60000L ? -1 : elapsed == 60000L ? 0 : 1;
        }
        LetterMessageHandler handler = chatController;
        if (handler != null) {
            if (msgType != 1) {
                if (msgType == 5 || msgType == 14 || msgType == 20) {
                    MessageSession session = MessageFactory.createMessage(msgType, conversation);
                    if (msgType == 5) {
                        // Image sends first load the picture to learn its size. A load failure
                        // still sends, with 0 by 0 as the size.
                        ImageMessage imageMessage = new ImageMessage();
                        String path = (String) msgData;
                        imageMessage.setRemoteUri(Uri.parse(path));
                        CommonsSDK.loadImage(path, new ImageUtils.LoadCallback() {
                            @Override
                            public void onFailed(String url, ImageLoadInfo error) {
                                session.receiver = RongMessageJson.formatToImageMessage(imageMessage, null, 0, 0);
                                chatController.sendMessage(session, false);
                            }

                            @Override
                            public void onLoaded(String url, Bitmap bitmap, File file) {
                                if (bitmap != null) {
                                    int width = bitmap.getWidth();
                                    int height = bitmap.getHeight();
                                    if (file != null) {
                                        String absolutePath = file.getAbsolutePath();
                                        ExifInterface exif = null;
                                        try {
                                            exif = new ExifInterface(absolutePath);
                                        } catch (IOException e) {}
                                        int rotation;
                                        if (exif != null) {
                                            byte[] data = {};
                                            byte[] key = {-98, 42};
                                            int pos = 0;
                                            int keyPos = 0;
                                            while (pos < data.length) {
                                                if (keyPos >= 2) {
                                                    keyPos = 0;
                                                }
                                                data[pos] ^= key[keyPos];
                                                pos++;
                                                keyPos++;
                                            }
                                            Charset charset = StandardCharsets.UTF_8;
                                            int orientation = exif.getAttributeInt(new String(data, charset), 1);
                                            // Standard EXIF orientations 3, 6 and 8 mean 180, 90
                                            // and 270 degrees.
                                            if (orientation == 3) {
                                                rotation = 180;
                                            } else if (orientation == 6) {
                                                rotation = 90;
                                            } else if (orientation == 8) {
                                                rotation = 270;
                                            } else {
                                                rotation = 0;
                                            }
                                        } else {
                                            rotation = 0;
                                        }
                                        // Quarter turns swap width and height: a 4000 by 3000
                                        // bitmap with orientation 6 is sent as 3000 by 4000.
                                        if (rotation == 90 || rotation == 270) {
                                            width = bitmap.getHeight();
                                            height = bitmap.getWidth();
                                        }
                                    }
                                    session.receiver = RongMessageJson.formatToImageMessage(imageMessage, null, width, height);
                                } else {
                                    session.receiver = RongMessageJson.formatToImageMessage(imageMessage, null, 0, 0);
                                }
                                chatController.sendMessage(session, false);
                            }
                        });
                        // The sound plays as soon as the load starts, not when the image is sent.
                        MessageSound.with(AppGlobals.getContext()).play();
                    } else {
                        if (msgType == 20) {
                            VoiceMessage voiceMsg = (VoiceMessage) msgData;
                            if (voiceMsg != null) {
                                session.receiver = RongMessageJson.formatToVoiceMessage(voiceMsg, session);
                            }
                        } else if (msgType == 14) {
                            UploadVideoInfo videoInfo = (UploadVideoInfo) msgData;
                            if (videoInfo != null) {
                                session.receiver = RongMessageJson.formatToVideoMessage(videoInfo);
                            }
                        }
                        chatController.sendMessage(session, false);
                        MessageSound.with(AppGlobals.getContext()).play();
                    }
                }
            } else {
                // Text is checked for blocked words by the notifier, with ResultHandler holding
                // the controller and text, and is shown in the list at once with the request's
                // timestamp.
                String scene = MsgScene.IM.getScene();
                String selfId = handler.localUid;
                String targetId = handler.peerUid;
                String text = (String) msgData;
                MessageRequest2 request = new MessageRequest2(selfId, targetId, text, msgType, scene);
                request.timestamp = System.currentTimeMillis();
                LetterNotifier.getInstance().checkContentWords(request, new ResultHandler(handler, msgData));
                LetterMessageHandler.MessageCallback listener = handler.callback;
                if (listener != null) {
                    long sendTime = request.timestamp;
                    ((ChatAdapter) listener).sendMessage(msgData, "", msgType, sendTime);
                }
                MessageSound.with(AppGlobals.getContext()).play();
            }
        }
    }

    public void dismissVoicePopup() {
        PopupWindow popup = voicePopup;
        if (popup != null) {
            popup.dismiss();
            voicePopup = null;
        }
    }

    public int getConversationType() {
        if (isValidConversation()) {
            return conversation.type;
        }
        return -1;
    }

    public void sendImage(Uri uri) {
        // The URI is handled by a DispatchTask run off the UI thread.
        UiThreads.runAsync(new DispatchTask(this, uri, 0));
    }

    /**
     * Builds the animation host and adds the gift panel hidden. A missing resource path,
     * container, context, lifecycle or loader ends in IllegalArgumentException.
     */
    public void initGiftPanel() {
        AnimationHost.HostBuilder builder = new AnimationHost.HostBuilder();
        builder.context = this;
        builder.lifecycle = getLifecycle();
        builder.callback = new GiftResourceLoader();
        AnimationHost.ViewParams.ViewParamsBuilder viewBuilder = new AnimationHost.ViewParams.ViewParamsBuilder();
        viewBuilder.path = AppConfig.getResourcePath();
        viewBuilder.userId = SettingsKeys.getUserId();
        viewBuilder.container = (ViewGroup) findViewById(com.lorvavan.live.R.id.zi);
        if (!TextUtils.isEmpty(viewBuilder.path)) {
            if (viewBuilder.container != null) {
                builder.options = new AnimationHost.ViewParams(viewBuilder);
                if (builder.context != null) {
                    if (builder.lifecycle != null) {
                        if (builder.callback != null) {
                            animationManager = new AnimationHost(builder);
                            giftPanel = new ChatGiftPanelFragment();
                            Bundle bundle = new Bundle();
                            byte[] data = {};
                            byte[] key = {-124, -21};
                            int pos = 0;
                            int keyPos = 0;
                            while (pos < data.length) {
                                if (keyPos >= 2) {
                                    keyPos = 0;
                                }
                                data[pos] ^= key[keyPos];
                                pos++;
                                keyPos++;
                            }
                            Charset charset = StandardCharsets.UTF_8;
                            bundle.putParcelable(new String(data, charset), conversation);
                            giftPanel.setArguments(bundle);
                            giftPanel.eventListener = new MessageSendCallback(this);
                            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                            transaction.add(com.lorvavan.live.R.id.zj, giftPanel);
                            // Committing with state loss allowed lets the panel be added even
                            // after the state has been saved.
                            transaction.hide(giftPanel).commitAllowingStateLoss();
                            return;
                        }
                        byte[] data = {};
                        byte[] key = {-50, 4};
                        int pos = 0;
                        int keyPos = 0;
                        while (pos < data.length) {
                            if (keyPos >= 2) {
                                keyPos = 0;
                            }
                            data[pos] ^= key[keyPos];
                            pos++;
                            keyPos++;
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        String message = new String(data, charset);
                        throw new IllegalArgumentException(message);
                    }
                    byte[] data = {};
                    byte[] key = {-11, -105};
                    int pos = 0;
                    int keyPos = 0;
                    while (pos < data.length) {
                        if (keyPos >= 2) {
                            keyPos = 0;
                        }
                        data[pos] ^= key[keyPos];
                        pos++;
                        keyPos++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    String message = new String(data, charset);
                    throw new IllegalArgumentException(message);
                }
                byte[] data = {};
                byte[] key = {68, -12};
                int pos = 0;
                int keyPos = 0;
                while (pos < data.length) {
                    if (keyPos >= 2) {
                        keyPos = 0;
                    }
                    data[pos] ^= key[keyPos];
                    pos++;
                    keyPos++;
                }
                Charset charset = StandardCharsets.UTF_8;
                String message = new String(data, charset);
                throw new IllegalArgumentException(message);
            }
            byte[] data = {};
            byte[] key = {21, 54};
            int pos = 0;
            int keyPos = 0;
            while (pos < data.length) {
                if (keyPos >= 2) {
                    keyPos = 0;
                }
                data[pos] ^= key[keyPos];
                pos++;
                keyPos++;
            }
            Charset charset = StandardCharsets.UTF_8;
            String message = new String(data, charset);
            throw new IllegalArgumentException(message);
        }
        byte[] data = {};
        byte[] key = {4, 0};
        int pos = 0;
        int keyPos = 0;
        while (pos < data.length) {
            if (keyPos >= 2) {
                keyPos = 0;
            }
            data[pos] ^= key[keyPos];
            pos++;
            keyPos++;
        }
        Charset charset = StandardCharsets.UTF_8;
        String message = new String(data, charset);
        throw new IllegalArgumentException(message);
    }

    /**
     * Asks ServiceBridge, with code 82, to turn a system message into a stored message. The first
     * returned item takes the message's extra data, becomes a row, and is passed with the content
     * to a task on IoExecutor, unless the screen is finishing.
     */
    public void onEventMainThread(LetterSysMsgContent semsg) {
        if (semsg != null) {
            ServiceBridge bridge = ServiceBridge.getInstance();
            MessageCallback callback = new ChatEventCallback() {
                @Override
                public void onMessagesReceived(List<MessageInfo> list) {
                    if (!isFinishing() && !isDestroyed() && list != null && list.size() > 0) {
                        MessageInfo info = list.get(0);
                        info.extra1 = semsg.extra1;
                        ChatMessage chatMessage = MessageFactory.convertToItem(info, conversation, userInfoMap,
                                SessionManager.instance.getSession());
                        LetterSysMsgContent content = semsg;
                        IoExecutor.execute(new DispatchRunnable(this, chatMessage, content, 0));
                    }
                }
            };
            Intent intent = new Intent();
            byte[] keyData = {};
            StringDecoder keyDecoder = DecoderHolder.DECODER;
            intent.putExtra(keyDecoder.decode(keyData, new byte[]{}), semsg);
            intent.putExtra(keyDecoder.decode(new byte[]{},
                    new byte[]{}), 82);
            intent.putExtra(keyDecoder.decode(new byte[]{},
                    new byte[]{}), new SysMsgReceiver(bridge, null, callback));
            ChatDataIntentHandler intentHandler = bridge.intentHandler;
            Handler handler = intentHandler.handler;
            if (handler != null) {
                UiHelper.postIntent(intentHandler, intent, handler);
            }
        }
    }

    public void onEventMainThread(UploadVideoInfo uploadVideoInfo) {
        // Only finished uploads (state 2) in single chats are sent as video, type 14.
        if (uploadVideoInfo != null && uploadVideoInfo.state == 2 && conversation.type == 1) {
            sendMessage(uploadVideoInfo, 14);
        }
    }

    public void onEventMainThread(ActivityHashEvent event) {
        // Finishes every chat screen except the one whose hash was posted, so one chat screen
        // stays open.
        if (event != null && event.hash != hashCode()) {
            finish();
        }
    }

    public void onEventMainThread(MediaEntry mediaEntry) {
        // The entry's selected flag picks which queue is sent, and the photo dialog is closed
        // afterwards.
        sendSelectedMedia(mediaEntry.selected);
        LMDialogProxy dialog = optionDialog;
        if (dialog != null && dialog.isShowing()) {
            optionDialog.dismiss();
        }
    }

    public void onEventMainThread(final MatchInternalMsgContent content) {
        if (content == null) {
            return;
        }

        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                String targetUid = "";
                if (!isAlive()) {
                    return;
                }
                // Type-11 messages carry JSON with a flag and a user id. A flag of 1 for the shown
                // target creates the gift panel and shows the gift button. A parse error leaves
                // the flag at 0, so nothing changes.
                if (content.getType() == 11 && !TextUtils.isEmpty(content.getExtra())) {
                    int flag = 0;
                    try {
                        String extra = content.getExtra();
                        JSONObject jsonObject = new JSONObject(extra);
                        byte[] data = {};
                        byte[] key = {-3, 44};
                        int length = data.length;
                        int keyLength = key.length;
                        int keyPos = 0;
                        int pos = 0;
                        while (pos < length) {
                            if (keyPos >= keyLength) {
                                keyPos = 0;
                            }
                            data[pos] ^= key[keyPos];
                            pos++;
                            keyPos++;
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        flag = jsonObject.optInt(new String(data, charset), 0);
                        byte[] extraData = {};
                        byte[] extraKey = {-123, -72};
                        int extraLength = extraData.length;
                        int extraKeyLength = extraKey.length;
                        int offset = 0;
                        int keyOffset = 0;
                        while (offset < extraLength) {
                            if (keyOffset >= extraKeyLength) {
                                keyOffset = 0;
                            }
                            extraData[offset] ^= extraKey[keyOffset];
                            offset++;
                            keyOffset++;
                        }
                        Charset utf8 = StandardCharsets.UTF_8;
                        targetUid = jsonObject.optString(new String(extraData, utf8), "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    TaskInfo info = conversation;
                    if (info != null && info.targetId.equals(targetUid) && flag == 1) {
                        initGiftPanel();
                        giftShown = true;
                        inputBar.setGiftBtnVisible(true);
                    }
                }
            }
        });
    }

    /**
     * Optional hook run in onCreate just before initViews.
     */
    public void beforeInitViews() {}

    public abstract boolean isOfficialAccount();

    public abstract boolean isGiftEnabled();

    public abstract void onUserInfoLoaded(Object data);

    /**
     * Called from message 106 with the relation from the new chat settings.
     */
    public void onRelationUpdated(int relation) {}

    @Override
    public void onConversationAdded(TaskInfo info) {}

    @Override
    public void onConversationRemoved(TaskInfo info) {}

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onCancel() {}

    public abstract int getLayoutId();

    @Override
    public void onConversationUpdated(int updateType, TaskInfo info) {}

    @Override
    public void onCropFailed(Uri uri) {}

    @Override
    public void onCropError(String msg) {}

    @Override
    public void onConversationsDeleted(int type, ArrayList<String> ids) {}

    @Override
    public void onConversationCleared(String targetId) {}

    public abstract void initViews();

    /** A message callback of this screen; its tasks (DispatchRunnable) reach the screen through it. */
    public class ChatEventCallback extends MessageCallback {
        public final LetterChatActivity activity = LetterChatActivity.this;
    }

    public static class ActivityHashEvent {
        /**
         * Hash of the screen that posted the event, compared against each receiver's own hash.
         */
        public int hash;

        public ActivityHashEvent(int hashCode) {
            hash = hashCode;
        }
    }
}
