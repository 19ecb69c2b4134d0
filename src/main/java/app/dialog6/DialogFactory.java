/*
 * Builds three kinds of dialog and returns each one unshown, so the caller must call show().
 * createTextDialog and createConfirmDialog inflate a layout into a MemoryDialog, centre and size
 * its window, then fill views and attach click listeners. createAlertDialog goes through
 * MyAlertDialog.Builder with a custom view and a positive button.
 */
package app.dialog6;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;
import com.lorvavan.security.util.MyAlertController;
import com.lorvavan.security.util.MyAlertDialog;

import app.analytics3.ParcelWriter;
import app.ui7.FloatingActivity;
import app.resource.ResourceHelper;
import app.util5.DensityUtil;
import app.util5.EventCallback;
import app.ui.dialog2.MemoryDialog;

public class DialogFactory {
    public static Dialog createTextDialog(final @NonNull FloatingActivity activity, String text, final EventCallback callback) {
        // Returns null for a null or finishing activity, so callers must check before calling
        // show().
        if (activity != null && !activity.isFinishing()) {
            final Dialog dialog = new MemoryDialog(activity, 0);
            // 1 is Window.FEATURE_NO_TITLE, and Android throws if a window feature is requested
            // after setContentView, so this order must stay.
            dialog.requestWindowFeature(1);
            dialog.setContentView(R.layout.fj);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            window.setBackgroundDrawableResource(R.drawable.fv);
            lp.x = 0;
            lp.y = 0;
            // Fixed width of 300 dp converted to pixels, for example 900 px at density 3.0; the
            // height follows the content.
            lp.width = DensityUtil.dpToPx(300.0f);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // lp was read from the window and edited in place; setAttributes applies the changes.
            window.setAttributes(lp);
            LMTextView tvText = dialog.findViewById(R.id.dct);
            tvText.setAppText(text);
            LMTextView tvConfirm = dialog.findViewById(R.id.iv);
            tvConfirm.setAppText(R.string.amg);
            tvConfirm.setOnClickListener(new DialogCallbackClickListener(dialog, callback));
            return dialog;
        } else {
            return null;
        }
    }

    public static Dialog createConfirmDialog(Context context, final EventCallback callback) {
        final MemoryDialog dialog = new MemoryDialog(context, R.style.ka);
        dialog.requestWindowFeature(1);
        dialog.setContentView(R.layout.gu);
        // Because the dialog is cancelable, the back key can close it with no report and no
        // callback.
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        TextView tvTitle = dialog.findViewById(R.id.boi);
        TextView tvMessage = dialog.findViewById(R.id.ka);
        // Only the view with id ka runs the callback. Each of the three listeners dismisses and
        // then reports action 1 with its own code: 5 here, 4 for the title and 3 for the close
        // icon.
        tvMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (callback != null) {
                    callback.onEvent(1, null);
                }
                ParcelWriter.reportAction(1, 5);
            }
        });
        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ParcelWriter.reportAction(1, 4);
            }
        });
        ImageView btnClose = dialog.findViewById(R.id.cah);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ParcelWriter.reportAction(1, 3);
            }
        });
        return dialog;
    }

    public static Dialog createAlertDialog(Activity activity, String message) {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(activity);
        View view = View.inflate(activity, R.layout.ga, null);
        MyAlertController.AlertParams p = builder.params;
        p.customView = view;
        // The positive button gets a listener that takes no action of its own.
        DialogInterface.OnClickListener l = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        };
        p.positiveText = ResourceHelper.getInstance().getString(R.string.amg);
        p.positiveListener = l;
        LMTextView tvMsg = view.findViewById(R.id.aia);
        tvMsg.setAppText(message);
        // create() builds the dialog but does not show it.
        return builder.create();
    }

    /**
     * Declares no methods; DialogButtonClickListener only checks that an instance was given.
     */
    public interface DialogCallback {
    }
}
