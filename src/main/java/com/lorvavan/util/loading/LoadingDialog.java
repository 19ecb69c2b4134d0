/*
 * Loading dialog whose whole content is a LoadingView. createDialog builds the centered Dialog2
 * around a new view with dimAmount 0, and onCreate reads that view back from the dialog window,
 * applies the cancelable flag from options and shows the options message. LoadingManager fills
 * options before show, so they are in place when onCreate runs.
 */
package com.lorvavan.util.loading;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;

import app.window.WindowHost;

import controller.DefaultDialogController;
import controller.DialogController;

public class LoadingDialog extends LMDialogProxy {
  public LoadingOptions options;
  public LoadingView loadingView;

  public LoadingDialog(Context context) {
    super(context);
  }

  @Override
  public Dialog2 createDialog(Context context) {
    Dialog2.Builder builder = new Dialog2.Builder<>(context);

    LoadingView loadingView = new LoadingView(context, null);

    builder.width = -1000;
    builder.view = loadingView;
    builder.height = -1000;
    builder.maxHeight = -1000;
    builder.gravity = Gravity.CENTER;
    builder.dimAmount = 0f;

    return (Dialog2) builder.build();
  }

  @Override
  public void onCreate() {
    Dialog2 dialog = ((DefaultDialogController) getHelper()).dialog;
    WindowHost content;
    View view;
    if (dialog != null && (content = dialog.window) != null) {
      view = content.getView();
    } else {
      view = null;
    }
    // loadingView is assigned only here, not in createDialog, so readers such as the update path
    // in LoadingManager.showLoading rely on onCreate having run; the cast assumes the window view
    // is the LoadingView set in createDialog.
    loadingView = (LoadingView) view;

    DialogController helper = getHelper();
    LoadingOptions options = this.options;
    // The cancelable flag is copied into both the dialog's and the content's cancelable
    // flags. With no options, both become false.
    boolean cancelable = options == null ? false : options.cancelable;
    Dialog2 helperDialog = ((DefaultDialogController) helper).dialog;
    if (helperDialog != null) {
      helperDialog.cancelable = cancelable;
      WindowHost helperContent = helperDialog.window;
      if (helperContent != null) {
        helperContent.active = cancelable;
      }
    }

    // A null or empty message skips setMessage, leaving the message view as the layout left it.
    if (options != null && !TextUtils.isEmpty(options.message)) {
      loadingView.setMessage(this.options.message);
    }
  }

  public static class LoadingOptions {
    public String message;
    public boolean cancelable;
  }
}
