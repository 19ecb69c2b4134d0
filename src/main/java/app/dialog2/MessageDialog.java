package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import codec.DecoderHolder;
import utils.ResourceUtils;

/**
 * A message with confirm and cancel buttons, both handed to the listener; extraValue keeps what the
 * message is about (e.g. the position of the file to remove).
 */
public class MessageDialog extends Dialog {
    public int extraValue;

    public MessageDialog(Context context, String message, View.OnClickListener listener) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(context);
        text.setText(message);
        Button confirm = new Button(context);
        confirm.setId(ResourceUtils.getIdentifier(context, "", DecoderHolder.decode(new byte[]{}, new byte[]{})));
        confirm.setText(android.R.string.ok);
        confirm.setOnClickListener(listener);
        Button cancel = new Button(context);
        cancel.setId(View.generateViewId());
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(listener);
        layout.addView(text);
        layout.addView(confirm);
        layout.addView(cancel);
        setContentView(layout);
    }
}
