/*
 * A RecyclerView adapter that shows a list of commodity items in a grid, with two row kinds: a
 * wide "hot" cell and a normal cell. The row kind, the view type and the column span all come from
 * comparing each item's type with a string built at that call. Binding reads each item's JSON
 * extras to choose a label and a highlight style. Clicks go through the listener, which is cast to
 * ShopActionListener. When the listener's presenter has a cached SKU detail for the item, its
 * formatted price replaces the item's subtitle.
 */
package com.galvatix.money.adapter;

import app.config8.MainApplication;
import app.listener.CommodityClickListener;
import app.click2.ClickDebounce;
import commodity.CommodityItem;
import commodity.SkuDetail;
import app.core.SharedState;
import app.format.ConnectionFactory;
import app.log5.DebugLog;
import app.recharge2.ShopActionListener;
import app.net5.ItemPage;
import codec.DecoderHolder;
import codec.StringDecoder;
import app.util3.LaunchTracker;
import app.widget.ImageView2;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

public class CommodityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Made once from the application context and reused by onCreateViewHolder for both layouts.
     */
    public final LayoutInflater inflater;
    /**
     * Cast to ShopActionListener on every click and for the SKU lookup, so any other
     * implementation fails with ClassCastException. Only the subtitle lookup checks it for null.
     */
    public final CommodityClickListener listener;
    public CommodityItem headItem;
    /**
     * The adapter's only data source: positions, item counts, span sizes and view types all index
     * into this list.
     */
    public final List<CommodityItem> items = new ArrayList<>();

    static {
        byte[] data = {};
        byte[] key = {52, -83};
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) j = 0;
            data[i] ^= key[j];
        }
        new String(data, StandardCharsets.UTF_8);
    }

    public CommodityAdapter(CommodityClickListener listener) {
        this.listener = listener;
        inflater = LayoutInflater.from(MainApplication.instance);
    }


    /**
     * Stores the header, then inserts it at index 0 only if the list is non-empty and the first
     * item's type differs from the built string. On an empty list nothing is inserted. A repeat
     * call inserts again unless the item now at index 0 has the matching type. The grid is always
     * fully refreshed.
     */
    public void setHeader(CommodityItem headItem){
        this.headItem = headItem;
        if(items !=null && items.size()>0) {
            byte[] data = {};
            byte[] key = {-121, -81};
            for (int i = 0, j = 0; i < data.length; i++, j++) {
                if (j >= key.length) j = 0;
                data[i] ^= key[j];
            }
            if (!new String(data, StandardCharsets.UTF_8).equals(items.get(0).type))
                items.add(0,headItem);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns HOT when the item's type equals the string built here and NORMAL otherwise, so
     * onCreateViewHolder and onBindViewHolder follow this same choice.
     */
    @Override
    public int getItemViewType(int position) {
        byte[] data = {};
        byte[] key = {-29, 101};
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) j = 0;
            data[i] ^= key[j];
        }
        if(new String(data, StandardCharsets.UTF_8).equals(items.get(position).type)){
            return CommodityType.HOT.getType();
        }
        return CommodityType.NORMAL.getType();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Assumes a GridLayoutManager is already set. Any other manager throws ClassCastException,
        // and a missing one throws NullPointerException.
        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                byte[] data = {};
                byte[] key = {-120, 89};
                for (int i = 0, j = 0; i < data.length; i++, j++) {
                    if (j >= key.length) j = 0;
                    data[i] ^= key[j];
                }
                // A matching-type item spans 4 columns.
                if(new String(data, StandardCharsets.UTF_8).equals(items.get(position).type)) return 4;
                // With exactly 8 items, positions 6 and 7 take 3 columns each instead of 2. With 7
                // or 9 items, every non-matching cell stays at 2.
                if(getItemCount() == 8 && (position==6 || position==7))return 3;
                return 2;
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final CommodityItem item = items.get(position);
        if (holder instanceof NormalViewHolder) {
            NormalViewHolder normalViewHolder = (NormalViewHolder) holder;
            // The bound position is kept on the view so the click handler can look up the item
            // from the list as it is at click time.
            normalViewHolder.itemView.setTag(position);
            normalViewHolder.itemView.setOnClickListener(new ClickDebounce() {
                @Override
                public void onDebouncedClick(final View v) {
                    final int position = (Integer) v.getTag();
                    final CommodityItem item = items.get(position);
                    ((ShopActionListener) listener).onCommodityClick(item);
                    // Throws before any tracking runs if no shared state instance exists.
                    Objects.requireNonNull(SharedState.getInstance());
                    LaunchTracker tracker = LaunchTracker.getInstance(MainApplication.instance.getApplicationContext());
                    StringDecoder decoder = DecoderHolder.decoder;
                    // The event name and the report strings come from the shared decoder. The
                    // report message ends with the clicked item's string form.
                    tracker.logEvent(decoder.decode(new byte[]{}, new byte[]{}), null, null);
                    DebugLog.report(decoder.decode(new byte[]{}, new byte[]{}), decoder.decode(new byte[]{}, new byte[]{}) + item, true);
                }
            });

            boolean highlight = false;
            String label = "";
            // Without extras the cell stays unhighlighted and unlabeled.
            if (item.extra != null) {
                byte[] data1 = {};
                byte[] mask1 = {99, -14};
                for (int i = 0, j = 0; i < data1.length; i++, j++) {
                    if (j >= 2) j = 0;
                    data1[i] ^= mask1[j];
                }
                // Highlight needs the flag to be exactly 1. A missing key counts as 0.
                highlight = item.extra.optInt(new String(data1, StandardCharsets.UTF_8), 0) == 1;
                JSONObject extra = item.extra;
                byte[] data2 = {};
                byte[] mask2 = {-102, 52};
                for (int i = 0, j = 0; i < data2.length; i++, j++) {
                    if (j >= 2) j = 0;
                    data2[i] ^= mask2[j];
                }
                label = extra.optString(new String(data2, StandardCharsets.UTF_8));
            }

            // Both branches set visibility because recycled holders keep whatever state the
            // previous item left behind.
            if(!TextUtils.isEmpty(label)){
                normalViewHolder.labelView.m(label,0,null);
                normalViewHolder.labelView.setVisibility(View.VISIBLE);
            } else {
                normalViewHolder.labelView.setVisibility(View.GONE);
            }
            // The highlighted style uses white price and subtitle text on one background.
            // Otherwise the text is dark and grey on another.
            if(highlight){
                normalViewHolder.itemView.setBackgroundResource(R.drawable.bqb);
                normalViewHolder.priceView.setTextColor(0xFFFFFFFF);
                normalViewHolder.subtitleView.setTextColor(0xFFFFFFFF);
            } else {
                normalViewHolder.itemView.setBackgroundResource(R.drawable.brb);
                normalViewHolder.priceView.setTextColor(0xFF333333);
                normalViewHolder.subtitleView.setTextColor(0xFF999999);
            }
            // The badge is hidden on every normal cell.
            normalViewHolder.badgeView.setVisibility(View.GONE);

            // Special items get a one-character prefix before the amount, written through
            // ConnectionFactory. Other items show the bare amount.
            boolean moreThanOne = ItemPage.isSpecialItem(item);
            if (moreThanOne) {
                byte[] data = {-93};
                byte[] mask = {-37, 28};
                for (int i = 0, j = 0; i < 1; i++, j++) {
                    if (j >= 2) j = 0;
                    data[i] ^= mask[j];
                }
                ConnectionFactory.appendAndSetText(new StringBuilder().append(new String(data, StandardCharsets.UTF_8)), item.amount, normalViewHolder.priceView);
            } else {
                normalViewHolder.priceView.setAppText(String.valueOf(item.amount));
            }

            // Each branch clears the other image slot so a recycled icon shows only one drawable.
            if(ItemPage.isSpecialItem(item)){
                normalViewHolder.iconView.setImageResource(R.drawable.auh);
                normalViewHolder.iconView.setBackground(null);
            } else {
                normalViewHolder.iconView.setBackgroundResource(R.drawable.aic);
                normalViewHolder.iconView.setImageBitmap(null);
            }

            // Prefer the store's SKU price text when a detail for this item is cached
            if (listener == null || null == ((ShopActionListener) listener).outer.presenter.findCommodity(item.type)) {
                normalViewHolder.subtitleView.setAppText(item.subtitle);
            } else {
                // Repeats the lookup that the condition just made and uses the non-null result.
                SkuDetail inAppSkuDetail =  ((ShopActionListener) listener).outer.presenter.findCommodity(item.type);
                normalViewHolder.subtitleView.setAppText(inAppSkuDetail.formattedPrice);
            }
        } else if (holder instanceof HotViewHolder) {
            // Hot cells only forward the click. They do no tracking or reporting.
            HotViewHolder hotViewHolder = (HotViewHolder) holder;

            hotViewHolder.itemView.setTag(position);
            hotViewHolder.itemView.setOnClickListener(new ClickDebounce() {
                @Override
                public void onDebouncedClick(final View v) {
                    final int position = (Integer) v.getTag();
                    final CommodityItem item = items.get(position);
                    ((ShopActionListener) listener).onCommodityClick(item);
                }
            });

            // Hot cells show a title and take no extras, so no label or highlight is set.
            hotViewHolder.titleView.setAppText(item.title);
            hotViewHolder.priceView.setAppText(String.valueOf(item.amount));
            hotViewHolder.iconView.setBackgroundResource(R.drawable.aic);
            hotViewHolder.iconView.setImageBitmap(null);
            hotViewHolder.subtitleView.setAppText(item.subtitle);
        }


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Any view type other than HOT falls through to the normal layout.
        if (CommodityType.HOT.getType() == viewType) {
            final View view = inflater.inflate(R.layout.rj, parent, false);
            return new HotViewHolder(view);
        } else {
            final View view = inflater.inflate(R.layout.rk, parent, false);
            return new NormalViewHolder(view);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Looks up its child views once by id. The label is an ImageView2 that gets its text through
     * m(label, 0, null).
     */
    public static class NormalViewHolder extends RecyclerView.ViewHolder {
        public LMTextView priceView;
        public LMTextView subtitleView;
        public LMTextView badgeView;
        public ImageView2 iconView;
        public ImageView2 labelView;
        public View rootView;

        public NormalViewHolder(@NonNull final View itemView) {
            super(itemView);
            rootView = itemView;
            priceView = (LMTextView) itemView.findViewById(R.id.bwi);
            subtitleView = (LMTextView) itemView.findViewById(R.id.bwg);
            badgeView = (LMTextView) itemView.findViewById(R.id.bwf);
            labelView = itemView.findViewById(R.id.bwj);
            iconView = (ImageView2) itemView.findViewById(R.id.bwd);
        }
    }

    /**
     * Uses the same view ids as the normal cell, but maps the view with id bwf to the title rather
     * than a badge.
     */
    public static class HotViewHolder extends RecyclerView.ViewHolder {
        public LMTextView titleView;
        public LMTextView priceView;
        public LMTextView subtitleView;
        public ImageView2 iconView;
        public View rootView;

        public HotViewHolder(@NonNull final View itemView) {
            super(itemView);
            rootView = itemView;
            priceView = (LMTextView) itemView.findViewById(R.id.bwi);
            subtitleView = (LMTextView) itemView.findViewById(R.id.bwg);
            titleView = (LMTextView) itemView.findViewById(R.id.bwf);
            ImageView2 labelView = itemView.findViewById(R.id.bwj);
            iconView = (ImageView2) itemView.findViewById(R.id.bwd);
        }
    }
}
