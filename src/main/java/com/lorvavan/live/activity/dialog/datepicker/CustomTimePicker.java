/*
 * Wraps the platform time picker to reach its inner hour spinner, its minute spinner and a third
 * spinner, all looked up by android system id. The constructors collect these into pickers once
 * super has built the layout. setHourMinValue and setMinusValues reshape the hour and minute
 * ranges, and the four style setters pass each non-null spinner to PickerStyler.
 */
package com.lorvavan.live.activity.dialog.datepicker;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import androidx.annotation.ColorInt;

import java.util.ArrayList;
import java.util.List;

import app.ui.picker.PickerStyler;

public class CustomTimePicker extends TimePicker {
    public NumberPicker hourPicker, minutePicker;
    /**
     * Holds hour, minute and the third spinner, in that order. It is empty if any id lookup
     * returns 0, and in that case hourPicker and minutePicker stay null too.
     */
    public List<NumberPicker> pickers;


    public CustomTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        getAllNumberPicker();
    }

    private void getAllNumberPicker() {
        pickers = new ArrayList<>();

        Resources system = Resources.getSystem();
        int hourId = system.getIdentifier("hour", "", "android");
        int minuteId = system.getIdentifier("minute", "", "android");
        int amPmId = system.getIdentifier("", "", "android");

        if (hourId == 0 || minuteId == 0 || amPmId == 0) {
            return;
        }
        hourPicker = (NumberPicker) findViewById(hourId);
        minutePicker = (NumberPicker) findViewById(minuteId);
        NumberPicker amPmPicker = (NumberPicker) findViewById(amPmId);

        pickers.add(hourPicker);
        pickers.add(minutePicker);
        pickers.add(amPmPicker);
    }

    /**
     * Changes only the lower bound of the hour spinner, and does nothing if that spinner was not
     * found.
     */
    public void setHourMinValue(int minValue) {
        if (hourPicker != null) {
            hourPicker.setMinValue(minValue);
        }
    }

    /**
     * Turns the minute spinner into indexes over the given labels. For example, {"00","30"} gives
     * max 1 and min 0, then shows "00" at index 0. The array needs at least one entry, because its
     * length minus one becomes the max.
     */
    public void setMinusValues(String[] minusValues) {
        if (minutePicker != null) {
            // The max is set before the labels because NumberPicker rejects displayed values
            // shorter than max - min + 1.
            minutePicker.setMaxValue(minusValues.length - 1);
            minutePicker.setMinValue(0);
            minutePicker.setDisplayedValues(minusValues);
            minutePicker.setValue(0);
        }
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

    public CustomTimePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getAllNumberPicker();
    }

}
