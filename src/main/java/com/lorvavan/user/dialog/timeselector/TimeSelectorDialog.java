/*
 * A dialog fragment with a wheel selector that picks an integer from a range that depends on the
 * mode. onPreCreate reads the mode and initial value from the fragment arguments and sets the
 * range and hint for that mode. It then clamps the starting selection, looks up the views, and
 * wires the wheel, cancel and confirm listeners. The selection lives in selectedItem, which the
 * listener objects read through their reference to this dialog. buildTimeRange turns min, max and
 * selection into the start, count and offset the wheel needs. createDialogDelegate supplies the
 * layout and window settings.
 */
package com.lorvavan.user.dialog.timeselector;

import app.resource.ResourceHelper;

import android.content.Context;
import android.os.Bundle;

import app.widget.selector.SelectorView;

import com.lorbenix.lmdialogcomponent.DialogContract;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

import app.bridge.ForwardingCallback;

import java.nio.charset.StandardCharsets;

import app.parcel3.IntTriple;
import app.parcel3.ParcelableInt;
import app.parcel3.TimeSelectorValueProvider;
import app.parcel3.DismissClickListener;
import app.text.CommonHelper;

public class TimeSelectorDialog extends LMDialogFragmentProxy  {

    /**
     * Argument keys that onPreCreate uses to read the mode and the initial value.
     */
    public static final String KEY_MODE = decode(new byte[]{-92, -114, -94, -93, -82, -103, -68, -93, -73, -99, -85, -101, -96, -93, -74, -120, -92, -114, -79}, new byte[]{-59, -4});
    public static final String KEY_INITIAL_VALUE = decode(new byte[]{-98, 84, -104, 121, -108, 67, -122, 121, -115, 71, -111, 65, -102, 121, -106, 72, -101, 67, -121}, new byte[]{-1, 38});

    /**
     * Modes 1 and 2 use fixed numeric ranges. Any other value makes the range index into options.
     */
    public int mode = 1;
    public String title = "";
    public String hint = "";
    public int initialValue = 0;

    /**
     * onPreCreate creates these three only while they are null, so values assigned earlier are
     * kept.
     */
    public ParcelableInt minItem;
    public ParcelableInt maxItem;
    public ParcelableInt selectedItem;
    /**
     * Loaded from R.array.e in onPreCreate. Outside modes 1 and 2 its length becomes the maximum.
     */
    public String[] options;
    public OnTimeSelectedListener listener;

    public SelectorView wheelView;
    public LMTextView cancelButton;
    public LMTextView confirmButton;
    public boolean ready;

    public IntTriple timeRange;

    @Override
    public void onPreCreate(Bundle savedInstanceState) {
        // Bundle.getInt returns 0 for a missing key, so a missing mode selects options mode rather
        // than mode 1.
        if (getFragmentArguments() != null) {
            mode = getFragmentArguments().getInt(KEY_MODE);
            initialValue = getFragmentArguments().getInt(KEY_INITIAL_VALUE);
        }
        options = ResourceHelper.getInstance().getStringArray(R.array.e);

        int min;
        // Modes 1 and 2 share this upper bound. Options mode replaces it.
        int max = 200;
        if (mode == 1) {
            title = decode(new byte[]{20, -61}, new byte[]{119, -82});
            hint = ResourceHelper.getInstance().getString(R.string.acx);
            min = 140;
        } else if (mode == 2) {
            title = decode(new byte[]{-72, 102}, new byte[]{-45, 1});
            hint = ResourceHelper.getInstance().getString(R.string.adm);
            min = 35;
        } else {
            // Options mode allows 1 through options.length, for example 1 to 5 for a five-entry
            // array.
            max = options.length;
            title = "";
            hint = ResourceHelper.getInstance().getString(R.string.acm);
            min = 1;
        }
        if (minItem == null) {
            minItem = new ParcelableInt(min);
        }
        if (maxItem == null) {
            maxItem = new ParcelableInt(max);
        }
        if (selectedItem == null) {
            int init = initialValue;
            // An out-of-range initial value falls back to the minimum. For example, mode 2 with
            // initialValue 0 starts at 35.
            if (init < minItem.value || init > maxItem.value) {
                selectedItem = new ParcelableInt(minItem.value);
            } else {
                selectedItem = new ParcelableInt(init);
            }
        }

        cancelButton = (LMTextView) findViewById3(R.id.csl);
        confirmButton = (LMTextView) findViewById3(R.id.dac);
        wheelView = (SelectorView) findViewById3(R.id.cfk);
        LMTextView hintView = (LMTextView) findViewById3(R.id.dak);

        hintView.setAppText(hint);
        // The views are looked up only after the range and selection exist, because the wheel
        // needs timeRange right away.
        ready = true;
        // This must follow the selectedItem setup, since buildTimeRange reads it.
        timeRange = buildTimeRange();
        wheelView.selectItem(new TimeSelectorValueProvider(this), timeRange.z, true);
        wheelView.setOnSelectChangeListener(new ForwardingCallback(this));
        cancelButton.setOnClickListener(new DismissClickListener(this));
        confirmButton.setOnClickListener(new ConfirmClickListener(this));
    }

    /**
     * Converts the inclusive bounds into (start, count, offset). For min 140, max 200 and selected
     * 150 it gives (140, 61, 10). The offset is the z that onPreCreate passes to the wheel.
     */
    public final IntTriple buildTimeRange() {

        int max = maxItem.value;
        int min = minItem.value;
        int curr = selectedItem.value - min;
        return new IntTriple(min, max - min + 1, curr);
    }

    @Override
    public DialogContract createDialogDelegate(Context ctx) {
        DialogContract.Builder init1 = CommonHelper.newDialog(ctx, R.layout.abt);
        DialogContract.TypedBuilder builder = new DialogContract.TypedBuilder(init1, 2);
        // The dialog uses layout R.layout.abt with the background and shadow turned off, and it
        // can be cancelled.
        builder.backgroundEnabled = false;
        builder.setCancelable(true);
        builder.shadowEnabled = false;
        return builder.build();
    }

    // XOR-decodes data with a repeating key.
    private static String decode(byte[] data, byte[] key) {
        // The key index wraps every key.length bytes, so a two-byte key alternates. The data array
        // is changed in place.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Receives the selected value and a label. The label is empty in modes 1 and 2 and whenever no
     * option matches.
     */
    public interface OnTimeSelectedListener {
        void onTimeSelected(ParcelableInt rtn,String time);
    }

}
