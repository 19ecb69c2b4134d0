/*
 * A chat composer bar: it inflates a layout with a text field, a "more" button, a gift button, a
 * share button and a VoiceRecordView2, and sends button clicks to the chat activity it reaches by
 * casting the registered ChatInputCallBack to ActivityCallback. Both constructors run initView
 * first, and every later method depends on the views it looks up. Mention entries live in atUsers,
 * and getAtList keeps only those whose marker text is still in the field. While blockState is
 * above zero, clicks show a chat-forbidden notice instead of acting. resetRecorder and
 * setAudioEnable control the embedded record view.
 */
package app.chat.letter;

import app.widget.ShapeImageView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.widget2.PhotoPickerDialog;

import com.lorbenix.lmviewcomponent.edittext.LMEditText;
import com.lorvavan.letter.gift.ChatGiftPanelFragment;
import com.lorvavan.live.R;
import com.lorvavan.live.utils.CommonsSDK;

import app.bridge.ActionListener;
import app.bridge.ClickDispatcher;
import app.bridge.EditorActionHandler;

import app.ad.AdItem;
import app.imageload2.Metrics;
import app.prefs.SecurePrefs;
import app.session4.SessionManager;
import app.bridge2.AppBridge;
import app.context.AppGlobals;
import app.text.ConvertHelper;
import app.dispatch3.TaskInfo;
import app.util5.DensityUtil;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class ChatInputBar extends FrameLayout implements View.OnClickListener,
        VoiceRecordView2.SendViewCallBack {
    public ShapeImageView giftButton;
    public ChatInputCallBack clickCallBack;
    public LMEditText inputEdit;
    public View moreButton;
    public int from;
    public static final int defaultMode;

    public VoiceRecordView2 recordView;
    public Context context;
    public View shareButton;
    public View inputRow;

    public ConstraintLayout.LayoutParams inputRowParams;
    public VoiceRecordView2.RecordAudioCallBack recordCallBack;
    public ViewGroup rootContainer;
    /**
     * U+2005 (four-per-em space) ends each mention token that getAtList searches for. A name
     * followed by an ordinary space, or by nothing, does not count as a mention.
     */
    public char placeholderChar = '\u2005';
    /**
     * AtUserInfo.equals compares uid only, so list lookups such as contains or remove on this list
     * match entries by uid and ignore the name.
     */
    public final List<AtUserInfo> atUsers = new ArrayList<>();
    public String pendingText;
    /**
     * Starts at 0. Any value above zero makes onClick show the forbidden notice and skip all
     * button actions. Negative values behave like zero.
     */
    public int blockState = 0;

    static {
        defaultMode = 0;
    }

    /**
     * Returns the record view to idle. It drops pending tick messages (what 1) so the elapsed-time
     * loop stops, moves the mic back and restores alphas, then zeroes seconds and recordState
     * before redrawing. Last it calls the view's own callback, which is the PanelCallback set in
     * initView, not this bar's recordCallBack field.
     */
    public void resetRecorder() {
        VoiceRecordView2 recordView = this.recordView;
        if (recordView != null) {
            recordView.timerHandler.removeMessages(1);
            recordView.micButton.setTranslationX(0.0F);
            recordView.hintText.setAlpha(1.0F);
            recordView.animView.setAlpha(1.0F);
            recordView.seconds = 0;
            recordView.recordState = 0;
            recordView.updateViewState();
            VoiceRecordView2.RecordAudioCallBack c = recordView.recordCallBack;
            if (c != null) {
                c.onRecordRejected();
            }

        }
    }

    public void setBlockState(int blockState) {
        this.blockState = blockState;
    }

    public class AtUserInfo {
        public String name;
        public String uid;

        public AtUserInfo(String name, String uid) {
            this.name = name;
            this.uid = uid;
        }

        /**
         * Equality is decided by uid alone, and the argument is cast straight to AtUserInfo.
         */
        @Override
        public boolean equals(Object obj) {
            String str1 = this.uid;
            AtUserInfo i = (AtUserInfo) obj;
            return str1.equals(i.uid);
        }
    }

    public void setTargetUid(String uid) {


    }

    /**
     * On gaining focus the input row's end margin is cleared, and layout params are only reapplied
     * when the margin was non-zero, which avoids a needless relayout. On losing focus the field
     * takes focus back, sets its own current text again through setAppText and moves the cursor to
     * the end.
     */
    public void onInputFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            int margin = this.inputRowParams.getMarginEnd();
            if (margin != 0) {
                this.inputRowParams.setMarginEnd(0);
                this.inputRow.setLayoutParams(this.inputRowParams);
            }
        } else {
            this.inputEdit.setFocusable(true);
            this.inputEdit.requestFocus();
            LMEditText edit = this.inputEdit;
            edit.setAppText(edit.getText().toString());
            EditText selectionEdit = this.inputEdit;
            selectionEdit.setSelection(selectionEdit.getText().length());
        }
    }

    /**
     * The gift button toggles between VISIBLE and GONE while the more button's start margin moves
     * between 37dp (gift shown) and 87dp (gift hidden), a 50dp difference. Nothing changes when
     * giftButton is null.
     */
    public void setGiftBtnVisible(boolean visible) {
        if (this.giftButton != null) {
            ConstraintLayout.LayoutParams params =
                    (ConstraintLayout.LayoutParams) this.moreButton.getLayoutParams();
            if (visible) {
                params.setMarginStart(DensityUtil.dp2px(37.0f));
            } else {
                params.setMarginStart(DensityUtil.dp2px(87.0f));
            }

            this.moreButton.setLayoutParams(params);
            this.giftButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setCallBack(ChatInputCallBack callBack) {
        this.clickCallBack = callBack;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public ChatInputBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // pendingText is set before initView so it is never null once construction finishes.
        this.pendingText = "";
        this.initView(context);
    }

    public ChatInputBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.pendingText = "";
        this.initView(context);
    }

    public final void initView(Context context) {
        this.context = context;
        LayoutInflater.from(this.getContext()).inflate(R.layout.aed, this);
        this.inputEdit = (LMEditText) this.findViewById(R.id.vg);
        // 4 is EditorInfo.IME_ACTION_SEND and 1 is InputType.TYPE_CLASS_TEXT, so the keyboard
        // shows a send action for plain text.
        this.inputEdit.setImeOptions(4);
        this.inputEdit.setRawInputType(1);
        this.inputEdit.addTextChangedListener(new MentionTextWatcher2(this));
        this.inputEdit.setOnEditorActionListener(new EditorActionHandler(this));
        this.inputEdit.setOnClickListener(new ClickDispatcher(this,0));
        this.moreButton = this.findViewById(R.id.aqp);
        this.moreButton.setOnClickListener((OnClickListener) this);
        this.giftButton = (ShapeImageView) this.findViewById(R.id.anp);
        this.giftButton.setOnClickListener((OnClickListener) this);
        this.shareButton = this.findViewById(R.id.arx);
        this.shareButton.setOnClickListener((OnClickListener) this);
        boolean isStar = SessionManager.instance.getSession().isStar();
        SecurePrefs.getInstance().getBoolean(SecurePrefs.sessionKey, false);
        // Star users get a different gift icon. onClick also ignores gift taps from them.
        this.giftButton.setSrcResIdAndShow(isStar ? R.drawable.amk : R.drawable.ajh);
        this.inputRow = this.findViewById(R.id.aun);
        this.recordView =
                (VoiceRecordView2) this.findViewById(R.id.dgw);
        this.recordView.setSendViewCallBack(this);
        // The input row's params are cached for onInputFocusChanged. The cast requires the row's
        // parent to be a ConstraintLayout.
        Object o = this.inputRow.getLayoutParams();
        this.inputRowParams = (ConstraintLayout.LayoutParams) o;
        // This callback is the one resetRecorder later calls through recordView.recordCallBack.
        this.recordView.setRecordAudioCallBack(new PanelCallback(this));
        this.rootContainer = (ViewGroup) this.findViewById(R.id.qf);
    }

    /**
     * Builds the uids of mentions still present in the text, in atUsers order. An entry is skipped
     * if its uid equals a fixed decoded value or is already in the result. Otherwise it is added
     * only when the text contains the decoded prefix, then the name, then placeholderChar.
     * Example: for an entry named Ann, deleting the U+2005 after "Ann" drops that uid from the
     * list.
     */
    public List<String> getAtList() {
        ArrayList<String> list = new ArrayList<>();

        for (int i = 0; i < this.atUsers.size(); ++i) {
            String uid = this.atUsers.get(i).uid;
            // XOR-decode the stored bytes
            byte[] bs = {-30, -70};
            byte[] key = {-49, -117};
            int length = bs.length;
            int keyLength = key.length;
            int j = 0;
            int k = 0;
            while (j < length) {
                if (k >= keyLength) {
                    k = 0;
                }
                bs[j] ^= key[k];
                j++;
                k++;
            }
            if (!uid.equals(new String(bs, StandardCharsets.UTF_8)) && !list.contains(this.atUsers.get(i).uid)) {
                String sString = this.inputEdit.getText().toString();
                StringBuilder r = new StringBuilder();
                // The key has more bytes than the data, so only its first byte is applied.
                byte[] prefix = {-37};
                byte[] prefixKey = {-101, 85};
                int prefixLength = prefix.length;
                int prefixKeyLength = prefixKey.length;
                int m = 0;
                int n = 0;
                while (m < prefixLength) {
                    if (n >= prefixKeyLength) {
                        n = 0;
                    }
                    prefix[m] ^= prefixKey[n];
                    m++;
                    n++;
                }
                if (sString.contains(r.append(new String(prefix, StandardCharsets.UTF_8)).append(this.atUsers.get(i).name).append(this.placeholderChar).toString())) {
                    list.add(this.atUsers.get(i).uid);
                }
            }
        }

        return list;
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped whenever CommonsSDK.isFastClick reports true, before blockState or
        // any view is checked.
        if (!CommonsSDK.isFastClick()) {
            if (this.blockState > 0) {
                if (this.clickCallBack != null) {
                    ((ActivityCallback) this.clickCallBack).activity.showChatForbidden();
                }

            } else {
                // The dialog is shown only when a callback exists and the activity is neither
                // restricted, finishing nor destroyed. The PhotoPickerDialog is created once with
                // an ActionListener and reused after that. The keyboard is hidden whenever a
                // callback exists, and metric 8 is reported even without one.
                if (v == this.moreButton) {
                    if (this.clickCallBack != null) {
                        ActivityCallback cb = (ActivityCallback) this.clickCallBack;
                        if (!cb.activity.isRestricted()) {
                            LetterChatActivity activity = cb.activity;
                            if (!activity.isFinishing() && !activity.isDestroyed()) {
                                if (activity.optionDialog == null) {
                                    (activity.optionDialog = new PhotoPickerDialog(activity)).callback =
                                            new ActionListener(activity);
                                }
                                activity.optionDialog.show();
                            }
                        }
                        ((ActivityCallback) this.clickCallBack).activity.hideKeyboard();
                    }

                    Metrics.report(8, this.from);
                } else if (v == this.giftButton) {
                    // For star users this returns before any metric is reported or the keyboard is
                    // hidden.
                    if (SessionManager.instance.getSession().isStar()) {
                        return;
                    }

                    if (this.clickCallBack != null) {
                        ActivityCallback cb = (ActivityCallback) this.clickCallBack;
                        ChatGiftPanelFragment giftPanel = cb.activity.giftPanel;
                        // Metric 15, with the activity's fromType, is reported only when the gift
                        // panel fragment exists. Metric 11 follows in every case that reaches this
                        // point.
                        if (giftPanel != null) {
                            giftPanel.setHidden(false);
                            Metrics.report(15, cb.activity.fromType);
                        }
                        ((ActivityCallback) this.clickCallBack).activity.hideKeyboard();
                    }

                    Metrics.report(11, this.from);
                } else if (v == this.shareButton) {
                    if (this.clickCallBack != null) {
                        ActivityCallback cb = (ActivityCallback) this.clickCallBack;
                        // The conversation's fields are copied into an AdItem. The avatar fills
                        // both avatar and thumb, the level int becomes a string, and the uid fills
                        // both userId and ownerId. The item is then passed to the live panel
                        // opener.
                        AdItem item = new AdItem();
                        TaskInfo info = cb.activity.conversation;
                        item.userId = info.uid;
                        item.nickname = info.nickname;
                        item.avatar = item.thumb = info.avatar;
                        item.levelText = ConvertHelper.appendIntString(new StringBuilder(), cb.activity.conversation.level, "");
                        LetterChatActivity activity = cb.activity;
                        TaskInfo activityInfo = activity.conversation;
                        item.signature = activityInfo.signature;
                        item.ownerId = activityInfo.uid;
                        item.extraInfo = activityInfo.extraInfo;
                        ((AppBridge) AppGlobals.settings).openLivePanel(activity, 1, 2, 7, item);
                    }

                    Metrics.report(9, this.from);
                }
            }
        }
    }

    public void setAudioEnable(boolean enable) {
        FrameLayout recordView = this.recordView;
        if (recordView != null) {
            // INVISIBLE rather than GONE keeps the record view's layout space, so neighbouring
            // views do not shift.
            recordView.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
        }

    }

    public void setRecordAudioCallBack(VoiceRecordView2.RecordAudioCallBack callBack) {
        // Stored only on this bar. It is not passed to recordView, whose callback stays the
        // PanelCallback.
        this.recordCallBack = callBack;
    }

    public void setUserInfo(TaskInfo taskInfo) {
        if (taskInfo != null && taskInfo.doneCount == 0) {
            ChatInputCallBack cb = this.clickCallBack;
            if (cb != null) {
                ChatAdapter chatAdapter = ((ActivityCallback) cb).activity.adapter;
            }
        }
    }

    /**
     * Declares no methods. onClick and setUserInfo cast every implementation to ActivityCallback.
     */
    public interface ChatInputCallBack {
    }
}
