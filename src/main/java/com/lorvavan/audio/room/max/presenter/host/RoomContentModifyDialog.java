package com.lorvavan.audio.room.max.presenter.host;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.lorbenix.lmviewcomponent.edittext.LMEditText;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.audio.bean.RoomInfo;
import com.lorvavan.audio.room.home.RoomInfoUpdateViewModel;
import com.lorvavan.live.R;

import app.bridge.ClickHandler2;
import app.model7.RoomState;
import room.content.modify.RoomContentSubmitListener;

/**
 * The dialog in which the host edits one of the room texts (title, description or welcome
 * message). Save (ClickHandler2 kind 8) sends the text through {@link #viewModel}; the reply is
 * handled by RoomModifyCallback, which writes it into {@link #roomState} on success.
 */
public class RoomContentModifyDialog extends Dialog {

    public enum Type {
        Title, Des, Welcome
    }

    public final Context context;
    public final RoomState roomState;
    public final Type type;
    /** Sends the edit to the server. */
    public final RoomInfoUpdateViewModel viewModel = new RoomInfoUpdateViewModel();
    public LMEditText inputView;
    public LMTextView lengthView;

    public RoomContentModifyDialog(Context context, RoomState roomState, Type type) {
        super(context);
        this.context = context;
        this.roomState = roomState;
        this.type = type != null ? type : Type.Title;
    }

    /** The most characters the text of a type may have. */
    public static int maxLengthOf(Type type) {
        if (type == Type.Des) {
            return 200;
        }
        if (type == Type.Welcome) {
            return 100;
        }
        return 20;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sb_room_content_modify_dialog);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        LMTextView titleView = findViewById(R.id.sb_modify_title);
        lengthView = findViewById(R.id.sb_modify_length);
        inputView = findViewById(R.id.sb_modify_input);
        if (type == Type.Des) {
            titleView.setAppText(R.string.sb_room_modify_des);
        } else if (type == Type.Welcome) {
            titleView.setAppText(R.string.sb_room_modify_welcome);
        } else {
            titleView.setAppText(R.string.sb_room_modify_title);
        }
        inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLengthOf(type))});
        String current = currentText();
        inputView.setAppText(current);
        inputView.setSelection(inputView.length());
        updateInputLength(inputView.length());
        inputView.addTextChangedListener(new RoomTitleWatcher(this));
        inputView.setOnEditorActionListener(new RoomContentSubmitListener(this));
        findViewById(R.id.sb_modify_submit).setOnClickListener(new ClickHandler2(this, 8));
    }

    /** The room's present text of this dialog's type. */
    public String currentText() {
        RoomInfo info = roomState != null ? roomState.roomInfo : null;
        if (info == null) {
            return "";
        }
        String text = type == Type.Des ? info.description
                : type == Type.Welcome ? info.welcome : info.roomTitle;
        return text != null ? text : "";
    }

    /** Shows the input length against the maximum. */
    public void updateInputLength(int length) {
        if (lengthView != null) {
            lengthView.setAppText(context.getString(R.string.sb_room_modify_length, length,
                    maxLengthOf(type)));
        }
    }
}
