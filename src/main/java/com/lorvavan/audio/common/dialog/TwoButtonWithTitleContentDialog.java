/*
 * Shows a dialog with a title, a message and two buttons, built on CustomDialogFragment and marked
 * deprecated. onAttach reads the Param from getArguments under PARAM_KEY. onCreateView later
 * inflates the layout, copies each non-empty string into its view and makes both buttons dismiss.
 * onCreateDialog sets the window to close on back press but not on a touch outside it. onStart
 * makes the window background transparent and sets its width to 300 dp.
 */
package com.lorvavan.audio.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import app.base.CustomDialogFragment;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

import app.ui.dialog2.MemoryDialog;
import app.util5.DensityUtil;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

@Deprecated
public class TwoButtonWithTitleContentDialog extends CustomDialogFragment {
    /**
     * Produced at class load by XORing five bytes with a two-byte mask repeated as 0, 1, 0, 1, 0,
     * then decoding as UTF-8.
     */
    public static final String PARAM_KEY;

    static {
        byte[] data = {-62, 46, -64, 46, -33};
        byte[] mask = {-78, 79};
        // XOR the bytes with the repeating mask
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= mask.length) {
                k = 0;
            }
            data[i] ^= mask[k];
        }
        PARAM_KEY = new String(data, StandardCharsets.UTF_8);
    }


    public Param param;
    public View rootView;
    public TextView titleView;
    public TextView contentView2;
    public LMTextView firstButton, secondButton;

    private TwoButtonWithTitleContentDialog() {

    }

    /**
     * A null view or a null or empty string is skipped, so layout text survives unset Param
     * fields.
     */
    public void setTextIfNotEmpty(TextView textView, String s) {
        if (textView != null && !TextUtils.isEmpty(s)) {
            textView.setText(s);
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Read in onAttach, which the fragment lifecycle runs before onCreateView, so param is
        // ready when the views are filled.
        Bundle bundle = getArguments();
        if (bundle != null) {
            param = (Param) bundle.getSerializable(PARAM_KEY);
        }
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle runs here, before onCreateDialog, so getTheme there returns this style.
        setStyle(STYLE_NO_TITLE, R.style.aej);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The dialog is built with the theme chosen in onCreate.
        Dialog dialog = new MemoryDialog(requireContext(), getTheme());

        dialog.setCanceledOnTouchOutside(false);
        // Back press may cancel the dialog, while the line above blocks touches outside it from
        // closing it.
        dialog.setCancelable(true);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment attaches the returned view itself.
        rootView = inflater.inflate(R.layout.ff, container, false);
        titleView = rootView.findViewById(R.id.title);
        contentView2 = rootView.findViewById(R.id.content);
        firstButton = rootView.findViewById(R.id.firstButton);
        firstButton.setOnClickListener(v -> dismiss());

        secondButton = rootView.findViewById(R.id.cev);
        secondButton.setOnClickListener(v -> dismiss());

        // When there is no Param, all four views keep their layout text.
        if (param != null) {
            setTextIfNotEmpty(titleView, param.title);
            setTextIfNotEmpty(contentView2, param.content);
            setTextIfNotEmpty(firstButton, param.firstButtonContent);
            setTextIfNotEmpty(secondButton, param.secondButtonContent);
        }
        return rootView;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }


    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        // getDialog is null when the fragment is not showing as a dialog, and then there is no
        // window to adjust.
        if (dialog == null) return;
        Window window = dialog.getWindow();
        if (window == null) return;

        // A fully transparent color leaves only the layout's own background visible.
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        WindowManager.LayoutParams regionParams = window.getAttributes();
        // Only the width is replaced, with 300 dp in pixels; the height stays as the window
        // already had it.
        regionParams.width = DensityUtil.dpToPx(300.0F);
        window.setAttributes(regionParams);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }


    /**
     * Public fields read directly by onCreateView; each one that is null or empty is ignored.
     */
    public static final class Param implements Serializable {
        public String title;
        public String content;
        public String firstButtonContent;
        public String secondButtonContent;

        public Param(Builder builder) {
            Objects.requireNonNull(null);
            throw null;
        }



        public static class Builder {

        }

    }

}
