/*
 * Binds check-in reward entries into a RecyclerView for two presentations: a grid inside the
 * check-in dialog (DisplayMode.DIALOG) and a horizontal strip on a panel view
 * (DisplayMode.PERSONAL). getItemViewType picks a single-icon coin layout or a two-part coupon
 * layout from how many details an entry has. onCreateViewHolder inflates the matching layout for
 * the mode, and onBindViewHolder fills the holder from that entry's details. The owner may replace
 * items and selected directly and then call notifyDataSetChanged. In dialog mode,
 * onAttachedToRecyclerView makes coupons span two grid columns.
 */
package app.checkin;

import app.widget.ShapeImageView;

import app.resource.ResourceHelper;

import app.config8.MainApplication;
import app.context.AppGlobals;
import app.text.CommonHelper;
import app.util5.DensityUtil;
import app.format.ConnectionFactory;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class CheckInAdapter extends RecyclerView.Adapter {
    /**
     * Entries to show. The constructor replaces this list wholesale, and so does CheckInView
     * before it calls notifyDataSetChanged. A null list yields zero rows.
     */
    public List<ListItem> items = new ArrayList<>();
    /**
     * Each row is matched against this entry by id. In DIALOG mode it may be null, but PERSONAL
     * binding dereferences it, so it must be set there.
     */
    public ListItem selected;
    public DisplayMode mode = DisplayMode.DIALOG;

    public CheckInAdapter(List<ListItem> items, ListItem selected, DisplayMode mode) {
        this.items = items;
        this.selected = selected;
        this.mode = mode;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 0 builds the coin holder and any other value builds the coupon holder,
        // mirroring getItemViewType's 0/1 split.
        if (viewType == 0) {
            // 金币
            if (DisplayMode.DIALOG == mode) {
                View view = View.inflate(parent.getContext(), R.layout.wf, null);
                return new CheckCoinViewHolder(view, mode);
            } else {
                View view = View.inflate(parent.getContext(), R.layout.xg, null);
                DensityUtil.dpToPx(44.0F);
                DensityUtil.dpToPx(58.0F);
                return new CheckCoinViewHolder(view, mode);
            }
        } else {
            // 优惠券
            if (DisplayMode.DIALOG == mode) {
                View view = View.inflate(parent.getContext(), R.layout.we, null);
                return new CheckCouponViewHolder(view, mode, DensityUtil.dpToPx(44.0F), DensityUtil.dpToPx(58.0F));
            } else {
                View view = View.inflate(parent.getContext(), R.layout.xf, null);
                return new CheckCouponViewHolder(view, mode, DensityUtil.dpToPx(88.0F), DensityUtil.dpToPx(58.0F));
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Both branches read details by index, so a coupon row needs at least two details and a
        // coin row at least one. getItemViewType routes only rows with two or more details to the
        // coupon branch.
        ListItem item = items.get(position);
        if (holder instanceof CheckCouponViewHolder) {
            CheckCouponViewHolder couponVH = (CheckCouponViewHolder) holder;
            // Only the dialog swaps backgrounds: the row whose id equals selected.id gets drawable
            // fb and every other row gets ey. A null selected leaves all rows on ey, and PERSONAL
            // rows keep their layout background.
            if (DisplayMode.DIALOG == mode) {
                if (selected != null && selected.id == item.id) {
                    couponVH.container.setBackgroundResource(R.drawable.fb);
                } else {
                    couponVH.container.setBackgroundResource(R.drawable.ey);
                }
            }

            // The selected state here, and on the texts below, follows item.isAdvanced() rather
            // than the selection highlight. State-list drawables and colors can therefore mark the
            // entries whose flag is set.
            couponVH.container.setSelected(item.isAdvanced());
            LMTextView titleText = couponVH.titleText;
            // 解码标题前缀
            byte[] titlePrefixBytes = {-72};
            // Each byte is XORed with the key byte at the same position, and the key index wraps
            // to 0 when it runs past the key's end. The result is read as UTF-8 and passed, with
            // the first detail's title, to appendAndSetText. The same loop recurs below with other
            // bytes and keys.
            byte[] titlePrefixKey = {-32, -52};
            int index = 0;
            int keyIndex = 0;
            while (index < titlePrefixBytes.length) {
                if (keyIndex >= titlePrefixKey.length) {
                    keyIndex = 0;
                }
                titlePrefixBytes[index] ^= titlePrefixKey[keyIndex];
                index++;
                keyIndex++;
            }
            ConnectionFactory.appendAndSetText(new StringBuilder().append(new String(titlePrefixBytes, StandardCharsets.UTF_8)), item.details.get(0).title, titleText);

            LMTextView subtitleText = couponVH.subtitleText;
            // 解码副标题前缀
            byte[] subtitlePrefixBytes = {20};
            byte[] subtitlePrefixKey = {76, -14};
            index = 0;
            keyIndex = 0;
            while (index < subtitlePrefixBytes.length) {
                if (keyIndex >= subtitlePrefixKey.length) {
                    keyIndex = 0;
                }
                subtitlePrefixBytes[index] ^= subtitlePrefixKey[keyIndex];
                index++;
                keyIndex++;
            }
            ConnectionFactory.appendAndSetText(new StringBuilder().append(new String(subtitlePrefixBytes, StandardCharsets.UTF_8)), item.details.get(1).title, subtitleText);

            couponVH.subtitleText.setSelected(item.isAdvanced());
            couponVH.titleText.setSelected(item.isAdvanced());
            // The first detail's description is loaded as the main icon and the second's as the
            // badge.
            couponVH.iconView.loadImage(item.details.get(0).description, -1, null);
            couponVH.badgeIcon.loadImage(item.details.get(1).description, -1, null);
            // In PERSONAL mode, the row matching a selected entry that is not yet advanced shows
            // the fixed string aef. Every other row, and every row in DIALOG mode, shows string zl
            // formatted with its id, e.g. id 4 fills zl's placeholder with 4. The mode test comes
            // first, so selected is dereferenced only in PERSONAL mode.
            if (DisplayMode.PERSONAL == mode && !selected.isAdvanced() && selected.id == item.id) {
                CommonHelper.setTextFromCode(R.string.aef, couponVH.valueText);
            } else {
                couponVH.valueText.setAppText(ResourceHelper.getInstance().getFormattedString(R.string.zl, item.id));
            }
        } else {
            // Coin rows follow the same highlight, selected-state and value-text rules as coupons,
            // but with one detail and no subtitle or badge.
            CheckCoinViewHolder coinvh = (CheckCoinViewHolder) holder;
            if (DisplayMode.DIALOG == mode) {
                if (selected != null && selected.id == item.id) {
                    coinvh.container.setBackgroundResource(R.drawable.fb);
                } else {
                    coinvh.container.setBackgroundResource(R.drawable.ey);
                }
            }

            coinvh.container.setSelected(item.isAdvanced());
            coinvh.titleText.setSelected(item.isAdvanced());
            coinvh.iconView.loadImage(item.details.get(0).description, -1, null);

            LMTextView titleText = coinvh.titleText;
            // 解码标题前缀
            byte[] titlePrefixBytes = {-45};
            byte[] titlePrefixKey = {-117, -18};
            int index = 0;
            int keyIndex = 0;
            while (index < titlePrefixBytes.length) {
                if (keyIndex >= titlePrefixKey.length) {
                    keyIndex = 0;
                }
                titlePrefixBytes[index] ^= titlePrefixKey[keyIndex];
                index++;
                keyIndex++;
            }
            ConnectionFactory.appendAndSetText(new StringBuilder().append(new String(titlePrefixBytes, StandardCharsets.UTF_8)), item.details.get(0).title, titleText);
            if (DisplayMode.PERSONAL == mode && !selected.isAdvanced() && selected.id == item.id) {
                CommonHelper.setTextFromCode(R.string.aef, coinvh.valueText);
            } else {
                coinvh.valueText.setAppText(ResourceHelper.getInstance().getFormattedString(R.string.zl, item.id));
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 1 only when details is non-null and has two or more elements. A null item, null
        // or empty details, or exactly one detail all give 0, so sizes 0, 1, 2 and 3 map to 0, 0,
        // 1 and 1.
        ListItem item = items.get(position);
        if (item != null && item.details != null && item.details.size() != 0) {
            if (item.details.size() != 1) {
                return 1;
            }
        }
        // 0 是 coin，其余为 coupon
        return 0;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // The lookup is installed only in DIALOG mode with a grid manager. Other modes and
        // managers keep the default span of one per item.
        super.onAttachedToRecyclerView(recyclerView);
        // 当 layoutManager 为 Gird，且 ListItem 包含 优惠券时，item 占两个位置
        if (DisplayMode.DIALOG == mode && recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Reads the live items field at lookup time, so lists swapped in later are
                    // honoured. Out-of-range positions and an empty list fall back to 1. In a
                    // three-column dialog grid, a coin followed by a coupon fills one row as 1 + 2
                    // spans.
                    if (items != null && items.size() != 0 && position < items.size()) {
                        ListItem item = items.get(position);
                        // 优惠券[item.details.size() > 1]显示两个,金币x1
                        return item != null && item.details != null && item.details.size() > 1 ? 2 : 1;
                    } else {
                        return 1;
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null items list reports no rows, so onBindViewHolder and getItemViewType are never
        // asked for a position.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    /**
     * Holds the views shared by both layouts. The coupon holder extends it, so the coupon layouts
     * must also contain the container, icon, title and value ids.
     */
    public static class CheckCoinViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout container;
        public ShapeImageView iconView;
        public LMTextView titleText;
        public LMTextView valueText;
        /**
         * Evaluated per holder: true when the screen height is at most 1280 or the OS is API 27
         * (O_MR1) or older. Without an application instance the height is taken as 0, which also
         * counts as low-end.
         */
        public boolean lowEndDevice = (MainApplication.instance != null ? app.util5.DensityUtil.getScreenHeight() : 0) <= 1280 || Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1;

        public CheckCoinViewHolder(@NonNull View itemView, DisplayMode mode) {
            super(itemView);
            this.container = itemView.findViewById(R.id.azo);
            this.iconView = itemView.findViewById(R.id.anr);
            this.titleText = itemView.findViewById(R.id.csq);
            this.valueText = itemView.findViewById(R.id.css);

            // Low-end dialog rows get a fixed 88dp container height and a 3dp top margin. The cast
            // requires the container's parent to be a ConstraintLayout.
            if (DisplayMode.DIALOG == mode && lowEndDevice) {
                // 设置 container 高度
                ViewGroup.MarginLayoutParams params1 = (ConstraintLayout.LayoutParams) container.getLayoutParams();
                params1.topMargin = DensityUtil.dpToPx(3.0F);
                params1.height = DensityUtil.dpToPx(88.0F);
            }
        }
    }

    public static class CheckCouponViewHolder extends CheckCoinViewHolder {
        public ShapeImageView badgeIcon;
        public LMTextView subtitleText;

        /**
         * Looks up only the badge and subtitle. Everything else comes from the coin constructor,
         * including the low-end sizing.
         */
        public CheckCouponViewHolder(@NonNull View itemView, DisplayMode mode, int containerWidthPx, int containerHeightPx) {
            super(itemView, mode);
            this.badgeIcon = itemView.findViewById(R.id.ans);
            this.subtitleText = itemView.findViewById(R.id.csr);
        }
    }
}
