/*
 * Fills a RecyclerView of offers with three row kinds: a header with a flipping strip of portrait
 * pages, regular offer cards, and a bottom row. getItemViewType picks the kind for each offer by
 * comparing its productId with two strings built from byte arrays. onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills cards from Offer fields or wires up the header.
 * Clicks and the header's on-screen bounds go back out through ItemActionListener. The header
 * flipper is started when its row attaches and stopped when it detaches.
 */
package app.home3;

import android.app.Activity;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterViewFlipper;
import android.widget.BaseAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.ad.Offer;
import app.bridge.ChatUtils;
import app.cache.CacheItem;
import app.cache.ImageCache;
import app.context.AppGlobals;
import app.crash.PrefsStore;
import listener.EntranceItemClickListener;
import app.recommend.ImageClickListener;
import app.resource.ResourceHelper;
import app.text.CommonHelper;
import app.text.ConvertHelper;
import app.ui.portrait.HeadPortraitView;
import app.util5.DensityUtil;
import app.view2.StatusBadgeView;
import app.widget.SafeImageView;
import app.widget.ShapeImageView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * setItems replaces this list as a whole. getItemCount and every position lookup read it
     * directly, so it must be non-null.
     */
    public List<Offer> items = new ArrayList<>();

    /**
     * Read at bind time to build the header text, and updated together with items in setItems.
     */
    public int onlineCount;
    public Activity activity;

    /**
     * Chooses between the full and half card layouts, and is also passed to each
     * HomeRecommendHolder to size it.
     */
    public boolean fullWidth;
    public ItemActionListener listener;

    /**
     * Card row holder. Its constructor sizes the item square from the screen width.
     */
    public static class HomeRecommendHolder extends RecyclerView.ViewHolder {
        // item 宽度是否占满全屏幕
        public boolean fullWidthItem;

        public ShapeImageView avatarView;
        public LMTextView titleText;
        public StatusBadgeView tagText;
        public ShapeImageView actionIcon;
        public ShapeImageView tagBackground;
        public LMTextView statusText;
        public ShapeImageView badgeView;
        public LMTextView rankView;
        public LinearLayoutCompat statusLayout;

        public HomeRecommendHolder(@NonNull View itemView, boolean fullWidth) {
            super(itemView);
            this.fullWidthItem = fullWidth;
            avatarView = itemView.findViewById(R.id.match_recommend_item_cover);
            titleText = itemView.findViewById(R.id.match_recommend_item_title);
            tagText = itemView.findViewById(R.id.match_recommend_item_status);
            SafeImageView roundAvatarView = itemView.findViewById(R.id.home_recommend_item_avatar);
            actionIcon = itemView.findViewById(R.id.match_recommend_item_action);
            tagBackground = itemView.findViewById(R.id.match_recommend_status_background);
            statusText = itemView.findViewById(R.id.match_recommend_status_text);
            LMTextView descText = itemView.findViewById(R.id.match_recommend_item_desc);
            badgeView = itemView.findViewById(R.id.user_vip_tag);
            rankView = itemView.findViewById(R.id.match_recommend_item_rank);
            statusLayout = itemView.findViewById(R.id.match_recommend_status_layout);

            // Full width is the screen minus 6dp on each side. Half width is the screen minus two
            // 6dp outer margins and one 6dp gap, divided by two. For example, with a 1080px screen
            // and 6dp = 18px, full width is 1080-36 = 1044 and half width is (1080-54)/2 = 513.
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            if (fullWidthItem) {
                if (lp != null) {
                    lp.width = DensityUtil.getScreenWidth(itemView.getContext())
                            - DensityUtil.dpToPx(6f) * 2;
                }

            } else {
                if (lp != null) {
                    lp.width = (DensityUtil.getScreenWidth(itemView.getContext())
                            - (DensityUtil.dpToPx(6f) * 2 + DensityUtil.dpToPx(6f)))
                            / 2;
                }
            }
            // Height copies the width, so each card is square.
            lp.height = lp.width;
        }
    }

    /**
     * Header row holder. It splits the shared ImageCache items into pages of five and shows them
     * through an AdapterViewFlipper that turns every 4000 ms.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public AdapterViewFlipper flipper;
        public FlipperAdapter flipperAdapter;
        public Map<String, List<CacheItem>> pageMap;

        public LMTextView headerText;

        public HeaderViewHolder(@NonNull View itemView, Activity activity) {
            super(itemView);
            ImageCache imageCache = ImageCache.InstanceHolder.instance;
            Map<String, List<CacheItem>> imgMap = new HashMap<String, List<CacheItem>>();
            // Pages are built once, in the constructor, from the cache contents at that moment.
            // Each page is a new list, so items added to the cache later do not appear in this
            // holder.
            if(imageCache.items != null && imageCache.items.size() > 0) {
                // The page count rounds up. For example, 12 items give 12/5 = 2 with remainder 2,
                // so there are 3 pages covering indices 0-4, 5-9 and 10-11.
                int cregeMin = imageCache.items.size();
                int iyuShu = cregeMin % 5;
                int pages = cregeMin / 5;
                if(iyuShu >0) {
                    pages = pages + 1;
                }
                for (int i =0;i< pages; i++) {
                    List<CacheItem> cacheItems = new ArrayList<>();
                    int startPosition = i * 5;
                    int endPosition = (i + 1) * 5;
                    // The last page ends at start plus remainder. The clamp to the list size and
                    // the inner index check keep every get within range.
                    if(i ==(pages -1) && iyuShu > 0){
                        endPosition = startPosition + iyuShu;
                    }
                    if(endPosition >  imageCache.items.size()){
                        endPosition = imageCache.items.size();
                    }


                    for (int j =startPosition; j< endPosition; j++){
                        if(j < imageCache.items.size()) {
                            cacheItems.add(imageCache.items.get(j));
                        }
                    }
                    // Keys are the page index as a string, matching the position+"" lookups in
                    // FlipperAdapter.
                    imgMap.put(i +"",cacheItems);
                }
            }
            pageMap = imgMap;

            headerText = itemView.findViewById(R.id.match_recommend_header_text);

            // The header spans the full display width at a fixed height of 90dp.
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            if (lp != null) {
                lp.width = activity.getResources().getDisplayMetrics().widthPixels;
                lp.height = DensityUtil.dpToPx(90f);
            }

            flipper = itemView.findViewById(R.id.cta_flipper);
            // Flipping starts right away. onViewAttachedToWindow restarts it if a detach has
            // stopped it.
            if (flipperAdapter == null) {
                flipperAdapter = new FlipperAdapter();
                if (flipper != null) {
                    flipper.setAdapter(flipperAdapter);
                    flipper.setFlipInterval(4000);
                    flipperAdapter.notifyDataSetChanged();
                    flipper.startFlipping();
                }
            }

        }
        /**
         * Serves one page for each flipper position. The page count is the size of pageMap, and 0
         * when the map is null.
         */
        public class FlipperAdapter extends BaseAdapter {
            @Override
            public int getCount() {
                if(pageMap == null) return 0;
                return pageMap.size();
            }

            @Override
            public Object getItem(int position) {
                return pageMap.get(position+"");
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                GridItemHolder holder = null;
                // The inflated grid is recycled through its tag, so the five portrait slots are
                // looked up only once per view.
                if (convertView == null) {
                    convertView = ChatUtils.inflate(parent, R.layout.message_big_cta_grid, parent, false);
                    holder = new GridItemHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (GridItemHolder) convertView.getTag();
                }
                List<CacheItem> items = (List<CacheItem>) pageMap.get(position+"");
                // Each of the five slots shows the page item at the same index. Slots beyond the
                // page size, which happens only on a short last page, get only the placeholder, so
                // a recycled view does not keep portraits from an earlier page.
                for (int i = 0; i < holder.views.size(); i++) {
                    if (i < items.size()) {
                        holder.views.get(i).setPortraitUrl(items.get(i).url,R.drawable.portrait_placeholder);
                    } else {
                        SafeImageView portraitView = holder.views.get(i).portraitView;
                        if (portraitView != null) {
                            portraitView.loadImage("", R.drawable.portrait_placeholder, null, true);
                        }
                    }
                }
                return convertView;
            }
        }
        /**
         * Keeps the five portrait slots, in order, in views, which getView indexes by slot.
         */
        public static class GridItemHolder {
            public HeadPortraitView slotOne;
            public HeadPortraitView slotTwo;
            public HeadPortraitView slotThree;
            public HeadPortraitView slotFour;
            public HeadPortraitView slotFive;
            public List<HeadPortraitView> views = new ArrayList<>();

            public GridItemHolder(View itemView) {
                slotOne = itemView.findViewById(R.id.message_big_cta_room_1);
                slotTwo = itemView.findViewById(R.id.message_big_cta_room_2);
                slotThree = itemView.findViewById(R.id.message_big_cta_room_3);
                slotFour = itemView.findViewById(R.id.message_big_cta_room_4);
                slotFive = itemView.findViewById(R.id.message_big_cta_room_5);
                views.add(slotOne);
                views.add(slotTwo);
                views.add(slotThree);
                views.add(slotFour);
                views.add(slotFive);
            }
        }
    }

    /**
     * Bottom row holder. It is only stretched to the display width.
     */
    public static class BottomViewHolder extends RecyclerView.ViewHolder {
        public BottomViewHolder(@NonNull View itemView, Activity activity) {
            super(itemView);
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            if (lp != null) {
                lp.width = activity.getResources().getDisplayMetrics().widthPixels;
            }
        }
    }

    /**
     * items starts as an empty list, so the adapter reports zero rows until setItems is called.
     */
    public HomeRecommendAdapter(Activity activity, boolean fullWidth, ItemActionListener listener) {
        this.activity = activity;
        this.fullWidth = fullWidth;
        this.listener = listener;
    }

    /**
     * The list reference and the count are replaced before notifyDataSetChanged, so the header
     * text picks up the new count when it rebinds.
     */
    public void setItems(List<Offer> items, int onlineCount) {
        this.items = items;
        this.onlineCount = onlineCount;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns 2 for the bottom row, 3 for the header and 1 for a regular card. onCreateViewHolder
     * treats any type other than 1 or 3 as the bottom layout.
     */
    @Override
    public int getItemViewType(int position) {
        // Each comparison string is rebuilt on every call. Each data byte is XOR-ed with a
        // two-byte key in turn, and the key index wraps back to 0 once it passes the end of the
        // key.
        String productId = items.get(position).productId;
        byte[] bottomData = {};
        byte[] bottomKey = {22, 94};
        int dataIndex = 0;
        int keyIndex = 0;
        while (dataIndex < bottomData.length) {
            if (keyIndex >= bottomKey.length) {
                keyIndex = 0;
            }
            bottomData[dataIndex] ^= bottomKey[keyIndex];
            dataIndex++;
            keyIndex++;
        }
        // The bottom test runs first, so an id that matches both strings becomes a bottom row.
        if (productId.equals(new String(bottomData, StandardCharsets.UTF_8))) {
            return 2;
        }
        String headerProductId = items.get(position).productId;
        byte[] headerData = {};
        byte[] headerKey = {-72, 9};
        int headerIndex = 0;
        int headerKeyIndex = 0;
        while (headerIndex < headerData.length) {
            if (headerKeyIndex >= headerKey.length) {
                headerKeyIndex = 0;
            }
            headerData[headerIndex] ^= headerKey[headerKeyIndex];
            headerIndex++;
            headerKeyIndex++;
        }
        if (headerProductId.equals(new String(headerData, StandardCharsets.UTF_8))) {
            return 3;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder == null || holder.itemView == null)
            return;
        // Every row kind reads the offer at this position. The header passes it to onItemClick,
        // and the bottom row ignores it.
        final Offer offer = items.get(position);
        if (holder instanceof HomeRecommendHolder) {
            HomeRecommendHolder holder1 = (HomeRecommendHolder) holder;
            // 头像
            if (TextUtils.isEmpty(offer.description)) {
                byte[] coverData = {127};
                byte[] coverKey = {78, -57};
                int dataIndex = 0;
                int keyIndex = 0;
                while (dataIndex < coverData.length) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    coverData[dataIndex] ^= coverKey[keyIndex];
                    dataIndex++;
                    keyIndex++;
                }
                if (new String(coverData, StandardCharsets.UTF_8).equals(offer.url)) {
                    holder1.avatarView.loadImageWithCallback("", R.drawable.recommend_cover_placeholder_special, null);
                } else {
                    holder1.avatarView.loadImageWithCallback("", R.drawable.recommend_cover_placeholder, null);
                }
            } else {
                holder1.avatarView.loadImageWithCallback(offer.description, 0, null);
            }

            // 标题
            holder1.titleText.setAppText(offer.imageUrl);

            // The badge is bound from the priority as text together with offer.url. Its icon is
            // then set to 10dp and its text to 10sp, and this happens on every bind.
            holder1.tagText.bindStatus(
                    ConvertHelper.appendIntString(new StringBuilder(), offer.priority, ""), offer.url);
            holder1.tagText.setImageSize(DensityUtil.dpToPx(10f), DensityUtil.dpToPx(10f));
            holder1.tagText.statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0F);
            //操作按钮
            if (offer.isActive()) {
                holder1.actionIcon.setImageResource(R.drawable.recommend_action_active);
            } else {
                holder1.actionIcon.setImageResource(R.drawable.recommend_action_inactive);
            }
            holder1.actionIcon.setOnClickListener(new ImageClickListener(this, offer, position));
            holder1.itemView.setOnClickListener(new EntranceItemClickListener(this, offer, 8));
            // 状态
            if (offer.maxVersion == 1) {
                byte[] statusData = {-43};
                byte[] statusKey = {-28, 92};
                int dataIndex = 0;
                int keyIndex = 0;
                while (dataIndex < statusData.length) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    statusData[dataIndex] ^= statusKey[keyIndex];
                    dataIndex++;
                    keyIndex++;
                }
                if (new String(statusData, StandardCharsets.UTF_8).equals(offer.legacyCode)) {
                    CommonHelper.setTextFromCode(R.string.recommend_status_matched_text, holder1.statusText);
                    holder1.tagBackground.setBackgroundResource(R.drawable.recommend_status_matched_bg);
                } else {
                    CommonHelper.setTextFromCode(R.string.recommend_status_default_text, holder1.statusText);
                    holder1.tagBackground.setBackgroundResource(R.drawable.recommend_status_default_bg);
                }
                holder1.statusLayout.setVisibility(View.VISIBLE);
            } else {
                holder1.statusLayout.setVisibility(View.GONE);
            }
            // The VIP badge needs a non-null owner whose type is 1, and the rank view shows only
            // when sortOrder is 1. Both views are set to VISIBLE or GONE on every bind, so a
            // recycled holder never keeps an earlier offer's state.
            boolean isVip = offer.owner != null && offer.owner.type == 1;
            if (isVip) {
                holder1.badgeView.setVisibility(View.VISIBLE);
            } else {
                holder1.badgeView.setVisibility(View.GONE);
            }
            boolean isHot = offer.sortOrder == 1;
            if (isHot) {
                holder1.rankView.setVisibility(View.VISIBLE);
            } else {
                holder1.rankView.setVisibility(View.GONE);
            }
        } else if (holder instanceof HeaderViewHolder) {
            final HeaderViewHolder holder1 = (HeaderViewHolder) holder;

            // While the match_enter_first_show preference is false, the header reports its screen
            // bounds after its next layout. This adapter never writes that flag, so the report
            // repeats on each header bind until the flag is set elsewhere.
            if (!PrefsStore.getInstance(AppGlobals.getContext()).getBoolean("match_enter_first_show", false)) {
                // 第一次显示，找到引导页指向引导点
                holder1.itemView.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // 判断listener是否存在
                                if (null != listener) {
                                    View tv = holder1.itemView;
                                    // The reported bounds are inset by 6dp on the left and right.
                                    // For example, a row at x=0 that is 1080px wide, with 6dp =
                                    // 18px, gives left 18 and right 18+1080-36 = 1062.
                                    int extraLeft = DensityUtil.dpToPx(6f);
                                    int extraRight = DensityUtil.dpToPx(6f);
                                    // rectF stays null when there is no view, which is why
                                    // onAnchorPositioned accepts a null value.
                                    RectF rectF = null;
                                    if (tv != null) {
                                        rectF = new RectF();
                                        int[] location = new int[2];
                                        tv.getLocationOnScreen(location);
                                        rectF.left = location[0] + extraLeft;
                                        rectF.top = location[1];
                                        rectF.right = rectF.left + tv.getWidth() - extraRight * 2;
                                        rectF.bottom = rectF.top + tv.getHeight();
                                    }
                                    // 通知listener，anchor位置确定
                                    listener.onAnchorPositioned(rectF);
                                }
                                // 一旦调用，即移除界面更新监听
                                holder1.itemView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        });
            }

            // The header text is the online count, a space, and a localized suffix.
            holder1.headerText.setAppText(onlineCount + " " + ResourceHelper.getInstance().getString(R.string.recommend_header_count_suffix));

            // 头部点击事件
            holder.itemView.setOnClickListener((v) -> {
                if(listener!=null){
                    listener.onItemClick(position,offer);
                }
            });

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Only type 3 gets the header. Every other type except 1 falls through to the bottom
        // layout, so an unexpected type is not an error.
        if (1 == viewType) { // 一般item
            if (fullWidth) {
                return new HomeRecommendHolder(inflater.inflate(R.layout.item_home_recommend_full, parent, false), fullWidth);
            } else {
                return new HomeRecommendHolder(inflater.inflate(R.layout.item_home_recommend_half, parent, false), fullWidth);
            }
        } else if (3 == viewType) {
            return new HeaderViewHolder(inflater.inflate(R.layout.item_home_recommend_header, parent, false), activity);
        } else { // 底部布局
            return new BottomViewHolder(inflater.inflate(R.layout.item_home_recommend_bottom, parent, false), activity);
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        // Restarts a header flipper that a detach stopped, but only if it is not already flipping.
        super.onViewAttachedToWindow(holder);
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder holderX = (HeaderViewHolder) holder;

            AdapterViewFlipper flipper = holderX.flipper;
            if (null != flipper && !flipper.isFlipping()) {
                flipper.startFlipping();
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        // Stops flipping while the header is off screen, so the 4000 ms timer does not run for a
        // detached row.
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder holderX = (HeaderViewHolder) holder;

            AdapterViewFlipper flipper = holderX.flipper;
            if (null != flipper && flipper.isAttachedToWindow()) {
                flipper.stopFlipping();
            }
        }
    }

    /**
     * Both callbacks are invoked from view callbacks: onItemClick from the header tap, and
     * onAnchorPositioned from a global layout pass.
     */
    public interface ItemActionListener {

        // 条目点击事件
        void onItemClick(int position, Offer item);

        // anchor position prepared
        void onAnchorPositioned(@Nullable RectF rectF);
    }
}
