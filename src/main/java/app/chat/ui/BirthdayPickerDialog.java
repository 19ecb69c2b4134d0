package app.chat.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import java.util.Calendar;
import java.util.Locale;

import com.lorvavan.live.R;

/**
 * A bottom dialog to pick a birthday: a date picker starting at the given date (no later than today) and a
 * confirm button that hands the date, as "yyyy-MM-dd", to the select listener.
 */
public class BirthdayPickerDialog {

    /** Told of the chosen birthday, "yyyy-MM-dd". */
    public interface DateSelectListener {
        void onBirthdaySelected(String birthday);
    }

    public final Context context;
    public final Dialog pickerDialog;
    public DateSelectListener selectListener;

    /** month is 1-based; cancelable tells whether a tap outside closes the dialog. */
    public BirthdayPickerDialog(Context context, int year, int month, int day, boolean cancelable) {
        this.context = context;
        pickerDialog = new Dialog(context);
        pickerDialog.setCanceledOnTouchOutside(cancelable);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        final DatePicker picker = new DatePicker(context);
        picker.setMaxDate(Calendar.getInstance().getTimeInMillis());
        picker.init(year, Math.max(0, month - 1), Math.max(1, day), null);
        root.addView(picker);

        Button confirm = new Button(context);
        confirm.setText(R.string.birthday_picker_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectListener != null) {
                    selectListener.onBirthdaySelected(String.format(Locale.US, "%04d-%02d-%02d",
                            picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth()));
                }
                pickerDialog.dismiss();
            }
        });
        root.addView(confirm);
        pickerDialog.setContentView(root);
    }
}
