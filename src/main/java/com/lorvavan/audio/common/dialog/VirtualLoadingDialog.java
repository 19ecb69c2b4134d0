/*
 * Shows a 260dp-wide, non-cancelable dialog with a progress bar, a percentage label and a status
 * text that changes with each band of ten progress points. onCreateView inflates the layout, wires
 * the close button to this class's onClick and renders the stored progress field. As a result, a
 * value set before the view exists is shown once it is created. updateProgress stores the value
 * and updates each view only if that view is non-null. Touches outside and the back key do not
 * cancel the dialog.
 */
package com.lorvavan.audio.common.dialog;

import app.widget.AsyncImageView;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.base.CustomDialogFragment;
import app.ui.dialog2.MemoryDialog;
import app.util5.DensityUtil;
import app.text.ConvertHelper;
import helper.ConnectionFactory;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class VirtualLoadingDialog extends CustomDialogFragment implements View.OnClickListener {

    /**
     * 进度值
     */
    public int progress = 0;

    public LMTextView percentText;
    public LMTextView statusText;

    @Override
    public void onClick(View v) {
        // Only the close button registers this listener, so other views never reach here.
        if (v == closeButton) {
            dismiss();
        }
    }

    public AsyncImageView closeButton;
    public ProgressBar progressBar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies a no-title style with a theme that onCreateDialog passes on to MemoryDialog
        // through getTheme().
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ads);
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        MemoryDialog dialog = new MemoryDialog(requireContext(), getTheme());
        // With both flags off, neither an outside touch nor the back key cancels the dialog;
        // inside this class, dismissal goes through the close button.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.hv, container, false);

        closeButton = contentView.findViewById(R.id.td);
        closeButton.setOnClickListener(this);
        progressBar = contentView.findViewById(R.id.buq);
        statusText = contentView.findViewById(R.id.ctz);
        percentText = contentView.findViewById(R.id.ctn);
        FrameLayout focusLayout = contentView.findViewById(R.id.zn);

        updateProgress(progress);
        return contentView;
    }

    private void updateProgress(int progress) {
        this.progress = progress;
        if (percentText != null) {
            // Builds the label as the number followed by a one-character suffix recovered by the
            // XOR loop below, then sets it on percentText.
            StringBuilder builder = ConvertHelper.newBuilderWith(progress);
            byte[] encoded = {-3};
            byte[] key = {-40, 22};
            int i = 0;
            int j = 0;
            // The payload is a single byte, so the loop runs once and uses only the first key
            // byte.
            while (i < 1) {
                if (j >= 2) {
                    j = 0;
                }
                encoded[i] ^= key[j];
                i++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            ConnectionFactory.appendAndSetText(builder, new String(encoded, charset), percentText);
        }
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
        if (statusText != null) {
            // Bands of ten choose the status text. For example, 35 matches 30 to 39 and gets the
            // fourth entry. Values of 80 and above, and any negative value, fall through to the
            // final else.
            if (progress >= 0 && progress < 10) {
                statusText.setAppText(R.string.jv);
            } else if (progress >= 10 && progress < 20) {
                statusText.setAppText(R.string.jw);
            } else if (progress >= 20 && progress < 30) {
                statusText.setAppText(R.string.jx);
            } else if (progress >= 30 && progress < 40) {
                statusText.setAppText(R.string.jy);
            } else if (progress >= 40 && progress < 50) {
                statusText.setAppText(R.string.jz);
            } else if (progress >= 50 && progress < 60) {
                statusText.setAppText(R.string.ka);
            } else if (progress >= 60 && progress < 70) {
                statusText.setAppText(R.string.kb);
            } else if (progress >= 70 && progress < 80) {
                statusText.setAppText(R.string.kc);
            } else {
                statusText.setAppText(R.string.kd);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        final Window window = dialog.getWindow();
        if (window == null) {
            return;
        }

        // Width is applied here once the dialog and its window exist; if either is missing, the
        // step is skipped and the default width remains.
        final WindowManager.LayoutParams params = window.getAttributes();
        params.width = DensityUtil.dpToPx(260.0F);
        window.setAttributes(params);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
