package app.bridge;

import android.view.View;

import com.lorbenix.lmdialogcomponent.DialogContract;
import com.lorvavan.live.R;

/**
 * Binds the resend dialog of a failed letter: "resend" closes the dialog and runs the given
 * listener, "cancel" only closes it.
 */
public final class ChatDialogViewListener implements DialogContract.OnViewCreatedListener {
    public final View.OnClickListener resendListener;

    public ChatDialogViewListener(View.OnClickListener resendListener) {
        this.resendListener = resendListener;
    }

    @Override
    public void onViewCreated(final DialogContract dialog, View dialogView) {
        dialogView.findViewById(R.id.hl_resend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                resendListener.onClick(v);
            }
        });
        dialogView.findViewById(R.id.hl_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
