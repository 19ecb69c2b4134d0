/*
 * Builds a debug settings screen. onCreate binds the switches, buttons, edit fields and three
 * spinners from layout bc, sets each switch from a stored preference or SDK state, and hides many
 * rows by id when AppUtils.enabled is false. Most switches hand changes to listener objects built
 * with this activity. The five switches and the buttons registered with this activity go through
 * onCheckedChanged and onClick, which branch on the view id. The test-message buttons build letter
 * messages in a loop and post codes to uiHandler, which advances the matching on-screen counter.
 * Two toggles flip the static MessageFilter flags and start background tasks, and onDestroy resets
 * both flags and drops pending handler messages.
 */
package app.ui8;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;

import com.im.imlogic.LVIMSDK;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.letter.message.rong.LetterTxtMsgContent;
import com.lorvavan.live.R;
import com.lorvavan.live.utils.AppInfoHelper;
import com.lorvavan.live.utils.CommonsSDK;
import com.lorvavan.shortvideo.presenter.BaseUploader;

import app.ui7.FloatingActivity;

import auth.Preferences;

import app.chat.report.ChatClient;

import util.AppUtils;
import app.config8.MainApplication;

import app.chat.dispatch.CountryCodeStore;
import app.chat.dispatch.CountryCodeUtil;

import codec.DecoderHolder;
import codec.StringDecoder;

import app.dispatch3.Endpoints;

import app.analytics3.MessageFilter;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

import app.debug.ItemSelectedListener;
import app.debug.BatchCallCheckedListener;
import app.debug.MessageSendRunnable;
import app.debug.ToggleVisibilityClickListener;
import app.debug.DebugFlagCheckedListener;
import app.debug.LeakCanarySwitchListener;
import app.debug.CopyToClipboardClickListener;
import app.debug.MsgReportCheckedListener;
import app.debug.WebSocketPushCheckedListener;
import app.debug.DebugEnableCheckedListener;
import app.debug.PrivateEnableCheckedListener;
import app.debug.GroupEnableListener;
import app.debug.DebugSwitchListener;
import app.debug.ExportBigSizeListener;
import app.debug.NetworkEnvListener;
import app.debug.SensorDebugListener;
import app.debug.HttpsCaptureListener;
import app.debug.LaunchActivityClickListener;
import app.debug.CrashClickListener;
import app.debug.NoOpClickListener;
import app.debug.AllocateMemoryClickListener;
import app.debug.CommonsSwitchListener;
import app.debug.PreferenceSwitchListener;
import app.debug.SaveTextClickListener;
import app.debug.SpinnerSelectListener;
import app.debug.GcClickListener;

import app.network.NetworkConfig;

import app.prefs.PrefsHolder;
import app.prefs.SecurePrefs;

import app.feed2.UrlRedirectRequest;

import app.resource.ResourceHelper;

import app.session4.SessionManager;

import app.crash.PrefsStore;


import app.text.UiHelper;
import app.text.ConvertHelper;

import app.exec.ThreadPools;

import app.live.config.ToastUtils;

import app.bridge.ChatUtils;
import app.bridge.ViewUtils;



/**
 * Serves as both the checked-change listener and the click listener for views that register this
 * activity. A view wired that way needs a matching case in onCheckedChanged or onClick, because an
 * unmatched id falls through the switch and does nothing.
 */
public class DebugSettingsActivity extends FloatingActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    public com.lorbenix.lmviewcomponent.textview.LMTextView counterLabel;
    public com.lorbenix.lmviewcomponent.textview.LMTextView actionLabel;
    /**
     * Shows actionCounter, which advances once for each 0x0044 message that uiHandler handles.
     */
    public com.lorbenix.lmviewcomponent.textview.LMTextView sentLabel;
    public com.lorbenix.lmviewcomponent.edittext.LMEditText inputEdit;
    public com.lorbenix.lmviewcomponent.edittext.LMEditText searchEdit;
    public androidx.appcompat.widget.SwitchCompat flagSwitch;
    public androidx.appcompat.widget.SwitchCompat configSwitch;
    public android.view.View debugPanel;
    public androidx.appcompat.widget.SwitchCompat networkEnvSwitch;
    public android.widget.Spinner itemSpinner;
    /**
     * Backs itemSpinner. onCreate sets its items field to the same list object as the items field
     * below, so a change to one list is seen through both.
     */
    public SettingAdapter settingAdapter;
    public java.util.List<SettingItem> items;
    public com.lorbenix.lmviewcomponent.textview.LMTextView titleLabel;
    public com.lorbenix.lmviewcomponent.textview.LMTextView infoLabel;
    public com.lorbenix.lmviewcomponent.textview.LMTextView toggleButton;
    /**
     * Holds the last non-empty text confirmed with the search button, stored in upper case whether
     * or not it matched a spinner key.
     */
    public String selectedKey;
    public com.lorbenix.lmviewcomponent.edittext.LMEditText textInput;
    public androidx.appcompat.widget.SwitchCompat checkSwitch;
    public androidx.appcompat.widget.SwitchCompat exportSwitch;
    public androidx.appcompat.widget.SwitchCompat reportSwitch;
    /**
     * onCreate reads this label's inflated text and appends the service number to it, so the view
     * must be bound before the last steps of onCreate.
     */
    public com.lorbenix.lmviewcomponent.textview.LMTextView keyLabel = null;
    public android.widget.Spinner modeSpinner;
    public com.lorbenix.lmviewcomponent.edittext.LMEditText countEdit;
    public com.lorbenix.lmviewcomponent.edittext.LMEditText batchEdit;
    public com.lorbenix.lmviewcomponent.textview.LMTextView countLabel;
    public com.lorbenix.lmviewcomponent.textview.LMTextView batchLabel;
    public com.lorbenix.lmviewcomponent.textview.LMTextView batchCountLabel;
    public SettingItem currentItem;
    public com.lorbenix.lmviewcomponent.textview.LMTextView versionLabel;
    /**
     * sentCounter is only displayed, by message 51, and this class never advances it. The four
     * counters below are post-incremented by uiHandler, so each label's first update shows 0, the
     * next shows 1, and so on.
     */
    public int sentCounter = 0;
    public int actionCounter = 0;
    public int batchSentCounter = 0;
    public int batchCounter = 0;
    public int batchCounter2 = 0;
    public com.lorbenix.lmviewcomponent.textview.LMTextView statusLabel;

    /**
     * One row of the item spinner: a display title, the key that selectItem and the search button
     * compare against country codes, and whether the row's check mark is shown.
     */
    public static class SettingItem {
        public String title;
        public String key;
        public boolean selected;

        public SettingItem(String title, String key, boolean selected) {
            this.title = title;
            this.key = key;
            this.selected = selected;
        }
    }

    /**
     * Spinner adapter over a list of SettingItem. The collapsed view draws one formatted key, and
     * each drop-down row draws a title, a formatted key, a check mark for the selected item and a
     * separator between rows. The list is assigned through the items field after construction, not
     * through the ArrayAdapter constructor.
     */
    public static class SettingAdapter extends ArrayAdapter {

        public android.content.Context context;
        public java.util.List<SettingItem> items;

        public static class ViewHolder {
            public android.view.View checkMark;
            public com.lorbenix.lmviewcomponent.textview.LMTextView titleText;
            public com.lorbenix.lmviewcomponent.textview.LMTextView subtitleText;
            public android.view.View separator;
        }

        /**
         * Passes 0 for both the layout and the text-view resource ids, because getView and
         * getDropDownView inflate their own layouts and never use the rows the superclass would
         * build.
         */
        public SettingAdapter(android.content.Context context) {
            super(context, 0, 0);
            this.context = context;
        }

        /**
         * Marks the item whose key equals the given key as selected, clears every other item, then
         * refreshes. The index is recorded only when a matching item was not already selected. A
         * null list, no match, or a match that was already selected all return 5. Example: with
         * nothing selected, passing the fourth item's key returns 3; passing the same key again
         * returns 5, because that item is now already selected.
         */
        public int selectItem(String key) {
            int selectedIndex = -1;
            if (items != null) {
                int size = items.size();
                for (int i = 0; i < size; i++) {
                    SettingItem item = items.get(i);
                    if (TextUtils.equals(key, item.key)) {
                        if (!item.selected) {
                            item.selected = true;
                            selectedIndex = i;
                        }
                    } else {
                        item.selected = false;
                    }
                }
                // The refresh runs even when no flag changed, so an open drop-down redraws its
                // check marks after every call with a non-null list.
                notifyDataSetChanged();
            }
            if (selectedIndex < 0) {
                selectedIndex = 5;
            }
            return selectedIndex;
        }

        /**
         * Reads items without a null check, so the list must be assigned before the adapter is
         * attached to a spinner. onCreate assigns it just before setAdapter.
         */
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public android.view.View getDropDownView(int position, android.view.View convertView,
                                                 android.view.ViewGroup parent) {
            SettingItem item = items.get(position);
            ViewHolder holder;
            // Inflates the row and caches its four child views in a ViewHolder tag only the first
            // time. Recycled rows reuse that tag, so any new child view must be looked up in this
            // branch and read from the holder.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(com.lorvavan.live.R.layout.cz,
                        null);
                holder = new ViewHolder();
                holder.checkMark = convertView.findViewById(com.lorvavan.live.R.id.em);
                holder.titleText = convertView.findViewById(com.lorvavan.live.R.id.en);
                holder.subtitleText = convertView.findViewById(com.lorvavan.live.R.id.el);
                holder.separator = convertView.findViewById(com.lorvavan.live.R.id.tz);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (item != null) {
                holder.titleText.setAppText(item.title);
                // The subtitle is the key passed through format string az. The collapsed view in
                // getView shows the same text.
                holder.subtitleText
                        .setAppText(ResourceHelper.getInstance().getFormattedString(com.lorvavan.live.R.string.az, item.key));
                // INVISIBLE rather than GONE keeps the check mark's space in the layout, so titles
                // stay aligned whether or not a row is selected.
                if (item.selected) {
                    holder.checkMark.setVisibility(android.view.View.VISIBLE);
                } else {
                    holder.checkMark.setVisibility(android.view.View.INVISIBLE);
                }

                // 最后一个不设置分割线，只在相邻两者间设置.
                if (position == getCount() - 1) {
                    holder.separator.setVisibility(android.view.View.INVISIBLE);
                } else {
                    holder.separator.setVisibility(android.view.View.VISIBLE);
                }
            }
            return convertView;
        }

        @Override
        public Object getItem(int position) {
            // Returns the SettingItem itself typed as Object, so callers must cast it back.
            return (SettingItem) (items.get(position));
        }

        @Override
        public long getItemId(int position) {
            // SettingItem does not override hashCode, so the id is the item's identity hash
            // widened to long. It stays fixed for a given object but does not depend on the item's
            // key or title.
            return items.get(position).hashCode();
        }

        @Override
        public android.view.View getView(int position, android.view.View convertView,
                                         android.view.ViewGroup parent) {
            SettingItem item = items.get(position);
            // Inflates a fresh view on every call and ignores convertView. The root is cast to
            // TextView, so layout da must have a TextView as its root.
            convertView = LayoutInflater.from(context).inflate(com.lorvavan.live.R.layout.da,
                    null);
            if (item != null) {
                ((TextView) convertView)
                        .setText(ResourceHelper.getInstance().getFormattedString(com.lorvavan.live.R.string.az, item.key));
            }
            return convertView;
        }
    }

    /**
     * Sets toggleButton's text to one of two labels chosen by MessageFilter.primaryEnabled.
     * onCreate calls it once, and the cfn click calls it after every toggle, so the label follows
     * the flag.
     */
    public final void refreshToggleLabel() {
        if (toggleButton != null) {
            String label;
            // XOR-decode the label for the current state
            if (MessageFilter.primaryEnabled) {
                byte[] encoded = {};
                byte[] xorKey = {88, 14};
                int length = encoded.length;
                int keyLength = xorKey.length;
                int j = 0;
                int k = 0;
                // Repeating-key XOR: j walks the bytes while k cycles through the two key bytes
                // and wraps to 0 at the key length. Byte 0 uses key[0], byte 1 uses key[1], and
                // byte 2 uses key[0] again.
                while (j < length) {
                    if (k >= keyLength) {
                        k = 0;
                    }
                    encoded[j] ^= xorKey[k];
                    j++;
                    k++;
                }
                // The array is decoded in place, so after the loop it holds the plain bytes, which
                // are read as UTF-8.
                label = new String(encoded, StandardCharsets.UTF_8);
            } else {
                byte[] encoded = {};
                byte[] xorKey = {-1, 35};
                int length = encoded.length;
                int keyLength = xorKey.length;
                int j = 0;
                int k = 0;
                while (j < length) {
                    if (k >= keyLength) {
                        k = 0;
                    }
                    encoded[j] ^= xorKey[k];
                    j++;
                    k++;
                }
                label = new String(encoded, StandardCharsets.UTF_8);
            }
            toggleButton.setAppText(label);
        }
    }

    /** Hides each of the given rows (the debug-only rows of a release build). */
    public final void hideViews(@IdRes int... viewIds) {
        for (int viewId : viewIds) {
            hideView(viewId);
        }
    }

    /**
     * Any exception is caught and printed, including the NullPointerException raised when the id
     * is not in the inflated layout. One missing row therefore does not stop hideViews from hiding
     * the rest.
     */
    public final void hideView(@IdRes int viewId) {
        try {
            findViewById(viewId).setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * titles, keys and itemIds are parallel arrays. The bvz click reads entries 0 through 9 of all
     * three with the same index.
     */
    public static final String[] titles;

    public static final String[] keys;

    /**
     * itemIds also supplies the icon type for generated letters. sendLetterBatch and the cfz click
     * use itemIds[i % 8], so only the first eight values cycle; for example, i = 9 gives
     * itemIds[1], which is 12.
     */
    public static final int[] itemIds;

    static {
        DecoderHolder.decoder.decode(new byte[]{}, new byte[]{});
        titles = new String[]{};
        keys = new String[]{};
        itemIds = new int[]{11, 12, 13, 14, 15, 16, 17, 18, 19, 20};
    }

    /**
     * onCreate restores its selection from a stored int plus one, so the default of -1 maps to
     * position 0.
     */
    public android.widget.Spinner selectSpinner;

    /**
     * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
     * creates the activity. Callers post only a what code, and the handler does every counter
     * increment and label update on that thread.
     */
    public android.os.Handler uiHandler = new android.os.Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Codes 0x0045 to 0x0047 check their label for null because those labels are bound
            // late in onCreate. Codes 0x0044 and 51 assume sentLabel and counterLabel are already
            // bound.
            switch (msg.what) {
                case 0x0044:// 68
                    sentLabel.setAppText(String.valueOf(actionCounter++));
                    break;
                case 0x0045:// 69
                    if (countLabel != null) {
                        countLabel.setAppText(String.valueOf(batchSentCounter++));
                    }
                    break;
                case 0x0046:// 70
                    if (batchLabel != null) {
                        batchLabel.setAppText(String.valueOf(batchCounter++));
                    }
                    break;
                case 0x0047:// 71
                    if (batchCountLabel != null) {
                        batchCountLabel.setAppText(String.valueOf(batchCounter2++));
                    }
                    break;
                case 51:
                    counterLabel.setAppText(String.valueOf(sentCounter));
            }
        }
    };

    /**
     * Binds every view from layout bc and wires it in a fixed order. The item spinner's list and
     * adapter must be set before selectItem is called. keyLabel must be bound before its text is
     * extended at the end.
     */
    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bc);
        // Several rows are shown when AppUtils.enabled is true and set to GONE otherwise. The
        // hideViews block further down hides many more by id in the same case.
        findViewById(R.id.bvj).setVisibility(
                AppUtils.enabled ? android.view.View.VISIBLE : android.view.View.GONE);
        findViewById(R.id.bvi).setOnClickListener(
                new LaunchActivityClickListener(this));
        com.lorbenix.lmviewcomponent.textview.LMTextView cpuLabel = findViewById(R.id.ri);
        cpuLabel.setAppText(AppInfoHelper.getCpuAbis());
        android.view.View probeView = findViewById(R.id.ee);
        View gcButton = findViewById(R.id.ace);
        gcButton.setOnClickListener(new GcClickListener(this));
        probeView.setOnClickListener(
                new ToggleVisibilityClickListener(this));
        statusLabel = findViewById(R.id.ef);

        androidx.appcompat.widget.SwitchCompat batchSwitch = findViewById(R.id.ii);
        // Each stored switch gets setChecked before its listener is attached, so restoring the
        // saved state does not fire the listener or write the value back.
        batchSwitch.setChecked(PrefsStore.getInstance(MainApplication.instance).getBoolean("batch_call", true));
        batchSwitch.setOnCheckedChangeListener(new BatchCallCheckedListener(this));

        androidx.appcompat.widget.SwitchCompat kshSwitch = findViewById(R.id.wy);
        // This switch always starts unchecked instead of reading a stored value.
        kshSwitch.setChecked(false);
        kshSwitch.setOnCheckedChangeListener(new DebugFlagCheckedListener(this));

        findViewById(R.id.avu);

        androidx.appcompat.widget.SwitchCompat leakSwitch = findViewById(R.id.clm);
        leakSwitch.setChecked(PrefsStore.getInstance(MainApplication.instance).getBoolean("leak_canary_switch", false));
        leakSwitch.setOnCheckedChangeListener(new LeakCanarySwitchListener(this));

        configSwitch = findViewById(R.id.bmi);
        debugPanel = findViewById(R.id.aln);
        if (AppUtils.enabled) {
            debugPanel.setVisibility(android.view.View.VISIBLE);
        } else {
            debugPanel.setVisibility(android.view.View.GONE);
        }
        com.lorbenix.lmviewcomponent.textview.LMTextView passwordLabel = findViewById(R.id.ddx);
        passwordLabel.setVisibility(View.GONE);
        passwordLabel.setAppText(app.net.request.SessionManager.instance.getVisitorTempPwd());
        passwordLabel.setOnClickListener(new CopyToClipboardClickListener(this));

        androidx.appcompat.widget.SwitchCompat msgReportSwitch = findViewById(R.id.cls);
        msgReportSwitch.setChecked(PrefsStore.getInstance(MainApplication.instance).getBoolean("rongyun_msg_report", false));
        msgReportSwitch.setOnCheckedChangeListener(new MsgReportCheckedListener(this));

        androidx.appcompat.widget.SwitchCompat webSocketSwitch = findViewById(R.id.clu);
        webSocketSwitch.setChecked(PrefsStore.getInstance(MainApplication.instance).getBoolean("web_socket_push_no_ack", false));
        webSocketSwitch.setOnCheckedChangeListener(new WebSocketPushCheckedListener(this));

        androidx.appcompat.widget.SwitchCompat sdkDebugSwitch = findViewById(R.id.clr);
        // requireNonNull throws if ChatClient.getInstance returns null, which happens before the
        // SDK state is read for this switch.
        Objects.requireNonNull(ChatClient.getInstance());
        sdkDebugSwitch.setChecked(LVIMSDK.sharedInstance().isDebugMode());
        sdkDebugSwitch.setOnCheckedChangeListener(new DebugEnableCheckedListener(this));

        androidx.appcompat.widget.SwitchCompat privateChatSwitch = findViewById(R.id.clq);
        Objects.requireNonNull(ChatClient.getInstance());
        privateChatSwitch.setChecked(LVIMSDK.sharedInstance().isPrivateEnabled());
        privateChatSwitch.setOnCheckedChangeListener(new PrivateEnableCheckedListener(this));

        androidx.appcompat.widget.SwitchCompat groupChatSwitch = findViewById(R.id.clo);
        Objects.requireNonNull(ChatClient.getInstance());
        groupChatSwitch.setChecked(LVIMSDK.sharedInstance().isGroupEnabled());
        groupChatSwitch.setOnCheckedChangeListener(new GroupEnableListener(this));

        androidx.appcompat.widget.SwitchCompat sdkDebugEnableSwitch = findViewById(R.id.clp);
        ChatClient.getInstance();
        sdkDebugEnableSwitch.setChecked(ChatClient.sdkEnabled);
        sdkDebugEnableSwitch.setOnCheckedChangeListener(new DebugSwitchListener(this));

        androidx.appcompat.widget.SwitchCompat exportImageSwitch = findViewById(R.id.xw);
        exportImageSwitch.setChecked(PrefsStore.getInstance(MainApplication.instance).getBoolean("export_big_size_image", false));
        exportImageSwitch.setOnCheckedChangeListener(new ExportBigSizeListener(this));

        networkEnvSwitch = findViewById(R.id.bmh);
        if (AppUtils.enabled) {
            networkEnvSwitch.setVisibility(android.view.View.VISIBLE);
        } else {
            networkEnvSwitch.setVisibility(android.view.View.GONE);
        }
        // Restored even when the switch is hidden, defaulting to true when nothing is stored.
        networkEnvSwitch.setChecked(PrefsStore.getInstance(MainApplication.instance).getBoolean("network_env", true));
        networkEnvSwitch.setOnCheckedChangeListener(new NetworkEnvListener(this));

        androidx.appcompat.widget.SwitchCompat sensorDebugSwitch = findViewById(R.id.cgd);
        sensorDebugSwitch.setChecked(PrefsStore.getInstance(MainApplication.instance).getBoolean("sensor_debug_switch", true));
        sensorDebugSwitch.setOnCheckedChangeListener(new SensorDebugListener(this));

        androidx.appcompat.widget.SwitchCompat httpsSwitch = findViewById(R.id.bpa);
        httpsSwitch.setChecked(NetworkConfig.isHttpsPackCaptureEnabled());
        httpsSwitch.setOnCheckedChangeListener(new HttpsCaptureListener(this));

        flagSwitch = findViewById(R.id.alm);
        // Mirrors the static StringDecoder.flag. onCheckedChanged writes the new state straight
        // back to that field, with nothing persisted here.
        flagSwitch.setChecked(StringDecoder.flag);
        flagSwitch.setOnCheckedChangeListener(this);

        // Read through PrefsHolder's store with a default of false. onCheckedChanged writes the
        // same key through PrefsStore.putBooleanWithFlags.
        configSwitch.setChecked(PrefsHolder.getInstance().store
                .getBoolean(PrefsHolder.KEY_CONFIG_BASE_URL_CHANGE, false));
        configSwitch.setOnCheckedChangeListener(this);

        itemSpinner = findViewById(R.id.bns);

        titleLabel = findViewById(R.id.ddy);
        com.lorbenix.lmviewcomponent.textview.LMTextView logButton = findViewById(R.id.qr);
        logButton.setOnClickListener(this);

        infoLabel = findViewById(R.id.djy);
        com.lorbenix.lmviewcomponent.textview.LMTextView copyButton = findViewById(R.id.qt);
        copyButton.setOnClickListener(this);
        com.lorbenix.lmviewcomponent.textview.LMTextView copyInfoButton = findViewById(R.id.qs);
        copyInfoButton.setOnClickListener(this);

        searchEdit = findViewById(R.id.qz);
        // The + "" concatenation turns whatever getCountryCode returns into text for the field.
        searchEdit.setAppText(CountryCodeUtil.getCountryCode() + "");
        com.lorbenix.lmviewcomponent.textview.LMTextView searchButton = findViewById(R.id.cfu);
        searchButton.setOnClickListener(this);

        android.view.View adminOptions = findViewById(R.id.cfp);
        android.view.View testNotices = findViewById(R.id.bvx);
        if (AppUtils.enabled) {
            adminOptions.setVisibility(android.view.View.VISIBLE);
            testNotices.setVisibility(android.view.View.VISIBLE);
        } else {
            adminOptions.setVisibility(android.view.View.GONE);
            testNotices.setVisibility(android.view.View.GONE);
        }
        toggleButton = findViewById(R.id.cfn);

        // Runs after toggleButton is bound and before its click listener is attached, so the label
        // matches MessageFilter.primaryEnabled from the first frame.
        refreshToggleLabel();
        toggleButton.setOnClickListener(this);

        inputEdit = findViewById(R.id.bwa);
        counterLabel = findViewById(R.id.cfr);
        actionLabel = findViewById(R.id.bvz);
        actionLabel.setOnClickListener(this);
        sentLabel = findViewById(R.id.bvy);
        versionLabel = findViewById(R.id.yx);
        selectSpinner = findViewById(R.id.gh);
        textInput = findViewById(R.id.cy);
        com.lorbenix.lmviewcomponent.textview.LMTextView checkButton = findViewById(R.id.bzj);
        checkButton.setOnClickListener(this);
        checkSwitch = findViewById(R.id.aca);
        // The check and identification switches are stored as int 1 or 0, so only an exact 1 reads
        // as checked. The export switch is a boolean that defaults to true.
        checkSwitch.setChecked(SecurePrefs.getInstance().getInt(SecurePrefs.KEY_CHECK_URL, 0) == 1);
        checkSwitch.setOnCheckedChangeListener(this);
        exportSwitch = findViewById(R.id.clk);
        exportSwitch.setChecked(SecurePrefs.getInstance().getBoolean(SecurePrefs.KEY_EXPORT_INFORMATION, true));
        exportSwitch.setOnCheckedChangeListener(this);
        reportSwitch = findViewById(R.id.dgh);
        reportSwitch.setChecked(SecurePrefs.getInstance().getInt(SecurePrefs.KEY_IDENTIFICATION, 0) == 1);
        reportSwitch.setOnCheckedChangeListener(this);
        keyLabel = findViewById(R.id.ddw);
        modeSpinner = findViewById(R.id.asu);
        Button activityButton = findViewById(R.id.ic);
        activityButton.setOnClickListener(new ActivityLogClickListener(this));
        Button dialogButton = findViewById(R.id.id);
        dialogButton.setOnClickListener(new DialogLogClickListener(this));
        Button crashButton = findViewById(R.id.in);
        crashButton.setOnClickListener(new CrashClickListener(this));
        Button noticeButton = findViewById(R.id.ir);
        noticeButton.setOnClickListener(new NoOpClickListener(this));
        // When AppUtils.enabled is true, this reveals the memory tool rows. The local debugPanel
        // here shadows the field of the same name and refers to a different row, auw.
        if (AppUtils.enabled) {
            android.view.View debugPanel = findViewById(R.id.auw);
            debugPanel.setVisibility(android.view.View.VISIBLE);
            com.lorbenix.lmviewcomponent.edittext.LMEditText heapDump = findViewById(R.id.xg);
            com.lorbenix.lmviewcomponent.textview.LMTextView mallocButton = findViewById(R.id.czs);
            mallocButton
                    .setOnClickListener(new AllocateMemoryClickListener(this, heapDump));
            android.view.View toolLayout = findViewById(R.id.auu);
            toolLayout.setVisibility(android.view.View.VISIBLE);
            androidx.appcompat.widget.SwitchCompat breakSwitch = findViewById(R.id.cdd);
            breakSwitch
                    .setOnCheckedChangeListener(new CommonsSwitchListener(this));
        }
        View sendButton = findViewById(R.id.cfv);
        sendButton.setOnClickListener(this);
        countEdit = findViewById(R.id.der);
        countLabel = findViewById(R.id.cfq);
        View batchSendButton = findViewById(R.id.cfy);
        batchSendButton.setOnClickListener(this);
        batchEdit = findViewById(R.id.dec);
        batchLabel = findViewById(R.id.cfs);
        View batchSendButton2 = findViewById(R.id.cga);
        batchSendButton2.setOnClickListener(this);
        View sendBatchButton3 = findViewById(R.id.cfz);
        sendBatchButton3.setOnClickListener(this);
        batchCountLabel = findViewById(R.id.cft);
        android.view.View streamLayout = findViewById(R.id.aze);
        streamLayout.setVisibility(android.view.View.GONE);
        androidx.appcompat.widget.SwitchCompat timestampSwitch = findViewById(R.id.cln);
        timestampSwitch.setChecked(SecurePrefs.getInstance().getBoolean(SecurePrefs.stampKey, true));
        timestampSwitch.setOnCheckedChangeListener(new PreferenceSwitchListener(this));
        com.lorbenix.lmviewcomponent.edittext.LMEditText ioField = findViewById(R.id.czc);
        View fileButton = findViewById(R.id.ie);
        fileButton.setOnClickListener(new SaveTextClickListener(this, ioField));
        // When AppUtils.enabled is false, every listed row is hidden. hideView catches lookup
        // failures, so an id missing from the layout is skipped.
        if (!AppUtils.enabled) {
            hideViews(R.id.aui, R.id.avu, R.id.auz, R.id.axa);
            hideViews(R.id.awt, R.id.aws, R.id.awr, R.id.awq);
            hideViews(R.id.awp, R.id.ava, R.id.awo, R.id.cfp);
            hideViews(R.id.aav, R.id.dea, R.id.deb, R.id.awk);
            hideViews(R.id.bvx, R.id.aln, R.id.atc, R.id.ath);
            hideViews(R.id.auh, R.id.axd, R.id.awz, R.id.auw);
            hideViews(R.id.auu, R.id.atk, R.id.atl, R.id.aug);
            hideViews(R.id.atm, R.id.atn, R.id.awl, R.id.awn);
            hideView(R.id.awy);
        }
        itemSpinner.setPopupBackgroundResource(com.lorvavan.live.R.drawable.cw);
        itemSpinner.setOnItemSelectedListener
                (new SpinnerSelectionListener(this));
        // Builds ten SettingItem entries from decoded title and key pairs and assigns the list to
        // the adapter. It then marks the item for the current country code, and selectItem's
        // fallback of 5 decides the position when no item is newly selected.
        settingAdapter = new SettingAdapter(this);
        items = new java.util.ArrayList<>();
        items.add(new SettingItem(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}),
                DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), false));
        items.add(new SettingItem(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}),
                DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), false));
        items.add(new SettingItem(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}),
                DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), false));
        items.add(new SettingItem(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}),
                DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), false));
        items.add(new SettingItem(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}),
                DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), false));
        items.add(new SettingItem(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}),
                DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), false));
        items.add(new SettingItem(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}),
                DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), false));
        items.add(new SettingItem(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}),
                DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), false));
        items.add(new SettingItem(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}),
                DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), false));
        items.add(new SettingItem(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}),
                DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), false));
        this.settingAdapter.items = items;
        itemSpinner.setAdapter(settingAdapter);
        // On first load no item is selected yet, so a country code matching a key returns that
        // key's index, and a code matching no key returns 5.
        int selectedIndex = settingAdapter.selectItem(CountryCodeUtil.getCountryCode());
        itemSpinner.setSelection(selectedIndex);

        titleLabel.setAppText(ResourceHelper.getInstance().getFormattedString(com.lorvavan.live.R.string.akd,
                SessionManager.instance.getSessionId()));

        String text = DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) +
                CommonsSDK.getDeviceId();
        infoLabel.setAppText(text);

        String versionText = SessionManager.instance.getSession().label;
        versionLabel.setAppText(versionText);
        selectSpinner.setOnItemSelectedListener(new SpinnerSelectListener(this));
        // The stored int defaults to -1 and is shifted by one, so no stored value selects position
        // 0 and a stored 2 selects position 3.
        selectSpinner.setSelection(SecurePrefs.getInstance().getInt(DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}), -1) + 1);

        // Appends to the label's inflated text instead of replacing it.
        StringBuilder keyBuilder = UiHelper.newBuilderFrom(keyLabel.getText().toString());
        String key = keyBuilder.append(BaseUploader.SERVICE.SERVICE_TENCENT.num).toString();
        keyLabel.setAppText(key);
        modeSpinner.setOnItemSelectedListener(new ItemSelectedListener(this));
        modeSpinner.setSelection(PrefsStore.getInstance(MainApplication.instance).getInt("", 0));

    }

    /**
     * Resets both static MessageFilter flags, so a reopened screen starts with both toggles off
     * and refreshToggleLabel shows the off label. It also removes every pending uiHandler message,
     * so no queued counter update reaches this activity's views after destroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        MessageFilter.primaryEnabled = false;
        MessageFilter.secondaryEnabled = false;
        uiHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onCheckedChanged(android.widget.CompoundButton buttonView, boolean isChecked) {
        // Only the five switches that registered this activity reach here. Other ids match no case
        // and are ignored.
        switch (buttonView.getId()) {
            case R.id.bmi:
                Objects.requireNonNull(PrefsHolder.getInstance());
                PrefsStore.getInstance(MainApplication.instance).putBooleanWithFlags(PrefsHolder.KEY_CONFIG_BASE_URL_CHANGE, isChecked);
                break;
            case R.id.alm:
                StringDecoder.flag = isChecked;
                break;

            case R.id.aca:
                Objects.requireNonNull(SecurePrefs.getInstance());
                // Stored as 1 or 0 to match the == 1 test that onCreate uses when restoring
                // checkSwitch.
                PrefsStore.getInstance(MainApplication.instance).putInt(SecurePrefs.KEY_CHECK_URL, isChecked ? 1 : 0);
                break;
            case R.id.clk: {
                Objects.requireNonNull(SecurePrefs.getInstance());
                // Saves the boolean and then shows a decoded toast on every change, whether the
                // switch was turned on or off.
                PrefsStore.getInstance(MainApplication.instance).putBooleanWithFlags(SecurePrefs.KEY_EXPORT_INFORMATION, isChecked);
                byte[] encoded = {};
                byte[] xorKey = {111, 41};
                int length = encoded.length;
                int keyLength = xorKey.length;
                int j = 0;
                int k = 0;
                while (j < length) {
                    if (k >= keyLength) {
                        k = 0;
                    }
                    encoded[j] ^= xorKey[k];
                    j++;
                    k++;
                }
                showToastText(new String(encoded, StandardCharsets.UTF_8));
                break;
            }
            case R.id.dgh:
                Objects.requireNonNull(SecurePrefs.getInstance());
                PrefsStore.getInstance(MainApplication.instance).putInt(SecurePrefs.KEY_IDENTIFICATION, isChecked ? 1 : 0);
                break;
        }
    }

    /**
     * Builds count local test letters. Each has a distinct sender id, a nickname and message text
     * built with the loop index, an icon type from itemIds, and the current session id. It then
     * hands a new Rong Message carrying the current time to the letter's initFromMessage.
     * isBatchSender picks the id base, the text keys, the service type and the counter code posted
     * per letter. Example: count 2 with isBatchSender true uses ids 100001 and 100002 and service
     * type 50008, and posts 0x0045 twice.
     */
    public final void sendLetterBatch(int count, boolean isBatchSender, int messageType) {
        // A zero or negative count, including the 0 that onClick leaves after unparsable input,
        // returns before anything is built.
        if (count <= 0) {
            return;
        }

        for (int i = 0; i < count; ++i) {
            // The id base plus the loop index keeps each sender distinct within one batch. For
            // example, i = 4 with isBatchSender false gives 200005.
            String userId = ((isBatchSender ? 100001 : 200001) + i) + "";
            String nickname;
            if (isBatchSender) {
                byte[] encoded = {};
                byte[] xorKey = {60, 86};
                int length = encoded.length;
                int keyLength = xorKey.length;
                int j = 0;
                int k = 0;
                while (j < length) {
                    if (k >= keyLength) {
                        k = 0;
                    }
                    encoded[j] ^= xorKey[k];
                    j++;
                    k++;
                }
                nickname = new String(encoded, StandardCharsets.UTF_8);
            } else {
                byte[] encoded = {};
                byte[] xorKey = {9, 109};
                int length = encoded.length;
                int keyLength = xorKey.length;
                int j = 0;
                int k = 0;
                while (j < length) {
                    if (k >= keyLength) {
                        k = 0;
                    }
                    encoded[j] ^= xorKey[k];
                    j++;
                    k++;
                }
                nickname = new String(encoded, StandardCharsets.UTF_8);
            }
            nickname = ConvertHelper.appendStringInt(new StringBuilder(), nickname, i);
            int iconType = itemIds[i % 8];
            String lastMessage;
            if (isBatchSender) {
                byte[] encoded = {};
                byte[] xorKey = {-66, 22};
                int length = encoded.length;
                int keyLength = xorKey.length;
                int j = 0;
                int k = 0;
                while (j < length) {
                    if (k >= keyLength) {
                        k = 0;
                    }
                    encoded[j] ^= xorKey[k];
                    j++;
                    k++;
                }
                lastMessage = new String(encoded, StandardCharsets.UTF_8);
            } else {
                byte[] encoded = {};
                byte[] xorKey = {-48, 98};
                int length = encoded.length;
                int keyLength = xorKey.length;
                int j = 0;
                int k = 0;
                while (j < length) {
                    if (k >= keyLength) {
                        k = 0;
                    }
                    encoded[j] ^= xorKey[k];
                    j++;
                    k++;
                }
                lastMessage = new String(encoded, StandardCharsets.UTF_8);
            }
            lastMessage = ConvertHelper.appendStringInt(new StringBuilder(), lastMessage, i);
            // Uses service type 50008 for the batch sender and 50009 otherwise. The cfz click
            // always uses 50009.
            int serviceType = isBatchSender ? 50008 : 50009;
            // The same messageType fills both of the last two constructor arguments. The cga
            // button passes 2, and the two counted buttons pass 1.
            LetterTxtMsgContent msgContent = new LetterTxtMsgContent(userId, SessionManager.instance.getSessionId(),
                    System.currentTimeMillis() + "", 1, lastMessage, "", nickname, iconType, Endpoints.endpointType + "", "", 3, serviceType, "",
                    messageType, messageType);
            io.rong.imlib.model.Message msg = new io.rong.imlib.model.Message();
            // Both time fields are filled before the message is handed to initFromMessage.
            msg.u = System.currentTimeMillis();
            msg.t = System.currentTimeMillis();
            msgContent.letterMsg.initFromMessage(msg);
            // Posted once per letter, so the label advances count times. With count 3 and a
            // counter starting at 0, the label shows 2 after the third message, because each
            // update shows the value before incrementing.
            uiHandler.sendEmptyMessage(isBatchSender ? 0x0045 : 0x0046);
        }
    }

    /**
     * Dispatches on the clicked view's id. Each case ends with break, except the cfz case, which
     * returns early on a non-positive count.
     */
    @Override
    public void onClick(android.view.View v) {
        switch (v.getId()) {
            case R.id.cfv: {
                // Any parse failure, such as empty or non-numeric text, leaves count at 0, which
                // sendLetterBatch turns into a no-op.
                String countStr = ViewUtils.getTrimmedText(countEdit);
                int count = 0;
                try {
                    count = Integer.parseInt(countStr);
                } catch (Exception e) {

                }
                sendLetterBatch(count, true, 1);
                break;
            }
            case R.id.cfy: {
                String countStr = ViewUtils.getTrimmedText(batchEdit);
                int count = 0;
                try {
                    count = Integer.parseInt(countStr);
                } catch (Exception e) {

                }
                sendLetterBatch(count, false, 1);
                break;
            }
            // Sends one letter from the batch sender with messageType 2, without reading any count
            // field.
            case R.id.cga: {
                sendLetterBatch(1, true, 2);
                break;
            }
            case R.id.cfz: {
                // Reads its count field by id on each click rather than through a bound field. It
                // then builds letters inline like sendLetterBatch, but with id base 400001,
                // service type 50009, sendMode 2 and counter code 0x0047.
                EditText countEditText = findViewById(R.id.ded);
                String count = countEditText.getText().toString().trim();
                int tmpCount = 0;
                try {
                    tmpCount = Integer.parseInt(count);
                } catch (Exception e) {

                }
                if (tmpCount <= 0) {
                    return;
                }

                for (int i = 0; i < tmpCount; ++i) {
                    String userId = 400001 + i + "";
                    byte[] nameEncoded = {};
                    byte[] nameKey = {-31, 103};
                    // Uses the same two-byte repeating XOR as elsewhere, with the key length
                    // written as the literal 2.
                    int j = 0;
                    int k = 0;
                    while (j < nameEncoded.length) {
                        if (k >= 2) {
                            k = 0;
                        }
                        nameEncoded[j] ^= nameKey[k];
                        j++;
                        k++;
                    }
                    String nickname = ConvertHelper.appendStringInt(new StringBuilder(),
                            new String(nameEncoded, StandardCharsets.UTF_8), i);
                    int iconType = itemIds[i % 8];
                    byte[] textEncoded = {};
                    byte[] textKey = {-62, -116};
                    int textIndex = 0;
                    int textKeyIndex = 0;
                    while (textIndex < textEncoded.length) {
                        if (textKeyIndex >= 2) {
                            textKeyIndex = 0;
                        }
                        textEncoded[textIndex] ^= textKey[textKeyIndex];
                        textIndex++;
                        textKeyIndex++;
                    }
                    String lastMessage = ConvertHelper.appendStringInt(new StringBuilder(),
                            new String(textEncoded, StandardCharsets.UTF_8), i);
                    LetterTxtMsgContent msgContent = new LetterTxtMsgContent(userId, SessionManager.instance.getSessionId(),
                            System.currentTimeMillis() + "", 1, lastMessage, "", nickname, iconType, Endpoints.endpointType + "", "", 3, 50009, "",
                            1, 1);
                    io.rong.imlib.model.Message msg = new io.rong.imlib.model.Message();
                    msg.u = System.currentTimeMillis();
                    msg.t = System.currentTimeMillis();
                    // sendMode is set before initFromMessage so that call receives it.
                    // sendLetterBatch never sets sendMode.
                    msgContent.letterMsg.sendMode = 2;
                    msgContent.letterMsg.initFromMessage(msg);
                    uiHandler.sendEmptyMessage(0x0047);
                }
                break;
            }
            case R.id.bvz: {
                // Toggles MessageFilter.secondaryEnabled. Turning it on starts ten background
                // tasks; turning it off only clears the flag, and no task is stopped here.
                if (!MessageFilter.secondaryEnabled) {
                    if (!MessageFilter.secondaryEnabled) {
                        MessageFilter.secondaryEnabled = true;

                        // Each of the ten tasks gets the title, key and item id at the same index.
                        // The flag is set before the first task starts, so a second click while it
                        // is on takes the else branch.
                        for (int i = 0; i < 10; ++i) {
                            String title = titles[i];
                            String key = keys[i];
                            int itemId = itemIds[i];

                            MessageSendRunnable task = new MessageSendRunnable(this, title, key, itemId);
                            byte[] encoded = {};
                            byte[] xorKey = {-103, -85};
                            int j = 0;
                            int k = 0;
                            while (j < encoded.length) {
                                if (k >= 2) {
                                    k = 0;
                                }
                                encoded[j] ^= xorKey[k];
                                j++;
                                k++;
                            }
                            ThreadPools
                                    .startThread(task, new String(encoded, StandardCharsets.UTF_8), 10);
                        }
                    }
                } else {
                    MessageFilter.secondaryEnabled = false;
                }
                // After the toggle, sets actionLabel to the text for the flag's new state.
                if (actionLabel != null) {
                    String label;
                    if (MessageFilter.secondaryEnabled) {
                        byte[] encoded = {};
                        byte[] xorKey = {-109, -24};
                        int j = 0;
                        int k = 0;
                        while (j < encoded.length) {
                            if (k >= 2) {
                                k = 0;
                            }
                            encoded[j] ^= xorKey[k];
                            j++;
                            k++;
                        }
                        label = new String(encoded, StandardCharsets.UTF_8);
                    } else {
                        byte[] encoded = {};
                        byte[] xorKey = {-128, 121};
                        int j = 0;
                        int k = 0;
                        while (j < encoded.length) {
                            if (k >= 2) {
                                k = 0;
                            }
                            encoded[j] ^= xorKey[k];
                            j++;
                            k++;
                        }
                        label = new String(encoded, StandardCharsets.UTF_8);
                    }
                    actionLabel.setAppText(label);
                }
                break;
            }
            case R.id.cfu: {
                // Uppercasing means the input is matched and saved in upper case whatever was
                // typed, so a match succeeds only against keys stored in upper case.
                String keyInput = searchEdit.getText().toString().toUpperCase();
                java.util.List<String> keyList = new java.util.ArrayList<>();
                for (int i = 0; i < items.size(); i++) {
                    SettingItem itemCode = items.get(i);
                    keyList.add(itemCode.key);
                }
                // Empty input only shows a toast, and nothing is saved.
                if (("").equals(keyInput)) {
                    byte[] encoded = {};
                    byte[] xorKey = {103, 120};
                    int j = 0;
                    int k = 0;
                    while (j < encoded.length) {
                        if (k >= 2) {
                            k = 0;
                        }
                        encoded[j] ^= xorKey[k];
                        j++;
                        k++;
                    }
                    ToastUtils.showToastText(this, new String(encoded, StandardCharsets.UTF_8), Toast.LENGTH_SHORT);
                } else {
                    // The spinner moves only for a known key. selectedKey and the stored country
                    // code are updated for any non-empty input, known or not.
                    if (keyList.contains(keyInput)) {
                        // If the matching item is already selected, selectItem returns 5 and the
                        // spinner moves to position 5.
                        int position = settingAdapter.selectItem(keyInput);
                        itemSpinner.setSelection(position);
                    }
                    selectedKey = keyInput;
                    CountryCodeStore.saveCountryCode(keyInput);
                    byte[] encoded = {};
                    byte[] xorKey = {43, 22};
                    int j = 0;
                    int k = 0;
                    while (j < encoded.length) {
                        if (k >= 2) {
                            k = 0;
                        }
                        encoded[j] ^= xorKey[k];
                        j++;
                        k++;
                    }
                    ToastUtils
                            .showToastText(this, new StringBuilder().append(new String(encoded, StandardCharsets.UTF_8))
                                            .append(keyInput)
                                            .toString(),
                                    Toast.LENGTH_SHORT);
                }
                break;
            }
            // Copies the session id to the ClipboardManager obtained under a decoded service name,
            // then shows toast string gm.
            case R.id.qr: {
                byte[] encoded = {};
                byte[] xorKey = {-115, 27};
                int j = 0;
                int k = 0;
                while (j < encoded.length) {
                    if (k >= 2) {
                        k = 0;
                    }
                    encoded[j] ^= xorKey[k];
                    j++;
                    k++;
                }
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(
                        new String(encoded, StandardCharsets.UTF_8));
                clipboard.setText(SessionManager.instance.getSessionId());
                showToast(com.lorvavan.live.R.string.gm);
                break;
            }
            // Joins the channel token, the client info and the session id, each preceded by a
            // decoded prefix, into one clipboard text.
            case R.id.qs: {
                String info = DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) +
                        Preferences.ChannelRegistry.instance.getToken()
                        +
                        DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) +
                        CommonsSDK.getClientInfo(MainApplication.instance) +
                        DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}) +
                        SessionManager.instance.getSessionId();
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(
                        DecoderHolder.decoder.decode(new byte[]{}, new byte[]{}));
                clipboard.setText(info);
                showToast(com.lorvavan.live.R.string.gm);
                break;
            }
            // Same steps as the qr case, but copies the device id.
            case R.id.qt: {
                byte[] encoded = {};
                byte[] xorKey = {65, 115};
                int j = 0;
                int k = 0;
                while (j < encoded.length) {
                    if (k >= 2) {
                        k = 0;
                    }
                    encoded[j] ^= xorKey[k];
                    j++;
                    k++;
                }
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(
                        new String(encoded, StandardCharsets.UTF_8));
                clipboard.setText(CommonsSDK.getDeviceId());
                showToast(com.lorvavan.live.R.string.gm);
                break;
            }
            // Blank input shows a toast. Otherwise showTip runs first, and then a redirect request
            // built with a ResultDispatcher for this activity is sent through HttpManager.
            case R.id.bzj: {
                String urlString = ViewUtils.getTrimmedText(textInput);
                if (TextUtils.isEmpty(urlString)) {
                    byte[] encoded = {};
                    byte[] xorKey = {-121, 50};
                    int j = 0;
                    int k = 0;
                    while (j < encoded.length) {
                        if (k >= 2) {
                            k = 0;
                        }
                        encoded[j] ^= xorKey[k];
                        j++;
                        k++;
                    }
                    showToastText(new String(encoded, StandardCharsets.UTF_8));
                } else {
                    showTip();
                    UrlRedirectRequest request = new UrlRedirectRequest(urlString, new ResultDispatcher(this));
                    HttpManager.getInstance().send(request);
                }
                break;
            }
            // Turns primaryEnabled on only when inputEdit holds non-empty text, starting one
            // MessagePollingTask with the session id and that text. A click while the flag is on
            // clears it. With empty input and the flag off nothing changes, but the label is still
            // refreshed.
            case R.id.cfn: {
                if (!MessageFilter.primaryEnabled) {
                    if (!MessageFilter.primaryEnabled) {
                        String input = ViewUtils.getTrimmedText(inputEdit);
                        if (!TextUtils.isEmpty(input)) {
                            // The flag is set before the task starts, so a quick second click
                            // takes the off branch instead of starting another task.
                            MessageFilter.primaryEnabled = true;

                            String sessionId = SessionManager.instance.getSessionId();
                            MessagePollingTask sendTask = new MessagePollingTask(this, sessionId, input);
                            byte[] encoded = {};
                            byte[] xorKey = {119, -122};
                            int j = 0;
                            int k = 0;
                            while (j < encoded.length) {
                                if (k >= 2) {
                                    k = 0;
                                }
                                encoded[j] ^= xorKey[k];
                                j++;
                                k++;
                            }
                            ThreadPools.startThread(sendTask, new String(encoded, StandardCharsets.UTF_8), 10);
                        }
                    }
                } else {

                    MessageFilter.primaryEnabled = false;
                }
                // Runs on every path through this case, so the button text always matches the flag
                // after a click.
                refreshToggleLabel();
                break;
            }
        }
    }
}
