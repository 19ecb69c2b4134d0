/*
 * Builds the chat composer bar: it inflates its layout, wires the buttons to one click handler,
 * and passes each click through a chain of gates before acting on the button id. The gates run in
 * order: follow-off or blocked, then send permission, then session validity. Text sends go to the
 * Callback2 host with a one-second throttle, while image, panel, camera and gallery actions go to
 * the hosting ChatRoomActivity, which the code casts the Context to. The text or voice mode is
 * read per conversation from a KvStore by setDefaultKeyboard and written back by
 * persistKeyboardFlag, so setDefaultKeyboard must run first for the mode to be saved. The image
 * strip and the send-count label share the TaskQueue singleton's lists.
 */
package app.chat.letter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import gallery.picker.FolderListActivity;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.letter.Gallery.adapter.ImageRecycleAdapter;
import com.lorvavan.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.analytics3.LetterNotifier;
import app.bridge.InputTouchListener;
import app.bridge.MaxLengthInputFilter;
import app.bridge.ToastRunnable;
import app.bridge2.AppBridge;
import app.bridge2.PermissionHelper;
import app.context.AppGlobals;
import app.crop.CropHelper;
import app.crop.CropParams;
import app.dispatch3.TaskInfo;
import app.exec.MainThread2;
import app.gallery.data.TaskQueue;
import app.gallery.listener.ViewIndexListener;
import app.gallery.model.MediaEntry;
import app.live.config.ToastUtils;
import app.resource.ResourceHelper;
import app.session4.SessionManager;
import app.storage.KvStore;
import app.text.CommonHelper;
import app.text.KeyboardVisibilityHelper;
import app.track.EventTracker;
import app.util3.PermissionGroups;
import app.util3.ScrollHelper;

public class ChatInputView extends RelativeLayout implements View.OnClickListener, ViewIndexListener {
    /**
     * Conversation task info set by setUserInfo; the back button handler stops early while it is
     * null.
     */
    public TaskInfo userInfo;
    public Context context;
    public EmojiEditText editText;
    public ImageView emojiButton;
    public ImageView closeButton;
    public LMTextView sendView;
    public LinearLayout panel;
    public ImageView voiceButton;
    public Callback2 callback;
    /**
     * Set by setIsBlack when the flag is 1; while true, every click, back included, shows the
     * forbidden notice instead of acting.
     */
    public boolean isBlack;
    /**
     * 聊天页面被键盘遮住
     */
    public boolean showKeyboard = false;

    /**
     * Created in setDefaultKeyboard and null until then; persistKeyboardFlag writes nothing while
     * it is null.
     */
    public KvStore kvStore;
    /**
     * Per-conversation storage key: setDefaultKeyboard resets it to baseKey and appends the task
     * id, so a task id of 42 gives baseKey followed by 42.
     */
    public String userKey;
    /**
     * Decoded in each constructor; it is the prefix of the per-conversation keyboard-mode key.
     */
    public final String baseKey;
    /**
     * Millisecond time of the last text send; -1 means nothing was sent yet, which skips the
     * one-second throttle.
     */
    public long lastSendTime = -1;

    public View recordView;
    public LinearLayout voiceLayout;
    public char separator = 0x2005;
    public Handler handler;
    public ImageRecycleAdapter imageAdapter;
    public LMTextView countView;
    public ImageView backButton;
    public String pendingText = "";
    /**
     * Set by setFollowoff when the flag is 1; while true, every click except the back button shows
     * the forbidden notice.
     */
    public boolean followOff;
    public LinearLayout followLayout;
    /**
     * getAtList returns a new empty list while this is empty.
     */
    public List<AtMember> atMembers = new ArrayList<>();
    /**
     * True while the bar shows voice input instead of the text field; toggled by the voice button
     * and restored from storage by setDefaultKeyboard.
     */
    public boolean voiceMode = false;

    public ChatInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Both constructors decode the two keys before initView, so the final baseKey is set on
        // every construction path.
        super(context, attrs, defStyleAttr);
        baseKey = decode(new byte[]{(byte) 0xC5, (byte) 0xD3, (byte) 0xDF, (byte) 0xDF, (byte) 0xF6, (byte) 0xD1, (byte) 0xCC, (byte) 0xC3, (byte) 0xCB, (byte) 0xD5, (byte) 0xC8, (byte) 0xC8, (byte) 0xCD}, new byte[]{(byte) 0xA9, (byte) 0xBA});
        userKey = decode(new byte[]{(byte) 0xF3, (byte) 0x21, (byte) 0xE9, (byte) 0x2D, (byte) 0xC0, (byte) 0x23, (byte) 0xFA, (byte) 0x31, (byte) 0xFD, (byte) 0x27, (byte) 0xFE, (byte) 0x3A, (byte) 0xFB}, new byte[]{(byte) 0x9F, (byte) 0x48});
        initView(context);
    }

    public ChatInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        baseKey = decode(new byte[]{(byte) 0x55, (byte) 0xF3, (byte) 0x4F, (byte) 0xFF, (byte) 0x66, (byte) 0xF1, (byte) 0x5C, (byte) 0xE3, (byte) 0x5B, (byte) 0xF5, (byte) 0x58, (byte) 0xE8, (byte) 0x5D}, new byte[]{(byte) 0x39, (byte) 0x9A});
        userKey = decode(new byte[]{(byte) 0x95, (byte) 0x62, (byte) 0x8F, (byte) 0x6E, (byte) 0xA6, (byte) 0x60, (byte) 0x9C, (byte) 0x72, (byte) 0x9B, (byte) 0x64, (byte) 0x98, (byte) 0x79, (byte) 0x9D}, new byte[]{(byte) 0xF9, (byte) 0x0B});
        initView(context);
    }

    /**
     * XORs the data with the repeated key and reads the result as UTF-8.
     */
    private static String decode(byte[] data, byte[] key) {
        int i = 0;
        int j = 0;
        while (i < data.length) {
            // The key index wraps to 0, so a short key repeats; with a 2-byte key, data bytes 0,
            // 1, 2, 3 use key bytes 0, 1, 0, 1.
            if (j >= key.length) {
                j = 0;
            }
            // The XOR is done in place, so the array passed in is overwritten; every call site
            // passes a freshly built array.
            data[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return new String(data, charset);
    }

    /**
     * Private; outside code changes the flag through the static setKeyboardShown, and this setter
     * writes only when the value differs.
     */
    private void setShowKeyboard(boolean showKeyboard) {
        if (this.showKeyboard != showKeyboard) {
            this.showKeyboard = showKeyboard;
        }
    }

    /**
     * Static entry point that lets helper classes set the keyboard flag on a given view.
     */
    public static void setKeyboardShown(ChatInputView view, boolean shown) {
        view.setShowKeyboard(shown);
    }

    /**
     * Inflates the layout and fills every view field; all later methods read these fields, so both
     * constructors call this before anything else.
     */
    public final void initView(Context context) {
        this.context = context;
        handler = MainThread2.getHandler();
        addView(View.inflate(this.context, R.layout.vd, null), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        emojiButton = findViewById(R.id.aqo);
        closeButton = this.findViewById(R.id.arw);
        voiceButton = this.findViewById(R.id.anj);
        backButton = this.findViewById(R.id.aop);
        emojiButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        voiceButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        voiceLayout = this.findViewById(R.id.bat);
        recordView = this.findViewById(R.id.zk);

        followLayout = this.findViewById(R.id.azx);

        panel = this.findViewById(R.id.azp);
        sendView = this.findViewById(R.id.cqc);
        sendView.setOnClickListener(this);

        countView = this.findViewById(R.id.cxv);
        countView.setOnClickListener(this);

        editText = findViewById(R.id.cqd);
        // The touch listener, length filter and text watcher each receive this view.
        editText.setOnTouchListener(new InputTouchListener(this));

        editText.setFilters(new InputFilter[]{new MaxLengthInputFilter(this)});
        editText.addTextChangedListener(new MentionTextWatcher(ChatInputView.this));
        // Casts the Context to Activity, so this view can only be built inside an Activity;
        // EditorPanelCallback is registered for keyboard visibility changes.
        KeyboardVisibilityHelper.attach((Activity) this.context, new EditorPanelCallback(this));
        RecyclerView imageList = this.findViewById(R.id.bga);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this.context, RecyclerView.HORIZONTAL, false);
        // Auto-measure is turned off and the strip is marked fixed-size, so adapter changes do not
        // relayout the list itself.
        layoutManager.setAutoMeasureEnabled(false);
        imageList.setLayoutManager(layoutManager);
        imageList.setItemAnimator(new DefaultItemAnimator());
        imageList.setHasFixedSize(true);
        this.findViewById(R.id.cxr).setOnClickListener(this);
        this.findViewById(R.id.csk).setOnClickListener(this);

        // The adapter shows TaskQueue's queued tasks with the argument 9, the same value the
        // gallery button passes to the picker, and reports item clicks back through
        // onViewIndexChanged.
        imageAdapter = new ImageRecycleAdapter(this.context, TaskQueue.getInstance().queuedTasks, 9);
        imageAdapter.itemClickListener = this;
        imageList.setAdapter(imageAdapter);
    }

    /**
     * Called by the image adapter through itemClickListener; it rebuilds the count label from the
     * selected item count, so three selected items format the tc string with 3.
     */
    @Override
    public void onViewIndexChanged(View view, int position) {
        countView.setAppText(ResourceHelper.getInstance().getFormattedString(R.string.tc, imageAdapter.selectedItems.size()));
    }

    public TextView getSendView() {
        return sendView;
    }

    /**
     * Sending is allowed when the status code is 50008, or when failCount is exactly 1. It is also
     * allowed when the latest message has direction 1 and a type other than 0, 2, 3 or 21.
     * Otherwise it is allowed only if the conversation is not secure. A conversation that is not
     * loaded yet does not allow sending, and a missing latest message skips the direction check.
     */
    public boolean isSendAllowed() {
        LetterChatActivity activity = (ChatRoomActivity) context;
        if (activity.conversation != null
                && activity.conversation.statusCode == 50008) {
            return true;
        }
        ChatMessage message = activity.adapter.getLatestMessage();
        if (activity.conversation != null && activity.conversation.failCount == 1) {
            return true;
        }
        // For example, a latest message with role 1 and type 5 allows sending, while role 1 with
        // type 2 falls through to the secure check.
        if (message != null && message.role == 1) {
            int type = message.type;
            if (type != 0 && type != 21 && type != 2 && type != 3) {
                return true;
            }
        }
        return activity.conversation != null && !activity.conversation.isSecure;
    }

    /**
     * Every click passes three gates in order before the id dispatch: forbidden (followOff except
     * for back, or blocked), send permission (except for back), and session validity.
     */
    @Override
    public void onClick(View v) {
        // With followOff true, tapping back still passes this gate, but isBlack true stops back as
        // well.
        if ((followOff && v.getId() != R.id.aop) || isBlack) {
            ((ChatRoomActivity) context).showChatForbidden();
            return;
        }
        // Back skips this check; every other button shows the tj toast for 1000 ms when sending is
        // not allowed.
        if (v.getId() != R.id.aop && !isSendAllowed()) {
            ToastUtils.showToastText(context, ResourceHelper.getInstance().getString(R.string.tj), 1000);
            return;
        }

        // When the session is not valid, handling ends here. The buttons below respond only when
        // isValid() is true.
        if (!SessionManager.instance.isValid()) {
            if (context instanceof Activity) {
                v.getId();
            }
            return;
        }

        int id = v.getId();
        if (id == R.id.cqc) {  // send
            // Rate limiting is checked before the text is read, so a limited send keeps the typed
            // text.
            if (LetterNotifier.getInstance().isRateLimited()) {
                ((ChatRoomActivity) context).showSendLimit();
                return;
            }
            CharSequence text = editText.getText();
            // Whitespace-only text counts as empty: nothing is sent and the field is not cleared,
            // but the mode is still persisted.
            if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(text.toString().trim())) {
                if (callback != null) {
                    long currentTime = System.currentTimeMillis();
                    // The gap is integer-divided into whole seconds, so any gap under 1000 ms is
                    // rejected; 999 ms gives 0, which shows the bfl toast and keeps the text.
                    if (lastSendTime != -1 && (currentTime - lastSendTime) / 1000 < 1) {
                        ToastUtils.showToastText(context, ResourceHelper.getInstance().getString(R.string.bfl), Toast.LENGTH_SHORT);
                        return;
                    }
                    // The callback fires only when the activity's send state is 1; in any other
                    // state the text is still cleared and lastSendTime is updated below.
                    if (((ChatRoomActivity) context).getSendState() == 1) {
                        callback.onSend(text.toString(), 1);
                    }

                }
                // Also reached when callback is null, so the text is cleared without being handed
                // to anyone.
                lastSendTime = System.currentTimeMillis();
                editText.setAppText("");
            }
            persistKeyboardFlag();
        } else if (id == R.id.aqo) { // toggle panel
            // A restricted host makes the panel button do nothing, not even onPanelChanged.
            if (((ChatRoomActivity) context).isRestricted()) return;
            if (panel.getVisibility() == View.VISIBLE) {
                panel.setVisibility(View.GONE);
            } else {
                panel.setVisibility(View.VISIBLE);
                ChatAdapter messageAdapter = ((ChatRoomActivity) context).adapter;
                if (messageAdapter != null) {
                    messageAdapter.scrollToTop();
                }
                if (imageAdapter != null) {
                    // The image list is rebound from the shared TaskQueue list each time the panel
                    // opens.
                    imageAdapter.notifyDataSetChanged();
                }
            }
            ((ChatRoomActivity) context).onPanelChanged();
        } else if (id == R.id.arw) { // close panel
            if (((ChatRoomActivity) context).isRestricted()) {
                return;
            }
            panel.setVisibility(View.GONE);
            ((ChatRoomActivity) context).onPanelChanged();
        } else if (id == R.id.anj) { // voice
            // Entering voice mode hides the panel, text field and send button; leaving it shows
            // the field again and shows send only if text remains.
            if (!voiceMode) {
                voiceMode = true;
                panel.setVisibility(View.GONE);
                editText.setVisibility(View.GONE);
                sendView.setVisibility(View.GONE);
                ((ChatRoomActivity) context).onPanelChanged();
                voiceButton.setImageResource(R.drawable.py);
            } else {
                voiceMode = false;
                panel.setVisibility(View.GONE);
                editText.setVisibility(View.VISIBLE);
                if (editText.getText().toString().length() > 0) {
                    sendView.setVisibility(View.VISIBLE);
                }
                ((ChatRoomActivity) context).onPanelChanged();
                voiceButton.setImageResource(R.drawable.pw);
            }
            // Saved per conversation after each toggle; this does nothing until setDefaultKeyboard
            // has created kvStore.
            persistKeyboardFlag();
        } else if (id == R.id.csk) { // camera
            if (((ChatRoomActivity) context).isRestricted()) {
                return;
            }
            CropParams cropParams = ((ChatRoomActivity) context).getCropParams();
            // The decoded string is passed as the second argument of the output URI setting before
            // the camera intent is built.
            cropParams.setOutputUri("", decode(new byte[]{(byte) 0x60, (byte) 0x3F, (byte) 0x42, (byte) 0x23, (byte) 0x73, (byte) 0x3F, (byte) 0x4C, (byte) 0x23, (byte) 0x4C, (byte) 0x14, (byte) 0x51, (byte) 0x38, (byte) 0x53, (byte) 0x27, (byte) 0x46, (byte) 0x25}, new byte[]{(byte) 0x23, (byte) 0x57}));
            Intent intent = CropHelper.buildCameraIntent(((ChatRoomActivity) context).getCropParams());
            // When no intent is built, a ToastRunnable is posted on the main-thread handler
            // instead.
            if (intent != null) {
                AppGlobals.Settings2 settings = AppGlobals.settings;
                ChatRoomActivity activity = (ChatRoomActivity) context;
                String[] permissions = PermissionGroups.storagePermissions;
                Objects.requireNonNull((AppBridge) settings);
                // Launches with the storage permission group, and results come back with request
                // code 0x80.
                PermissionHelper.startActivityForResultSafely(activity, intent, permissions, null, 0x80);
            } else {
                handler.post(new ToastRunnable(this));
            }
        } else if (id == R.id.cxr) { // gallery
            if (((ChatRoomActivity) context).isRestricted()) return;
            // Opens the picker with the pending task list and the value 9, then clears the strip's
            // selection and resets the count label to the sy string.
            FolderListActivity.start(((Activity) context), 1, (ArrayList) TaskQueue.getInstance().pendingTasks, 9);
            if (imageAdapter != null) {
                imageAdapter.removeSelectedItems();
                CommonHelper.setTextFromCode(R.string.sy, countView);
            }
        } else if (id == R.id.cxv) { // send image

            if (((ChatRoomActivity) context).isRestricted()) return;
            if (LetterNotifier.getInstance().isRateLimited()) {
                ((ChatRoomActivity) context).showSendLimit();
                return;
            }
            // Each pending task's cover URI is sent as a separate image, in list order.
            for (MediaEntry task : TaskQueue.getInstance().pendingTasks) {
                ((ChatRoomActivity) context).sendImage(task.coverUri);
            }
            // After sending, failedTasks is cleared, and the strip selection and count label are
            // reset.
            TaskQueue.getInstance().failedTasks.clear();
            if (imageAdapter != null) {
                imageAdapter.removeSelectedItems();
                CommonHelper.setTextFromCode(R.string.sy, countView);
            }
        } else if (id == R.id.aop) { //back
            // Back restores the record view, hides the voice layout and the panel, and notifies
            // the host; the rest runs only when userInfo is set.
            recordView.setVisibility(VISIBLE);
            voiceLayout.setVisibility(GONE);
            panel.setVisibility(View.GONE);
            ((ChatRoomActivity) context).onPanelChanged();
            if (userInfo == null) {
                return;
            }
            AppGlobals.Settings2 settings = AppGlobals.settings;
            decode(new byte[]{(byte) 0x50, (byte) 0xA3}, new byte[]{(byte) 0x7D, (byte) 0x92});
            String taskId = userInfo.taskId;
            Objects.requireNonNull((AppBridge) settings);
            EventTracker tracker = EventTracker.INSTANCE;
        }
    }

    /**
     * Registers the host that receives text sends; while it is null, the send button clears the
     * text without calling anyone.
     */
    public void setILetterChatKeyboardViewCallBack(Callback2 callBack) {
        this.callback = callBack;
    }

    /**
     * Only the value 1 blocks; any other value clears the block.
     */
    public void setIsBlack(int flag) {
        isBlack = flag == 1;
    }

    /**
     * Any followState other than 1 hides the follow layout, and a later 1 does not show it again;
     * a null taskInfo throws.
     */
    public void setUserInfo(TaskInfo taskInfo) {
        userInfo = taskInfo;
        if (taskInfo.followState != 1) {
            followLayout.setVisibility(GONE);
        }
    }

    public void setHandler(Handler handler) {
    }

    /**
     * 设置键盘的初始状态
     */
    public void setDefaultKeyboard(TaskInfo taskInfo) {

        // Creates kvStore, which persistKeyboardFlag needs before it can save anything.
        kvStore = KvStore.create(getContext(), baseKey);
        // The key is rebuilt from baseKey on each call, so repeated calls do not stack task ids; a
        // null taskInfo leaves plain baseKey.
        userKey = baseKey;
        if (null != taskInfo) {
            userKey += taskInfo.taskId;
        }
        // A stored 1 selects voice mode; any other value, or no value (read as default 0), selects
        // text mode.
        voiceMode = ScrollHelper.readInt(kvStore, userKey, 0) == 1;
        if (voiceMode) {
            panel.setVisibility(View.GONE);
            editText.setVisibility(View.GONE);
            sendView.setVisibility(View.GONE);
            voiceButton.setImageResource(R.drawable.py);
        } else {
            // Text mode leaves the panel and the send button visibility as they are.
            editText.setVisibility(View.VISIBLE);
            voiceButton.setImageResource(R.drawable.pw);
        }
    }

    /**
     * Only 1 turns follow-off on; any other value turns it off.
     */
    public void setFollowoff(int followoff) {
        if (followoff == 1) {
            followOff = true;
        } else {
            followOff = false;
        }
    }

    /**
     * Writes 1 for voice mode and 0 for text mode under userKey through ScrollHelper; nothing is
     * written while kvStore is null.
     */
    public final void persistKeyboardFlag() {

        if (null != kvStore) {
            if (voiceMode) {
                ScrollHelper.recordInt(userKey, 1);
            } else {
                ScrollHelper.recordInt(userKey, 0);
            }
        }
    }

    public List getAtList() {
        List ats = new ArrayList<>();
        // Returns a new empty list when there are no mention members.
        if (atMembers.size() <= 0) {
            return ats;
        }
        Objects.requireNonNull(atMembers.get(0));
        decode(new byte[]{(byte) 0xF7, (byte) 0xD8}, new byte[]{(byte) 0xDA, (byte) 0xE9});
        throw null;
    }
    /**
     * Host interface for the composer; the send button calls onSend with the typed text and type
     * 1.
     */
    public interface Callback2 {

        void onSend(Object value, int type);

        void onClear();

        void onKeyboardChanged(boolean isShown);

        /** An '@' was just typed: the host offers the members to mention. */
        void onAtTyped();

    }

    public class AtMember {

        @Override
        public boolean equals(Object o) {
            Objects.requireNonNull((AtMember) o);
            throw null;
        }
    }
}
