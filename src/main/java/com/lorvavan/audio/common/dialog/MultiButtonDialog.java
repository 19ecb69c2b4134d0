/*
 * Shows a dialog that cannot be cancelled, holding a vertical list of tappable text rows plus a
 * close button. onPreCreate reads a serialized Param from the fragment arguments under PARAM_KEY.
 * It hands the Param's item list to MyAdapter, and uses the last-button text, when non-empty, as
 * the close button label. Param takes its label and list from a Builder, and MultiItem pairs each
 * row's label with an attached object. Each bound row gets a MultiItemClickListener tied to the
 * adapter and that row's item.
 */
package com.lorvavan.audio.common.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbenix.lmdialogcomponent.DialogContract;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

import app.bridge.ChatUtils;
import app.util5.DensityUtil;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class MultiButtonDialog extends LMDialogFragmentProxy {
    /**
     * Computed once at class load by the static block below, and used as the Bundle key that Param
     * is read back from.
     */
    public static final String PARAM_KEY;
    public static final String TAG = "MultiButtonDialog";

    static {
        byte[] data = {0x1e, -0x71, 0x1c, -0x71, 0x3};
        byte[] mask = {0x6e, -0x12};
        // XOR the bytes with the repeating mask
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= mask.length) {
                k = 0;
            }
            data[i] ^= mask[k];
        }
        // The XORed bytes are decoded as UTF-8 into the key, so changing data or mask changes the
        // key that the Param argument must be stored under.
        PARAM_KEY = new String(data, StandardCharsets.UTF_8);
    }


    @Nullable
    public RecyclerView recyclerView;

    @Nullable
    public LMTextView closeButton;


    /**
     * Stays null until onPreCreate finds a Param in the arguments; while it is null, all list and
     * label setup is skipped.
     */
    @Nullable
    public Param param;

    @Nullable
    public Callback2 listener;


    @Override
    public DialogContract createDialogDelegate(Context context) {
        DialogContract.Builder builder = new DialogContract.Builder<>(context);
        // Width is 300 dp converted to pixels for the current screen density, and height wraps the
        // content.
        builder.inflateView(R.layout.gm, DensityUtil.dpToPx(300.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        builder.styleRes = R.style.ij;
        builder.setCancelable(false);
        return builder.build();
    }

    @Override
    public void onPreCreate(@Nullable Bundle savedInstanceState) {
        Bundle bundle = getFragmentArguments();
        if (bundle != null) {
            // The cast needs a MultiButtonDialog.Param here; a nested Param from another dialog
            // class stored under this key would throw ClassCastException.
            param = (Param) bundle.getSerializable(PARAM_KEY);
        }

        recyclerView = (RecyclerView) findViewById3(R.id.ayt);
        closeButton = (LMTextView) findViewById3(R.id.asx);
        // The close button only dismisses, with no callback.
        closeButton.setOnClickListener(v -> dismiss());

        if (param != null) {
            if (recyclerView != null) {
                // adapter
                MyAdapter myAdapter = new MyAdapter(Param.getItems(param));
                recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                recyclerView.setAdapter(myAdapter);
            }

            String s = Param.getLastButtonContent(param);
            // A null or empty label leaves whatever text the layout already gives the close
            // button.
            if (closeButton != null && !TextUtils.isEmpty(s)) {
                closeButton.setText(s);
            }
        }
    }


    public static abstract class Callback2 {

    }

    /**
     * Binds each MultiItem to a row showing its content, with a divider under every row except the
     * last.
     */
    public class MyAdapter extends RecyclerView.Adapter  {

        public final ArrayList<MultiItem> items;
        public final MultiButtonDialog outer = MultiButtonDialog.this;

        public MyAdapter(ArrayList<MultiItem> items) {
            this.items = items;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = ChatUtils.inflate(parent, R.layout.ou,  parent, false);
            MyViewHolder viewHolder = new MyViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            MultiItem item = items.get(position);
            myViewHolder.contentView.setText(MultiItem.getContentOf(item));
            // A fresh listener is created on each bind, so a recycled row carries the item of the
            // position it now shows.
            myViewHolder.itemView.setOnClickListener(new MultiItemClickListener(this, item));

            // With three items, positions 0 and 1 show the divider and position 2 sets it to GONE,
            // so no line sits below the final row.
            boolean isLastPosition = position == items.size() - 1;
            myViewHolder.divider.setVisibility(!isLastPosition ? View.VISIBLE : View.GONE);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }


        /**
         * Looks up the text and divider views once per created row, so binding only sets text,
         * listener and visibility.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            @Nullable
            public TextView contentView;
            @Nullable
            public View divider;
            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                contentView = itemView.findViewById(R.id.content);
                divider = itemView.findViewById(R.id.line);
            }
        }

    }


    /**
     * Serializable so items can travel inside Param through a Bundle. Java serialization fails
     * with NotSerializableException if obj holds a value that is not Serializable. Only content is
     * displayed; obj is not shown.
     */
    public static final class MultiItem implements Serializable {
        private String content;
        private Object obj;

        public String getContent() {
            return content;
        }

        public Object getObj() {
            return obj;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setObj(Object obj) {
            this.obj = obj;
        }


        /**
         * Reads the field directly, so a null item throws NullPointerException.
         */
        public static String getContentOf(MultiItem item) {
            return item.content;
        }

    }

    public static final class Param implements Serializable {

        private String mLastButtonContent;
        private ArrayList<MultiItem> mList;

        public Param(Builder builder) {
            this.mLastButtonContent = builder.content;
            // The list reference is shared with the builder, so rows added to builder.items after
            // construction also appear in this Param.
            this.mList = builder.items;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static String getLastButtonContent(Param tmp) {
            return tmp.mLastButtonContent;
        }

        /**
         * Returns a raw ArrayList, which onPreCreate passes to MyAdapter's typed constructor
         * without a check.
         */
        public static ArrayList getItems(Param tmp) {
            return tmp.mList;
        }


        public static class Builder {

            @Nullable

            public String content;

            /**
             * Final and starts empty, so callers add rows to it rather than replacing it.
             */
            public final ArrayList<MultiItem> items = new ArrayList<>();

        }

    }

}
