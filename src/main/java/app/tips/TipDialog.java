package app.tips;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbenix.lmdialogcomponent.DialogContract;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;

import app.dialog.OnCloseListener;
import codec.DecoderHolder;

/**
 * A small centered tip: its text and a close button that tells the listener. newInstance takes
 * the padding and the text size (both in dp/sp) and the text.
 */
public class TipDialog extends LMDialogFragmentProxy {
    public static final String DEFAULT_TEXT = DecoderHolder.decode(new byte[]{}, new byte[]{});

    public int padding;
    public int textSize;
    public String text;
    public OnCloseListener listener;

    public static TipDialog newInstance(int padding, int textSize, String text) {
        TipDialog dialog = new TipDialog();
        dialog.padding = padding;
        dialog.textSize = textSize;
        dialog.text = text;
        return dialog;
    }

    @Override
    public DialogContract createDialogDelegate(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (padding * density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setBackgroundColor(Color.WHITE);
        content.setPadding(pad, pad, pad, pad);

        TextView message = new TextView(context);
        message.setText(text);
        message.setTextColor(0xFF212121);
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        content.addView(message);

        TextView close = new TextView(context);
        close.setText(android.R.string.ok);
        close.setTextColor(0xFF1E88E5);
        close.setPadding(pad, pad, pad, 0);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClose();
                } else {
                    dismiss();
                }
            }
        });
        content.addView(close);

        DialogContract.Builder builder = new DialogContract.Builder(context);
        builder.view = content;
        builder.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        builder.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        builder.gravity = Gravity.CENTER;
        builder.setCancelable(false);
        return builder.build();
    }
}
