/*
 * Reports face upload progress back to a PortraitHeadDialogFra. Both callbacks post their work to
 * the main thread before touching the dialog's views. onUploadComplete shows the dialog's loading
 * overlay; onUploadResult hides and clears that overlay, shows a success or failure toast, resets
 * the portrait selection on success, and then sends a report whose callback posts a task built
 * from the dialog.
 */
package com.lorvavan.audio.person.relation;

import com.lorvavan.live.R;

import exec.MainThread;
import app.face.FaceUploader;
import app.net.request.HttpHelper;
import app.session4.SessionManager;
import app.live.config.ToastUtils;
import app.util5.EventCallback;

import java.util.Objects;

public class PortraitHeadUploadListener implements FaceUploader.UploadListener {

    public final PortraitHeadDialogFra portraitDialog;

    public PortraitHeadUploadListener(PortraitHeadDialogFra dlg) {
        this.portraitDialog = dlg;
    }

    @Override
    public void onUploadResult(int receiver, int sender, Object usageTime) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                if (portraitDialog.loadingDialog != null) {
                    portraitDialog.loadingDialog.hide();
                    // Setting the field to null makes the dialog's next showLoadingDialog call
                    // create a new overlay.
                    portraitDialog.loadingDialog = null;
                }
                if (receiver == 1) {
                    PortraitHeadDialogFra dialog = portraitDialog;
                    SessionManager.instance.getSession().clone();
                    Objects.requireNonNull(dialog);
                    if (portraitDialog.userInfo != null) {
                        String url = SessionManager.instance.getSession().portraitUrl;
                    }

                    // Passing "" deselects every item whose value is not empty, so no portrait
                    // remains marked as chosen after a successful upload.
                    portraitDialog.updateSelection("");
                    ToastUtils.showToastRes(portraitDialog.context, R.string.en, 0);
                } else {
                    ToastUtils.showToastRes(portraitDialog.context, R.string.em, 0);
                }
                // The report is sent after both success and failure; its callback reposts to the
                // main thread before using the dialog.
                HttpHelper.sendReport(new EventCallback() {
                    @Override
                    public void onEvent(int status, Object result) {
                        MainThread.post(new androidx.core.widget.c_2(portraitDialog, 18));
                    }
                }, "");
            }
        });
    }

    @Override
    public void onUploadComplete() {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                portraitDialog.showLoadingDialog();
            }
        });
    }

}
