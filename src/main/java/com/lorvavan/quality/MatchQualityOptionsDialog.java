/*
 * Dialog anchored to the bottom of the screen that lets the user pick one option from a list,
 * where an option is either a fixed label or a free-text field. loadOptions reads the option set
 * from stored preferences as JSON and returns it only when it has at least one option. onPreCreate
 * binds the title, tip and list, and wires the submit button to an OptionClickListener. The inner
 * adapter tracks one selected row, highlights it and copies typed text into the dialog's shared
 * comment field. Row taps and touches move the selection and show or hide the soft keyboard.
 */
package com.lorvavan.quality;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.DialogContract;
import com.lorbenix.lmdialogcomponent.DialogManager;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmviewcomponent.edittext.LMEditText;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

import app.bridge2.AppBridge;
import app.context.AppGlobals;

import codec.DecoderHolder;

import app.window.WindowHost;

import app.bridge.ChatUtils;

import app.quality.option.OptionClickListener;
import app.quality.option.QualityOption;
import app.quality.option.QualityOptionsData;

import app.crash.PrefsStore;


import app.session4.SessionManager;

import codec.StringDecoder;

import app.util5.DensityUtil;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MatchQualityOptionsDialog extends LMDialogFragmentProxy {
    /**
     * May be null; onPreCreate then leaves the list without an adapter and the title and tip
     * untouched.
     */
    public QualityOptionsData options;
    public String title, hint;
    public LMTextView submitView;
    public LMTextView titleView;
    public LMTextView tipView;
    public RecyclerView optionList;

    public boolean selectionChanged = false;
    public RecyclerViewAdapter optionAdapter;

    public boolean preferAppText = true;
    /**
     * Shared by every free-text row: each row's TextWatcher writes into it and each bind shows it,
     * so all such rows display the same text.
     */
    public String comment = "";

    /**
     * preferAppText picks which pair of texts onPreCreate shows: title and subtitle when true,
     * hint and description when false.
     */
    public MatchQualityOptionsDialog(QualityOptionsData options, String title, String hint, boolean preferAppText) {
        this.options = options;
        this.title = title;
        this.hint = hint;
        this.preferAppText = preferAppText;
    }

    /**
     * Returns null when the session is restricted, the stored value is empty, the top-level JSON
     * cannot be parsed, or the parsed option list is null or empty; otherwise it returns the
     * filled data.
     */
    public static QualityOptionsData loadOptions(Context context) {
        if (SessionManager.instance.getSession().isRestricted()) {
            return null;
        }
        // With no stored preference, the empty default makes the method return null.
        String storeOptions = PrefsStore.getInstance(context).getString("match_quality_comment_options", "");
        if (!TextUtils.isEmpty(storeOptions)) {
            QualityOptionsData optionsData;
            if (TextUtils.isEmpty(storeOptions)) {
                optionsData = null;
            } else {
                optionsData = null;
                try {
                    // If this constructor throws, optionsData is still null and the method returns
                    // null; the JSONException is only printed.
                    JSONObject json = new JSONObject(storeOptions);
                    optionsData = new QualityOptionsData();
                    byte[] data = {};
                    byte[] key = {-126, -43};
                    // Each JSON key is produced at run time by the shared StringDecoder from a
                    // data array and a key array.
                    StringDecoder decoder = DecoderHolder.decoder;
                    optionsData.title = json.optString(decoder.decode(data, key));
                    optionsData.subtitle = json.optString(decoder.decode(new byte[]{},
                            new byte[]{}));
                    optionsData.hint = json.optString(decoder.decode(new byte[]{},
                            new byte[]{}));
                    optionsData.description = json.optString(decoder.decode(new byte[]{}, new byte[]{}));
                    // Options are parsed from the whole stored string, not from the JSONObject
                    // built above.
                    optionsData.options = QualityOption.parseOptions(storeOptions);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (optionsData == null) {
                return null;
            }
            List<QualityOption> options = optionsData.options;
            // An option set with no entries counts as absent.
            if (options != null && options.size() > 0) {
                return optionsData;
            }
        }
        return null;
    }

    @Override
    public void onPreCreate(Bundle savedInstanceState) {
        submitView = (LMTextView) findViewById3(R.id.dab);
        titleView = (LMTextView) findViewById3(R.id.dak);
        tipView = (LMTextView) findViewById3(R.id.ctx);
        optionList = (RecyclerView) findViewById3(R.id.bxp);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        optionList.setLayoutManager(layoutManager);

        // Without option data the adapter stays null, so the list shows no rows.
        if (options != null) {
            titleView.setAppText(preferAppText ? options.title : options.hint);
            tipView.setAppText(preferAppText ? options.subtitle : options.description);

            optionAdapter = new RecyclerViewAdapter(options.options);
        }
        optionList.setAdapter(optionAdapter);

        // Submitting is handed to OptionClickListener, which receives this dialog.
        submitView.setOnClickListener(new OptionClickListener(MatchQualityOptionsDialog.this));
        ((AppBridge) AppGlobals.settings).reportPushStatus(preferAppText, true);
    }

    @Override
    public void onPreShow() {
        // Passing null removes every pending callback and message on the handler, so runnables
        // posted before showing, such as QualityResultCallback's, never run.
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public DialogContract createDialogDelegate(Context context) {
        DialogContract.Builder builder = new DialogContract.Builder<>(context);
        // Height is 85 percent of the screen height, truncated to int: a 2000 px screen gives 1700
        // px.
        builder.inflateView(R.layout.rh, -1, (int) (DensityUtil.getScreenHeight(MatchQualityOptionsDialog.this.context) * 0.85));
        // The sheet sits at the bottom, spans the full width, dims the content behind it by 0.6
        // and is built non-cancelable.
        builder.gravity = Gravity.BOTTOM | Gravity.FILL_HORIZONTAL;
        builder.dimAmount = 0.6F;
        builder.setCancelable(false);
        return builder.build();
    }

    /**
     * Adapter over the option list that keeps exactly one selected row in selectedPosition and
     * reads and writes the enclosing dialog's comment.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter {

        public List<QualityOption> options;
        /**
         * Starts at 0, so the first row is highlighted before any tap.
         */
        public int selectedPosition = 0;

        public RecyclerViewAdapter(List<QualityOption> options) {
            this.options = options;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Every option uses the same row layout; onBindViewHolder decides whether its label or
            // its edit field is shown.
            View itemView = ChatUtils.inflate(viewGroup, R.layout.mh, viewGroup, false);
            ViewHolder holder = new ViewHolder(itemView);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            ViewHolder hold = (ViewHolder) viewHolder;
            QualityOption op = options.get(i);
            // Type 0 is a fixed label; any other type becomes a free-text row whose hint is the
            // option label and whose text is the shared comment.
            if (op.optionType == 0) {
                hold.labelView.setAppText(op.label);
                hold.labelView.setVisibility(View.VISIBLE);
                hold.editView.setVisibility(View.GONE);
            } else {
                hold.labelView.setAppText("");
                hold.editView.setFocusable(true);
                hold.editView.setAppHint(op.label);
                if (!TextUtils.isEmpty(comment)) {
                    hold.editView.setAppText(comment);
                    hold.editView.setSelection(comment.length());
                }
                hold.editView.setAppText(comment);
                hold.editView.setVisibility(View.VISIBLE);
                hold.labelView.setVisibility(View.GONE);
            }

            // The selected row gets the selected state on the row and the edit field, plus label
            // color 0xFFCD07FC; every other row is reset to 0xFF171717. The reset matters because
            // holders are recycled.
            if (selectedPosition == i) {
                hold.editView.setSelected(true);
                hold.labelView.setTextColor(0xFFCD07FC);
                hold.itemView.setSelected(true);
            } else {
                hold.editView.setSelected(false);
                hold.labelView.setTextColor(0xFF171717);
                hold.itemView.setSelected(false);
            }
        }

        @Override
        public int getItemCount() {
            return options.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            public LMTextView labelView;
            public LMEditText editView;

            /**
             * Sets up each row once per holder: a click listener on the whole row, a text watcher
             * that copies edits into the dialog's comment, and a touch listener on the edit field.
             */
            public ViewHolder(View root) {
                super(root);
                labelView = root.findViewById(R.id.cot);
                editView = root.findViewById(R.id.vn);
                root.setOnClickListener(this);
                editView.setFocusable(true);
                editView.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (s != null) {
                            // Every change in any free-text row overwrites the single comment
                            // field; null Editables are skipped.
                            MatchQualityOptionsDialog.this.comment = s.toString();
                        }
                    }
                });
                editView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Touching the row that is already selected returns false, so the edit
                        // field handles the touch itself, for example by placing the cursor.
                        int current = getAdapterPosition();
                        if (current == selectedPosition) {
                            return false;
                        }
                        // Both the old and the new row are rebound so the highlight moves; moving
                        // from row 0 to row 2 refreshes rows 0 and 2.
                        notifyItemChanged(selectedPosition);
                        selectedPosition = current;
                        notifyItemChanged(selectedPosition);
                        LMDialogFragmentProxy dialog = outerAdapter().outerDialog();
                        View input = editView;
                        Context dialogContext = dialog.context;
                        if (dialogContext != null) {
                            // The system service name is built by XORing each data byte with the
                            // two-byte key in turn and decoding the bytes as UTF-8; the service is
                            // then cast to InputMethodManager.
                            byte[] data = {};
                            byte[] key = {13, -39};
                            int index = 0;
                            int keyIndex = 0;
                            while (index < data.length) {
                                if (keyIndex >= 2) {
                                    keyIndex = 0;
                                }
                                data[index] ^= key[keyIndex];
                                index++;
                                keyIndex++;
                            }
                            Charset charset = StandardCharsets.UTF_8;
                            InputMethodManager inputManager = (InputMethodManager) dialogContext.getSystemService(new String(data,
                                    charset));
                            if (inputManager != null) {
                                // The edit field takes focus first, since showSoftInput acts on a
                                // view that has focus.
                                input.requestFocus();
                                inputManager.showSoftInput(input, 0);
                            }
                        }
                        // Returning true consumes the first touch on a newly selected row, so that
                        // touch only moves the selection and opens the keyboard.
                        return true;
                    }
                });
            }

            @Override
            public void onClick(View v) {
                LMDialogFragmentProxy dialog = MatchQualityOptionsDialog.this;
                // When the dialog has a context, any focused view in its window loses the soft
                // keyboard before the selection moves to this row.
                if (dialog.context != null) {
                    DialogContract contract = dialog.fragment.dialogDelegate;
                    // A missing dialog delegate throws only when DialogManager is debuggable. The
                    // IllegalStateException message wraps the dialog's string form between two
                    // decoded texts.
                    if (contract == null && DialogManager.SingletonHolder.INSTANCE.debuggable) {
                        StringBuilder builder = new StringBuilder();
                        byte[] data = {};
                        byte[] key = {63, 124};
                        int index = 0;
                        int keyIndex = 0;
                        while (index < data.length) {
                            if (keyIndex >= 2) {
                                keyIndex = 0;
                            }
                            data[index] ^= key[keyIndex];
                            index++;
                            keyIndex++;
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        StringBuilder message = builder.append(new String(data, charset)).append(dialog);
                        byte[] suffixData = {};
                        byte[] suffixKey = {-59, -50};
                        int suffixIndex = 0;
                        int suffixKeyIndex = 0;
                        while (suffixIndex < suffixData.length) {
                            if (suffixKeyIndex >= 2) {
                                suffixKeyIndex = 0;
                            }
                            suffixData[suffixIndex] ^= suffixKey[suffixKeyIndex];
                            suffixIndex++;
                            suffixKeyIndex++;
                        }
                        Charset suffixCharset = StandardCharsets.UTF_8;
                        String text = message.append(new String(suffixData, suffixCharset)).toString();
                        throw new IllegalStateException(text);
                    }
                    // Without a delegate or a window, focused stays null and the keyboard step is
                    // skipped.
                    View focused = null;
                    if (contract != null) {
                        WindowHost dialogView = ((Dialog2) contract).window;
                        if (dialogView != null) {
                            focused = dialogView.getView().getRootView().findFocus();
                        }
                    }
                    if (focused != null) {
                        Context dialogContext = dialog.context;
                        // Decoded the same way as in onTouch to name the service that is cast to
                        // InputMethodManager.
                        byte[] data = {};
                        byte[] key = {-94, 41};
                        int index = 0;
                        int keyIndex = 0;
                        while (index < data.length) {
                            if (keyIndex >= 2) {
                                keyIndex = 0;
                            }
                            data[index] ^= key[keyIndex];
                            index++;
                            keyIndex++;
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        InputMethodManager inputManager = (InputMethodManager) dialogContext.getSystemService(new String(data,
                                charset));
                        if (inputManager != null) {
                            inputManager.hideSoftInputFromWindow(focused.getWindowToken(), 0);
                        }
                    }
                }
                // The selection moves even when the dialog has no context.
                int current = getAdapterPosition();
                notifyItemChanged(selectedPosition);
                selectedPosition = current;
                notifyItemChanged(selectedPosition);
            }

            final RecyclerViewAdapter outerAdapter() {
                return RecyclerViewAdapter.this;
            }
        }

        final MatchQualityOptionsDialog outerDialog() {
            return MatchQualityOptionsDialog.this;
        }
    }
}
