/*
 * Cancelable dialog with a shadow, full width and wrapped height, that shows one horizontal row of
 * fold-button items taken from its arguments. A static block decodes the argument key once.
 * onPreCreate copies the serialized list into the final items field, sets the size, and then
 * builds an EvdeRixAdapter over that same list.
 */
package com.lorvavan.audio.room.max.presenter.bottombutton.fold.dialog;

import android.content.Context;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbenix.lmdialogcomponent.DialogContract;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorvavan.live.R;

import foldbutton.FoldButtonItem;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import controller.DefaultDialogController;

public class EvdeRixDialog extends LMDialogFragmentProxy {
    /**
     * Whoever creates this dialog must store an ArrayList of FoldButtonItem under this decoded
     * key.
     */
    public static final String ITEMS_KEY;
    /**
     * Final and shared with the adapter, so it is refilled in place and never replaced.
     */
    public final List<FoldButtonItem> items = new ArrayList<>();

    public RecyclerView recyclerView;
    public EvdeRixAdapter adapter;

    // The argument key is stored XOR-masked
    static {
        byte[] itemsBytes = {-4, -63, -18, -5, -25, -59, -27, -59, -6, -5, -13, -59, -29, -59};
        byte[] itemsMask = {-105, -92};
        int itemsLength = itemsBytes.length;
        int itemsMaskLength = itemsMask.length;
        int i = 0;
        int j = 0;
        // The mask index wraps every two bytes: byte 0 uses -105, byte 1 uses -92, byte 2 uses
        // -105 again, and so on through all 14 bytes.
        while (i < itemsLength) {
            if (j >= itemsMaskLength) {
                j = 0;
            }
            itemsBytes[i] ^= itemsMask[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        ITEMS_KEY = new String(itemsBytes, charset);
    }

    @Override
    public void onPreCreate(Bundle savedState) {
        Bundle bundle = getFragmentArguments();
        if (bundle != null) {
            // Cleared first so that running onPreCreate again does not duplicate entries.
            items.clear();
            ArrayList<FoldButtonItem> list = (ArrayList<FoldButtonItem>)
                    bundle.getSerializable(ITEMS_KEY);
            // When arguments exist, the list must be present under ITEMS_KEY, because addAll
            // throws NullPointerException on null.
            items.addAll(list);
        }
        ((DefaultDialogController) getDialogHelper()).setSize(-1, -2);

        recyclerView = (RecyclerView) findViewById3(R.id.ccn);
        LinearLayoutManager layout = new LinearLayoutManager(context, RecyclerView.HORIZONTAL,
                false);
        // The adapter receives the items field itself, not a copy.
        adapter = new EvdeRixAdapter(items);
        recyclerView.setLayoutManager(layout);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public DialogContract createDialogDelegate(Context context) {
        DialogContract.Builder builder = new DialogContract.Builder<>(context);
        builder.inflateView(R.layout.eu, -1, -2);
        builder.setCancelable(true);
        // Wraps the builder with style value 2 and turns the shadow on.
        DialogContract.TypedBuilder styledBuilder = new DialogContract.TypedBuilder(builder, 2);
        styledBuilder.shadowEnabled = true;
        return styledBuilder.build();
    }
}
