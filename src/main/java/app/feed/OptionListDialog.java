/*
 * Bottom-anchored, dimmed dialog that lists one row per option. Each row's clicks go to a
 * DialogOptionClickListener holding this dialog and its option, and the cancel button dismisses.
 * createDialogDelegate sets up the window, and onPreCreate fills the rows.
 */
package app.feed;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;

import app.util5.DensityUtil;

import com.lorbenix.lmdialogcomponent.DialogContract;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

import java.util.List;

public class OptionListDialog extends LMDialogFragmentProxy implements View.OnClickListener {

    public LinearLayoutCompat optionContainer;
    /**
     * Each pair's first value is the id that the handler switches on; the second is the row label.
     */
    public List<Pair<Integer, String>> options;
    public OptionSelectListener listener;

    public OptionListDialog(List<Pair<Integer, String>> options, OptionSelectListener listener) {
        this.options = options;
        this.listener = listener;
    }

    @Override
    public void onPreCreate(Bundle savedInstanceState) {
        optionContainer = findViewById3(R.id.azq);
        LMTextView cancelButton = findViewById3(R.id.ub);
        cancelButton.setOnClickListener(this);
        // A null or empty list, or a missing container, dismisses the dialog at once.
        if (options == null || options.size() == 0) {
            dismiss();
        } else if (optionContainer == null) {
            dismiss();
        } else {
            // Clears earlier rows so a repeated onPreCreate does not duplicate them.
            if (optionContainer.getChildCount() > 0) {
                optionContainer.removeAllViews();
            }
            LayoutInflater inflater = LayoutInflater.from(context);

            for (int i = 0; i < options.size(); i++) {
                Pair<Integer, String> option = options.get(i);
                // Null entries are skipped and get no row.
                if (option == null) {
                    continue;
                }
                // -1 is MATCH_PARENT; each row is 56dp tall, so three options take 168dp.
                LinearLayoutCompat.LayoutParams layoutParams = new LinearLayoutCompat.LayoutParams(-1, DensityUtil.dp2px(56.0F));

                // Inflated without a parent; the size comes from the params passed to addView.
                View view = inflater.inflate(R.layout.hy, null);
                LMTextView tv = view.findViewById(R.id.uh);
                tv.setAppText(option.second);
                view.setOnClickListener(new DialogOptionClickListener(this, option));
                optionContainer.addView(view, layoutParams);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the cancel button is registered with this listener.
        if (v.getId() == R.id.ub) {
            dismiss();
        }
    }

    @Override
    public DialogContract createDialogDelegate(Context context) {
        DialogContract.Builder builder = new DialogContract.Builder(context);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        builder.inflateView(R.layout.hx, -1, -2);
        builder.gravity = Gravity.BOTTOM | Gravity.FILL_HORIZONTAL;
        builder.dimAmount = 0.7f;
        builder.setCancelable(true);
        return builder.build();
    }

    public interface OptionSelectListener {
        void onOptionSelected(Pair<Integer, String> option);
    }
}
