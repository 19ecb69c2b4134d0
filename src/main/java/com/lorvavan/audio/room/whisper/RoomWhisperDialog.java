/*
 * A dialog listing whisper conversations taken from the ChatCallback payload. onPreCreate wires
 * the close and second buttons, builds a vertical list and, only when the payload's data is an
 * EntryStore, attaches a RoomWhisperAdapter over it. It also hands the payload a consumer tied to
 * this dialog. Each time the dialog is about to show, the payload is asked to refresh.
 */
package com.lorvavan.audio.room.whisper;

import app.media.EntryStore;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmdialogcomponent.DialogContract;
import com.lorvavan.live.R;

import app.chat.listener.DataConsumer;

import controller.DefaultDialogController;

import app.util5.DensityUtil;

import app.analytics3.ChatLoader;
import app.analytics3.ChatCallback;

import app.room.callback.CallbackConsumer;

public class RoomWhisperDialog extends LMDialogFragmentProxy implements View.OnClickListener {

    public static final int DEFAULT_TYPE = 0;

    public RecyclerView recycler;

    public RoomWhisperAdapter adapter;

    @Override
    public void onPreCreate(Bundle savedInstanceState) {
        ((DefaultDialogController) getDialogHelper()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Both buttons route to onClick, which tells them apart by view id.
        findViewById3(R.id.asc).setOnClickListener(this);
        findViewById3(R.id.anh).setOnClickListener(this);

        recycler = (RecyclerView) findViewById3(R.id.ccs);
        recycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        recycler.setItemAnimator(null);

        // The payload returns a plain Object, so it is type-checked. Anything other than an
        // EntryStore leaves the list without an adapter.
        Object data = ((ChatCallback) ChatLoader.getInstance().payload).getData();

        // 初始化
        if (data instanceof EntryStore) {
            EntryStore store = (EntryStore) data;
            adapter = new RoomWhisperAdapter(context);
            adapter.itemClickListener = new DataConsumer(this, 2);
            // The adapter is attached before its store is set, so it reports zero rows until the
            // notifyDataSetChanged below.
            recycler.setAdapter(adapter);
            adapter.dataSource = store;
            adapter.notifyDataSetChanged();
        }

        ((ChatCallback) ChatLoader.getInstance().payload).onPermissionResult(new CallbackConsumer(this, 2));
    }

    @Override
    public void onPreShow() {
        ((ChatCallback) ChatLoader.getInstance().payload).onRefresh();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.asc) {
            dismiss();
        } else if (id == R.id.anh) {
            ((ChatCallback) ChatLoader.getInstance().payload).onStart();
        }
    }

    @Override
    public DialogContract createDialogDelegate(Context context) {
        DialogContract.Builder builder = new DialogContract.Builder(context);
        // The dialog height is three quarters of the screen width, truncated to an int; for
        // example, a width of 1080 px gives 810 px.
        int height = (int) (DensityUtil.screenWidth() * 0.75);
        builder.inflateView(R.layout.hi, ViewGroup.LayoutParams.MATCH_PARENT, height);
        builder.setCancelable(true);
        DialogContract.TypedBuilder typedBuilder = new DialogContract.TypedBuilder(builder,2);
        typedBuilder.shadowEnabled = true;
        // A dim amount of 0 leaves the content behind the dialog undimmed, while the shadow flag
        // stays on.
        typedBuilder.dimAmount = 0f;
        return typedBuilder.build();
    }

}
