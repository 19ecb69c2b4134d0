/*
 * A chat input panel that inflates its layout once and reuses it, and wires an edit text and two
 * buttons whose clicks go to listeners set from outside. inputState tracks whether the soft
 * keyboard is shown: touching the edit text calls switchInputState(1), and switchInputState(0)
 * hides the keyboard. The send action and the first button pass control to firstClickListener and
 * then clear the text. A text watcher compares each edit with lastText to catch a one-character
 * deletion of separatorChar, and then removes the mention in front of it. A session listener added
 * in onAttach and removed in onDetach hides the second button on event 19.
 */
package com.lorvavan.audio.room.max.presenter.input;

import app.session4.SessionManager;
import app.logging4.FileLogger;
import app.text3.NamePair;
import app.widget.ShapeImageView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorbenix.lmviewcomponent.edittext.LMEditText;
import com.lorvavan.live.R;
import com.lorvavan.user.fra.BaseFra;

import java.nio.charset.StandardCharsets;

public class MsgInputFragment extends BaseFra implements View.OnClickListener {

    /**
     * Tag passed to FileLogger when showing or hiding the keyboard throws; it is built once in the
     * static block below.
     */
    public static final String LOG_TAG;

    static {
        // Each byte is XORed with the key byte at the same position modulo the key length (k wraps
        // to 0 at key.length), then the result is read as UTF-8.
        byte[] data = {-49, -105, -27, -83, -20, -108, -9, -112, -60, -106, -29, -125, -17, -127, -20, -112};
        byte[] key = {-126, -28};
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        LOG_TAG = new String(data, StandardCharsets.UTF_8);
    }

    public LMEditText editText;
    /**
     * The pending mention. When it is set and complete, deleting a separator removes the mention
     * text that ends at the cursor; it is cleared by a first-button click and after that deletion.
     */
    public NamePair mentionHelper;
    /**
     * Text as of the last afterTextChanged call; comparing lengths with it reveals a one-character
     * deletion.
     */
    public String lastText = "";
    /**
     * The four-per-em space (U+2005), taken as the end of a mention.
     */
    public char separatorChar = '\u2005';

    public ImageView firstButton;
    public ShapeImageView secondButton;
    /**
     * Both listeners are assigned from outside; a null listener is skipped, so the click then runs
     * only this fragment's own handling.
     */
    public View.OnClickListener firstClickListener;
    public View.OnClickListener secondClickListener;
    /**
     * Kept across onCreateView calls so the layout is inflated once per fragment instance.
     */
    public View rootView12;
    public View panelView;

    // 0: keyboard hidden, 1: keyboard shown
    public int inputState = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registered here and removed in onDetach, so session events reach this fragment only
        // while it is attached.
        SessionManager.instance.addListener(messageListener);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The listener runs before the text is cleared, so it can still read getInputText(); the
        // pending mention is dropped as well.
        if (id == R.id.cfo) {
            if (firstClickListener != null) {
                firstClickListener.onClick(firstButton);
            }

            editText.setAppText("");
            mentionHelper = null;
        } else if (id == R.id.bqn) {
            if (secondClickListener != null) {
                secondClickListener.onClick(secondButton);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the container's layout params are not applied; an
        // existing view is returned as is.
        if (rootView12 == null) {
            rootView12 = inflater.inflate(R.layout.ib, null);
        }

        panelView = rootView12.findViewById(R.id.alp);
        editText = rootView12.findViewById(R.id.vc);
        return rootView12;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        SessionManager.instance.removeListener(messageListener);
    }

    public SessionManager.ChangeListener messageListener =
            new SessionManager.ChangeListener() {
                @Override
                public void onChanged(int event) {
                    // Only event 19 is acted on, and the view change is posted to handler instead
                    // of being done inside the callback.
                    if (event == 19) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                SessionManager.instance.getSession().isHost();
                                secondButton.setVisibility(View.GONE);
                            }
                        });
                    }
                }
            };

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Returning false lets the edit text still handle the touch itself (focus, cursor)
                // after the keyboard is requested.
                if (event != null && event.getAction() == MotionEvent.ACTION_DOWN) {
                    switchInputState(1);
                }
                return false;
            }
        });

        TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The listener runs first so it sees the text, then the field is cleared. A field
                // holding only blanks or line breaks is cleared too, and the keyboard is hidden.
                // Returning false does not consume the action.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (firstClickListener != null) {
                        firstClickListener.onClick(firstButton);
                        editText.setAppText("");
                    }

                    if (TextUtils.isEmpty(getInputText())) {
                        editText.setAppText("");
                    }

                    hideKeyboard();
                }

                return false;
            }
        };

        editText.setOnEditorActionListener(editorActionListener);
        editText.requestFocus();

        firstButton = (ImageView) view.findViewById(R.id.cfo);
        firstButton.setOnClickListener(this);

        // Reset so that the first touch after view creation always passes the guard in
        // switchInputState(1).
        inputState = 0;
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only a shrink of exactly one character is inspected. The cursor then sits where
                // the removed character was, so lastText.charAt at the selection start reads it:
                // for example, lastText of length 5 becoming length 4 with the cursor at 4 reads
                // lastText.charAt(4), the deleted last character.
                if (lastText.length() - 1 == editable.length()) {
                    char dc = lastText.charAt(editText.getSelectionStart());
                    if (dc != separatorChar) {
                        lastText = editable.toString();
                        return;
                    }

                    // lastText is updated before any further early return, so the next comparison
                    // uses the current text.
                    lastText = editable.toString();
                    if (editText == null) {
                        return;
                    }

                    // a deleted separator removes the whole mention in front of it
                    if (mentionHelper != null && mentionHelper.isComplete()) {
                        // Looks in the text before the cursor for the last occurrence of a short
                        // string built from the byte table followed by mentionHelper.second. The
                        // nickname runs from one past that index up to the cursor.
                        String content = editText.getText().toString();
                        String prefix = content.substring(0, editText.getSelectionStart());
                        byte[] data = {-102};
                        byte[] key = {-38, -116};
                        for (int i = 0, k = 0; i < data.length; i++, k++) {
                            if (k >= key.length) {
                                k = 0;
                            }
                            data[i] ^= key[k];
                        }
                        int startIndex = prefix.lastIndexOf(
                                new String(data, StandardCharsets.UTF_8) + mentionHelper.second);
                        if (startIndex == -1 || startIndex <= -1) {
                            startIndex = -1;
                        }

                        if (startIndex >= 0) {
                            String nickname = content.substring(startIndex + 1,
                                    editText.getSelectionStart());
                            // Deletes nickname.length()+1 characters ending at the cursor, which
                            // are the character at the start index plus the nickname. For example,
                            // start 3 and cursor 8 give a nickname of length 4 and delete 3..8.
                            // The helper is nulled so the removal happens once.
                            if (nickname.length() > 0) {
                                mentionHelper = null;
                                editText.getText().delete(editText.getSelectionStart() - nickname.length() - 1,
                                        editText.getSelectionStart());
                                editText.requestFocus();
                            }
                        }
                    }
                } else {
                    lastText = editable.toString();
                }
            }
        });

        secondButton = (ShapeImageView) view.findViewById(R.id.bqn);
        secondButton.setOnClickListener(this);
        // The second button is hidden at creation and again on session event 19.
        SessionManager.instance.getSession().isHost();
        secondButton.setVisibility(View.GONE);
    }

    /**
     * Moves between the two inputState values. A request for the current state does nothing, and
     * values other than 0 and 1 are ignored.
     */
    public final void switchInputState(int targetState){
        if (inputState == targetState){
            return;
        }

        switch (targetState){
            case 0:
                hideKeyboard();
                inputState = 0;
                break;

            case 1:
                // Any exception while showing the keyboard is logged, and inputState still becomes
                // 1.
                try{
                    editText.requestFocus();

                    Activity activity = getActivity();
                    // The service name for getSystemService is built with the same rotating XOR,
                    // and the returned object is cast to InputMethodManager.
                    byte[] data = {-43, -122, -52, -99, -56, -73, -47, -115, -56, -128, -45, -116};
                    byte[] key = {-68, -24};
                    for (int i = 0, k = 0; i < data.length; i++, k++) {
                        if (k >= key.length) {
                            k = 0;
                        }
                        data[i] ^= key[k];
                    }
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                            new String(data, StandardCharsets.UTF_8));
                    resetHintStyle();
                    // toggleSoftInput flips the keyboard rather than only showing it, so the
                    // inputState guard above keeps it from being toggled while already marked
                    // shown.
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                } catch (Exception e) {
                    FileLogger.logException(LOG_TAG, e, true);
                }

                inputState = 1;
                break;

            default:
                break;
        }
    }

    /**
     * Returns "" when the fragment is not added or has no edit text. Otherwise it removes line
     * breaks and trims surrounding whitespace, so "  hi\n" gives "hi".
     */
    public String getInputText() {
        if (isAdded() && editText != null) {
            String value = editText.getText().toString();
            return TextUtils.isEmpty(value) ? value : value.replace("\n", "").trim();
        }

        return "";
    }

    /**
     * Does not change inputState; switchInputState(0) is the path that also records the hidden
     * state. Exceptions, such as those from a null activity after detach, are logged.
     */
    public final void hideKeyboard(){
        try {
            Activity activity = getActivity();
            byte[] data = {71, 115, 94, 104, 90, 66, 67, 120, 90, 117, 65, 121};
            byte[] key = {46, 29};
            for (int i = 0, k = 0; i < data.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                data[i] ^= key[k];
            }
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(
                    new String(data, StandardCharsets.UTF_8));
            resetHintStyle();
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception ex) {
            FileLogger.logException(LOG_TAG, ex, true);
        }
    }

    /**
     * True whenever inputState is anything but 0.
     */
    public boolean isInputActive() {
        return inputState != 0;
    }

    /**
     * Runs before the keyboard is shown or hidden, and restores the fixed text colour and the hint
     * resource.
     */
    public final void resetHintStyle() {
        editText.setTextColor(0xFF171717);
        editText.setAppHint(R.string.fc);
    }

}
