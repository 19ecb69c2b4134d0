/*
 * Shows a titled two-button confirmation dialog whose texts come from string resources. Only the
 * confirm action does work: it sends a StatusTask for the given tid through HttpManager, with a
 * PostResultCallback carrying the context, finish flag and listener to handle the result. Cancel
 * does nothing.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import api.task.StatusTask;

import app.resource.ResourceHelper;

import com.lorvavan.audio.common.dialog.TwoButtonWithTitleDialog;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.live.R;

public class DialogHelper {

    public static void showConfirmDialog(String tid, boolean finishOnSuccess, Context context, FragmentManager fragmentManager, ButtonClickListener listener) {
        String title = ResourceHelper.getInstance().getString(R.string.yw);
        String positive = ResourceHelper.getInstance().getString(R.string.dn);
        String negative = ResourceHelper.getInstance().getString(R.string.ayy);

        TwoButtonWithTitleDialog.DialogCallback callback = new TwoButtonWithTitleDialog.DialogCallback() {
            @Override
            public void onConfirm() {
                StatusTask task = new StatusTask(tid, new PostResultCallback(context, finishOnSuccess, listener));
                HttpManager.getInstance().send(task);
            }

            @Override
            public void onCancel() {
            }
        };
        TwoButtonWithTitleDialog.Param param = new TwoButtonWithTitleDialog.Param();
        param.title = title;
        param.content = null;
        // The negative label goes on the first button and the positive label on the second.
        param.firstButtonContent = negative;
        param.secondButtonContent = positive;
        TwoButtonWithTitleDialog dialog = new TwoButtonWithTitleDialog();
        Bundle bundle = new Bundle();
        // The parameters travel in the fragment's argument bundle, while the callback is assigned
        // as a plain field and is not part of that bundle.
        bundle.putSerializable(TwoButtonWithTitleDialog.ARG_PARAM, param);
        dialog.saveFragmentState(bundle);
        dialog.callback = callback;
        dialog.showDialog(fragmentManager, "");
    }

    /**
     * ResultToastRunnable calls onCancel with a null view after a successful request, so
     * implementations must accept null.
     */
    public interface ButtonClickListener {
        void onConfirm(View v);

        void onCancel(View v);
    }

}
