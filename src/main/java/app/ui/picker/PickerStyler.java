/*
 * Static helpers that restyle an Android NumberPicker. Divider color, divider height and selector
 * text color are set by reflection on private fields, and width is set through new layout params.
 * Caught failures are written to the file log, and a field that cannot be found leaves the picker
 * as it was.
 */
package app.ui.picker;

import app.log.FileLogger;

import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import androidx.annotation.ColorInt;

import app.crypto.UiUtils;

import java.lang.reflect.Field;

public class PickerStyler {

    // NumberPicker has no public API for its divider, so the hidden field is set by reflection.
    public static void setDividerColor(NumberPicker picker, @ColorInt int color) {
        // Fields are matched by name among NumberPicker's own declared fields. When none matches,
        // the loop ends with no change and no log entry.
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field field : pickerFields) {
            if (field.getName().equals("mSelectionDivider")) {
                field.setAccessible(true);
                try {
                    field.set(picker, new ColorDrawable(color));
                } catch (IllegalAccessException e) {
                    FileLogger.logTagged("a", "setPickerDividerColor: " + e);
                }
                break;
            }
        }
    }

    public static void setDividerHeight(NumberPicker picker, int height) {
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field field : pickerFields) {
            if (field.getName().equals("mSelectionDividerHeight")) {
                field.setAccessible(true);
                try {
                    // height is written as given, with no dp conversion, unlike setWidth.
                    field.set(picker, height);
                } catch (IllegalAccessException e) {
                    FileLogger.logTagged("a", "setPickerDividerHeight: " + e);
                }
                break;
            }
        }
    }

    /**
     * Only children that are EditText views are recolored; other children are skipped.
     */
    public static void setTextColor(NumberPicker numberPicker, @ColorInt int color) {
        final int count = numberPicker.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = numberPicker.getChildAt(i);
            if (!(child instanceof EditText)) continue;
            try {
                // This lookup and recolor run once per EditText child. getDeclaredField only
                // searches the runtime class, so on a NumberPicker subclass it throws
                // NoSuchFieldException, which is logged.
                Field mSelectorWheelPaintField = numberPicker.getClass()
                        .getDeclaredField("mSelectorWheelPaint");
                mSelectorWheelPaintField.setAccessible(true);
                ((Paint) mSelectorWheelPaintField.get(numberPicker)).setColor(color);
                ((EditText) child).setTextColor(color);
                // Invalidating makes the picker redraw using the changed paint.
                numberPicker.invalidate();
            } catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException e) {
                FileLogger.logTagged("a", "setPickerTextColour: " + e);
            }
        }
    }

    public static void setWidth(NumberPicker picker, int widthDp) {
        try {
            // The cast throws if the picker holds layout params of another type; the catch below
            // logs this and the width is not changed.
            android.widget.LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) picker.getLayoutParams();
            if (params == null) {
                params = new android.widget.LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            /*** Width ***/
            params = new android.widget.LinearLayout.LayoutParams(
                    UiUtils.dpToPx(widthDp),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // The new params use widthDp converted to pixels by UiUtils.dpToPx, with wrap-content
            // height, and replace whatever params the picker had.
            picker.setLayoutParams(params);
        } catch (Exception e) {
            FileLogger.logTagged("a", "setPickerWidth: " + e);
        }
    }

}
