/*
 * Wraps the platform date picker so its inner spinner NumberPickers can be styled together. Each
 * constructor turns off state saving, then collects the year, month and day spinners by their
 * android system ids and hides the year one. The four setters hand every non-null collected
 * spinner to PickerStyler.
 */
package com.lorvavan.live.activity.dialog.datepicker;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.NumberPicker;

import androidx.annotation.ColorInt;

import java.util.ArrayList;
import java.util.List;

import app.ui.picker.PickerStyler;

public class CustomDatePicker extends DatePicker {

    public NumberPicker yearPicker;
    /**
     * Holds year, month and day in that order. It stays empty if any id lookup fails, and it may
     * hold nulls when findViewById finds no such child, which is why every setter skips nulls.
     */
    public List<NumberPicker> pickers;

    public CustomDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // State saving is off both for this view and for its parent's dispatch, so picker values
        // are not restored after recreation.
        setSaveFromParentEnabled(false);
        setSaveEnabled(false);
        // Runs after super, once the inner layout exists for findViewById to search.
        getAllNumberPicker();
    }

    private void getAllNumberPicker() {
        pickers = new ArrayList<>();

        Resources system = Resources.getSystem();
        int yearId = system.getIdentifier("year", "", "android");
        int monthId = system.getIdentifier("month", "", "android");
        int dayId = system.getIdentifier("day", "", "android");

        // getIdentifier returns 0 for a name it cannot resolve. Any 0 leaves pickers empty and
        // yearPicker null, so the setters then do nothing.
        if (dayId == 0 || monthId == 0 || yearId == 0) {
            return;
        }

        yearPicker = (NumberPicker) findViewById(yearId);
        NumberPicker monthPicker = (NumberPicker) findViewById(monthId);
        NumberPicker dayPicker = (NumberPicker) findViewById(dayId);
        // 设置年不显示
        yearPicker.setVisibility(View.GONE);

        pickers.add(yearPicker);
        pickers.add(monthPicker);
        pickers.add(dayPicker);
    }

    public void setPickerDividerColor(@ColorInt int color) {
        for (NumberPicker picker : pickers) {
            if (picker == null) {
                continue;
            }
            PickerStyler.setDividerColor(picker, color);
        }
    }

    public void setPickerDividerHeight(int dp) {
        for (NumberPicker picker : pickers) {
            if (picker == null) {
                continue;
            }
            PickerStyler.setDividerHeight(picker, dp);
        }
    }

    public void setPickerTextColor(int color) {
        for (NumberPicker picker : pickers) {
            if (picker == null) {
                continue;
            }
            getContext();
            PickerStyler.setTextColor(picker, color);
        }
    }

    public void setPickerWidth(int dp) {
        for (NumberPicker picker : pickers) {
            if (picker != null) {
                PickerStyler.setWidth(picker, dp);
            }
        }
    }

    public CustomDatePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSaveFromParentEnabled(false);
        setSaveEnabled(false);
        getAllNumberPicker();
    }

}
