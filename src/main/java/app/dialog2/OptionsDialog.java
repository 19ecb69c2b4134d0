package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lorvavan.live.R;

/**
 * The attachment options of a support ticket: choose a file, or cancel. Both buttons go to the listener,
 * which tells them apart by pickButton.
 */
public class OptionsDialog extends Dialog {
    public final Button pickButton;

    public OptionsDialog(Context context, View.OnClickListener listener) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        pickButton = new Button(context);
        pickButton.setText(R.string.g9_ticket_pick_file);
        pickButton.setOnClickListener(listener);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(listener);
        layout.addView(pickButton);
        layout.addView(cancel);
        setContentView(layout);
    }
}
