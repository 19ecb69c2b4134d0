/*
 * Cancelable dialog with a shadow that shows two horizontal rows of fold-button items, a top row
 * and a bottom row. Because the constructor is private, instances come from newInstance, which
 * stores both lists as serializable arguments and sets the listener directly on the instance; the
 * listener is not stored in the arguments. onPreCreate copies the lists into final fields and
 * builds one MoreAdapter per row, and both adapters share the listener. refreshItem redraws the
 * row of a given ButtonType within a list and its adapter.
 */
package com.lorvavan.audio.room.max.presenter.bottombutton.fold.dialog;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbenix.lmdialogcomponent.DialogContract;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorvavan.audio.room.max.presenter.bottombutton.ButtonType;
import com.lorvavan.live.R;

import foldbutton.FoldButtonItem;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import controller.DefaultDialogController;

public class MoreDialog extends LMDialogFragmentProxy {
    /**
     * Assigned last in the static block, after both keys are decoded.
     */
    public static final String TAG;

    /**
     * newInstance writes with this key and onPreCreate reads with it, so the write and the read
     * always use the same decoded value.
     */
    public static final String TOP_ITEMS_KEY;
    public static final String BOTTOM_ITEMS_KEY;

    /**
     * Final and shared by reference with the adapters, so both lists are refilled in place and
     * never replaced.
     */
    public final List<FoldButtonItem> topItems = new ArrayList<>();
    public final List<FoldButtonItem> bottomItems = new ArrayList<>();

    public RecyclerView topRecycler;
    public MoreAdapter topAdapter;
    public RecyclerView bottomRecycler;
    public MoreAdapter bottomAdapter;

    /**
     * Set only by newInstance and read in onPreCreate, so it must be assigned before the dialog is
     * created for the adapters to receive it.
     */
    public MoreDialogListener listener;

    // The argument keys are stored XOR-masked
    static {
        byte[] topBytes = {-13, -108, -15, -108, -18, -86, -9, -102, -13};
        byte[] topMask = {-125, -11};
        int topLength = topBytes.length;
        int topMaskLength = topMask.length;
        int i = 0;
        int j = 0;
        // The top mask index wraps every two bytes, alternating topMask[0] and topMask[1] across
        // all 9 bytes.
        while (i < topLength) {
            if (j >= topMaskLength) {
                j = 0;
            }
            topBytes[i] ^= topMask[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        TOP_ITEMS_KEY = new String(topBytes, charset);
        byte[] bottomBytes = {-100, 101, -98, 101, -127, 91, -114, 107, -104, 112, -125, 105};
        byte[] bottomMask = {-20, 4};
        int bottomLength = bottomBytes.length;
        int bottomMaskLength = bottomMask.length;
        int k = 0;
        int n = 0;
        // The same wrapping XOR runs over the 12 bottom bytes with their own two-byte mask.
        while (k < bottomLength) {
            if (n >= bottomMaskLength) {
                n = 0;
            }
            bottomBytes[k] ^= bottomMask[n];
            k++;
            n++;
        }
        Charset bottomCharset = StandardCharsets.UTF_8;
        BOTTOM_ITEMS_KEY = new String(bottomBytes, bottomCharset);
        TAG = "MoreDialog";
    }

    /**
     * Private so that every instance gets its arguments and listener through newInstance.
     */
    private MoreDialog() {
    }

    public static MoreDialog newInstance(@NonNull ArrayList<FoldButtonItem> topItemList,
                                         @NonNull ArrayList<FoldButtonItem> bottomItemList,
                                         MoreDialog.MoreDialogListener listener) {
        MoreDialog dialog = new MoreDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable(TOP_ITEMS_KEY, topItemList);
        bundle.putSerializable(BOTTOM_ITEMS_KEY, bottomItemList);
        dialog.saveFragmentState(bundle);
        dialog.listener = listener;
        return dialog;
    }

    /**
     * Scans items for the first entry whose type equals type, notifies only that index, and stops
     * there. A null adapter or a list with no match does nothing. The list must be the one the
     * adapter shows, for example topItems with topAdapter; otherwise the index points at the wrong
     * row. Example: for items [A of type X, B of type Y] and type Y, this calls
     * notifyItemChanged(1).
     */
    public static void refreshItem(@NonNull ButtonType type, @NonNull List<FoldButtonItem> items,
                                   MoreAdapter adapter) {
        if (adapter == null) {
            return;
        }
        for (int i = 0, size = items.size(); i < size; i++) {
            FoldButtonItem item = items.get(i);
            // Compares by reference with ==, which finds the first entry whose type is the same
            // object as type.
            if (item.type == type) {
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public void onPreCreate(@Nullable Bundle savedState) {
        Bundle bundle = getFragmentArguments();
        if (bundle != null) {
            ArrayList<FoldButtonItem> topList =
                    (ArrayList<FoldButtonItem>) bundle.getSerializable(TOP_ITEMS_KEY);
            // Cleared before addAll so that running onPreCreate again does not duplicate entries.
            // When arguments exist, both keys must be present, because addAll throws on null.
            topItems.clear();
            topItems.addAll(topList);

            ArrayList<FoldButtonItem> bottomList =
                    (ArrayList<FoldButtonItem>) bundle.getSerializable(BOTTOM_ITEMS_KEY);
            bottomItems.clear();
            bottomItems.addAll(bottomList);
        }
        ((DefaultDialogController) getDialogHelper()).setSize(-1, -2);

        topRecycler = (RecyclerView) findViewById3(R.id.cql);
        LinearLayoutManager topLayout =
                new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        // Each adapter is created after its list is filled and receives the listener field as it
        // stands at that moment.
        topAdapter = new MoreAdapter(topItems, listener);
        topRecycler.setLayoutManager(topLayout);
        topRecycler.setAdapter(topAdapter);

        bottomRecycler = (RecyclerView) findViewById3(R.id.hi);
        LinearLayoutManager bottomLayout =
                new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        bottomAdapter = new MoreAdapter(bottomItems, listener);
        bottomRecycler.setLayoutManager(bottomLayout);
        bottomRecycler.setAdapter(bottomAdapter);
    }

    @Override
    public DialogContract createDialogDelegate(Context context) {
        DialogContract.Builder builder = new DialogContract.Builder<>(context);
        builder.inflateView(R.layout.ev, -1, -2);
        builder.setCancelable(true);
        // Wraps the builder with style value 2 and turns the shadow on, the same style
        // EvdeRixDialog uses.
        DialogContract.TypedBuilder styledBuilder = new DialogContract.TypedBuilder(builder, 2);
        styledBuilder.shadowEnabled = true;
        return styledBuilder.build();
    }


    public static abstract class MoreDialogListener {
    }
}
