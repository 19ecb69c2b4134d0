/*
 * Full-width, undimmed prompt that answers a union sign request. Confirm and cancel each report
 * their own counter and send a UnionSignRequest for the message's union id through HttpManager.
 * Confirm sends 1 with a UnionSignConfirmCallback, and cancel sends 0 with a
 * UnionSignCancelCallback. Only the cancel path dismisses the dialog here; after confirm it stays
 * open.
 */
package com.lorvavan.videochat.dialog;

import api.UnionSignRequest;
import app.exposure.EventReporter;
import app.text.CommonHelper;
import app.ui7.MatchUnionSignCallback;
import page.UnionSignCancelCallback;
import page.UnionSignConfirmCallback;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.lorbenix.lmdialogcomponent.DialogContract;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.live.R;

public class MatchUnionSignDialog extends LMDialogProxy implements View.OnClickListener {

    public LMTextView confirmButton;
    public LMTextView cancelButton;
    public LMTextView messageView;
    public Listener listener;

    public MatchUnionSignDialog(Context context, Listener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public DialogContract createDialog(Context context) {
        DialogContract.Builder builder = CommonHelper.newDialog(context, R.layout.xq);
        builder.gravity = Gravity.FILL_HORIZONTAL;
        // A dimAmount of 0 leaves the screen behind the dialog undimmed.
        builder.dimAmount = 0;
        return builder.build();
    }

    @Override
    public void onCreate() {
        confirmButton = (LMTextView) findViewById(R.id.an);
        cancelButton = (LMTextView) findViewById(R.id.am);
        messageView = (LMTextView) findViewById(R.id.das);
        LMTextView titleView = (LMTextView) findViewById(R.id.ctl);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (R.id.an == viewId) {
            if (listener != null) {
                // The cast assumes the listener is a MatchUnionSignCallback. Its message supplies
                // the union id, and the listener itself is handed to the response callback.
                MatchUnionSignCallback signListener = (MatchUnionSignCallback) listener;
                EventReporter.saveCounts(1, 335);
                String unionId = signListener.message.getUnionId();
                UnionSignConfirmCallback callback = new UnionSignConfirmCallback(signListener);
                // The second argument is 1 for confirm and 0 for cancel, and the callback type
                // differs in the same way.
                UnionSignRequest request = new UnionSignRequest(unionId, 1, callback);
                HttpManager.getInstance().send(request);
            }
        } else if (R.id.am == viewId) {
            if (listener != null) {
                MatchUnionSignCallback signListener = (MatchUnionSignCallback) listener;
                EventReporter.saveCounts(1, 336);
                String unionId = signListener.message.getUnionId();
                UnionSignCancelCallback callback = new UnionSignCancelCallback(signListener);
                UnionSignRequest request = new UnionSignRequest(unionId, 0, callback);
                HttpManager.getInstance().send(request);
            }
            // Dismisses whether or not a listener is set.
            dismiss();
        }
    }

    /**
     * Empty marker type; onClick casts it to MatchUnionSignCallback.
     */
    public interface Listener {
    }
}
