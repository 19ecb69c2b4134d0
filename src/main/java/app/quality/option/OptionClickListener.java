/*
 * Handles the submit click of the match-quality options dialog. It checks that options exist and
 * that no submission is under way, reads the selected position, collects the typed text for a
 * text-type option, and then sends a MatchQualityRequest whose callback is a QualityResultCallback
 * for the same dialog. The dialog's selectionChanged flag serves as the guard against sending
 * twice.
 */
package app.quality.option;

import android.text.TextUtils;
import android.view.View;

import app.bridge2.AppBridge;

import app.context.AppGlobals;

import com.lorbenix.lmviewcomponent.edittext.LMEditText;
import com.lorvavan.common.http.HttpManager;
import com.lorvavan.live.R;
import com.lorvavan.quality.MatchQualityOptionsDialog;
import com.lorvavan.quality.QualityResultCallback;

public class OptionClickListener implements View.OnClickListener {

    public final MatchQualityOptionsDialog dialog;

    public OptionClickListener(MatchQualityOptionsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // A set selectionChanged means a request has already been started from this dialog, so
        // further clicks are ignored.
        if (dialog.options == null
                || dialog.options.options == null
                || dialog.options.options.size() == 0
                || dialog.selectionChanged) {
            return;
        }
        ((AppBridge) AppGlobals.settings).reportPushStatus(dialog.preferAppText, false);
        int clickPosition = dialog.optionAdapter.selectedPosition;
        if (clickPosition < 0) {
            return;
        }
        dialog.selectionChanged = true;
        // Defaults to the first option's id, which is replaced only when clickPosition lies inside
        // the list.
        int optionId = dialog.options.options.get(0).optionId;
        String content = "";
        if (clickPosition < dialog.options.options.size()) {
            optionId = dialog.options.options.get(clickPosition).optionId;
            if (dialog.options.options.get(clickPosition).optionType == 1) {
                // current is text type
                View selectedView = dialog.optionList.getLayoutManager().findViewByPosition(clickPosition);
                // If the row view or its edit field is not found, content stays empty and the
                // request is still sent.
                if (selectedView != null) {
                    LMEditText textView = (LMEditText) selectedView.findViewById(R.id.vn);
                    if (textView != null) {
                        content = textView.getText().toString();
                        // An empty text answer resets the guard and returns without sending, so
                        // the user can type and click again.
                        if (TextUtils.isEmpty(content)) {
                            dialog.selectionChanged = false;
                            return;
                        }
                    }
                }
            }
        }

        // The dialog's title and hint fill the token and userId slots of the request.
        MatchQualityRequest request = new MatchQualityRequest(
                dialog.title, dialog.hint, optionId, content,
                new QualityResultCallback(dialog));
        HttpManager.getInstance().send(request);
    }

}
