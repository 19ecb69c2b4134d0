/*
 * Feeds a RecyclerView of chat rows from a LinkedList of ChatMessage kept oldest first, with a
 * role-3 placeholder always last, and reads that list backwards, so adapter position 0 is the
 * placeholder and higher positions hold older messages. getItemViewType turns each message's role
 * and type into a view-type code, onCreateViewHolder picks a layout or holder class for that code,
 * and onBindViewHolder fills the row through the bind helpers. Send results and upload progress
 * arrive through onMessageSent and onMessageProgress, which post their work to the main handler
 * and rebind only the visible row whose tag equals the updated message. Voice rows share one
 * AudioPlayer and one VoicePlayState record.
 */
package app.chat.letter;

import app.session4.SessionManager;
import app.bridge.CallbackAdapter;
import account.FollowedUser;
import app.session4.RoomBean;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import avatar.AvatarGroupView;

import app.bridge2.AppBridge;

import app.net.request.BubbleStyle;

import app.analytics3.AudioPlayer;
import app.analytics3.ChatCallback;
import app.analytics3.ChatLoader;
import app.analytics3.LetterNotifier;
import app.analytics3.MessageFactory;
import app.analytics3.MessageFilter;
import app.analytics3.PlayerCompletionListener;
import app.analytics3.PlayerErrorListener;
import app.analytics3.PlayerPreparedListener;
import app.analytics3.MessageSendCallback;
import app.analytics3.TimeFormats;

import click.ProfileClick;

import codec.DecoderHolder;
import codec.StringDecoder;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.common.router.RouterFrom;
import com.lorvavan.letter.message.rong.RongMessageJson;
import com.lorvavan.letter.view.chat.viewholder.BaseViewHolder;
import com.lorvavan.letter.view.chat.viewholder.HostAwardViewHolder;
import com.lorvavan.letter.view.chat.viewholder.HostRoundAwardViewHolder;
import com.lorvavan.letter.view.chat.viewholder.LetterChatViewHolder;
import com.lorvavan.letter.view.chat.viewholder.ReceiveChatGiftViewHolder;
import com.lorvavan.letter.view.chat.viewholder.SendChatGiftViewHolder;
import com.lorvavan.letter.view.chat.viewholder.SysUserUpGradeViewHolder;
import com.lorvavan.letter.view.chat.viewholder.TopUserCardViewHolder;
import com.lorvavan.letter.view.chat.viewholder.VideoOtherCallViewHolder;
import com.lorvavan.letter.view.chat.viewholder.VideoSelfCallViewHolder;
import com.lorvavan.live.R;
import com.lorvavan.live.utils.CommonsSDK;
import com.lorvavan.live.utils.ForwardingLoadCallback;
import com.lorvavan.live.utils.ImageUtils;
import com.lorvavan.shortvideo.presenter.VidInfo;

import app.dispatch3.MessageCallback;
import app.dispatch3.ServiceBridge;
import app.dispatch3.TaskInfo;

import app.context.AppGlobals;

import app.util5.AppInfo;
import app.util5.DensityUtil;

import frame.PortraitFrames;

import app.link2.MessageSession;
import app.link2.BaseMessage;

import imageload.ImageLoadInfo;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import listener.ChatItemHandler;
import app.bridge.ChatLongClickListener;
import app.bridge.ClickHandler;
import app.bridge.GuardedClickListener;
import app.bridge.LetterChatDialogClick;
import app.bridge.LinkClickSpan;
import app.bridge.PlainLinkSpan;
import app.bridge.TaggedClickListener;
import app.bridge.VideoFrameLoadListener;

import app.log.FileLogger;

import app.ad.Profile;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui.portrait.HeadPortraitView;

import app.feed.ProfileActivity;
import app.report.ui.ReportRequest;

import app.stats4.StatsRecord;

import app.request6.MessageRequest2;
import app.request6.SessionRequest;

import app.resource.ResourceHelper;

import app.network3.DrawableSpan;

import app.common.utils.AppUtils;

import ui.style.BubbleStyles;

import app.text.CommonHelper;
import app.text.UiHelper;

import exec.MainThread;

import app.live.config.ToastUtils;

import app.chat.dispatch.CountryCodeUtil;

import app.util3.ChatUtils;

import app.widget.AsyncImageView;
import app.widget.SafeImageView;
import app.widget.ServerImageView;

/**
 * Implements LetterMessageHandler.MessageCallback and MessageSendHandler, so send outcomes reach
 * this adapter through onMessageSent, while the constructor also registers messageListener with
 * LetterNotifier for results matched by conversation uid. onMessageSent and onMessageProgress post
 * their list work to handler, which comes from MainThread.getHandler, and the binding code touches
 * views directly, so list changes and rebinding are meant to run on that thread.
 */
public class ChatAdapter extends RecyclerView.Adapter implements LetterMessageHandler.MessageCallback, MessageSendHandler {

    /**
     * Fixed at 0 in the static initializer; bindMessageClick reads it only into a local variable
     * in its voice branch.
     */
    public static final int defaultIndex;

    public ChatItemHandler chatItemHandler;
    public CallbackAdapter clickCallback;
    /**
     * Handed to the send and receive gift holders as their layoutState just before each of their
     * binds; stays null unless the owner assigns it.
     */
    public androidx.constraintlayout.core.state.a_2 chatState;
    /**
     * Screen that owns this adapter. onMessageSent and onMessageProgress cast it to
     * LetterChatActivity when a 262 result arrives, so a ChatHost of any other class would throw
     * ClassCastException there.
     */
    public ChatHost host;
    public int lastPosition;
    /**
     * Shows the popup for a long-pressed row. While it is null every long-press handler in this
     * class returns false, so the press is not consumed and falls through to other handlers.
     */
    public OnItemLongClickListener longClickListener;
    /**
     * While true, playVoice returns at once, so no voice row starts or stops playback from a tap.
     */
    public boolean voiceLocked;
    /** Whether voice input is offered in this chat (not when opened from a person card). */
    public boolean audioEnabled = true;
    /**
     * Conversation shown by this adapter. Its uid filters send results and progress in
     * messageListener, addMessage compares its level, gender and portrait with peer messages,
     * sendMessage needs it to build items, and its hasSent and hasReceived flags are raised here
     * after the first send or peer message.
     */
    public TaskInfo conversation;
    /**
     * Profile drawn by the top user card row (view type 5); when it is null that row only gets its
     * time text.
     */
    public RoomBean topUser;
    /**
     * Created on the first playVoice call and reused afterwards. It is null until then, so the
     * voice binds check it before reading the playing message.
     */
    public VoicePlayState voiceState;
    /**
     * Per-sender profile cache keyed by senderId, created lazily and filled or refreshed in
     * receiveMessage. Avatar, bubble and name binding read from it; bindAvatar and the peer voice
     * bind dereference the map, and the voice bind also its entry, without a null check, so a peer
     * message must pass through receiveMessage before its row is bound.
     */
    public Map<String, TaskInfo> conversations;
    /**
     * Backing list in oldest-first order. The constructor appends a role-3 placeholder and every
     * insert goes to index size minus one, so that placeholder stays the last element; adapter
     * position p maps to list index size - 1 - p.
     */
    public LinkedList<ChatMessage> messages = new LinkedList<>();
    /**
     * Raised once per receiveMessage call and once per 262 result in onMessageSent and
     * onMessageProgress.
     */
    public int loadCount;
    /**
     * Chooses how scrollToTopWhenReady scrolls: false waits for the next layout pass, true scrolls
     * at once.
     */
    public boolean initialized;
    /**
     * Collects send results for the current conversation as converted ChatMessage items carrying
     * their reported status; they are stored here only and are not inserted into messages.
     */
    public List<ChatMessage> receivedMessages;
    /**
     * True only when the logged-in user's groupId is 1; fixed at construction.
     */
    public boolean showAvatar;
    /**
     * Passed unchanged to the voice media view on every own or peer voice bind.
     */
    public boolean compact;
    /**
     * Shared by every card view; it reads the ChatMessage from the clicked view's tag, so each
     * card is tagged with its message before this listener is attached, and a view tagged with
     * anything else does nothing.
     */
    public View.OnClickListener itemClickListener;
    /**
     * Registered with LetterNotifier in the constructor; it filters results by conversation uid
     * before acting.
     */
    public MessageSendCallback messageListener;
    /**
     * Messages of a chatType 2 chat that have been bound at least once, holding at most one entry
     * per time value; filled at the end of onBindViewHolder.
     */
    public List<ChatMessage> displayed;
    /**
     * One callback instance for the adapter's whole life, handed to AudioPlayer each time
     * playVoice starts a new source.
     */
    public AdapterCallback playerListener;

    /** Hears the voice message player: an error or a stop ends the playing state of the row. */
    public class AdapterCallback implements AudioPlayer.PlaybackCallback {
        /**
         * Explicit reference to the outer adapter, so the callback always reaches this adapter's
         * voiceState and refresh when the player invokes it.
         */
        public final ChatAdapter adapter = ChatAdapter.this;

        /**
         * Compares the failing path exactly with the label of the voice being played; on a match
         * the row stops showing as playing and all rows redraw. refreshPlayback runs in either
         * case. playVoice creates voiceState before it hands this callback to the player, so
         * voiceState is set whenever this is reached from there.
         */
        public void onPlayError(String path, MediaPlayer player, int what, int extra) {
            if (path != null && path.equals(adapter.voiceState.voiceInfo.label)) {
                adapter.voiceState.playing = false;
                adapter.notifyDataSetChanged();
            }
            refreshPlayback(adapter, false);
        }

        /**
         * Unlike onPlayError, the stopped path only needs to end with the stored label, so a
         * longer path whose final part equals the label still clears the playing state and
         * redraws.
         */
        public void onPlayStopped(String path, MediaPlayer player) {
            if (path != null && path.endsWith(adapter.voiceState.voiceInfo.label)) {
                adapter.voiceState.playing = false;
                adapter.notifyDataSetChanged();
            }
            refreshPlayback(adapter, false);
        }
    }
    /**
     * Set to true after sendMessage has added an outgoing message.
     */
    public boolean busy;
    public boolean refreshPending;
    /** Set once the room chat's status row is shown above the messages (ChatRoomActivity). */
    public boolean paused;
    /** The voice row being played; the screen resets it when it stops. */
    public int playingIndex;
    public boolean hasNewMessage;
    public Context context;
    public RoomBean loginUser;
    /**
     * Copy of the logged-in user's uid, used as senderId on the probe messages that locate a sent
     * item in onMessageSent and onMessageProgress, and as receiver of the stub from
     * getLatestMessage.
     */
    public String myUserId;
    /**
     * Id of the chat target; also the sender and target of the stub getLatestMessage returns and
     * an input to computeTimeoutFlag for the time separator.
     */
    public String targetId;
    /**
     * Value 2 switches the adapter's rules: every role becomes displayable, view types come from
     * the separate chatType-2 mapping, action buttons are built for type-2 messages, peer names
     * are hidden, and bound messages are recorded in displayed.
     */
    public int chatType;
    /**
     * Receives resend requests from the failure icon and builds the SessionRequest listener for
     * hint taps; the cancel handler requires it to be non-null.
     */
    public LetterMessageHandler presenter;
    public RecyclerView recyclerView;
    /**
     * Main-thread handler from MainThread; send results and progress updates are posted to it, and
     * bindSendState schedules its delayed spinner on it.
     */
    public Handler handler;

    static {
        // defaultIndex is fixed at 0 before any instance exists.
        defaultIndex = 0;
        byte[] data = {};
        byte[] key = {-118, 32};
        int i = 0;
        int k = 0;
        while (i < data.length) {
            if (k >= 2) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Takes the session user from SessionManager, which must already hold a session, or reading
     * user.uid throws NullPointerException. targetType becomes chatType, targetID becomes
     * targetId, and the placeholder row is in place before construction ends, which every later
     * insert relies on.
     */
    public ChatAdapter(Context context, int targetType, String targetID, LetterMessageHandler playerCallback, RecyclerView messageList) {
        loadCount = 0;
        initialized = false;
        receivedMessages = new ArrayList<>();
        showAvatar = false;
        compact = false;
        // A click on a card dispatches on the message type: 5 and 39 open the share card's action,
        // 6 the gift card's and 7 the invite card's, each through openLink. For type 13 the first
        // card's code is compared with mapCode(102), and a match only checks AppGlobals.settings
        // for null. Views whose tag is not a ChatMessage are ignored.
        itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v != null) {
                    Object rawData = v.getTag();
                    if (rawData != null && rawData instanceof ChatMessage) {
                        ChatMessage data = (ChatMessage) rawData;
                        int type = data.type;
                        if (type != 5 && type != 39) {
                            if (type == 6) {
                                ChatAdapter.this.openLink(data, data.giftCard.action);
                            } else if (type == 7) {
                                ChatAdapter.this.openLink(data, data.inviteCard.action);
                            } else if (type == 13) {
                                List<ChatMessage.ChatCard> list = data.cards;
                                if (list != null && !list.isEmpty() && data.cards.get(0).code == ((AppBridge) AppGlobals.settings).mapCode(102)) {
                                    Objects.requireNonNull(AppGlobals.settings);
                                }
                            }
                        } else {
                            ChatAdapter.this.openLink(data, data.shareCard.action);
                        }
                    }
                }
            }
        };
        messageListener = new MessageSendCallback() {
            @Override
            public void onSendResult(MessageSession message, int status) {
                if (!TextUtils.isEmpty(message.url)) {
                    TaskInfo info = ChatAdapter.this.conversation;
                    if (info != null && !TextUtils.isEmpty(info.uid) && message.url.equals(ChatAdapter.this.conversation.uid)) {
                        ChatMessage item = LetterMessageHandler.toPacket(message);
                        item.status = status;
                        List<ChatMessage> list = ChatAdapter.this.receivedMessages;
                        if (list != null) {
                            list.add(item);
                        }
                    }
                }
            }

            @Override
            public void onPlayResult(BaseMessage message, int status, int progress) {
                byte[] data = {};
                byte[] key = {7, 25};
                int length = data.length;
                int keyLength = key.length;
                int i = 0;
                int k = 0;
                while (i < length) {
                    if (k >= keyLength) {
                        k = 0;
                    }
                    data[i] ^= key[k];
                    i++;
                    k++;
                }
                new String(data, StandardCharsets.UTF_8);
                TaskInfo info = ChatAdapter.this.conversation;
                if (info != null && info.uid.equals(message.url)) {
                    ChatAdapter.this.onMessageProgress(0, message, progress);
                }
            }
        };
        displayed = new ArrayList<>();
        playerListener = new AdapterCallback();
        busy = false;
        refreshPending = false;
        this.context = context;
        // Looked up once: myUserId is a copied string, while loginUser keeps the object returned
        // by getSession at this moment.
        RoomBean user = SessionManager.instance.getSession();
        this.loginUser = user;
        this.myUserId = user.uid;
        // Only groupId 1 turns showAvatar on.
        this.showAvatar = user.groupId == 1;
        this.targetId = targetID;
        this.chatType = targetType;
        this.presenter = playerCallback;
        this.recyclerView = messageList;
        this.handler = MainThread.getHandler();
        // Must run before any addMessage call. insertMessage uses index size - 1, which on an
        // empty list would be -1 and make LinkedList.add throw IndexOutOfBoundsException.
        addHeaderItem();
        // Registers messageListener with the notifier singleton; the adapter stays reachable
        // through that listener for as long as it remains registered.
        LetterNotifier.getInstance().addSendListener(messageListener);
        ResourceHelper.getInstance().getColor(R.color.cd);
    }

    /**
     * Fills the time separator above a message and hides the view when the text is empty. Only
     * messages with showTime 1 get a text; others get an empty string and become GONE, which also
     * clears a separator left on a recycled row. The wording depends on how far back the message
     * lies: same day, one day back, two to seven days, earlier in the same year, or a previous
     * year, with date patterns chosen from the session language.
     */
    public static void bindTimeText(LMTextView dateTextView, ChatMessage message) {
        if (dateTextView != null && message != null) {
            int langIndex = 1;
            String time;
            if (message.showTime == 1) {
                // Own messages (role 0) still in status 263 are dated by sendTime; all others by
                // time. onMessageSent later replaces time with result.expireTime, so the shown
                // time of a message can change once its result arrives.
                long timestamp = message.status == 263 && message.role == 0 ? message.sendTime : message.time;
                Date date = new Date(timestamp);
                Calendar todayCalendar = Calendar.getInstance();
                Calendar messageCalendar = Calendar.getInstance();
                messageCalendar.setTime(date);
                // Read from the session on every call, so a language change takes effect on the
                // next bind.
                String keyLang = SessionManager.instance.getSession().language;
                // Default for the one-day-back branch; it survives only when the language matches
                // the one case that does not assign formatIndex, which then takes longDateFormat.
                int formatIndex = 7;
                int messageWeek = messageCalendar.get(Calendar.DAY_OF_WEEK);
                int messageYear = messageCalendar.get(Calendar.YEAR);
                int messageDay = messageCalendar.get(Calendar.DAY_OF_YEAR);
                int todayYear = todayCalendar.get(Calendar.YEAR);
                int todayDay = todayCalendar.get(Calendar.DAY_OF_YEAR);
                // A year difference of 0 or less means the same calendar year, or a message dated
                // in a later year. A message from the last day of the previous year, checked on
                // the first day of a new year, has difference 1 and takes the full-date branch at
                // the bottom, not the one-day-back branch.
                if (todayYear - messageYear <= 0) {
                    // Day-of-year difference within one year. Today at day 100 and a message at
                    // day 97 give 3, which lands in the weekday branch; 100 against 92 gives 8,
                    // which lands in the dated branch.
                    int dayDiff = todayDay - messageDay;
                    // Zero or less means today, or a later day in the same year; shown with
                    // TimeFormats.formatDate for the language.
                    if (dayDiff <= 0) {
                        time = TimeFormats.formatDate(keyLang, date);
                    } else if (dayDiff == 1) {
                        SimpleDateFormat baseFormat = TimeFormats.timeFormat;
                        // A null or empty language is replaced before the switch, so hashCode is
                        // never called on null.
                        if (TextUtils.isEmpty(keyLang)) {
                            byte[] data = {};
                            byte[] key = {93, -48};
                            int i = 0;
                            int k = 0;
                            while (i < data.length) {
                                if (k >= 2) {
                                    k = 0;
                                }
                                data[i] ^= key[k];
                                i++;
                                k++;
                            }
                            keyLang = new String(data, StandardCharsets.UTF_8);
                        }
                        // Each hashCode case is confirmed by equals; a language whose hash matches
                        // a case but whose text differs falls to -1, the same as an unknown
                        // language.
                        switch (keyLang.hashCode()) {
                            case 2029807: {
                                byte[] data = {};
                                byte[] key = {78, -46};
                                int i = 0;
                                int k = 0;
                                while (i < data.length) {
                                    if (k >= 2) {
                                        k = 0;
                                    }
                                    data[i] ^= key[k];
                                    i++;
                                    k++;
                                }
                                if (keyLang.equals(new String(data, StandardCharsets.UTF_8))) {
                                    formatIndex = 8;
                                    break;
                                }
                                formatIndex = -1;
                                break;
                            }
                            case 2029838: {
                                byte[] data = {};
                                byte[] key = {81, 114};
                                int i = 0;
                                int k = 0;
                                while (i < data.length) {
                                    if (k >= 2) {
                                        k = 0;
                                    }
                                    data[i] ^= key[k];
                                    i++;
                                    k++;
                                }
                                if (keyLang.equals(new String(data, StandardCharsets.UTF_8))) {
                                    formatIndex = 3;
                                    break;
                                }
                                formatIndex = -1;
                                break;
                            }
                            case 2029871: {
                                byte[] data = {};
                                byte[] key = {-26, -120};
                                int i = 0;
                                int k = 0;
                                while (i < data.length) {
                                    if (k >= 2) {
                                        k = 0;
                                    }
                                    data[i] ^= key[k];
                                    i++;
                                    k++;
                                }
                                if (keyLang.equals(new String(data, StandardCharsets.UTF_8))) {
                                    formatIndex = 5;
                                    break;
                                }
                                formatIndex = -1;
                                break;
                            }
                            case 2029887: {
                                byte[] data = {};
                                byte[] key = {42, 44};
                                int i = 0;
                                int k = 0;
                                while (i < data.length) {
                                    if (k >= 2) {
                                        k = 0;
                                    }
                                    data[i] ^= key[k];
                                    i++;
                                    k++;
                                }
                                if (keyLang.equals(new String(data, StandardCharsets.UTF_8))) {
                                    formatIndex = 2;
                                    break;
                                }
                                formatIndex = -1;
                                break;
                            }
                            case 2029977: {
                                byte[] data = {};
                                byte[] key = {113, 9};
                                int i = 0;
                                int k = 0;
                                while (i < data.length) {
                                    if (k >= 2) {
                                        k = 0;
                                    }
                                    data[i] ^= key[k];
                                    i++;
                                    k++;
                                }
                                if (keyLang.equals(new String(data, StandardCharsets.UTF_8))) {
                                    formatIndex = 4;
                                    break;
                                }
                                formatIndex = -1;
                                break;
                            }
                            case 2030041: {
                                byte[] data = {};
                                byte[] key = {21, -20};
                                int i = 0;
                                int k = 0;
                                while (i < data.length) {
                                    if (k >= 2) {
                                        k = 0;
                                    }
                                    data[i] ^= key[k];
                                    i++;
                                    k++;
                                }
                                if (keyLang.equals(new String(data, StandardCharsets.UTF_8))) {
                                    formatIndex = 1;
                                    break;
                                }
                                formatIndex = -1;
                                break;
                            }
                            case 2030051: {
                                byte[] data = {};
                                byte[] key = {-118, -63};
                                int i = 0;
                                int k = 0;
                                while (i < data.length) {
                                    if (k >= 2) {
                                        k = 0;
                                    }
                                    data[i] ^= key[k];
                                    i++;
                                    k++;
                                }
                                if (keyLang.equals(new String(data, StandardCharsets.UTF_8))) {
                                    break;
                                }
                                formatIndex = -1;
                                break;
                            }
                            case 2030084: {
                                byte[] data = {};
                                byte[] key = {-124, -99};
                                int i = 0;
                                int k = 0;
                                while (i < data.length) {
                                    if (k >= 2) {
                                        k = 0;
                                    }
                                    data[i] ^= key[k];
                                    i++;
                                    k++;
                                }
                                if (keyLang.equals(new String(data, StandardCharsets.UTF_8))) {
                                    formatIndex = 0;
                                    break;
                                }
                                formatIndex = -1;
                                break;
                            }
                            case 2030397: {
                                byte[] data = {};
                                byte[] key = {6, -75};
                                int i = 0;
                                int k = 0;
                                while (i < data.length) {
                                    if (k >= 2) {
                                        k = 0;
                                    }
                                    data[i] ^= key[k];
                                    i++;
                                    k++;
                                }
                                if (keyLang.equals(new String(data, StandardCharsets.UTF_8))) {
                                    formatIndex = 10;
                                    break;
                                }
                                formatIndex = -1;
                                break;
                            }
                            case 2030428: {
                                byte[] data = {};
                                byte[] key = {72, -10};
                                int i = 0;
                                int k = 0;
                                while (i < data.length) {
                                    if (k >= 2) {
                                        k = 0;
                                    }
                                    data[i] ^= key[k];
                                    i++;
                                    k++;
                                }
                                if (keyLang.equals(new String(data, StandardCharsets.UTF_8))) {
                                    formatIndex = 6;
                                    break;
                                }
                                formatIndex = -1;
                                break;
                            }
                            case 2030454: {
                                byte[] data = {};
                                byte[] key = {-13, -87};
                                int i = 0;
                                int k = 0;
                                while (i < data.length) {
                                    if (k >= 2) {
                                        k = 0;
                                    }
                                    data[i] ^= key[k];
                                    i++;
                                    k++;
                                }
                                if (keyLang.equals(new String(data, StandardCharsets.UTF_8))) {
                                    formatIndex = 9;
                                    break;
                                }
                                formatIndex = -1;
                                break;
                            }
                            default:
                                formatIndex = -1;
                                break;
                        }
                        // Indexes 0 to 4 take shortDateFormat; every other index, including -1,
                        // the default 7 and 5 to 10, takes longDateFormat.
                        if (formatIndex != 0 && formatIndex != 1 && formatIndex != 2 && formatIndex != 3 && formatIndex != 4) {
                            time = ResourceHelper.getInstance().getFormattedString(R.string.tk, TimeFormats.longDateFormat.format(date));
                        } else {
                            time = ResourceHelper.getInstance().getFormattedString(R.string.tk, TimeFormats.shortDateFormat.format(date));
                        }
                    } else if (dayDiff <= 7) {
                        SimpleDateFormat baseFormat = TimeFormats.timeFormat;
                        String weekDay;
                        // Calendar.DAY_OF_WEEK numbers Sunday as 1 through Saturday as 7; the
                        // default arm handles 7.
                        switch (messageWeek) {
                            case 1:
                                weekDay = ResourceHelper.getInstance().getString(R.string.aim);
                                break;
                            case 2:
                                weekDay = ResourceHelper.getInstance().getString(R.string.bji);
                                break;
                            case 3:
                                weekDay = ResourceHelper.getInstance().getString(R.string.bom);
                                break;
                            case 4:
                                weekDay = ResourceHelper.getInstance().getString(R.string.bis);
                                break;
                            case 5:
                                weekDay = ResourceHelper.getInstance().getString(R.string.oa);
                                break;
                            case 6:
                                weekDay = ResourceHelper.getInstance().getString(R.string.bef);
                                break;
                            default:
                                weekDay = ResourceHelper.getInstance().getString(R.string.bhs);
                                break;
                        }
                        time = CommonHelper.concatThree(weekDay, " ", TimeFormats.formatDate(keyLang, date));
                    } else {
                        SimpleDateFormat baseFormat = TimeFormats.timeFormat;
                        if (TextUtils.isEmpty(keyLang)) {
                            byte[] data = {};
                            byte[] key = {-44, -34};
                            int i = 0;
                            int k = 0;
                            while (i < data.length) {
                                if (k >= 2) {
                                    k = 0;
                                }
                                data[i] ^= key[k];
                                i++;
                                k++;
                            }
                            keyLang = new String(data, StandardCharsets.UTF_8);
                        }
                        // langIndex starts at 1; only the case that matches without assigning
                        // keeps that 1, which then shares the first date pattern with index 0.
                        switch (keyLang.hashCode()) {
                            case 2029807: {
                                byte[] data = {};
                                byte[] key = {82, 113};
                                int i = 0;
                                int k = 0;
                                while (i < data.length) {
                                    if (k >= 2) {
                                        k = 0;
                                    }
                                    data[i] ^= key[k];
                                    i++;
                                    k++;
                                }
                                if (keyLang.equals(new String(data, StandardCharsets.UTF_8))) {
                                    langIndex = 6;
                                    break;
                                }
                                langIndex = -1;
                                break;
                            }
                            case 2029838: {
                                byte[] data = {};
                                byte[] key = {82, -6};
                                int i = 0;
                                int k = 0;
                                while (i < data.length) {
                                    if (k >= 2) {
                                        k = 0;
                                    }
                                    data[i] ^= key[k];
                                    i++;
                                    k++;
                                }
                                if (keyLang.equals(new String(data, StandardCharsets.UTF_8))) {
                                    langIndex = 3;
                                    break;
                                }
                                langIndex = -1;
                                break;
                            }
                            case 2029871: {
                                byte[] data = {};
                                byte[] key = {-8, 44};
                                int i = 0;
                                int k = 0;
                                while (i < data.length) {
                                    if (k >= 2) {
                                        k = 0;
                                    }
                                    data[i] ^= key[k];
                                    i++;
                                    k++;
                                }
                                if (keyLang.equals(new String(data, StandardCharsets.UTF_8))) {
                                    break;
                                }
                                langIndex = -1;
                                break;
                            }
                            case 2029887: {
                                byte[] data = {};
                                byte[] key = {-18, -19};
                                int i = 0;
                                int k = 0;
                                while (i < data.length) {
                                    if (k >= 2) {
                                        k = 0;
                                    }
                                    data[i] ^= key[k];
                                    i++;
                                    k++;
                                }
                                if (keyLang.equals(new String(data, StandardCharsets.UTF_8))) {
                                    langIndex = 4;
                                    break;
                                }
                                langIndex = -1;
                                break;
                            }
                            case 2029977: {
                                byte[] data = {};
                                byte[] key = {-120, -50};
                                int i = 0;
                                int k = 0;
                                while (i < data.length) {
                                    if (k >= 2) {
                                        k = 0;
                                    }
                                    data[i] ^= key[k];
                                    i++;
                                    k++;
                                }
                                if (keyLang.equals(new String(data, StandardCharsets.UTF_8))) {
                                    langIndex = 5;
                                    break;
                                }
                                langIndex = -1;
                                break;
                            }
                            case 2030041: {
                                byte[] data = {};
                                byte[] key = {-109, 112};
                                int i = 0;
                                int k = 0;
                                while (i < data.length) {
                                    if (k >= 2) {
                                        k = 0;
                                    }
                                    data[i] ^= key[k];
                                    i++;
                                    k++;
                                }
                                if (keyLang.equals(new String(data, StandardCharsets.UTF_8))) {
                                    langIndex = 2;
                                    break;
                                }
                                langIndex = -1;
                                break;
                            }
                            case 2030051: {
                                byte[] data = {};
                                byte[] key = {-73, -74};
                                int i = 0;
                                int k = 0;
                                while (i < data.length) {
                                    if (k >= 2) {
                                        k = 0;
                                    }
                                    data[i] ^= key[k];
                                    i++;
                                    k++;
                                }
                                if (keyLang.equals(new String(data, StandardCharsets.UTF_8))) {
                                    langIndex = 8;
                                    break;
                                }
                                langIndex = -1;
                                break;
                            }
                            case 2030084: {
                                byte[] data = {};
                                byte[] key = {27, 62};
                                int i = 0;
                                int k = 0;
                                while (i < data.length) {
                                    if (k >= 2) {
                                        k = 0;
                                    }
                                    data[i] ^= key[k];
                                    i++;
                                    k++;
                                }
                                if (keyLang.equals(new String(data, StandardCharsets.UTF_8))) {
                                    langIndex = 0;
                                    break;
                                }
                                langIndex = -1;
                                break;
                            }
                            case 2030397: {
                                byte[] data = {};
                                byte[] key = {68, 27};
                                int i = 0;
                                int k = 0;
                                while (i < data.length) {
                                    if (k >= 2) {
                                        k = 0;
                                    }
                                    data[i] ^= key[k];
                                    i++;
                                    k++;
                                }
                                if (keyLang.equals(new String(data, StandardCharsets.UTF_8))) {
                                    langIndex = 10;
                                    break;
                                }
                                langIndex = -1;
                                break;
                            }
                            case 2030428: {
                                byte[] data = {};
                                byte[] key = {-31, 81};
                                int i = 0;
                                int k = 0;
                                while (i < data.length) {
                                    if (k >= 2) {
                                        k = 0;
                                    }
                                    data[i] ^= key[k];
                                    i++;
                                    k++;
                                }
                                if (keyLang.equals(new String(data, StandardCharsets.UTF_8))) {
                                    langIndex = 7;
                                    break;
                                }
                                langIndex = -1;
                                break;
                            }
                            case 2030454: {
                                byte[] data = {};
                                byte[] key = {35, 66};
                                int i = 0;
                                int k = 0;
                                while (i < data.length) {
                                    if (k >= 2) {
                                        k = 0;
                                    }
                                    data[i] ^= key[k];
                                    i++;
                                    k++;
                                }
                                if (keyLang.equals(new String(data, StandardCharsets.UTF_8))) {
                                    langIndex = 9;
                                    break;
                                }
                                langIndex = -1;
                                break;
                            }
                            default:
                                langIndex = -1;
                                break;
                        }
                        String datePart;
                        // Indexes 0-1, 2-3 and 4-6 share three date patterns; -1 and 7 to 10 take
                        // usDateFormat.
                        switch (langIndex) {
                            case 0:
                            case 1:
                                datePart = TimeFormats.dateTimeFormat.format(date);
                                break;
                            case 2:
                            case 3:
                                datePart = TimeFormats.yearMonthFormat.format(date);
                                break;
                            case 4:
                            case 5:
                            case 6:
                                datePart = TimeFormats.usMonthFormat.format(date);
                                break;
                            default:
                                datePart = TimeFormats.usDateFormat.format(date);
                                break;
                        }
                        time = CommonHelper.concatThree(datePart, " ", TimeFormats.formatDate(keyLang, date));
                    }
                } else {
                    // Previous year or earlier: a single full-date pattern chosen by language,
                    // without the separate time part used above.
                    SimpleDateFormat baseFormat = TimeFormats.timeFormat;
                    if (TextUtils.isEmpty(keyLang)) {
                        byte[] data = {};
                        byte[] key = {-70, -71};
                        int i = 0;
                        int k = 0;
                        while (i < data.length) {
                            if (k >= 2) {
                                k = 0;
                            }
                            data[i] ^= key[k];
                            i++;
                            k++;
                        }
                        keyLang = new String(data, StandardCharsets.UTF_8);
                    }
                    switch (keyLang.hashCode()) {
                        case 2029807: {
                            byte[] data = {};
                            byte[] key = {32, 57};
                            int i = 0;
                            int k = 0;
                            while (i < data.length) {
                                if (k >= 2) {
                                    k = 0;
                                }
                                data[i] ^= key[k];
                                i++;
                                k++;
                            }
                            if (keyLang.equals(new String(data, StandardCharsets.UTF_8))) {
                                break;
                            }
                            langIndex = -1;
                            break;
                        }
                        case 2029838: {
                            byte[] data = {};
                            byte[] key = {19, -41};
                            int i = 0;
                            int k = 0;
                            while (i < data.length) {
                                if (k >= 2) {
                                    k = 0;
                                }
                                data[i] ^= key[k];
                                i++;
                                k++;
                            }
                            if (keyLang.equals(new String(data, StandardCharsets.UTF_8))) {
                                langIndex = 4;
                                break;
                            }
                            langIndex = -1;
                            break;
                        }
                        case 2029871: {
                            byte[] data = {};
                            byte[] key = {7, 126};
                            int i = 0;
                            int k = 0;
                            while (i < data.length) {
                                if (k >= 2) {
                                    k = 0;
                                }
                                data[i] ^= key[k];
                                i++;
                                k++;
                            }
                            if (keyLang.equals(new String(data, StandardCharsets.UTF_8))) {
                                langIndex = 7;
                                break;
                            }
                            langIndex = -1;
                            break;
                        }
                        case 2029887: {
                            byte[] data = {};
                            byte[] key = {-115, 84};
                            int i = 0;
                            int k = 0;
                            while (i < data.length) {
                                if (k >= 2) {
                                    k = 0;
                                }
                                data[i] ^= key[k];
                                i++;
                                k++;
                            }
                            if (keyLang.equals(new String(data, StandardCharsets.UTF_8))) {
                                langIndex = 3;
                                break;
                            }
                            langIndex = -1;
                            break;
                        }
                        case 2029977: {
                            byte[] data = {};
                            byte[] key = {46, 22};
                            int i = 0;
                            int k = 0;
                            while (i < data.length) {
                                if (k >= 2) {
                                    k = 0;
                                }
                                data[i] ^= key[k];
                                i++;
                                k++;
                            }
                            if (keyLang.equals(new String(data, StandardCharsets.UTF_8))) {
                                langIndex = 5;
                                break;
                            }
                            langIndex = -1;
                            break;
                        }
                        case 2030041: {
                            byte[] data = {};
                            byte[] key = {-53, -83};
                            int i = 0;
                            int k = 0;
                            while (i < data.length) {
                                if (k >= 2) {
                                    k = 0;
                                }
                                data[i] ^= key[k];
                                i++;
                                k++;
                            }
                            if (keyLang.equals(new String(data, StandardCharsets.UTF_8))) {
                                langIndex = 2;
                                break;
                            }
                            langIndex = -1;
                            break;
                        }
                        case 2030051: {
                            byte[] data = {};
                            byte[] key = {-56, 32};
                            int i = 0;
                            int k = 0;
                            while (i < data.length) {
                                if (k >= 2) {
                                    k = 0;
                                }
                                data[i] ^= key[k];
                                i++;
                                k++;
                            }
                            if (keyLang.equals(new String(data, StandardCharsets.UTF_8))) {
                                langIndex = 6;
                                break;
                            }
                            langIndex = -1;
                            break;
                        }
                        case 2030084: {
                            byte[] data = {};
                            byte[] key = {-77, 116};
                            int i = 0;
                            int k = 0;
                            while (i < data.length) {
                                if (k >= 2) {
                                    k = 0;
                                }
                                data[i] ^= key[k];
                                i++;
                                k++;
                            }
                            if (keyLang.equals(new String(data, StandardCharsets.UTF_8))) {
                                langIndex = 0;
                                break;
                            }
                            langIndex = -1;
                            break;
                        }
                        case 2030397: {
                            byte[] data = {};
                            byte[] key = {-12, -62};
                            int i = 0;
                            int k = 0;
                            while (i < data.length) {
                                if (k >= 2) {
                                    k = 0;
                                }
                                data[i] ^= key[k];
                                i++;
                                k++;
                            }
                            if (keyLang.equals(new String(data, StandardCharsets.UTF_8))) {
                                langIndex = 10;
                                break;
                            }
                            langIndex = -1;
                            break;
                        }
                        case 2030428: {
                            byte[] data = {};
                            byte[] key = {55, 50};
                            int i = 0;
                            int k = 0;
                            while (i < data.length) {
                                if (k >= 2) {
                                    k = 0;
                                }
                                data[i] ^= key[k];
                                i++;
                                k++;
                            }
                            if (keyLang.equals(new String(data, StandardCharsets.UTF_8))) {
                                langIndex = 8;
                                break;
                            }
                            langIndex = -1;
                            break;
                        }
                        case 2030454: {
                            byte[] data = {};
                            byte[] key = {54, 111};
                            int i = 0;
                            int k = 0;
                            while (i < data.length) {
                                if (k >= 2) {
                                    k = 0;
                                }
                                data[i] ^= key[k];
                                i++;
                                k++;
                            }
                            if (keyLang.equals(new String(data, StandardCharsets.UTF_8))) {
                                langIndex = 9;
                                break;
                            }
                            langIndex = -1;
                            break;
                        }
                        default:
                            langIndex = -1;
                            break;
                    }
                    // 0 and 1 take fullDateFormat, 2 to 6 the short form, 7 the long form, and -1
                    // or 8 to 10 the default form.
                    switch (langIndex) {
                        case 0:
                        case 1:
                            time = TimeFormats.fullDateFormat.format(date);
                            break;
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                            time = TimeFormats.fullDateFormatShort.format(date);
                            break;
                        case 7:
                            time = TimeFormats.fullDateFormatLong.format(date);
                            break;
                        default:
                            time = TimeFormats.fullDateFormatDefault.format(date);
                            break;
                    }
                }
            } else {
                time = "";
            }
            dateTextView.setAppText(time);
            // An empty text, which comes only from showTime other than 1, hides the view so no
            // blank gap remains.
            dateTextView.setVisibility(!TextUtils.isEmpty(time) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Only verifies that a host is attached and that AppGlobals.settings is non-null;
     * requireNonNull throws NullPointerException when settings is null while a host is set.
     */
    public static void refreshPlayback(ChatAdapter adapter, boolean playing) {
        if (adapter.host != null) {
            Objects.requireNonNull(AppGlobals.settings);
        }
    }

    /**
     * Builds the gallery from every image (type 5) and video (type 14) message in list order and
     * opens the browser at the tapped one. For a list of text, image A, video B and image C,
     * tapping C gives index 2; a message not in the list gives -1. The adapter's context is cast
     * to Activity, so it must be one.
     */
    public static void showImageViewer(ChatAdapter adapter, ChatMessage message, View clickView) {
        ArrayList<ChatMessage> filtered = new ArrayList<>();
        for (ChatMessage item : adapter.messages) {
            int type = item.type;
            if (type == 5 || type == 14) {
                filtered.add(item);
            }
        }
        int index = filtered.indexOf(message);
        ((AppBridge) AppGlobals.settings).openImageBrowser((Activity) adapter.context, filtered, index, clickView);
    }

    public static void bindReportClick(final ChatMessage message, final HeadPortraitView portrait) {
        portrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String senderId = message.senderId;
                int type = message.type;
                // For types 63, 64, 67 and 69, which getItemViewType maps to the own-side call
                // holder, receiverId is used; every other type uses senderId.
                String userId = type == 63 || type == 64 || type == 67 || type == 69 ? message.receiverId : senderId;
                Context context = portrait.getContext();
                ReportRequest.ReportType.LETTER.getValue();
                Objects.requireNonNull((AppBridge) AppGlobals.settings);
                // A tap opens the profile screen for that user with source 3, replacing any click
                // listener already on the portrait.
                ProfileActivity.openProfile(3, context, userId);
            }
        });
    }

    /**
     * Accepts codes from 1 up to the value mapCode(110) returns, both ends included. openLink
     * answers other codes with the update dialog, and the action-button builder labels them
     * R.string.ue and logs the message.
     */
    public static boolean isValidType(int type) {
        Objects.requireNonNull((AppBridge) AppGlobals.settings);
        return type >= 1 && type <= ((AppBridge) AppGlobals.settings).mapCode(110);
    }

    /**
     * Before initialized is true the list may not have laid out yet, so the scroll waits for the
     * next global layout, and the listener removes itself after firing once; a second call before
     * that layout adds a second one-shot listener. Once initialized, scrollToTop runs at once.
     */
    public void scrollToTopWhenReady() {
        if (!initialized) {
            getItemCount();
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ChatAdapter.this.recyclerView.scrollToPosition(0);
                    ChatAdapter.this.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        } else {
            scrollToTop();
        }
    }

    /**
     * Position 0 is the placeholder row at the end of messages, so this moves to the edge next to
     * the newest messages, aligning that row with the start edge through offset 0.
     */
    public void scrollToTop() {
        RecyclerView list = recyclerView;
        if (list != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) list.getLayoutManager();
            byte[] data = {};
            byte[] key = {-51, 1};
            int length = data.length;
            int keyLength = key.length;
            int i = 0;
            int k = 0;
            while (i < length) {
                if (k >= keyLength) {
                    k = 0;
                }
                data[i] ^= key[k];
                i++;
                k++;
            }
            new String(data, StandardCharsets.UTF_8);
            recyclerView.getChildCount();
            // Nothing scrolls while no layout manager is set; the cast above requires a
            // LinearLayoutManager or a subclass.
            if (layoutManager != null) {
                getItemCount();
                DensityUtil.getScreenHeight();
                layoutManager.scrollToPositionWithOffset(0, 0);
            }
        }
    }

    /**
     * Builds the outgoing item with MessageFactory from the card data, text, type and time plus
     * the current conversation, user, chat type and target, then adds it through addMessage, which
     * inserts it above the placeholder, redraws and scrolls. Without a login user or a
     * conversation nothing happens and busy stays as it was.
     */
    public void sendMessage(Object cardData, String content, int type, long time) {
        RoomBean user = loginUser;
        if (user != null) {
            TaskInfo info = conversation;
            if (info != null) {
                ChatMessage msg = MessageFactory.createItem(cardData, content, type, time, info, user, chatType, targetId);
                byte[] data = {};
                StringDecoder decoder = DecoderHolder.decoder;
                decoder.decode(data, new byte[]{});
                decoder.decode(new byte[]{}, new byte[]{});
                decoder.decode(new byte[]{}, new byte[]{});
                addMessage(msg);
                busy = true;
            }
        }
    }

    /**
     * Uses the action's own text when present; a null action or empty text falls back to
     * R.string.tz, so a recycled card never keeps the previous card's label.
     */
    public final void bindButtonText(LMTextView btnShowDetail, ChatMessage.ActionInfo info) {
        if (btnShowDetail == null) {
            return;
        }
        if (info != null && !TextUtils.isEmpty(info.text)) {
            btnShowDetail.setAppText(info.text);
        } else {
            CommonHelper.setTextFromCode(R.string.tz, btnShowDetail);
        }
    }

    /**
     * Both the row view and the text element open the popup anchored on the row view, so the menu
     * appears in the same place wherever the press lands. The third view, when given, becomes a
     * one-tap trigger that sends a SessionRequest with the message content and then drops its
     * icons and shows R.string.aft.
     */
    public final void bindLongClicks(final View view, LMTextView element, final LMTextView element3, final ChatMessage message) {
        if (view != null) {
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    OnItemLongClickListener listener = ChatAdapter.this.longClickListener;
                    if (listener != null) {
                        ((OnItemLongClickListener) listener).showPopupMenu(view, message);
                        return true;
                    }
                    return false;
                }
            });
        }
        if (element != null) {
            element.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    OnItemLongClickListener listener = ChatAdapter.this.longClickListener;
                    if (listener != null) {
                        ((OnItemLongClickListener) listener).showPopupMenu(view, message);
                        return true;
                    }
                    return false;
                }
            });
        }
        if (element3 != null) {
            element3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LetterMessageHandler messageHandler = ChatAdapter.this.presenter;
                    if (messageHandler != null) {
                        SessionRequest req = new SessionRequest(message.content, new RongAttachListener(messageHandler, message));
                        HttpManager.getInstance().send(req);
                    }
                    // The text and icon change on every tap, including when no presenter is set
                    // and no request is sent.
                    String rawStr = ResourceHelper.getInstance().getString(R.string.aft);
                    element3.setCompoundDrawablesRelative(null, null, null, null);
                    element3.setAppText(rawStr);
                }
            });
        }
    }

    /**
     * One click handler per media row, chosen by view type: 258 and 514 images open the gallery;
     * 259 own video needs a local videoPath and 515 received video a videoUrl before the gallery
     * opens; 260 and 516 voice rows toggle playback; 518 only checks the settings object. A
     * long-press popup is attached only when hasLongClick is true.
     */
    public final void bindMessageClick(final int type, final RelativeLayout container, final ChatMessage msg, boolean hasLongClick) {
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int viewType = type;
                if (viewType != 258 && viewType != 514) {
                    if (viewType == 259) {
                        VidInfo videoInfo = RongMessageJson.getVideoMessage(msg.extra);
                        if (videoInfo != null && !TextUtils.isEmpty(videoInfo.videoPath)) {
                            showImageViewer(ChatAdapter.this, msg, container);
                            refreshPlayback(ChatAdapter.this, true);
                        }
                    } else if (viewType == 515) {
                        VidInfo videoInfo = RongMessageJson.getVideoMessage(msg.extra);
                        if (videoInfo != null && !TextUtils.isEmpty(videoInfo.videoUrl)) {
                            showImageViewer(ChatAdapter.this, msg, container);
                            refreshPlayback(ChatAdapter.this, true);
                        }
                    } else if (viewType != 260 && viewType != 516) {
                        if (viewType == 518) {
                            Objects.requireNonNull(AppGlobals.settings);
                        }
                    } else {
                        int index = ChatAdapter.defaultIndex;
                        // keepPosition false makes the play state record the current list size as
                        // its position.
                        ChatAdapter.this.playVoice(viewType, msg, false);
                    }
                } else {
                    showImageViewer(ChatAdapter.this, msg, container);
                }
            }
        });
        if (hasLongClick) {
            container.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    OnItemLongClickListener listener = ChatAdapter.this.longClickListener;
                    if (listener != null) {
                        ((OnItemLongClickListener) listener).showPopupMenu(container, msg);
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Looks the sender up in conversations and shows that sender's portrait, falling back to
     * R.drawable.uy; an unknown sender leaves the avatar as the recycled row had it. The medal tag
     * is parsed from the current conversation's medalJson rather than the sender's entry, and it
     * is only set when active, never cleared here. conversations must be non-null.
     */
    public final void bindAvatar(LetterChatViewHolder holder, ChatMessage message) {
        TaskInfo info = conversations.get(message.senderId);
        if (info != null) {
            holder.avatar.setPortraitUrl(info.portrait, R.drawable.uy);
            Profile profile = Profile.fromJson(conversation.medalJson);
            if (profile.isActive()) {
                holder.avatar.setTagText(profile.token);
            }
        }
    }

    /**
     * Shows or hides the extra text panel under a text bubble, driven by the message's extra JSON.
     * With no extra, or when the JSON lacks the key read here, the panel is hidden and the hint
     * shows: R.string.afq without icon when hasParent, otherwise R.string.afr with the bab icon.
     * When the key is present the panel shows its value, sized to the wider of bubble text and
     * extra text, capped at 220 dp.
     */
    public final void bindExtraText(LetterChatViewHolder holder, ChatMessage msg, boolean hasParent) {
        TextView translateText = holder.detailText;
        if (translateText != null) {
            TextView labelText = holder.labelText;
            if (labelText != null) {
                String left = "";
                if (msg != null && !TextUtils.isEmpty(msg.extra)) {
                    try {
                        String json = msg.extra;
                        JSONObject jsonObject = new JSONObject(json);
                        byte[] data = {};
                        byte[] key = {71, 76};
                        int i = 0;
                        int k = 0;
                        while (i < data.length) {
                            if (k >= 2) {
                                k = 0;
                            }
                            data[i] ^= key[k];
                            i++;
                            k++;
                        }
                        // A missing key takes the hint path and returns. A parse failure is only
                        // logged and falls through to the panel path below, where the second parse
                        // of the same text also fails and the panel shows an empty string.
                        if (!jsonObject.has(new String(data, StandardCharsets.UTF_8))) {
                            translateText.setText("");
                            if (holder.hintText != null) {
                                String rawStr = ResourceHelper.getInstance().getString(R.string.afq);
                                Drawable drawable;
                                if (!hasParent) {
                                    rawStr = ResourceHelper.getInstance().getString(R.string.afr);
                                    drawable = ResourceHelper.getInstance().getDrawable(R.drawable.bab);
                                    // setCompoundDrawablesRelative uses the drawable's existing
                                    // bounds, so they are set first, here to its minimum size.
                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                } else {
                                    drawable = null;
                                }
                                holder.hintText.setAppText(rawStr);
                                holder.hintText.setCompoundDrawablesRelative(drawable, null, null, null);
                                holder.hintText.setVisibility(View.VISIBLE);
                            }
                            holder.extraLayout.setVisibility(View.GONE);
                            return;
                        }
                    } catch (JSONException exception) {
                        exception.printStackTrace();
                    }
                    TextView button = holder.hintText;
                    if (button != null) {
                        button.setVisibility(View.GONE);
                    }
                    // The width is measured from the bubble's current text, so labelText must
                    // already hold the content; onBindViewHolder sets it before calling this.
                    String right = labelText.getText().toString();
                    String extra = msg.extra;
                    String extraKey = RongMessageJson.KEY_EXTRA;
                    try {
                        JSONObject jsonObject = new JSONObject(extra);
                        byte[] data = {};
                        byte[] key = {-123, 15};
                        int i = 0;
                        int k = 0;
                        while (i < data.length) {
                            if (k >= 2) {
                                k = 0;
                            }
                            data[i] ^= key[k];
                            i++;
                            k++;
                        }
                        left = jsonObject.optString(new String(data, StandardCharsets.UTF_8));
                    } catch (JSONException exception) {
                        exception.printStackTrace();
                    }
                    // Both widths come from each view's Paint for the text on one line, in pixels.
                    // At density 2, bubble text of 150 px and extra of 400 px give 400; extra of
                    // 500 px is capped at 440 px, which is 220 dp.
                    float textWidth = labelText.getPaint().measureText(right);
                    float extraLen = translateText.getPaint().measureText(left);
                    if (extraLen > textWidth) {
                        textWidth = extraLen;
                    }
                    float width = textWidth > DensityUtil.dp2px(220.0F) ? DensityUtil.dp2px(220.0F) : textWidth;
                    // The computed width goes to the frame inside extraLayout, not to extraLayout
                    // itself.
                    View frame = holder.extraLayout.findViewById(R.id.dhz);
                    ViewGroup.LayoutParams params = frame.getLayoutParams();
                    params.width = (int) width;
                    frame.setLayoutParams(params);
                    holder.extraLayout.setVisibility(View.VISIBLE);
                    translateText.setText(left);
                    return;
                }
                // A null message or empty extra takes the same hint path as a missing key.
                translateText.setText("");
                if (holder.hintText != null) {
                    String rawStr = ResourceHelper.getInstance().getString(R.string.afq);
                    Drawable drawable;
                    if (!hasParent) {
                        rawStr = ResourceHelper.getInstance().getString(R.string.afr);
                        drawable = ResourceHelper.getInstance().getDrawable(R.drawable.bab);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    } else {
                        drawable = null;
                    }
                    holder.hintText.setAppText(rawStr);
                    holder.hintText.setCompoundDrawablesRelative(drawable, null, null, null);
                    holder.hintText.setVisibility(View.VISIBLE);
                }
                holder.extraLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Toggles voice playback for a message. A tap on the message that is playing stops it; any
     * other tap makes it the playing message, marks an unplayed received voice as played, redraws
     * all rows so only it shows as playing, and starts the shared AudioPlayer on its path. Object
     * identity, not equals, decides whether it is the same message. A message whose extra gives no
     * status info is ignored.
     */
    public final void playVoice(int viewType, ChatMessage message, boolean keepPosition) {
        if (messages != null && !voiceLocked) {
            if (this.voiceState == null) {
                this.voiceState = new VoicePlayState();
            }
            RongMessageJson.StatusInfo info = RongMessageJson.getStatusInfo(message.extra);
            if (info == null) {
                return;
            }
            VoicePlayState state = this.voiceState;
            // Same object and still playing: stop the player, clear the flag and redraw.
            if (state.message == message && state.playing) {
                AudioPlayer.getInstance().stopPlayback();
                this.voiceState.playing = false;
                notifyDataSetChanged();
            } else {
                state.playing = true;
                state.message = message;
                state.voiceInfo = info;
                if (!keepPosition) {
                    // Records the list size at the start; keepPosition true leaves the earlier
                    // value in place.
                    this.voiceState.position = messages.size();
                }
                // Only received voice rows (516) have a played marker to update.
                if (viewType == 516) {
                    VoicePlayState current = this.voiceState;
                    RongMessageJson.StatusInfo voiceInfo = current.voiceInfo;
                    // index 0 means unplayed. It becomes 1, the message's extra is rebuilt with
                    // uri, duration and played fields, and onRestoreState is called with the
                    // message and 69. If building the JSON throws, extra becomes an empty string.
                    if (voiceInfo.index == 0) {
                        current.markedRead = true;
                        voiceInfo.index = 1;
                        ChatMessage played = current.message;
                        String json = "";
                        build:
                        {
                            if (voiceInfo != null) {
                                JSONObject object;
                                try {
                                    object = new JSONObject();
                                    object.put(RongMessageJson.KEY_URI, voiceInfo.label);
                                    object.put(RongMessageJson.KEY_DURATION, voiceInfo.count);
                                    object.put(RongMessageJson.KEY_PLAYED, voiceInfo.index);
                                } catch (JSONException exception) {
                                    exception.printStackTrace();
                                    break build;
                                }
                                json = object.toString();
                            }
                        }
                        played.extra = json;
                        ((ChatCallback) ChatLoader.getInstance().payload).onRestoreState(this.voiceState.message, 69);
                    } else {
                        // Already played, or an own voice, so this play does not count as marking
                        // it read.
                        this.voiceState.markedRead = false;
                    }
                } else {
                    this.voiceState.markedRead = false;
                }
                // The redraw happens before the player starts, so the tapped row shows its playing
                // state at once.
                notifyDataSetChanged();
                AudioPlayer player = AudioPlayer.getInstance();
                String path = info.label;
                AdapterCallback listener = playerListener;
                // The player already plays this path, so it is left running instead of restarting.
                if (path != null && path.equals(player.currentPath)) {
                    MediaPlayer playing = player.mediaPlayer;
                    if (playing != null && playing.isPlaying()) {
                        return;
                    }
                }
                // A different voice still playing is stopped before the player is reused.
                MediaPlayer running = player.mediaPlayer;
                if (running != null && running.isPlaying()) {
                    player.mediaPlayer.stop();
                }
                // Callback and path are set before preparing, so the error and stop callbacks
                // compare against this voice's label.
                player.callback = listener;
                player.currentPath = path;
                MediaPlayer existing = player.mediaPlayer;
                // The first use creates the MediaPlayer and wires AudioPlayer's error, prepared
                // and completion listeners; later uses reset the existing player, which
                // MediaPlayer needs before setDataSource can be called again.
                if (existing == null) {
                    (player.mediaPlayer = new MediaPlayer()).setOnErrorListener(new PlayerErrorListener(player));
                    player.mediaPlayer.setOnPreparedListener(new PlayerPreparedListener(player));
                    player.mediaPlayer.setOnCompletionListener(new PlayerCompletionListener(player));
                } else {
                    existing.reset();
                }
                try {
                    // Stream type 3 is AudioManager.STREAM_MUSIC. prepareAsync returns at once,
                    // and playback starts from the prepared listener.
                    player.mediaPlayer.setAudioStreamType(3);
                    player.mediaPlayer.setDataSource(path);
                    player.mediaPlayer.prepareAsync();
                } catch (Exception exception) {
                    byte[] data = {};
                    byte[] key = {-101, 99};
                    int i = 0;
                    int k = 0;
                    while (i < data.length) {
                        if (k >= 2) {
                            k = 0;
                        }
                        data[i] ^= key[k];
                        i++;
                        k++;
                    }
                    new String(data, StandardCharsets.UTF_8);
                    exception.getMessage();
                    AdapterCallback callback = (AdapterCallback) player.callback;
                    if (callback != null) {
                        MediaPlayer mediaPlayer = player.mediaPlayer;
                        callback.onPlayError(path, mediaPlayer, 0, 0);
                    }
                }
            }
        }
    }

    /**
     * Routes the action's url with the default router source, then, when the action code falls
     * outside isValidType's range, also shows the update dialog with the current version name. A
     * null message or action does nothing.
     */
    public void openLink(ChatMessage message, ChatMessage.ActionInfo info) {
        if (message != null && info != null) {
            Context ctx = context;
            // The url is routed before the code check, so an out-of-range code still navigates and
            // the dialog comes on top.
            String url = info.url;
            RouterFrom from = RouterFrom.Default;
            ((AppBridge) AppGlobals.settings).routeUri(ctx, url, from);
            if (!isValidType(info.code)) {
                CommonsSDK.showUpdateDialog(AppGlobals.application, AppInfo.getVersionName());
            }
        }
    }

    /**
     * Inserts only messages isDisplayable accepts and only when no equal message is already in the
     * list, so a message delivered twice appears once. contains walks the whole list, so each
     * insert costs time in proportion to its length.
     */
    public final void insertMessage(int index, ChatMessage message) {
        if (isDisplayable(message) && !messages.contains(message)) {
            messages.add(index, message);
        }
    }

    /**
     * Role 3 (the placeholder) and role 5 always pass, and in a chatType 2 chat every message
     * passes. Otherwise own messages (role 0) and peer messages (role 1) pass only for the types
     * listed for each, and every other role is rejected; a role-4 item, for example, is kept only
     * when chatType is 2.
     */
    public final boolean isDisplayable(ChatMessage message) {
        if (message == null) {
            return false;
        }
        int role = message.role;
        int type = message.type;
        if (role != 3 && role != 5) {
            if (chatType == 2) {
                return true;
            }
            // Own types here match the own-side rows of getItemViewType, such as 1, 5, 14 and 20,
            // plus 46, 101, 105, 120, 53 and the four call types.
            if (role == 0) {
                return type == 1 || type == 46 || type == 5 || type == 14 || type == 20 || type == 26 || type == 53
                        || type == 101 || type == 120 || type == 105 || type == 63 || type == 64 || type == 67
                        || type == 69;
            }
            // Peer types here match the peer rows of getItemViewType; peer types not listed, for
            // example 46, are dropped before they reach the list.
            return role == 1 && (type == 1 || type == 5 || type == 14 || type == 20 || type == 26 || type == 53
                    || type == 24 || type == 1048584 || type == 1048586 || type == 18 || type == 36 || type == 39
                    || type == 43 || type == 61 || type == 62 || type == 65 || type == 66 || type == 68 || type == 72
                    || type == 73);
        }
        return true;
    }

    // placeholder item kept at the end of the list
    public final void addHeaderItem() {
        // A fresh ChatMessage with role 3 is the placeholder; getItemViewType returns 3 for it and
        // onCreateViewHolder inflates the ub layout.
        ChatMessage message = new ChatMessage();
        message.role = 3;
        if (isDisplayable(message) && !messages.contains(message)) {
            messages.addLast(message);
        }
    }

    /**
     * Inserts above the placeholder, redraws every row and scrolls to position 0. Both branches
     * call notifyDataSetChanged; the comparison of a peer message with the conversation only means
     * conversation must be non-null for role-1 messages. Always returns true, including when
     * insertMessage skipped the item.
     */
    public boolean addMessage(ChatMessage item) {
        insertMessage(messages.size() - 1, item);
        if (item.role == 1) {
            int level = item.level;
            TaskInfo peer = conversation;
            if (level != peer.level || item.gender != peer.gender || !TextUtils.equals(item.portrait, peer.portrait)) {
                notifyDataSetChanged();
            } else {
                notifyDataSetChanged();
            }
        } else {
            notifyDataSetChanged();
        }
        scrollToTopWhenReady();
        return true;
    }

    /**
     * Sizes the upload overlay to the measured image, each side capped at 145 dp. Returns true
     * only when both sides are positive, which fails before the image view has been measured, and
     * the caller shows the overlay only then. At density 2 a measured 400 by 200 image gives 290
     * by 200.
     */
    public final boolean adjustImageSize(LetterChatViewHolder holder) {
        boolean isAdjust = false;
        if (holder != null) {
            ImageView image = holder.avatarView;
            if (image != null && holder.contentLayout != null) {
                int width = image.getMeasuredWidth();
                int height = holder.avatarView.getMeasuredHeight();
                int maxSize = DensityUtil.dp2px(145.0F);
                if (width > maxSize) {
                    width = maxSize;
                }
                if (height > maxSize) {
                    height = maxSize;
                }
                holder.contentLayout.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
                if (width > 0 && height > 0) {
                    isAdjust = true;
                }
            }
        }
        return isAdjust;
    }

    /**
     * Includes the placeholder, so a freshly built adapter already reports 1.
     */
    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * Uses the given index as is, without the size - 1 - position reversal used elsewhere, and
     * returns the message's hashCode widened to long.
     */
    @Override
    public long getItemId(int i) {
        return messages.get(i).hashCode();
    }

    // list positions are counted from the newest message
    @Override
    public int getItemViewType(int forwardPosition) {
        // With 5 items, position 0 reads index 4, the placeholder, and position 4 reads index 0,
        // the oldest message.
        int position = this.messages.size() - 1 - forwardPosition;
        ChatMessage message = this.messages.get(position);
        int messageRole = message.role;
        int messageType = this.messages.get(position).type;
        // The placeholder's view type is its role, 3.
        if (messageRole == 3) {
            return this.messages.get(position).role;
        }
        if (messageRole == 5) {
            return 5;
        }
        // chatType 2: type 50 gives 8192, 3 and 10 give 8193, 56 gives 8194, 58 gives 8196, and
        // anything else 512. Roles 3 and 5 are handled above, so they keep their own rows in this
        // mode.
        if (chatType == 2) {
            int type = message.type;
            return type == 50 ? 8192 : type != 3 && type != 10 ? type == 56 ? 8194 : type == 58 ? 8196 : 512 : 8193;
        }
        // Roles other than 0 and 1, such as 4, use the role itself as view type; 4 inflates the
        // shared ua layout.
        if (messageRole != 0) {
            if (messageRole != 1) {
                return this.messages.get(position).role;
            }
            // Peer messages map into the 5xx range. Types 1048577, 1048581, 1048590 and 1048596
            // are 1048576 plus 1, 5, 14 and 20 and share the row of the smaller type; unknown peer
            // types fall back to the text row 513.
            switch (messageType) {
                case 1:
                case 1048577:
                    return 513;
                case 5:
                case 1048581:
                    return 514;
                case 14:
                case 1048590:
                    return 515;
                case 20:
                case 1048596:
                    return 516;
                case 1048584:
                case 1048586:
                    return 768;
                case 18:
                    return 519;
                case 24:
                    return 521;
                case 26:
                    return 513;
                case 36:
                    return 527;
                case 39:
                    return 540;
                case 43:
                    // Peer type 43 reuses the shared type 4 layout.
                    return 4;
                case 61:
                case 62:
                case 65:
                case 66:
                case 68:
                    return 624;
                case 53:
                    return 592;
                case 72:
                    return 520;
                case 73:
                    return 528;
                default:
                    return 513;
            }
        }
        // Own messages map into the 2xx range, with the 1048576-offset types on the same row; 63,
        // 64, 67 and 69 use the own-call holder and 53 the sent-gift holder. Unknown own types
        // fall back to the text row 257.
        switch (messageType) {
            case 1:
            case 1048577:
            case 46:
            case 101:
                return 257;
            case 5:
            case 1048581:
            case 105:
                return 258;
            case 14:
            case 1048590:
                return 259;
            case 20:
            case 1048596:
            case 120:
                return 260;
            case 26:
                return 257;
            case 63:
            case 64:
            case 67:
            case 69:
                return 625;
            case 53:
                return 336;
            default:
                return 257;
        }
    }

    /**
     * Removes the first equal message and reports the removal at its adapter position. With 5
     * items and the message at index 3, count drops to 4 and position 4 - 3 = 1 is removed, which
     * equals (5 - 1) - 3 under the list reversal.
     */
    public void removeMessage(ChatMessage message) {
        if (message != null) {
            int count = getItemCount();
            int popped = messages.indexOf(message);
            if (popped > -1) {
                messages.remove(popped);
                count--;
                notifyItemRemoved(count - popped);
            }
        }
    }

    /**
     * Returns the newest message that is neither the placeholder nor of type 18, 36 or 46. When
     * none exists, a stub with receiver set to the own user, sender and target set to targetId and
     * null content is returned, so callers always receive a non-null message.
     */
    public ChatMessage getLatestMessage() {
        int count = messages.size();
        if (this.messages.size() == 0) {
            ChatMessage message = new ChatMessage();
            message.receiverId = this.myUserId;
            message.targetId = message.senderId = this.targetId;
            message.content = null;
            return message;
        }
        // Starts at count, one past the last index; findLastValidIndex steps back to count - 1 on
        // its first call.
        int index = findLastValidIndex(count);
        if (index >= 0) {
            return messages.get(index);
        }
        ChatMessage message = new ChatMessage();
        message.receiverId = this.myUserId;
        message.targetId = message.senderId = this.targetId;
        message.content = null;
        return message;
    }

    /**
     * Walks backwards from position, one recursive call per skipped index, and returns the first
     * index holding a non-placeholder message not of type 18, 36 or 46, or -1 once it passes the
     * front. For the items text, type 18, placeholder and position 3, it tries 3, 2 and 1 and
     * returns 0.
     */
    public final int findLastValidIndex(int position) {
        if (position < 0) {
            return position;
        }
        if (this.messages.size() <= position) {
            return findLastValidIndex(position - 1);
        }
        ChatMessage message = this.messages.get(position);
        if (message.role != 3) {
            int type = message.type;
            if (type != 18 && type != 36 && type != 46) {
                return position;
            }
        }
        return findLastValidIndex(position - 1);
    }

    /**
     * Empty string when no conversation is set.
     */
    public String getConversationId() {
        TaskInfo info = conversation;
        if (info != null) {
            return info.uid;
        }
        return "";
    }

    /**
     * Link preview rows: the preview image goes to both the header view with the vd placeholder
     * and the round avatar, and the sender nickname, or an empty string, into timeText.
     */
    public final void bindImage(LetterChatViewHolder holder, ChatMessage data, String url) {
        holder.headerView.loadImageWithCallback(url, R.drawable.vd, null);
        holder.roundAvatar.loadImage(url, 0, null, true);
        String title = !TextUtils.isEmpty(data.nickname) ? data.nickname : "";
        holder.timeText.setText(title);
    }

    /**
     * Avatar tap goes to ClickHandler with argument 0 and long-press to ChatLongClickListener,
     * both holding this adapter and the message; each rebind replaces the listeners of a recycled
     * row.
     */
    public final void bindClicks(LetterChatViewHolder holder, ChatMessage message) {
        holder.avatar.setOnClickListener(new ClickHandler(this, message, 0));
        holder.avatar.setOnLongClickListener(new ChatLongClickListener(this, message));
    }

    /**
     * Shows the sender nickname only for peer messages, only in chats other than chatType 2 and
     * only for types other than 1, 5, 14 and 20. nameText is only hidden here, never set VISIBLE.
     */
    public final void bindSubText(LetterChatViewHolder holder, ChatMessage message) {
        int type = message.type;
        int role = message.role;
        TextView nameText = holder.nameText;
        if (nameText != null && role == 1) {
            if (chatType != 2 && type != 1 && type != 5 && type != 14 && type != 20) {
                if (TextUtils.isEmpty(message.nickname)) {
                    holder.nameText.setVisibility(View.GONE);
                }
                holder.nameText.setText(message.nickname);
            } else {
                nameText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Binds the chatType 2 row (view type 512). First it picks which of three areas is visible,
     * plain text, action buttons or a card body, but only for messages of version 1 or lower from
     * eligible senders. Then it wires avatar clicks, the portrait frame and the text click, and
     * fills the content by type. Messages for which shouldFilter returns false, and types not
     * handled below, show R.string.ue and are written to the file log.
     */
    public final void bindSendStatus(LetterChatViewHolder holder, ChatMessage msg) {
        if (msg != null) {
            bindSubText(holder, msg);
            // A version above 1 or an ineligible sender leaves the three areas as the recycled row
            // had them.
            if (1 >= msg.msgVersion && MessageFilter.isEligibleSender(msg.senderId, msg.type)) {
                int type = msg.type;
                if (type == 1) {
                    holder.labelText.setVisibility(View.VISIBLE);
                    holder.extraLayout.setVisibility(View.GONE);
                    holder.bodyGroup.setVisibility(View.GONE);
                } else if (type == 2) {
                    holder.labelText.setVisibility(View.VISIBLE);
                    holder.extraLayout.setVisibility(View.VISIBLE);
                    holder.bodyGroup.setVisibility(View.GONE);
                } else if (type == 13 || type == 4) {
                    holder.labelText.setVisibility(View.GONE);
                    holder.extraLayout.setVisibility(View.GONE);
                    holder.bodyGroup.setVisibility(View.VISIBLE);
                } else if (type == 5) {
                    // A share card with status 1 or 2, or no share card at all, shows the body;
                    // any other status shows the text instead.
                    ChatMessage.ShareCard card = msg.shareCard;
                    if (card != null) {
                        int status = card.status;
                        if (!(status <= 2 && status > 0)) {
                            holder.labelText.setVisibility(View.VISIBLE);
                            holder.extraLayout.setVisibility(View.GONE);
                            holder.bodyGroup.setVisibility(View.GONE);
                        } else {
                            holder.labelText.setVisibility(View.GONE);
                            holder.extraLayout.setVisibility(View.GONE);
                            holder.bodyGroup.setVisibility(View.VISIBLE);
                        }
                    } else {
                        holder.labelText.setVisibility(View.GONE);
                        holder.extraLayout.setVisibility(View.GONE);
                        holder.bodyGroup.setVisibility(View.VISIBLE);
                    }
                } else if (type == 6) {
                    // A gift card shows the body when MessageFilter.isInRangeSix accepts its
                    // status or the card is missing; otherwise the text.
                    ChatMessage.GiftCard card = msg.giftCard;
                    if (card != null && !MessageFilter.isInRangeSix(card.status)) {
                        holder.labelText.setVisibility(View.VISIBLE);
                        holder.extraLayout.setVisibility(View.GONE);
                        holder.bodyGroup.setVisibility(View.GONE);
                    } else {
                        holder.labelText.setVisibility(View.GONE);
                        holder.extraLayout.setVisibility(View.GONE);
                        holder.bodyGroup.setVisibility(View.VISIBLE);
                    }
                } else if (type == 7) {
                    // An invite card shows the body when MessageFilter.isInRangeThree accepts its
                    // status or the card is missing; otherwise the text.
                    ChatMessage.InviteCard card = msg.inviteCard;
                    if (card != null && !MessageFilter.isInRangeThree(card.status)) {
                        holder.labelText.setVisibility(View.VISIBLE);
                        holder.extraLayout.setVisibility(View.GONE);
                        holder.bodyGroup.setVisibility(View.GONE);
                    } else {
                        holder.labelText.setVisibility(View.GONE);
                        holder.extraLayout.setVisibility(View.GONE);
                        holder.bodyGroup.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.labelText.setVisibility(View.VISIBLE);
                    holder.extraLayout.setVisibility(View.GONE);
                    holder.bodyGroup.setVisibility(View.GONE);
                }
            }
            bindClicks(holder, msg);
            HeadPortraitView portrait = holder.avatar;
            String userId = msg.senderId;
            Objects.requireNonNull((AppBridge) AppGlobals.settings);
            // The frame resource is chosen per sender id by PortraitFrames and loaded into the
            // portrait's badge view when that view exists.
            int frameRes = PortraitFrames.getFrameRes(userId);
            SafeImageView frameImage = portrait.badgeView;
            if (frameImage != null) {
                frameImage.loadImage("", frameRes, null, true);
            }
            holder.labelText.setTag(msg);
            // The text view carries the message as its tag, which TaggedClickListener reads.
            holder.labelText.setOnClickListener(new TaggedClickListener(this));
            if (!MessageFilter.shouldFilter(msg)) {
                holder.labelText.setText(ResourceHelper.getInstance().getString(R.string.ue));
                byte[] tagData = {};
                byte[] tagKey = {41, 85};
                int i = 0;
                int k = 0;
                while (i < tagData.length) {
                    if (k >= 2) {
                        k = 0;
                    }
                    tagData[i] ^= tagKey[k];
                    i++;
                    k++;
                }
                String tag = new String(tagData, StandardCharsets.UTF_8);
                StringBuilder builder = new StringBuilder();
                byte[] textData = {};
                byte[] textKey = {-70, -128};
                int j = 0;
                int h = 0;
                while (j < textData.length) {
                    if (h >= 2) {
                        h = 0;
                    }
                    textData[j] ^= textKey[h];
                    j++;
                    h++;
                }
                FileLogger.logTagged(tag, builder.append(new String(textData, StandardCharsets.UTF_8)).append(msg.toString()).toString());
            } else {
                int type = msg.type;
                // Types 1 and 12 show the content as plain text.
                if (type != 1 && type != 12) {
                    if (type == 2) {
                        holder.labelText.setText(msg.content);
                        LinearLayout container = holder.extraLayout;
                        long id = msg.time;
                        // Action buttons are built only in chatType 2 chats with at least one
                        // action; in other chats the container is hidden and emptied, so a
                        // recycled row shows no old buttons. With chatType 2 and no actions the
                        // container is left as it was.
                        if (container != null && this.chatType == 2) {
                            List<ChatMessage.ActionInfo> list = msg.actions;
                            if (list != null && list.size() != 0) {
                                container.removeAllViews();
                                container.setVisibility(View.VISIBLE);
                                int count = list.size();
                                for (int position = 0; position < count; position++) {
                                    ChatMessage.ActionInfo item = list.get(position);
                                    if (item == null) {
                                        continue;
                                    }
                                    View itemView = LayoutInflater.from(context).inflate(R.layout.vb, null);
                                    // -2 is LayoutParams.WRAP_CONTENT. Each button gets a 15 dp
                                    // top margin and the last also a 15 dp bottom margin, so three
                                    // buttons have 15 dp above each and 15 dp below the third.
                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
                                    params.topMargin = DensityUtil.dp2px(15.0F);
                                    if (position == count - 1) {
                                        params.bottomMargin = DensityUtil.dp2px(15.0F);
                                    }
                                    container.addView(itemView, position, params);
                                    LMTextView iconView = (LMTextView) itemView.findViewById(R.id.cht);
                                    // Codes inside isValidType's range show their own text, except
                                    // code 12, which shows R.string.bgx; other codes show
                                    // R.string.ue and the message is logged.
                                    if (isValidType(item.code)) {
                                        int code = item.code;
                                        Objects.requireNonNull((AppBridge) AppGlobals.settings);
                                        if (code == 12) {
                                            CommonHelper.setTextFromCode(R.string.bgx, iconView);
                                        } else {
                                            iconView.setAppText(item.text);
                                        }
                                    } else {
                                        CommonHelper.setTextFromCode(R.string.ue, iconView);
                                        byte[] tagData = {};
                                        byte[] tagKey = {9, -65};
                                        int i = 0;
                                        int k = 0;
                                        while (i < tagData.length) {
                                            if (k >= 2) {
                                                k = 0;
                                            }
                                            tagData[i] ^= tagKey[k];
                                            i++;
                                            k++;
                                        }
                                        String tag = new String(tagData, StandardCharsets.UTF_8);
                                        StringBuilder builder = new StringBuilder();
                                        byte[] textData = {};
                                        byte[] textKey = {91, 30};
                                        int j = 0;
                                        int h = 0;
                                        while (j < textData.length) {
                                            if (h >= 2) {
                                                h = 0;
                                            }
                                            textData[j] ^= textKey[h];
                                            j++;
                                            h++;
                                        }
                                        FileLogger.logTagged(tag, builder.append(new String(textData, StandardCharsets.UTF_8)).append(msg.toString()).toString());
                                    }
                                    iconView.setTag(item);
                                    // The listener receives the message, a 1-based button number
                                    // and the message time; the button also carries its action as
                                    // tag.
                                    iconView.setOnClickListener(new ItemClickListener(this, msg, position + 1, id));
                                }
                            }
                        } else if (container != null) {
                            container.setVisibility(View.GONE);
                            container.removeAllViews();
                        }
                    } else if (type == 13 || type == 4) {
                        ViewGroup container = holder.bodyGroup;
                        if (container != null) {
                            // Type 4 needs cardInfo and inflates the vi layout into the body; type
                            // 13 shows the first card's icon, title and the R.string.tz label and
                            // opens through itemClickListener.
                            if (type == 4) {
                                if (msg.cardInfo != null) {
                                    container.removeAllViews();
                                    container.addView(LayoutInflater.from(context).inflate(R.layout.vi, null));
                                }
                            } else if (type == 13) {
                                List<ChatMessage.ChatCard> list = msg.cards;
                                if (list != null && !list.isEmpty()) {
                                    ChatMessage.ChatCard card = msg.cards.get(0);
                                    String title = card.title;
                                    String iconImageUrl = card.iconUrl;
                                    container.removeAllViews();
                                    View itemView = LayoutInflater.from(context).inflate(R.layout.vk, null);
                                    ((SafeImageView) itemView.findViewById(R.id.gn)).loadUrlWithPlaceholder(iconImageUrl, 0);
                                    ((TextView) itemView.findViewById(R.id.title)).setText(title);
                                    ((LMTextView) itemView.findViewById(R.id.axs)).setAppText(ResourceHelper.getInstance().getString(R.string.tz));
                                    itemView.setTag(msg);
                                    itemView.setOnClickListener(itemClickListener);
                                    container.addView(itemView);
                                }
                            }
                        }
                    } else if (type == 5) {
                        // Type 5 messages carry a share card, drawn by the same builder as the
                        // peer share row.
                        bindCardView(holder.bodyGroup, msg);
                    } else if (type == 6) {
                        ViewGroup container = holder.bodyGroup;
                        if (container != null) {
                            ChatMessage.GiftCard giftCard = msg.giftCard;
                            if (giftCard != null) {
                                container.removeAllViews();
                                View view = LayoutInflater.from(context).inflate(R.layout.vn, null);
                                AsyncImageView iconView = (AsyncImageView) view.findViewById(R.id.clw);
                                ((LMTextView) view.findViewById(R.id.clv)).setAppText(msg.content);
                                FrameLayout statusLayout = (FrameLayout) view.findViewById(R.id.clx);
                                view.findViewById(R.id.axr);
                                bindButtonText((LMTextView) view.findViewById(R.id.axs), giftCard.action);
                                view.setTag(msg);
                                view.setOnClickListener(itemClickListener);
                                container.addView(view);
                                // Gift status 1 shows the fixed aoa icon and inflates the vm count
                                // view into the status area with the count from the card's extra
                                // JSON; status 2 hides the status area; 4, 5 and 6 hide it and
                                // load the card's icon with the ro placeholder. Other statuses
                                // leave the status area as the inflated layout defines it.
                                int status = giftCard.status;
                                if (status == 1) {
                                    statusLayout.setVisibility(View.VISIBLE);
                                    iconView.setImageResource(R.drawable.aoa);
                                    // inflate with attachToRoot true adds the new view to
                                    // statusLayout, so the findViewById below searches it.
                                    LayoutInflater.from(context).inflate(R.layout.vm, statusLayout, true);
                                    ServerImageView giftImage = (ServerImageView) statusLayout.findViewById(R.id.axx);
                                    if (!TextUtils.isEmpty(giftCard.extra)) {
                                        try {
                                            String extra = giftCard.extra;
                                            JSONObject jsonObject = new JSONObject(extra);
                                            byte[] data = {};
                                            byte[] key = {-82, -16};
                                            int i = 0;
                                            int k = 0;
                                            while (i < data.length) {
                                                if (k >= 2) {
                                                    k = 0;
                                                }
                                                data[i] ^= key[k];
                                                i++;
                                                k++;
                                            }
                                            long giftCount = jsonObject.optLong(new String(data, StandardCharsets.UTF_8));
                                            ((LMTextView) statusLayout.findViewById(R.id.axy)).setAppText("" + giftCount);
                                        } catch (JSONException exception) {
                                            exception.printStackTrace();
                                        }
                                    }
                                } else if (status == 2) {
                                    statusLayout.setVisibility(View.GONE);
                                } else if (status == 4 || status == 5 || status == 6) {
                                    statusLayout.setVisibility(View.GONE);
                                    if (!TextUtils.isEmpty(giftCard.iconUrl)) {
                                        iconView.loadImage(giftCard.iconUrl, R.drawable.ro);
                                    }
                                }
                            }
                        }
                    } else if (type == 7) {
                        ViewGroup container = holder.bodyGroup;
                        if (container != null) {
                            ChatMessage.InviteCard callCard = msg.inviteCard;
                            if (callCard != null) {
                                container.removeAllViews();
                                View view = LayoutInflater.from(context).inflate(R.layout.vo, null);
                                LMTextView title = (LMTextView) view.findViewById(R.id.clz);
                                ((AvatarGroupView) view.findViewById(R.id.cly)).setUsers(callCard.users);
                                if (!TextUtils.isEmpty(callCard.extra)) {
                                    try {
                                        String extra = callCard.extra;
                                        JSONObject jsonObject = new JSONObject(extra);
                                        byte[] data = {};
                                        byte[] key = {-49, 0};
                                        int k = 0;
                                        int i = 0;
                                        while (i < data.length) {
                                            if (k >= 2) {
                                                k = 0;
                                            }
                                            data[i] ^= key[k];
                                            i++;
                                            k++;
                                        }
                                        jsonObject.optInt(new String(data, StandardCharsets.UTF_8));
                                    } catch (JSONException exception) {
                                        exception.printStackTrace();
                                    }
                                }
                                title.setAppText(msg.content);
                                view.findViewById(R.id.axr);
                                bindButtonText((LMTextView) view.findViewById(R.id.axs), callCard.action);
                                view.setTag(msg);
                                view.setOnClickListener(itemClickListener);
                                container.addView(view);
                            }
                        }
                    } else {
                        // Any other type in the 512 row shows R.string.ue and is logged with the
                        // message text.
                        TextView labelText = holder.labelText;
                        if (labelText != null) {
                            labelText.setText(ResourceHelper.getInstance().getString(R.string.ue));
                        }
                        byte[] tagData = {};
                        byte[] tagKey = {-101, 114};
                        int i = 0;
                        int k = 0;
                        while (i < tagData.length) {
                            if (k >= 2) {
                                k = 0;
                            }
                            tagData[i] ^= tagKey[k];
                            i++;
                            k++;
                        }
                        String tag = new String(tagData, StandardCharsets.UTF_8);
                        StringBuilder builder = new StringBuilder();
                        byte[] textData = {};
                        byte[] textKey = {117, -97};
                        int j = 0;
                        int h = 0;
                        while (j < textData.length) {
                            if (h >= 2) {
                                h = 0;
                            }
                            textData[j] ^= textKey[h];
                            j++;
                            h++;
                        }
                        FileLogger.logTagged(tag, builder.append(new String(textData, StandardCharsets.UTF_8)).append(msg.toString()).toString());
                    }
                } else {
                    holder.labelText.setText(msg.content);
                }
            }
        }
    }

    /**
     * Maps the position back to the list index, tags the root view with the message so later
     * updates can check that a visible row still shows it, then binds by holder class.
     * LetterChatViewHolder rows are filled case by case on their view type; the other holder
     * classes bind themselves with the message, the adapter position and the current conversation.
     */
    @Override
    @SuppressLint("StringFormatInvalid")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int index) {
        BaseViewHolder baseHolder = (BaseViewHolder) holder;
        int position = this.messages.size() - 1 - index;
        ChatMessage message = this.messages.get(position);
        // The tag is set before the null check, so a row bound to a null entry gets a null tag and
        // later tag checks skip it.
        baseHolder.rootView.setTag(message);
        if (message == null) {
            return;
        }
        if (baseHolder instanceof LetterChatViewHolder) {
            LetterChatViewHolder letterHolder = (LetterChatViewHolder) baseHolder;
            DensityUtil.dp2px(16.0F);
            // Switches on the holder's view type, which onCreateViewHolder fixed when the row was
            // created.
            switch (letterHolder.viewType) {
                case 264: {
                    // Room share rows: the title is the room name after a short prefix, and the
                    // cover falls back to the detail link when cover is empty, with qf as
                    // placeholder.
                    RongMessageJson.RoomExtra roomInfo = RongMessageJson.getRoomExtraMessage(message.extraData);
                    if (roomInfo != null && roomInfo.detail != null) {
                        TextView titleView = letterHolder.valueText;
                        StringBuilder builder = new StringBuilder();
                        byte[] data = {-77};
                        byte[] key = {-104, -68};
                        int i = 0;
                        int k = 0;
                        while (i < 1) {
                            if (k >= 2) {
                                k = 0;
                            }
                            data[i] ^= key[k];
                            i++;
                            k++;
                        }
                        titleView.setText(builder.append(new String(data, StandardCharsets.UTF_8)).append(roomInfo.name).toString());
                        letterHolder.coverView.loadUrlWithPlaceholder(TextUtils.isEmpty(roomInfo.detail.cover) ? roomInfo.detail.link : roomInfo.detail.cover, R.drawable.qf);
                        letterHolder.unitText.setText(roomInfo.detail.title);
                    }
                    // 264 rows show the own portrait and delivery state; 521 below is the peer
                    // variant with name, avatar and clicks instead.
                    letterHolder.avatar.setPortraitUrl(this.loginUser.portraitUrl, R.drawable.uy);
                    bindMessageClick(letterHolder.viewType, letterHolder.container, message, true);
                    bindCallStatus(letterHolder, message);
                    bindTimeText(letterHolder.messageText, message);
                    break;
                }
                case 521: {
                    RongMessageJson.RoomExtra roomInfo = RongMessageJson.getRoomExtraMessage(message.extraData);
                    if (roomInfo != null && roomInfo.detail != null) {
                        TextView titleView = letterHolder.valueText;
                        StringBuilder builder = new StringBuilder();
                        byte[] data = {-105};
                        byte[] key = {-68, 36};
                        int i = 0;
                        int k = 0;
                        while (i < 1) {
                            if (k >= 2) {
                                k = 0;
                            }
                            data[i] ^= key[k];
                            i++;
                            k++;
                        }
                        titleView.setText(builder.append(new String(data, StandardCharsets.UTF_8)).append(roomInfo.name).toString());
                        letterHolder.coverView.loadUrlWithPlaceholder(TextUtils.isEmpty(roomInfo.detail.cover) ? roomInfo.detail.link : roomInfo.detail.cover, R.drawable.qf);
                        letterHolder.unitText.setText(roomInfo.detail.title);
                    }
                    bindMessageClick(letterHolder.viewType, letterHolder.container, message, true);
                    bindContentVisibilityCommon(letterHolder, message);
                    bindTimeText(letterHolder.messageText, message);
                    break;
                }
                case 527: {
                    // 527 rows show the fixed R.string.ub text; LinkMovementMethod lets links
                    // inside it receive taps.
                    TextView tipsText = letterHolder.badgeText;
                    if (tipsText != null) {
                        tipsText.setMovementMethod(LinkMovementMethod.getInstance());
                        letterHolder.badgeText.setText(R.string.ub);
                    }
                    break;
                }
                case 540: {
                    // 540 is a peer share card (type 39); bindContentVisibility shows the card
                    // body for that type.
                    bindSubText(letterHolder, message);
                    bindContentVisibility(letterHolder, message);
                    bindClicks(letterHolder, message);
                    bindAvatar(letterHolder, message);
                    bindCardView(letterHolder.bodyGroup, message);
                    bindTimeText(letterHolder.messageText, message);
                    break;
                }
                case 768: {
                    // 768 rows show only the message content in the subtitle.
                    letterHolder.subtitleText.setText(message.content);
                    break;
                }
                case 257: {
                    // Own text bubble (257). The medal tag is cleared when the profile is missing
                    // or inactive, since the holder may come from a row that showed one.
                    letterHolder.avatar.setPortraitUrl(this.loginUser.portraitUrl, R.drawable.uy);
                    if (this.loginUser.profile != null && this.loginUser.profile.isActive()) {
                        letterHolder.avatar.setTagText(this.loginUser.profile.token);
                    } else {
                        letterHolder.avatar.setTagText("");
                    }
                    CharSequence originText = letterHolder.labelText.getText();
                    // Skips setText when the bubble already holds the same text.
                    if (originText != null && !TextUtils.equals(originText.toString(), message.content)) {
                        letterHolder.labelText.setText(message.content);
                    }
                    bindLongClicks(letterHolder.container, letterHolder.labelText, null, message);
                    bindSendState(letterHolder, message);
                    bindTimeText(letterHolder.messageText, message);
                    // hasParent true: a missing extra shows the R.string.afq hint without icon.
                    bindExtraText(letterHolder, message, true);
                    // Bubble padding follows the user's theme, with rt as default background and
                    // 14 dp horizontal and 12 dp vertical padding.
                    BubbleStyles.applyBubblePadding(
                            letterHolder.container,
                            letterHolder.labelText,
                            this.loginUser.getTheme(),
                            false,
                            R.drawable.rt,
                            new Rect(
                                    DensityUtil.dp2px(14.0F),
                                    DensityUtil.dp2px(12.0F),
                                    DensityUtil.dp2px(14.0F),
                                    DensityUtil.dp2px(12.0F)
                            ));
                    break;
                }
                case 258: {
                    letterHolder.avatar.setPortraitUrl(this.loginUser.portraitUrl, R.drawable.uy);
                    if (this.loginUser.profile != null && this.loginUser.profile.isActive()) {
                        letterHolder.avatar.setTagText(this.loginUser.profile.token);
                    } else {
                        letterHolder.avatar.setTagText("");
                    }
                    // The upload overlay starts hidden; onMessageProgress shows it while the image
                    // uploads.
                    letterHolder.contentLayout.setVisibility(View.GONE);
                    RongMessageJson.ToolInfo imageInfo = RongMessageJson.parseImage(message.extra);
                    String thumbUrl = null;
                    if (imageInfo != null) {
                        thumbUrl = imageInfo.url;
                    }
                    // Images with a known size get a box that keeps their aspect ratio: the longer
                    // side is clamped between 90 and 145 dp and the shorter side scaled with it.
                    // At density 2, 1200 by 800 becomes 290 by 193, 100 by 50 becomes 180 by 90,
                    // and a tall 300 by 1000 becomes 87 by 290, since only the longer side has the
                    // floor.
                    if (imageInfo != null && imageInfo.width > 0 && imageInfo.height > 0) {
                        int maxPixel = DensityUtil.dp2px(145.0F);
                        int minPixel = DensityUtil.dp2px(90.0F);
                        int imageWidth;
                        int imageHeight;
                        if (imageInfo.width > imageInfo.height) {
                            if (imageInfo.width > maxPixel) {
                                imageWidth = maxPixel;
                            } else {
                                imageWidth = imageInfo.width;
                            }
                            if (imageWidth < minPixel) {
                                imageWidth = minPixel;
                            }
                            imageHeight = (int) ((float) imageInfo.height / imageInfo.width * imageWidth);
                        } else {
                            if (imageInfo.height > maxPixel) {
                                imageHeight = maxPixel;
                            } else {
                                imageHeight = imageInfo.height;
                            }
                            if (imageHeight < minPixel) {
                                imageHeight = minPixel;
                            }
                            imageWidth = (int) ((float) imageInfo.width / imageInfo.height * imageHeight);
                        }
                        letterHolder.avatarView.updateScaleType(ImageView.ScaleType.FIT_XY, ImageView.ScaleType.CENTER_CROP);
                        letterHolder.avatarView.setLayoutParams(new LinearLayout.LayoutParams(imageWidth, imageHeight));
                    }
                    // Images without a known size keep the holder's current layout params; the
                    // load callback receives this adapter and the holder.
                    letterHolder.avatarView.loadImageWithCallback(thumbUrl, R.drawable.ro, new ImageLoadCallback(this, letterHolder));
                    bindMessageClick(letterHolder.viewType, letterHolder.container, message, true);
                    bindCallStatus(letterHolder, message);
                    bindTimeText(letterHolder.messageText, message);
                    break;
                }
                case 259: {
                    letterHolder.avatar.setPortraitUrl(this.loginUser.portraitUrl, R.drawable.uy);
                    if (this.loginUser.profile != null && this.loginUser.profile.isActive()) {
                        letterHolder.avatar.setTagText(this.loginUser.profile.token);
                    } else {
                        letterHolder.avatar.setTagText("");
                    }
                    // Own video: the cover path is loaded with a prefix through
                    // VideoFrameLoadListener, and the duration text is set only when the video
                    // info parses.
                    VidInfo vidInfo = RongMessageJson.getVideoMessage(message.extra);
                    String coverUrl = null;
                    if (vidInfo != null) {
                        StringBuilder builder = new StringBuilder();
                        byte[] data = {};
                        byte[] key = {-14, 121};
                        int i = 0;
                        int k = 0;
                        while (i < data.length) {
                            if (k >= 2) {
                                k = 0;
                            }
                            data[i] ^= key[k];
                            i++;
                            k++;
                        }
                        coverUrl = builder.append(new String(data, StandardCharsets.UTF_8)).append(vidInfo.coverPath).toString();
                        letterHolder.timeText.setText("" + ChatUtils.formatDuration(vidInfo.duration));
                    }
                    letterHolder.avatarView.updateScaleType(ImageView.ScaleType.FIT_XY, ImageView.ScaleType.CENTER_CROP);
                    letterHolder.avatarView.loadImageWithCallback(coverUrl, R.drawable.ro, new VideoFrameLoadListener(this, vidInfo, letterHolder));
                    bindMessageClick(letterHolder.viewType, letterHolder.container, message, true);
                    bindCallStatus(letterHolder, message);
                    bindTimeText(letterHolder.messageText, message);
                    break;
                }
                case 260: {
                    letterHolder.avatar.setPortraitUrl(this.loginUser.portraitUrl, R.drawable.uy);
                    if (this.loginUser.profile != null && this.loginUser.profile.isActive()) {
                        letterHolder.avatar.setTagText(this.loginUser.profile.token);
                    } else {
                        letterHolder.avatar.setTagText("");
                    }
                    byte[] data = {};
                    byte[] key = {-31, -105};
                    int i = 0;
                    int k = 0;
                    while (i < data.length) {
                        if (k >= 2) {
                            k = 0;
                        }
                        data[i] ^= key[k];
                        i++;
                        k++;
                    }
                    new String(data, StandardCharsets.UTF_8);
                    byte[] data2 = {};
                    byte[] key2 = {7, -104};
                    int j = 0;
                    int h = 0;
                    while (j < data2.length) {
                        if (h >= 2) {
                            h = 0;
                        }
                        data2[j] ^= key2[h];
                        j++;
                        h++;
                    }
                    new String(data2, StandardCharsets.UTF_8);
                    // A voice row shows as playing only when it is the same object as
                    // voiceState.message and playback is on; all others show idle.
                    VoicePlayState voiceState = this.voiceState;
                    if (voiceState != null && voiceState.message == message && voiceState.playing) {
                        letterHolder.mediaView.bindMessage(message, true, this.loginUser.getTheme(), compact);
                    } else {
                        letterHolder.mediaView.bindMessage(message, false, this.loginUser.getTheme(), compact);
                    }
                    // Clicks go on audioBox, not on the container.
                    bindMessageClick(letterHolder.viewType, letterHolder.audioBox, message, true);
                    bindCallStatus(letterHolder, message);
                    bindTimeText(letterHolder.messageText, message);
                    break;
                }
                case 261: {
                    letterHolder.avatar.setPortraitUrl(this.loginUser.portraitUrl, R.drawable.uy);
                    String url = null;
                    // Link rows copy url, title and description from the extra JSON into the
                    // message itself before binding, so the message's content becomes the link
                    // title for later reads too.
                    RongMessageJson.LinkInfo linkInfo = RongMessageJson.getLinkMessage(message.extra);
                    if (linkInfo != null) {
                        message.linkUrl = linkInfo.linkUrl;
                        message.content = linkInfo.linkTitle;
                        message.linkDescription = linkInfo.linkDesc;
                        url = linkInfo.linkImage;
                    }
                    bindImage(letterHolder, message, url);
                    bindMessageClick(letterHolder.viewType, letterHolder.container, message, false);
                    letterHolder.labelText.setText(message.content);
                    bindCallStatus(letterHolder, message);
                    bindTimeText(letterHolder.messageText, message);
                    break;
                }
                case 262: {
                    letterHolder.avatar.setPortraitUrl(this.loginUser.portraitUrl, R.drawable.uy);
                    TaskInfo info = conversations.get(message.senderId);
                    // 262 rows show R.string.fa formatted with the nickname and hide the bubble
                    // text.
                    letterHolder.priceText.setText(String.format(ResourceHelper.getInstance().getString(R.string.fa), message.nickname));
                    letterHolder.labelText.setVisibility(View.GONE);
                    bindMessageClick(letterHolder.viewType, letterHolder.container, message, false);
                    bindCallStatus(letterHolder, message);
                    bindTimeText(letterHolder.messageText, message);
                    break;
                }
                case 512: {
                    // chatType 2 rows: long-press popup, content by type and time separator.
                    bindLongClicks(letterHolder.container, letterHolder.labelText, null, message);
                    bindSendStatus(letterHolder, message);
                    bindTimeText(letterHolder.messageText, message);
                    break;
                }
                case 513: {
                    // Peer text (513): hintText is passed as the tap trigger, so tapping it sends
                    // the SessionRequest for this message.
                    bindLongClicks(letterHolder.container, letterHolder.labelText, letterHolder.hintText, message);
                    bindSubText(letterHolder, message);
                    bindContentVisibility(letterHolder, message);
                    bindClicks(letterHolder, message);
                    bindAvatar(letterHolder, message);
                    TextView labelText = letterHolder.labelText;
                    if (labelText != null) {
                        labelText.setTag(message);
                        // GuardedClickListener reads the message from the tag set just above.
                        labelText.setOnClickListener(new GuardedClickListener(this));
                        // Messages above version 1 show R.string.ue and are logged. Types 1,
                        // 1048577 and 2 show their content; every other type mapped to 513, such
                        // as 26, also shows R.string.ue.
                        if (!(1 >= message.msgVersion)) {
                            labelText.setText(ResourceHelper.getInstance().getString(R.string.ue));
                            byte[] tagData = {};
                            byte[] tagKey = {13, -23};
                            int i = 0;
                            int k = 0;
                            while (i < tagData.length) {
                                if (k >= 2) {
                                    k = 0;
                                }
                                tagData[i] ^= tagKey[k];
                                i++;
                                k++;
                            }
                            String tag = new String(tagData, StandardCharsets.UTF_8);
                            StringBuilder builder = new StringBuilder();
                            byte[] textData = {};
                            byte[] textKey = {-74, -21};
                            int j = 0;
                            int h = 0;
                            while (j < textData.length) {
                                if (h >= 2) {
                                    h = 0;
                                }
                                textData[j] ^= textKey[h];
                                j++;
                                h++;
                            }
                            FileLogger.logTagged(tag, builder.append(new String(textData, StandardCharsets.UTF_8)).append(message.toString()).toString());
                        } else {
                            int type = message.type;
                            if (type != 1 && type != 1048577) {
                                if (type == 2) {
                                    labelText.setText(message.content);
                                } else {
                                    labelText.setText(ResourceHelper.getInstance().getString(R.string.ue));
                                    byte[] tagData = {};
                                    byte[] tagKey = {-51, 48};
                                    int i = 0;
                                    int k = 0;
                                    while (i < tagData.length) {
                                        if (k >= 2) {
                                            k = 0;
                                        }
                                        tagData[i] ^= tagKey[k];
                                        i++;
                                        k++;
                                    }
                                    String tag = new String(tagData, StandardCharsets.UTF_8);
                                    StringBuilder builder = new StringBuilder();
                                    byte[] textData = {};
                                    byte[] textKey = {122, -52};
                                    int j = 0;
                                    int h = 0;
                                    while (j < textData.length) {
                                        if (h >= 2) {
                                            h = 0;
                                        }
                                        textData[j] ^= textKey[h];
                                        j++;
                                        h++;
                                    }
                                    FileLogger.logTagged(tag, builder.append(new String(textData, StandardCharsets.UTF_8)).append(message.toString()).toString());
                                }
                            } else {
                                labelText.setText(message.content);
                            }
                        }
                    }
                    // A tap on the peer avatar opens that user's profile, replacing the avatar
                    // listener bindClicks set above.
                    bindReportClick(message, letterHolder.avatar);
                    bindTimeText(letterHolder.messageText, message);
                    bindExtraText(letterHolder, message, true);
                    // The bubble style comes from the sender's bubbleJson with qe as default; an
                    // unknown sender keeps the recycled row's bubble.
                    TaskInfo info = this.conversations.get(message.senderId);
                    if (info != null) {
                        BubbleStyles.applyBubbleJson(
                                letterHolder.container,
                                letterHolder.labelText,
                                info.bubbleJson,
                                true,
                                R.drawable.qe,
                                new Rect(
                                        DensityUtil.dp2px(14.0F),
                                        DensityUtil.dp2px(12.0F),
                                        DensityUtil.dp2px(14.0F),
                                        DensityUtil.dp2px(12.0F)
                                ));
                    }
                    break;
                }
                case 514: {
                    // Peer images use the same size rule as own images but load without a
                    // callback.
                    RongMessageJson.ToolInfo imageInfo = RongMessageJson.parseImage(message.extra);
                    String url;
                    if (imageInfo != null) {
                        url = imageInfo.url;
                        if (imageInfo.width > 0 && imageInfo.height > 0) {
                            int maxSize = DensityUtil.dp2px(145.0F);
                            int minSize = DensityUtil.dp2px(90.0F);
                            int imageWidth;
                            int imageHeight;
                            if (imageInfo.width > imageInfo.height) {
                                if (imageInfo.width > maxSize) {
                                    imageWidth = maxSize;
                                } else {
                                    imageWidth = imageInfo.width;
                                }
                                if (imageWidth < minSize) {
                                    imageWidth = minSize;
                                }
                                imageHeight = (int) ((float) imageInfo.height / imageInfo.width * imageWidth);
                            } else {
                                if (imageInfo.height > maxSize) {
                                    imageHeight = maxSize;
                                } else {
                                    imageHeight = imageInfo.height;
                                }
                                if (imageHeight < minSize) {
                                    imageHeight = minSize;
                                }
                                imageWidth = (int) ((float) imageInfo.width / imageInfo.height * imageHeight);
                            }
                            letterHolder.avatarView.updateScaleType(ImageView.ScaleType.FIT_XY, ImageView.ScaleType.CENTER_CROP);
                            letterHolder.avatarView.setLayoutParams(new LinearLayout.LayoutParams(imageWidth, imageHeight));
                        }
                    } else {
                        url = null;
                    }
                    letterHolder.avatarView.loadImageWithCallback(url, R.drawable.ro, null);
                    bindMessageClick(letterHolder.viewType, letterHolder.container, message, true);
                    bindContentVisibilityCommon(letterHolder, message);
                    bindTimeText(letterHolder.messageText, message);
                    break;
                }
                case 515: {
                    // Peer video rows load the cover url and show the duration when the video info
                    // parses.
                    VidInfo receiptVideo = RongMessageJson.getVideoMessage(message.extra);
                    String videoUrl;
                    if (receiptVideo != null) {
                        videoUrl = receiptVideo.coverUrl;
                        letterHolder.timeText.setText("" + ChatUtils.formatDuration(receiptVideo.duration));
                    } else {
                        videoUrl = null;
                    }
                    letterHolder.avatarView.updateScaleType(ImageView.ScaleType.FIT_XY, ImageView.ScaleType.CENTER_CROP);
                    letterHolder.avatarView.loadImageWithCallback(videoUrl, R.drawable.ro, null);
                    bindMessageClick(letterHolder.viewType, letterHolder.container, message, true);
                    bindContentVisibilityCommon(letterHolder, message);
                    bindTimeText(letterHolder.messageText, message);
                    break;
                }
                case 516: {
                    letterHolder.avatar.setPortraitUrl(this.loginUser.portraitUrl, R.drawable.uy);
                    bindReportClick(message, letterHolder.avatar);
                    byte[] data = {};
                    byte[] key = {-17, -77};
                    int i = 0;
                    int k = 0;
                    while (i < data.length) {
                        if (k >= 2) {
                            k = 0;
                        }
                        data[i] ^= key[k];
                        i++;
                        k++;
                    }
                    new String(data, StandardCharsets.UTF_8);
                    byte[] data2 = {};
                    byte[] key2 = {16, -73};
                    int j = 0;
                    int h = 0;
                    while (j < data2.length) {
                        if (h >= 2) {
                            h = 0;
                        }
                        data2[j] ^= key2[h];
                        j++;
                        h++;
                    }
                    new String(data2, StandardCharsets.UTF_8);
                    BubbleStyle bubbleStyle = null;
                    // The sender's entry is read without a check, so the sender must be in
                    // conversations; a null or empty bubbleJson gives a null style.
                    String style = conversations.get(message.senderId).bubbleJson;
                    if (!TextUtils.isEmpty(style)) {
                        bubbleStyle = BubbleStyle.parse(style);
                    }
                    VoicePlayState readState = this.voiceState;
                    if (readState != null && readState.message == message && readState.playing) {
                        letterHolder.mediaView.bindMessage(message, true, bubbleStyle, compact);
                    } else {
                        letterHolder.mediaView.bindMessage(message, false, bubbleStyle, compact);
                    }
                    bindMessageClick(letterHolder.viewType, letterHolder.audioBox, message, true);
                    bindContentVisibilityCommon(letterHolder, message);
                    bindTimeText(letterHolder.messageText, message);
                    break;
                }
                case 517: {
                    String url = null;
                    RongMessageJson.LinkInfo linkInfo = RongMessageJson.getLinkMessage(message.extra);
                    if (linkInfo != null) {
                        message.linkUrl = linkInfo.linkUrl;
                        message.content = linkInfo.linkTitle;
                        message.linkDescription = linkInfo.linkDesc;
                        url = linkInfo.linkImage;
                    }
                    bindImage(letterHolder, message, url);
                    bindMessageClick(letterHolder.viewType, letterHolder.container, message, false);
                    letterHolder.labelText.setText(message.content);
                    bindContentVisibilityCommon(letterHolder, message);
                    bindTimeText(letterHolder.messageText, message);
                    break;
                }
                case 518: {
                    // 518 rows show R.string.bku only for a known sender.
                    if (conversations.get(message.senderId) != null) {
                        letterHolder.labelText.setText(ResourceHelper.getInstance().getString(R.string.bku));
                    }
                    letterHolder.priceText.setText(String.format(ResourceHelper.getInstance().getString(R.string.fa), message.nickname));
                    bindMessageClick(letterHolder.viewType, letterHolder.container, message, false);
                    bindContentVisibilityCommon(letterHolder, message);
                    bindTimeText(letterHolder.messageText, message);
                    break;
                }
                case 519: {
                    // 519 rows colour and link the first occurrence of R.string.th and of
                    // R.string.te inside R.string.td; if either is absent, the text is not
                    // replaced. Flag 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE, and PlainLinkSpan and
                    // LinkClickSpan each hold this adapter.
                    TextView subtitleText = letterHolder.subtitleText;
                    if (subtitleText != null) {
                        subtitleText.setMovementMethod(LinkMovementMethod.getInstance());
                        String hiTips = ResourceHelper.getInstance().getString(R.string.td);
                        String hi = ResourceHelper.getInstance().getString(R.string.th);
                        String contactUs = ResourceHelper.getInstance().getString(R.string.te);
                        int hiIndex = hiTips.indexOf(hi);
                        int contactUsIndex = hiTips.indexOf(contactUs);
                        if (hiIndex != -1 && contactUsIndex != -1) {
                            SpannableStringBuilder sb = new SpannableStringBuilder(hiTips);
                            byte[] data = {};
                            byte[] key = {-15, -21};
                            int i = 0;
                            int k = 0;
                            while (i < data.length) {
                                if (k >= 2) {
                                    k = 0;
                                }
                                data[i] ^= key[k];
                                i++;
                                k++;
                            }
                            int hiColor = Color.parseColor(new String(data, StandardCharsets.UTF_8));
                            sb.setSpan(new ForegroundColorSpan(hiColor), hiIndex, hi.length() + hiIndex, 17);
                            sb.setSpan(new PlainLinkSpan(this), hiIndex, hi.length() + hiIndex, 17);
                            byte[] data2 = {};
                            byte[] key2 = {20, -121};
                            int j = 0;
                            int h = 0;
                            while (j < data2.length) {
                                if (h >= 2) {
                                    h = 0;
                                }
                                data2[j] ^= key2[h];
                                j++;
                                h++;
                            }
                            int contactColor = Color.parseColor(new String(data2, StandardCharsets.UTF_8));
                            sb.setSpan(new ForegroundColorSpan(contactColor), contactUsIndex, contactUs.length() + contactUsIndex, 17);
                            sb.setSpan(new LinkClickSpan(this), contactUsIndex, contactUs.length() + contactUsIndex, 17);
                            letterHolder.subtitleText.setText(sb);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
            // For chatType 2, each bound message other than the placeholder is added to displayed
            // unless an entry with the same time string is already there; the check walks the
            // whole list.
            if (chatType == 2 && message.role != 3) {
                String key = CommonHelper.appendLongString(new StringBuilder(), message.time, "");
                boolean exist = false;
                for (ChatMessage item : displayed) {
                    if (TextUtils.equals(key, "" + item.time)) {
                        exist = true;
                        break;
                    }
                }
                if (!exist) {
                    displayed.add(message);
                }
                return;
            }
        } else if (baseHolder instanceof SysUserUpGradeViewHolder) {
            // The holder classes below receive the adapter position, not the list index.
            baseHolder.bind(message, index, conversation);
        } else if (baseHolder instanceof SendChatGiftViewHolder) {
            ((SendChatGiftViewHolder) baseHolder).layoutState = chatState;
            // The gift holders get chatState as layoutState before binding, so a change of
            // chatState shows on their next bind.
            baseHolder.bind(message, index, conversation);
        } else if (baseHolder instanceof ReceiveChatGiftViewHolder) {
            ((ReceiveChatGiftViewHolder) baseHolder).layoutState = chatState;
            baseHolder.bind(message, index, conversation);
        } else if (baseHolder instanceof TopUserCardViewHolder) {
            // Top user card: the id list is cleared first, so a rebind never duplicates ids, then
            // refilled from the first visibleCount followed users, skipping nulls. With 12
            // followed users and visibleCount 5, the first 5 uids are taken.
            TopUserCardViewHolder cardHolder = (TopUserCardViewHolder) baseHolder;
            RoomBean bean = this.topUser;
            bindTimeText(cardHolder.messageText, message);
            if (bean != null) {
                List followedUsers = bean.followedUsers;
                TopUserCardViewHolder.UserCardAdapter adapter = cardHolder.adapter;
                adapter.selectedId = bean.uid;
                adapter.items.clear();
                if (followedUsers != null && followedUsers.size() > 0) {
                    for (int m = 0; m < Math.min(followedUsers.size(), adapter.visibleCount); m++) {
                        FollowedUser user = (FollowedUser) followedUsers.get(m);
                        if (user != null) {
                            adapter.items.add(user.uid);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                String avatarKey = bean.parentPath;
                String fans = String.valueOf(bean.fansCount);
                String country = bean.country;
                String nickname = bean.nickname;
                // The header image key comes from CountryCodeUtil.buildCacheKey on the bean's
                // parentPath, with uw as placeholder.
                cardHolder.headerImage.loadUrlWithPlaceholder(CountryCodeUtil.buildCacheKey(avatarKey), R.drawable.uw);
                cardHolder.followView.bindStatus(fans, country);
                cardHolder.titleText.setAppText(nickname);
                // A tap on the card goes to ProfileClick with the holder, the bean and 5.
                cardHolder.itemView.setOnClickListener(new ProfileClick(cardHolder, bean, 5));
            }
        } else if (baseHolder instanceof VideoOtherCallViewHolder) {
            baseHolder.bind(message, index, conversation);
        } else if (baseHolder instanceof VideoSelfCallViewHolder) {
            baseHolder.bind(message, index, conversation);
        } else if (baseHolder instanceof HostAwardViewHolder) {
            baseHolder.bind(message, index, conversation);
        } else if (baseHolder instanceof HostRoundAwardViewHolder) {
            baseHolder.bind(message, index, conversation);
        }
    }

    /**
     * Eight view types get their own holder class and layout; every other type is inflated into a
     * LetterChatViewHolder that receives the main handler. Templates are inflated without a
     * parent, so the parent's layout params are not applied, and an unknown view type passes a
     * null view to the holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder;
        if (viewType == 8193) {
            viewHolder = new SysUserUpGradeViewHolder(LayoutInflater.from(context).inflate(R.layout.va, parent, false), viewType);
        } else if (viewType == 336) {
            viewHolder = new SendChatGiftViewHolder(LayoutInflater.from(context).inflate(R.layout.uy, parent, false), viewType);
        } else if (viewType == 592) {
            viewHolder = new ReceiveChatGiftViewHolder(LayoutInflater.from(context).inflate(R.layout.ux, parent, false), viewType);
        } else if (viewType == 5) {
            viewHolder = new TopUserCardViewHolder(LayoutInflater.from(context).inflate(R.layout.ve, parent, false), viewType);
        } else if (viewType == 624) {
            viewHolder = new VideoOtherCallViewHolder(LayoutInflater.from(context).inflate(R.layout.uu, parent, false), viewType);
        } else if (viewType == 625) {
            viewHolder = new VideoSelfCallViewHolder(LayoutInflater.from(context).inflate(R.layout.uv, parent, false), viewType);
        } else if (viewType == 520) {
            viewHolder = new HostAwardViewHolder(LayoutInflater.from(context).inflate(R.layout.ty, parent, false), viewType);
        } else if (viewType == 528) {
            viewHolder = new HostRoundAwardViewHolder(LayoutInflater.from(context).inflate(R.layout.tz, parent, false), viewType);
        } else {
            View template = null;
            // Several types share a layout: 4, 8192, 8194 and 8196 use ua, and 512 and 540 both
            // use uh.
            switch (viewType) {
                case 3:
                    template = View.inflate(this.context, R.layout.ub, null);
                    break;
                case 4:
                case 8192:
                case 8194:
                case 8196:
                    template = View.inflate(this.context, R.layout.ua, null);
                    break;
                case 264:
                    template = View.inflate(this.context, R.layout.um, null);
                    break;
                case 521:
                    template = View.inflate(this.context, R.layout.ud, null);
                    break;
                case 527:
                    template = View.inflate(this.context, R.layout.ut, null);
                    break;
                case 540:
                    template = View.inflate(this.context, R.layout.uh, null);
                    break;
                case 768:
                    template = View.inflate(this.context, R.layout.us, null);
                    break;
                case 257:
                    template = View.inflate(this.context, R.layout.uq, null);
                    break;
                case 258:
                    template = View.inflate(this.context, R.layout.uo, null);
                    break;
                case 259:
                    template = View.inflate(this.context, R.layout.ur, null);
                    break;
                case 260:
                    template = View.inflate(this.context, R.layout.ul, null);
                    break;
                case 261:
                    template = View.inflate(this.context, R.layout.up, null);
                    break;
                case 262:
                    template = View.inflate(this.context, R.layout.un, null);
                    break;
                case 512:
                    template = View.inflate(this.context, R.layout.uh, null);
                    break;
                case 513:
                    template = View.inflate(this.context, R.layout.ui, null);
                    break;
                case 514:
                    template = View.inflate(this.context, R.layout.uf, null);
                    break;
                case 515:
                    template = View.inflate(this.context, R.layout.uj, null);
                    break;
                case 516:
                    template = View.inflate(this.context, R.layout.uc, null);
                    break;
                case 517:
                    template = View.inflate(this.context, R.layout.ug, null);
                    break;
                case 518:
                    template = View.inflate(this.context, R.layout.ue, null);
                    break;
                case 519:
                    template = View.inflate(this.context, R.layout.uk, null);
                    break;
                default:
                    break;
            }
            viewHolder = new LetterChatViewHolder(template, viewType, this.handler);
        }
        return viewHolder;
    }

    /**
     * Type 39 shows the card body and hides text and extra layout; any other type shows the text
     * alone. All three views must exist in the holder.
     */
    public final void bindContentVisibility(LetterChatViewHolder holder, ChatMessage message) {
        if (message.type == 39) {
            holder.labelText.setVisibility(View.GONE);
            holder.extraLayout.setVisibility(View.GONE);
            holder.bodyGroup.setVisibility(View.VISIBLE);
        } else {
            holder.labelText.setVisibility(View.VISIBLE);
            holder.extraLayout.setVisibility(View.GONE);
            holder.bodyGroup.setVisibility(View.GONE);
        }
    }

    /**
     * Name, avatar listeners and avatar image for peer rows.
     */
    public final void bindContentVisibilityCommon(LetterChatViewHolder holder, ChatMessage message) {
        bindSubText(holder, message);
        bindClicks(holder, message);
        bindAvatar(holder, message);
    }

    /**
     * Shows the delivery state under own media rows and is reused for image and video updates from
     * onMessageProgress. 263 shows only the cancel button; 262 shows the sent layout and, when
     * extra holds the record, a used-of-total count or a coin line; 100005 and 100006 show the
     * coin line only for record code 100005; other statuses show their AppUtils error text. The
     * cancel and failure-icon listeners are attached on every call.
     */
    public final void bindCallStatus(LetterChatViewHolder holder, final ChatMessage message) {
        if (message != null) {
            int status = message.status;
            // 263: status text, failure icon, upload overlay and sent layout are hidden, leaving
            // the cancel button.
            if (status == 263) {
                holder.statusText.setVisibility(View.GONE);
                holder.imageView.setVisibility(View.GONE);
                LinearLayout contentLayout = holder.contentLayout;
                if (contentLayout != null) {
                    contentLayout.setVisibility(View.GONE);
                }
                ImageView cancelButton = holder.iconView;
                if (cancelButton != null) {
                    cancelButton.setVisibility(View.VISIBLE);
                }
                LinearLayout sentLayout = holder.bubbleLayout;
                if (sentLayout != null) {
                    sentLayout.setVisibility(View.GONE);
                }
            } else if (status == 262) {
                LinearLayout contentLayout = holder.contentLayout;
                if (contentLayout != null) {
                    contentLayout.setVisibility(View.GONE);
                }
                ImageView cancelButton = holder.iconView;
                if (cancelButton != null) {
                    cancelButton.setVisibility(View.GONE);
                }
                View progressView = holder.fileBox;
                if (progressView != null) {
                    progressView.setVisibility(View.GONE);
                }
                LinearLayout sentLayout = holder.bubbleLayout;
                if (sentLayout != null) {
                    sentLayout.setVisibility(View.VISIBLE);
                }
                ViewGroup freeCallLayout = holder.freeCallLayout;
                if (freeCallLayout != null) {
                    freeCallLayout.setVisibility(View.GONE);
                }
                // The extra JSON is optional; without the record key both the status text and the
                // failure icon are hidden. A parse failure is only logged and leaves the views as
                // set above.
                if (!TextUtils.isEmpty(message.extra)) {
                    try {
                        JSONObject object = new JSONObject(message.extra);
                        byte[] data = {};
                        byte[] key = {-96, 69};
                        StringDecoder decoder = DecoderHolder.decoder;
                        if (object.has(decoder.decode(data, key))) {
                            ResourceHelper.getInstance().getString(R.string.aex);
                            StatsRecord record = StatsRecord.fromJson(object.optJSONObject(decoder.decode(new byte[]{}, new byte[]{})));
                            // A record whose code is not 100005 and flag not 1 shows a
                            // used-of-total text only when state is 0 and 0 < used <= total, so
                            // used 2 of total 3 shows it and used 0 or 4 of 3 shows nothing.
                            if (record.code != 100005 && record.flag != 1) {
                                if (record.state == 0) {
                                    int used = record.used;
                                    if (used > 0 && used <= record.total) {
                                        String wordFreeCall = ResourceHelper.getInstance().getFormattedString(R.string.aey, record.total, record.used);
                                        holder.statusText.setVisibility(View.VISIBLE);
                                        holder.imageView.setVisibility(View.GONE);
                                        holder.statusText.setAppText(wordFreeCall);
                                    }
                                }
                            } else {
                                // Otherwise the coin line is shown, with the failure icon only for
                                // code 100005.
                                holder.statusText.setVisibility(View.GONE);
                                if (record.code == 100005) {
                                    holder.imageView.setVisibility(View.VISIBLE);
                                } else {
                                    holder.imageView.setVisibility(View.GONE);
                                }
                                ViewGroup layout = holder.freeCallLayout;
                                if (layout != null) {
                                    layout.setVisibility(View.VISIBLE);
                                }
                                String wordFreeCall = ResourceHelper.getInstance().getFormattedString(R.string.aex, record.coins);
                                String star = decoder.decode(new byte[]{}, new byte[]{});
                                String coin = "" + record.coins;
                                // Only the first occurrence of the decoder's string and of the
                                // coin number are decorated; an absent one skips its span.
                                // -15263977 is ARGB 0xFF171717, and flag 33 is
                                // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
                                int startIndex = wordFreeCall.indexOf(star);
                                int coinStartIndex = wordFreeCall.indexOf(coin);
                                SpannableStringBuilder builder = new SpannableStringBuilder(wordFreeCall);
                                if (coinStartIndex >= 0) {
                                    builder.setSpan(new ForegroundColorSpan(-15263977), coinStartIndex, coin.length() + coinStartIndex, 17);
                                }
                                if (startIndex >= 0) {
                                    // The icon is drawn 12 dp square, keeping the left edge of the
                                    // drawable's current bounds.
                                    Bitmap bmp = ImageUtils.getBitmap(R.drawable.vg);
                                    ImageSpan imageSpan = new DrawableSpan(AppGlobals.getContext(), bmp);
                                    Rect lastBounds = imageSpan.getDrawable().getBounds();
                                    Drawable drawable = imageSpan.getDrawable();
                                    int left = lastBounds.left;
                                    drawable.setBounds(left, 0, DensityUtil.dp2px(12.0F) + left, DensityUtil.dp2px(12.0F));
                                    builder.setSpan(imageSpan, startIndex, star.length() + startIndex, 33);
                                }
                                holder.freeCallText.setAppText(builder);
                            }
                        } else {
                            holder.statusText.setVisibility(View.GONE);
                            holder.imageView.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if (status != 100005 && status != 100006) {
                String uiStatus = AppUtils.getErrorMessage(status);
                if (TextUtils.equals(uiStatus, "")) {
                    holder.imageView.setVisibility(View.VISIBLE);
                    LinearLayout contentLayout = holder.contentLayout;
                    if (contentLayout != null) {
                        contentLayout.setVisibility(View.GONE);
                    }
                    ImageView cancelButton = holder.iconView;
                    if (cancelButton != null) {
                        cancelButton.setVisibility(View.GONE);
                    }
                } else if (uiStatus != null) {
                    if (holder.contentLayout != null) {
                        holder.progressBar.setVisibility(View.GONE);
                    }
                    View progressView = holder.fileBox;
                    if (progressView != null) {
                        progressView.setVisibility(View.GONE);
                    }
                    holder.imageView.setVisibility(View.VISIBLE);
                    holder.statusText.setVisibility(View.VISIBLE);
                    holder.statusText.setText(uiStatus);
                }
            } else {
                // 100005 and 100006: the coin line is rebuilt, with a 10 dp icon, only when the
                // record code is 100005; other records fall back to the used-of-total check.
                LinearLayout contentLayout = holder.contentLayout;
                if (contentLayout != null) {
                    contentLayout.setVisibility(View.GONE);
                }
                ProgressBar sendProgress = holder.progressBar;
                if (sendProgress != null) {
                    sendProgress.setVisibility(View.GONE);
                }
                ViewGroup freeCallLayout = holder.freeCallLayout;
                if (freeCallLayout != null) {
                    freeCallLayout.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(message.extra)) {
                    try {
                        JSONObject object = new JSONObject(message.extra);
                        byte[] data = {};
                        byte[] key = {-114, 81};
                        StringDecoder decoder = DecoderHolder.decoder;
                        if (object.has(decoder.decode(data, key))) {
                            ResourceHelper.getInstance().getString(R.string.aex);
                            StatsRecord record = StatsRecord.fromJson(object.optJSONObject(decoder.decode(new byte[]{}, new byte[]{})));
                            if (record.code == 100005) {
                                holder.imageView.setVisibility(View.VISIBLE);
                                holder.statusText.setVisibility(View.GONE);
                                ViewGroup layout = holder.freeCallLayout;
                                if (layout != null) {
                                    layout.setVisibility(View.VISIBLE);
                                }
                                String wordFreeCall = ResourceHelper.getInstance().getFormattedString(R.string.aex, record.coins);
                                String star = decoder.decode(new byte[]{}, new byte[]{});
                                String coin = "" + record.coins;
                                int startIndex = wordFreeCall.indexOf(star);
                                int coinStartIndex = wordFreeCall.indexOf(coin);
                                SpannableStringBuilder builder = new SpannableStringBuilder(wordFreeCall);
                                if (coinStartIndex >= 0) {
                                    builder.setSpan(new ForegroundColorSpan(-15263977), coinStartIndex, coin.length() + coinStartIndex, 17);
                                }
                                if (startIndex >= 0) {
                                    Bitmap bmp = ImageUtils.getBitmap(R.drawable.vg);
                                    ImageSpan imageSpan = new DrawableSpan(AppGlobals.getContext(), bmp);
                                    Rect lastBounds = imageSpan.getDrawable().getBounds();
                                    Drawable drawable = imageSpan.getDrawable();
                                    int left = lastBounds.left;
                                    drawable.setBounds(left, 0, DensityUtil.dp2px(10.0F) + left, DensityUtil.dp2px(10.0F));
                                    builder.setSpan(imageSpan, startIndex, star.length() + startIndex, 33);
                                }
                                holder.freeCallText.setAppText(builder);
                            } else if (record.state == 0) {
                                int used = record.used;
                                if (used > 0 && used <= record.total) {
                                    String wordFreeCall = ResourceHelper.getInstance().getFormattedString(R.string.aey, record.total, record.used);
                                    holder.statusText.setVisibility(View.VISIBLE);
                                    holder.imageView.setVisibility(View.GONE);
                                    holder.statusText.setAppText(wordFreeCall);
                                }
                            }
                        } else {
                            holder.statusText.setVisibility(View.GONE);
                            holder.imageView.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Cancel: sets readFlag on the pending send keyed by send time and content, removes
            // the row, and reports chat mode, conversation uid, peer id, time and content to the
            // loader callback.
            ImageView cancelButton = holder.iconView;
            if (cancelButton != null) {
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ChatAdapter adapter = ChatAdapter.this;
                        if (adapter.messageListener != null) {
                            LetterMessageHandler messageHandler = adapter.presenter;
                            // The key is the send time as a string joined with the content by
                            // CommonHelper.concatStrings; the lookup holds the map's lock and
                            // ignores an absent key.
                            String fingerPrint = CommonHelper.appendLongString(new StringBuilder(), message.sendTime, "");
                            String content = message.content;
                            // presenter must be set; requireNonNull throws before anything is
                            // removed.
                            Objects.requireNonNull(messageHandler);
                            LetterNotifier notifier = LetterNotifier.getInstance();
                            Objects.requireNonNull(notifier);
                            String sendKey = CommonHelper.concatStrings(fingerPrint, content);
                            synchronized (notifier.pendingSends) {
                                if (notifier.pendingSends.containsKey(sendKey)) {
                                    notifier.pendingSends.get(sendKey).readFlag.set(true);
                                }
                            }
                            ChatAdapter.this.removeMessage(message);
                            ChatCallback callback = (ChatCallback) ChatLoader.getInstance().payload;
                            TaskInfo info = ChatAdapter.this.conversation;
                            int chatMode = info.chatMode;
                            String uid = info.uid;
                            // In chat mode 1 with the own user as sender the peer is the receiver;
                            // otherwise the sender.
                            String peerId = chatMode == 1 && TextUtils.equals(message.senderId, SessionManager.instance.getSessionId()) ? message.receiverId : message.senderId;
                            callback.onGiftSent(chatMode, uid, peerId, message.time, message.content, new MessageCallback() {
                                @Override
                                public void onTypingChanged(String userId, long threadId, String msgId) {
                                }
                            });
                        }
                    }
                });
            }
            // Type 26 rows get no dialog listener on the failure icon.
            if (message.type == 26) {
                return;
            }
            // LetterChatDialogClick receives the adapter, the message and the holder.
            holder.imageView.setOnClickListener(new LetterChatDialogClick(this, message, holder));
        }
    }

    /**
     * Builds a share card in the body area: 250 dp wide, with the image height scaled to the
     * card's aspect ratio, or 120 dp when either size is unknown. At density 2 a width of 500 px
     * and a 600 by 300 card give 250 px. The card opens through itemClickListener only when its
     * action code differs from mapCode(-1); otherwise the detail button is hidden. Status 2 cards
     * load no image and no description.
     */
    public final void bindCardView(ViewGroup layout, ChatMessage message) {
        if (layout != null) {
            ChatMessage.ShareCard card = message.shareCard;
            if (card == null) {
                return;
            }
            // Old children are removed first, so a recycled body never stacks two cards.
            layout.removeAllViews();
            View cardView = LayoutInflater.from(this.context).inflate(R.layout.vl, null);
            cardView.setTag(message);
            layout.addView(cardView);
            // addView with no params gives the card the parent's default params, which are then
            // widened to 250 dp.
            ViewGroup.LayoutParams cardLayoutParams = cardView.getLayoutParams();
            cardLayoutParams.width = DensityUtil.dp2px(250.0F);
            cardView.setLayoutParams(cardLayoutParams);
            LMTextView roomTitleView = (LMTextView) cardView.findViewById(R.id.axw);
            LMTextView cardTitleView = (LMTextView) cardView.findViewById(R.id.axv);
            final ImageView cardImageView = (ImageView) cardView.findViewById(R.id.axt);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cardImageView.getLayoutParams();
            int width = layoutParams.width = DensityUtil.dp2px(250.0F);
            int cardWidth = card.width;
            int cardHeight;
            if (cardWidth > 0 && (cardHeight = card.height) > 0) {
                layoutParams.height = (int) (width * 1.0F / cardWidth * cardHeight);
            } else {
                layoutParams.height = DensityUtil.dp2px(120.0F);
            }
            cardImageView.setLayoutParams(layoutParams);
            LMTextView cardDescView = (LMTextView) cardView.findViewById(R.id.axu);
            View btnShowDetail = cardView.findViewById(R.id.axr);
            bindButtonText((LMTextView) cardView.findViewById(R.id.axs), card.action);
            ChatMessage.ActionInfo action = card.action;
            if (action != null && action.code != ((AppBridge) AppGlobals.settings).mapCode(-1)) {
                cardView.setOnClickListener(itemClickListener);
            } else {
                btnShowDetail.setVisibility(View.GONE);
            }
            roomTitleView.setAppText(card.title);
            // The second title line shows the message time in cardTimeFormat.
            cardTitleView.setAppText(TimeFormats.cardTimeFormat.format(Long.valueOf(message.time)));
            if (card.status == 2) {
                TextUtils.isEmpty(card.extra);
            } else {
                String url = card.imageUrl;
                int imageWidth = layoutParams.width;
                int imageHeight = layoutParams.height;
                ImageUtils.ImageLoadListener loadListener = new ImageUtils.ImageLoadListener() {
                    @Override
                    public void onLoaded(String imageUri, View view, Bitmap loadedImage) {
                        cardImageView.setImageBitmap(loadedImage);
                    }

                    @Override
                    public void onFailed(String imageUri, View view, ImageLoadInfo loadInfo) {
                    }
                };
                // The bitmap is requested at the computed size and set on the image when it
                // arrives; a failure leaves the image as it was.
                ImageUtils.loadBitmap(url, imageWidth, imageHeight, new ForwardingLoadCallback(loadListener));
                cardDescView.setAppText(card.description);
            }
        }
    }

    /**
     * Delivery state for own text rows (257). 263 hides the failure icon and status text and shows
     * the spinner only if the message is still 263 after 600 ms, so a send finished within that
     * time never shows it. 262 and the 100005/100006 pair read the record from extra as
     * bindCallStatus does; 277 shows only the failure icon; other statuses show their AppUtils
     * error text. A tap on the failure icon always resends.
     */
    public final void bindSendState(final LetterChatViewHolder holder, final ChatMessage message) {
        if (message != null) {
            int status = message.status;
            if (status == 263) {
                holder.imageView.setVisibility(View.GONE);
                holder.statusText.setVisibility(View.GONE);
                // The runnable reads message.status when it runs, not when it is posted.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holder.progressBar.setVisibility(message.status == 263 ? View.VISIBLE : View.GONE);
                    }
                }, 600L);
            } else if (status == 262) {
                LinearLayout contentLayout = holder.contentLayout;
                if (contentLayout != null) {
                    contentLayout.setVisibility(View.GONE);
                }
                ProgressBar sendProgress = holder.progressBar;
                if (sendProgress != null) {
                    sendProgress.setVisibility(View.GONE);
                }
                ViewGroup freeCallLayout = holder.freeCallLayout;
                if (freeCallLayout != null) {
                    freeCallLayout.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(message.extra)) {
                    try {
                        JSONObject object = new JSONObject(message.extra);
                        byte[] data = {};
                        byte[] key = {-118, -1};
                        StringDecoder decoder = DecoderHolder.decoder;
                        if (object.has(decoder.decode(data, key))) {
                            ResourceHelper.getInstance().getString(R.string.aex);
                            StatsRecord record = StatsRecord.fromJson(object.optJSONObject(decoder.decode(new byte[]{}, new byte[]{})));
                            // Same record rules as bindCallStatus for 262: used-of-total text, or
                            // the coin line with a 12 dp icon.
                            if (record.code != 100005 && record.flag != 1) {
                                if (record.state == 0) {
                                    int used = record.used;
                                    if (used > 0 && used <= record.total) {
                                        String wordFreeCall = ResourceHelper.getInstance().getFormattedString(R.string.aey, record.total, record.used);
                                        holder.statusText.setVisibility(View.VISIBLE);
                                        holder.imageView.setVisibility(View.GONE);
                                        holder.statusText.setAppText(wordFreeCall);
                                    }
                                }
                            } else {
                                holder.statusText.setVisibility(View.GONE);
                                if (record.code == 100005) {
                                    holder.imageView.setVisibility(View.VISIBLE);
                                } else {
                                    holder.imageView.setVisibility(View.GONE);
                                }
                                ViewGroup layout = holder.freeCallLayout;
                                if (layout != null) {
                                    layout.setVisibility(View.VISIBLE);
                                }
                                String wordFreeCall = ResourceHelper.getInstance().getFormattedString(R.string.aex, record.coins);
                                String star = decoder.decode(new byte[]{}, new byte[]{});
                                String coin = "" + record.coins;
                                int startIndex = wordFreeCall.indexOf(star);
                                int coinStartIndex = wordFreeCall.indexOf(coin);
                                SpannableStringBuilder builder = new SpannableStringBuilder(wordFreeCall);
                                if (coinStartIndex >= 0) {
                                    builder.setSpan(new ForegroundColorSpan(-15263977), coinStartIndex, coin.length() + coinStartIndex, 17);
                                }
                                if (startIndex >= 0) {
                                    Bitmap bmp = ImageUtils.getBitmap(R.drawable.vg);
                                    ImageSpan imageSpan = new DrawableSpan(AppGlobals.getContext(), bmp);
                                    Rect lastBounds = imageSpan.getDrawable().getBounds();
                                    Drawable drawable = imageSpan.getDrawable();
                                    int left = lastBounds.left;
                                    drawable.setBounds(left, 0, DensityUtil.dp2px(12.0F) + left, DensityUtil.dp2px(12.0F));
                                    builder.setSpan(imageSpan, startIndex, star.length() + startIndex, 33);
                                }
                                holder.freeCallText.setAppText(builder);
                            }
                        } else {
                            holder.statusText.setVisibility(View.GONE);
                            holder.imageView.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else if (status == 277) {
                // 277 shows only the failure icon and hides status, overlay, spinner and coin
                // line.
                holder.imageView.setVisibility(View.VISIBLE);
                holder.statusText.setVisibility(View.GONE);
                LinearLayout contentLayout = holder.contentLayout;
                if (contentLayout != null) {
                    contentLayout.setVisibility(View.GONE);
                }
                ProgressBar sendProgress = holder.progressBar;
                if (sendProgress != null) {
                    sendProgress.setVisibility(View.GONE);
                }
                ViewGroup freeCallLayout = holder.freeCallLayout;
                if (freeCallLayout != null) {
                    freeCallLayout.setVisibility(View.GONE);
                }
            } else if (status != 100005 && status != 100006) {
                String uiStatus = AppUtils.getErrorMessage(status);
                // An empty error text shows only the failure icon; a non-empty one shows icon and
                // text; null changes nothing.
                if (TextUtils.equals(uiStatus, "")) {
                    holder.progressBar.setVisibility(View.GONE);
                    holder.imageView.setVisibility(View.VISIBLE);
                    holder.statusText.setVisibility(View.GONE);
                    LinearLayout contentLayout = holder.contentLayout;
                    if (contentLayout != null) {
                        contentLayout.setVisibility(View.GONE);
                    }
                    ProgressBar sendProgress = holder.progressBar;
                    if (sendProgress != null) {
                        sendProgress.setVisibility(View.GONE);
                    }
                } else if (uiStatus != null) {
                    holder.imageView.setVisibility(View.VISIBLE);
                    holder.statusText.setVisibility(View.VISIBLE);
                    holder.statusText.setText(uiStatus);
                    LinearLayout contentLayout = holder.contentLayout;
                    if (contentLayout != null) {
                        contentLayout.setVisibility(View.GONE);
                    }
                    ProgressBar sendProgress = holder.progressBar;
                    if (sendProgress != null) {
                        sendProgress.setVisibility(View.GONE);
                    }
                }
            } else {
                LinearLayout contentLayout = holder.contentLayout;
                if (contentLayout != null) {
                    contentLayout.setVisibility(View.GONE);
                }
                ProgressBar sendProgress = holder.progressBar;
                if (sendProgress != null) {
                    sendProgress.setVisibility(View.GONE);
                }
                ViewGroup freeCallLayout = holder.freeCallLayout;
                if (freeCallLayout != null) {
                    freeCallLayout.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(message.extra)) {
                    try {
                        JSONObject object = new JSONObject(message.extra);
                        byte[] data = {};
                        byte[] key = {15, -100};
                        StringDecoder decoder = DecoderHolder.decoder;
                        if (object.has(decoder.decode(data, key))) {
                            String wordFreeCall = ResourceHelper.getInstance().getString(R.string.aex);
                            StatsRecord record = StatsRecord.fromJson(object.optJSONObject(decoder.decode(new byte[]{}, new byte[]{})));
                            if (record.code == 100005) {
                                holder.imageView.setVisibility(View.VISIBLE);
                                holder.statusText.setVisibility(View.GONE);
                                ViewGroup layout = holder.freeCallLayout;
                                if (layout != null) {
                                    layout.setVisibility(View.VISIBLE);
                                }
                                String freeCallText = ResourceHelper.getInstance().getFormattedString(R.string.aex, record.coins);
                                String star = decoder.decode(new byte[]{}, new byte[]{});
                                String coin = "" + record.coins;
                                int startIndex = freeCallText.indexOf(star);
                                int coinStartIndex = freeCallText.indexOf(coin);
                                SpannableStringBuilder builder = new SpannableStringBuilder(freeCallText);
                                if (coinStartIndex >= 0) {
                                    builder.setSpan(new ForegroundColorSpan(-15263977), coinStartIndex, coin.length() + coinStartIndex, 17);
                                }
                                if (startIndex >= 0) {
                                    Bitmap bmp = ImageUtils.getBitmap(R.drawable.vg);
                                    ImageSpan imageSpan = new DrawableSpan(AppGlobals.getContext(), bmp);
                                    Rect lastBounds = imageSpan.getDrawable().getBounds();
                                    Drawable drawable = imageSpan.getDrawable();
                                    int left = lastBounds.left;
                                    drawable.setBounds(left, 0, DensityUtil.dp2px(10.0F) + left, DensityUtil.dp2px(10.0F));
                                    builder.setSpan(imageSpan, startIndex, star.length() + startIndex, 33);
                                }
                                holder.freeCallText.setAppText(builder);
                            } else {
                                // For records other than 100005 the status text is always
                                // assigned, either R.string.aex as read or the used-of-total text,
                                // but made visible only when state is 0 and 0 < used <= total.
                                if (record.state == 0) {
                                    int used = record.used;
                                    if (used > 0 && used <= record.total) {
                                        wordFreeCall = ResourceHelper.getInstance().getFormattedString(R.string.aey, record.total, record.used);
                                        holder.statusText.setVisibility(View.VISIBLE);
                                        holder.imageView.setVisibility(View.GONE);
                                    }
                                }
                                holder.statusText.setAppText(wordFreeCall);
                            }
                        } else {
                            holder.statusText.setVisibility(View.GONE);
                            holder.imageView.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Status goes back to 263 before dispatch, so a rebind during the resend
                    // treats the row as sending; presenter must be set.
                    message.status = 263;
                    holder.imageView.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.VISIBLE);
                    ChatAdapter.this.presenter.dispatch(message);
                }
            });
        }
    }

    /**
     * Linear scan with equals, skipping null entries; a null argument gives false.
     */
    public final boolean containsMessage(ChatMessage message) {
        if (message != null) {
            Iterator<ChatMessage> iterator = this.messages.iterator();
            ChatMessage item;
            do {
                if (!iterator.hasNext()) {
                    return false;
                }
                item = iterator.next();
            } while (item == null || !item.equals(message));
            return true;
        }
        return false;
    }

    /**
     * Entry point for an incoming or loaded message: refreshes the sender's cached profile,
     * computes the time-separator flag, resets a field on the newest type-73 message when a type
     * 72 arrives, adds the message, and may add a role-4 item after image and video messages
     * depending on a preference flag. The first peer message also raises the conversation's
     * hasReceived flag.
     */
    public void receiveMessage(ChatMessage message) {
        if (message != null) {
            if (this.conversations == null) {
                this.conversations = new HashMap<>();
            }
            // A new sender gets a TaskInfo copied from the message. A known sender has portrait
            // and nickname updated only when the new value is non-empty, while gender, level,
            // vipLevel, bubbleJson and medalJson always follow the latest message, so a message
            // with no bubble clears the stored one.
            TaskInfo conversion = this.conversations.get(message.senderId);
            if (conversion == null) {
                TaskInfo created = new TaskInfo();
                created.uid = message.senderId;
                created.portrait = message.portrait;
                created.userTag = message.userTag;
                created.level = message.level;
                created.nickname = message.nickname;
                if (!TextUtils.isEmpty(message.grade)) {
                    // grade must be numeric when present; Integer.parseInt throws
                    // NumberFormatException otherwise, and nothing here catches it.
                    created.grade = Integer.parseInt(message.grade);
                }
                created.gender = message.gender;
                created.medalJson = message.medalJson;
                created.vipLevel = message.vipLevel;
                created.bubbleJson = message.bubbleJson;
                this.conversations.put(message.senderId, created);
            } else {
                if (!TextUtils.isEmpty(message.portrait) && !TextUtils.equals(message.portrait, conversion.portrait)) {
                    conversion.portrait = message.portrait;
                }
                if (!TextUtils.isEmpty(message.nickname) && !TextUtils.equals(message.nickname, conversion.nickname)) {
                    conversion.nickname = message.nickname;
                }
                int gender = message.gender;
                if (gender != conversion.gender) {
                    conversion.gender = gender;
                }
                int level = message.level;
                if (level != conversion.level) {
                    conversion.level = level;
                }
                int vipLevel = message.vipLevel;
                if (vipLevel != conversion.vipLevel) {
                    conversion.vipLevel = vipLevel;
                }
                if (!TextUtils.equals(message.bubbleJson, conversion.bubbleJson)) {
                    conversion.bubbleJson = message.bubbleJson;
                }
                if (!TextUtils.equals(message.medalJson, conversion.medalJson)) {
                    conversion.medalJson = message.medalJson;
                }
            }
        }
        // From here on the message is read directly, so callers pass a non-null message.
        loadCount++;
        // showTime comes from MessageFactory.computeTimeoutFlag for this chat; bindTimeText shows
        // a separator only when it is 1.
        message.showTime = MessageFactory.computeTimeoutFlag(chatType, targetId, message.time);
        // A type 72 message sets a field to 0 in the extra of the newest type 73 message. The
        // search runs from the last index down to 1, so index 0 is never checked, and stops at the
        // first match; an extra that cannot be parsed is replaced with an empty string.
        if (message.type == 72) {
            for (int index = this.messages.size() - 1; index > 0; index--) {
                ChatMessage check = this.messages.get(index);
                if (check.type == 73) {
                    String payload;
                    try {
                        String extra = check.extra;
                        JSONObject object = new JSONObject(extra);
                        byte[] data = {};
                        byte[] key = {-4, -21};
                        int i = 0;
                        int k = 0;
                        while (i < data.length) {
                            if (k >= 2) {
                                k = 0;
                            }
                            data[i] ^= key[k];
                            i++;
                            k++;
                        }
                        object.put(new String(data, StandardCharsets.UTF_8), 0);
                        payload = object.toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        payload = "";
                    }
                    check.extra = payload;
                    break;
                }
            }
        }
        // Added before the check below, so any role-4 item is inserted after this message,
        // directly above the placeholder.
        addMessage(message);
        Context ctx = context;
        byte[] nameData = {};
        byte[] nameKey = {-124, 102};
        int i = 0;
        int k = 0;
        while (i < nameData.length) {
            if (k >= 2) {
                k = 0;
            }
            nameData[i] ^= nameKey[k];
            i++;
            k++;
        }
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences preferences = ctx.getSharedPreferences(new String(nameData, StandardCharsets.UTF_8), 0);
        byte[] flagData = {};
        byte[] flagKey = {-64, -110};
        int j = 0;
        int h = 0;
        while (j < flagData.length) {
            if (h >= 2) {
                h = 0;
            }
            flagData[j] ^= flagKey[h];
            j++;
            h++;
        }
        // While the preference flag is unset, an image or video message from either side is
        // followed by a role-4 item built from the conversation's profile with the own user as
        // sender. isDisplayable keeps role 4 only in chatType 2 chats, so elsewhere only the
        // redraw happens.
        if (!preferences.getBoolean(new String(flagData, StandardCharsets.UTF_8), false)) {
            int type = message.type;
            if (type == 5 || type == 14) {
                TaskInfo info = conversation;
                if (info != null) {
                    ChatMessage shield = new ChatMessage();
                    shield.receiverId = info.uid;
                    shield.nickname = info.nickname;
                    shield.portrait = info.portrait;
                    shield.level = info.level;
                    shield.gender = info.gender;
                    shield.userTag = info.userTag;
                    shield.role = 4;
                    shield.senderId = loginUser.uid;
                    insertMessage(this.messages.size() - 1, shield);
                }
                notifyDataSetChanged();
            }
        }
        TaskInfo info = conversation;
        // Only the first peer message changes hasReceived; later ones find it already 1.
        if (info != null && info.hasReceived == 0 && message.role == 1) {
            info.hasReceived = 1;
        }
    }

    /**
     * Reports the final result of a send. For status 262 the counter and the host's messageSent
     * reset happen at once; the list update is posted to the main handler. There the sent item is
     * found by equality with a probe built from the result, given the status, and its time moved
     * to expireTime with a recomputed separator flag; the visible row is rebound if it still shows
     * that message, and statuses 257, 258, 259, 264, 273 and 278 raise a toast.
     */
    @Override
    public void onMessageSent(final int messageType, final MessageRequest2 message) {
        if (messageType == 262) {
            loadCount++;
            ChatHost chatHost = host;
            if (chatHost != null) {
                // host must be a LetterChatActivity; the cast throws ClassCastException for any
                // other ChatHost.
                LetterChatActivity hostAct = (LetterChatActivity) chatHost;
                if (hostAct.messageSent) {
                    hostAct.messageSent = false;
                }
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                ChatAdapter adapter = ChatAdapter.this;
                MessageRequest2 result = message;
                int status = messageType;
                if (result != null) {
                    ChatMessage msg = new ChatMessage();
                    msg.receiverId = result.title;
                    msg.senderId = adapter.myUserId;
                    msg.sendTime = msg.time = result.timestamp;
                    StatsRecord record = result.profile;
                    if (record != null) {
                        msg.extra = record.json;
                    } else {
                        msg.extra = null;
                    }
                    msg.extraData = null;
                    msg.content = result.content;
                    // indexOf relies on ChatMessage.equals between the probe and the stored item;
                    // the probe carries receiver, sender, both times, extra and content.
                    int popped = adapter.messages.indexOf(msg);
                    int count = adapter.messages.size();
                    // A found index is always below count; the check only excludes -1 and an empty
                    // list.
                    if (popped < count && count > 0 && popped > -1) {
                        adapter.messages.get(popped).status = status;
                        msg.time = adapter.messages.get(popped).time = result.expireTime;
                        adapter.messages.get(popped).showTime = MessageFactory.computeTimeoutFlag(adapter.chatType, adapter.targetId, result.expireTime);
                        String tips;
                        // 259 and 273 share R.string.sz; 257 appends the current time in
                        // milliseconds to R.string.tb; other statuses give an empty text and no
                        // toast.
                        if (status == 259) {
                            tips = ResourceHelper.getInstance().getString(R.string.sz);
                        } else if (status == 258) {
                            tips = ResourceHelper.getInstance().getString(R.string.ta);
                        } else if (status == 273) {
                            tips = ResourceHelper.getInstance().getString(R.string.sz);
                        } else if (status == 257) {
                            StringBuilder builder = new StringBuilder();
                            UiHelper.appendLabel(R.string.tb, builder);
                            byte[] data = {};
                            byte[] key = {92, 9};
                            int i = 0;
                            int k = 0;
                            while (i < data.length) {
                                if (k >= 2) {
                                    k = 0;
                                }
                                data[i] ^= key[k];
                                i++;
                                k++;
                            }
                            tips = builder.append(new String(data, StandardCharsets.UTF_8)).append(System.currentTimeMillis()).toString();
                        } else if (status == 264) {
                            tips = ResourceHelper.getInstance().getString(R.string.aiq);
                        } else if (status == 278) {
                            tips = ResourceHelper.getInstance().getString(R.string.aio);
                        } else {
                            tips = "";
                        }
                        int itemCount = adapter.getItemCount();
                        // The adapter position of index popped is itemCount - 1 - popped, so index
                        // 6 of 8 is position 1. A row off screen has no holder and picks up the
                        // new status at its next onBindViewHolder.
                        RecyclerView.ViewHolder viewHolder = adapter.recyclerView.findViewHolderForLayoutPosition(itemCount - 1 - popped);
                        if (viewHolder instanceof LetterChatViewHolder) {
                            LetterChatViewHolder holder = (LetterChatViewHolder) viewHolder;
                            View rootView = holder.rootView;
                            if (rootView != null) {
                                Object tag = rootView.getTag();
                                // The tag check skips a holder that now shows another message;
                                // only a match copies extra and rebinds send state and time.
                                if (tag != null && tag instanceof ChatMessage && ((ChatMessage) tag).equals(msg)) {
                                    ChatMessage item = adapter.messages.get(popped);
                                    item.extra = msg.extra;
                                    adapter.bindSendState(holder, item);
                                    bindTimeText(holder.messageText, item);
                                }
                            }
                        }
                        if (!TextUtils.isEmpty(tips)) {
                            ToastUtils.showToastText(adapter.context, tips, 0);
                        }
                    }
                }
            }
        });
        // hasSent is raised at once, before the posted update runs.
        if (messageType == 262) {
            TaskInfo info = conversation;
            if (info != null && info.hasSent == 0) {
                info.hasSent = 1;
            }
        }
    }

    /**
     * Upload progress for a sent item. A progress of -1 means a final status: the item takes
     * messageType as its status and the visible row is rebound, with toasts as in onMessageSent.
     * Any other value only updates the progress views of the visible row, leaving the list
     * unchanged.
     */
    public void onMessageProgress(final int messageType, final BaseMessage message, final int progressOrStatus) {
        if (messageType == 262) {
            loadCount++;
            ChatHost chatHost = host;
            if (chatHost != null) {
                LetterChatActivity hostAct = (LetterChatActivity) chatHost;
                if (hostAct.messageSent) {
                    hostAct.messageSent = false;
                }
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                int progress = progressOrStatus;
                if (progress == -1) {
                    ChatAdapter adapter = ChatAdapter.this;
                    BaseMessage sending = message;
                    int status = messageType;
                    if (sending != null) {
                        ChatMessage msg = new ChatMessage();
                        msg.receiverId = sending.url;
                        msg.senderId = adapter.myUserId;
                        msg.time = msg.sendTime = sending.timestamp;
                        msg.content = sending.content;
                        // When the extra contains the string built here,
                        // ServiceBridge.updateMessage is called with the probe and 69 before extra
                        // is copied.
                        if (!TextUtils.isEmpty(sending.extra)) {
                            String extra = sending.extra;
                            byte[] data = {};
                            byte[] key = {75, 115};
                            int i = 0;
                            int k = 0;
                            while (i < data.length) {
                                if (k >= 2) {
                                    k = 0;
                                }
                                data[i] ^= key[k];
                                i++;
                                k++;
                            }
                            if (extra.contains(new String(data, StandardCharsets.UTF_8))) {
                                ServiceBridge.getInstance().updateMessage(msg, 69);
                            }
                            msg.extra = sending.extra;
                        }
                        int popped = adapter.messages.indexOf(msg);
                        int count = adapter.messages.size();
                        if (popped < count && count > 0 && popped > -1) {
                            ChatMessage insertedItem = adapter.messages.get(popped);
                            insertedItem.status = status;
                            insertedItem.showTime = MessageFactory.computeTimeoutFlag(adapter.chatType, adapter.targetId, sending.timestamp);
                            String tips;
                            if (status == 259) {
                                tips = ResourceHelper.getInstance().getString(R.string.sz);
                            } else if (status == 258) {
                                tips = ResourceHelper.getInstance().getString(R.string.ta);
                            } else if (status == 273) {
                                tips = ResourceHelper.getInstance().getString(R.string.sz);
                            } else if (status == 257) {
                                StringBuilder builder = new StringBuilder();
                                UiHelper.appendLabel(R.string.tb, builder);
                                byte[] data = {};
                                byte[] key = {29, -40};
                                int i = 0;
                                int k = 0;
                                while (i < data.length) {
                                    if (k >= 2) {
                                        k = 0;
                                    }
                                    data[i] ^= key[k];
                                    i++;
                                    k++;
                                }
                                tips = builder.append(new String(data, StandardCharsets.UTF_8)).append(System.currentTimeMillis()).toString();
                            } else if (status == 264) {
                                tips = ResourceHelper.getInstance().getString(R.string.aiq);
                            } else if (status == 278) {
                                tips = ResourceHelper.getInstance().getString(R.string.aio);
                            } else {
                                tips = "";
                            }
                            int itemCount = adapter.getItemCount();
                            RecyclerView.ViewHolder viewHolder = adapter.recyclerView.findViewHolderForLayoutPosition(itemCount - 1 - popped);
                            if (viewHolder instanceof LetterChatViewHolder) {
                                LetterChatViewHolder holder = (LetterChatViewHolder) viewHolder;
                                View rootView = holder.rootView;
                                if (rootView != null) {
                                    Object tag = rootView.getTag();
                                    if (tag != null && tag instanceof ChatMessage && ((ChatMessage) tag).equals(msg)) {
                                        insertedItem.extra = msg.extra;
                                        int type = insertedItem.type;
                                        // Images (5) and videos (14) are rebound with
                                        // bindCallStatus, other types with bindSendState.
                                        if (type != 14 && type != 5) {
                                            adapter.bindSendState(holder, insertedItem);
                                        } else {
                                            adapter.bindCallStatus(holder, insertedItem);
                                        }
                                        bindTimeText(holder.messageText, insertedItem);
                                    }
                                }
                            }
                            if (!TextUtils.isEmpty(tips)) {
                                ToastUtils.showToastText(adapter.context, tips, 0);
                            }
                        }
                    }
                } else {
                    ChatAdapter adapter = ChatAdapter.this;
                    BaseMessage sending = message;
                    if (sending != null) {
                        ChatMessage msg = new ChatMessage();
                        msg.receiverId = sending.url;
                        msg.senderId = adapter.myUserId;
                        msg.time = msg.sendTime = sending.timestamp;
                        msg.content = sending.content;
                        int popped = adapter.messages.indexOf(msg);
                        int count = adapter.messages.size();
                        if (popped < count && count > 0 && popped > -1) {
                            adapter.recyclerView.getLayoutManager().getItemCount();
                            RecyclerView list = adapter.recyclerView;
                            int position = count - 1 - popped;
                            if (list.findViewHolderForLayoutPosition(position) instanceof LetterChatViewHolder) {
                                RecyclerView.ViewHolder viewHolder = adapter.recyclerView.findViewHolderForLayoutPosition(position);
                                if (viewHolder instanceof LetterChatViewHolder) {
                                    LetterChatViewHolder holder = (LetterChatViewHolder) viewHolder;
                                    View rootView = holder.rootView;
                                    if (rootView != null) {
                                        Object tag = rootView.getTag();
                                        if (tag != null && tag instanceof ChatMessage && ((ChatMessage) tag).equals(msg)) {
                                            LinearLayout contentLayout = holder.contentLayout;
                                            if (contentLayout != null) {
                                                contentLayout.setVisibility(View.GONE);
                                                // Values 0 to 99 show the overlay once
                                                // adjustImageSize finds a measured size and set the
                                                // gift view's progress; other values hide the
                                                // overlay. For example 45 sets 45, while 100 hides
                                                // it.
                                                if (progress > -1 && progress < 100) {
                                                    if (adapter.adjustImageSize(holder)) {
                                                        holder.contentLayout.setVisibility(View.VISIBLE);
                                                    }
                                                    holder.giftView.setProgress(progress);
                                                } else {
                                                    holder.contentLayout.setVisibility(View.GONE);
                                                }
                                            }
                                            View progressView = holder.fileBox;
                                            if (progressView != null) {
                                                // While 0 to 99 the file box replaces the bubble;
                                                // any other value restores the bubble and hides the
                                                // cancel button.
                                                if (progress > -1 && progress < 100) {
                                                    holder.bubbleLayout.setVisibility(View.GONE);
                                                    holder.fileBox.setVisibility(View.VISIBLE);
                                                    holder.fileBox.setProgress(progress);
                                                } else {
                                                    progressView.setVisibility(View.GONE);
                                                    holder.bubbleLayout.setVisibility(View.VISIBLE);
                                                    holder.iconView.setVisibility(View.GONE);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Copies the new extra into the stored equal item and, if its row is on screen and still
     * tagged with an equal message, rebinds only the extra text panel; rows off screen take the
     * new extra at their next bind.
     */
    public void refreshMessage(ChatMessage message, boolean hasParent) {
        int index = this.messages.indexOf(message);
        int count = this.messages.size();
        if (index < count && count > 0 && index > -1) {
            this.messages.get(index).extra = message.extra;
            int totalCount = getItemCount();
            RecyclerView.ViewHolder viewHolder = this.recyclerView.findViewHolderForLayoutPosition(totalCount - 1 - index);
            if (viewHolder instanceof LetterChatViewHolder) {
                LetterChatViewHolder holder = (LetterChatViewHolder) viewHolder;
                View rootView = holder.rootView;
                if (rootView != null) {
                    Object tag = rootView.getTag();
                    if (tag != null && tag instanceof ChatMessage && ((ChatMessage) tag).equals(message)) {
                        bindExtraText(holder, message, hasParent);
                    }
                }
            }
        }
    }

    /**
     * Single shared record of the voice being played: the message object, its parsed voice info
     * whose label is the path the player callbacks match, the list size when it started, whether
     * it is playing, and whether this play marked it read.
     */
    public class VoicePlayState {
        public ChatMessage message;
        public RongMessageJson.StatusInfo voiceInfo;
        public int position;
        public boolean playing = false;
        public boolean markedRead = false;
    }

    /**
     * Its boolean result is ignored; the long-press handlers here return true whenever a listener
     * is set.
     */
    public interface OnItemLongClickListener {
        boolean showPopupMenu(View view, ChatMessage message);
    }

    /** The screen that shows the chat, told of the changes of its conversations. */
    public interface ChatHost {
        void onConversationAdded(TaskInfo info);

        void onConversationRemoved(TaskInfo info);

        void onConversationUpdated(int updateType, TaskInfo info);

        void onConversationsDeleted(int type, ArrayList<String> ids);

        void onConversationCleared(String targetId);
    }
}
