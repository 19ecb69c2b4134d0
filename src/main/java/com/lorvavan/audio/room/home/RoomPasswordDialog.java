package com.lorvavan.audio.room.home;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.lorbenix.lmdialogcomponent.DialogContract;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorvavan.live.R;

import app.live.config.ToastUtils;
import app.model7.RoomDataPayload;
import app.model7.RoomState;
import app.util5.DensityUtil;
import app.widget3.IdentifyingCodeView;
import room.home.listener.RoomPasswordCancelListener;
import room.home.listener.RoomPasswordLinkSpan;
import room.home.listener.RoomPasswordSubmitListener;
import room.home.listener.RoomPasswordViewToggle;

/**
 * The four-digit room password: set by the owner (RoomEdit) or asked of a visitor before joining
 * (RoomPasswordVerification), who may also ask the owner for it through the link.
 */
public class RoomPasswordDialog extends LMDialogFragmentProxy {

    public enum Type {
        RoomEdit, RoomPasswordVerification
    }

    public final Type type;
    public final RoomState roomState;
    public final RoomDataPayload roomData;
    public final RoomInfoUpdateViewModel viewModel = new RoomInfoUpdateViewModel();
    public View contentView;
    public IdentifyingCodeView codeInput;
    public View submitButton;

    public RoomPasswordDialog(RoomState roomState, Type type) {
        this.roomState = roomState;
        this.type = type;
        this.roomData = new RoomDataPayload(roomState.roomInfo);
    }

    @Override
    public DialogContract createDialogDelegate(Context context) {
        DialogContract.Builder builder = new DialogContract.Builder<>(context);
        builder.inflateView(R.layout.room_password_dialog, DensityUtil.dpToPx(300.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        builder.setCancelable(true);
        return builder.build();
    }

    @Override
    public void onPreCreate(@Nullable Bundle savedInstanceState) {
        contentView = findViewById3(R.id.password_root);
        codeInput = findViewById3(R.id.password_code);
        submitButton = findViewById3(R.id.password_submit);
        codeInput.setInputCompleteListener(new RoomPasswordViewToggle(this));
        submitButton.setAlpha(0.3f);
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(new RoomPasswordSubmitListener(this));
        findViewById3(R.id.password_cancel).setOnClickListener(new RoomPasswordCancelListener(this));
        TextView link = findViewById3(R.id.password_link);
        if (type == Type.RoomPasswordVerification) {
            SpannableString text = new SpannableString(link.getText());
            text.setSpan(new RoomPasswordLinkSpan(this), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            link.setText(text);
            link.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            link.setVisibility(View.GONE);
        }
    }

    public void showToast(int resId) {
        ToastUtils.showToastRes(context, resId, 0);
    }
}
