/*
 * Binds a home-page list entry that holds two children into a side-by-side card with two images,
 * two captions, a bar comparing two counts, and status tags. createViewHolder inflates the layout,
 * and the holder tags the item view with itself, so resetView and bindViewHolder can recover it
 * through getTag. bindViewHolder reads the entry from the shared AppConfigStore singleton by cache
 * key and position. It then resets both images and fills each half. Clicks go through
 * FirstCardClickListener and SecondCardClickListener, which read this card's callback fields only
 * when the click happens.
 */
package app.card;

import app.chat.AppConfigStore;
import app.card.model.ListItem;
import app.feed2.LiveBulletin;
import app.model4.SwapState;
import br.ProgressView;
import app.resource.ResourceHelper;
import app.social.SocialItemListener;
import app.util5.DensityUtil;
import app.widget.BadgeImageView;
import app.widget.RoundRectImageView2;
import app.widget.ShapeImageView;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.homepage.view.card.BaseCard;
import com.lorvavan.live.R;

import java.util.ArrayList;

public class AppPairCard extends BaseCard {

    /**
     * Puts both images back on the shared BaseCard image config before a rebind. It does nothing
     * for a null view, or for a view whose tag is not an AppPairHolder.
     */
    @Override
    public void resetView(View view) {
        if (view == null) {
            return;
        }
        Object tag = view.getTag();
        if (!(tag instanceof AppPairHolder)) {
            return;
        }
        BaseCard.applyImageConfig(
                (((AppPairHolder) tag).leftImage), BaseCard.imageConfig);
        BaseCard.applyImageConfig(
                (((AppPairHolder) tag).rightImage), BaseCard.imageConfig);
    }

    /**
     * Read by both click listeners when a click happens, so a value set after binding still
     * applies.
     */
    public SocialItemListener listener;

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String cacheKey) {
        if (holder.itemView == null || context == null) {
            return;
        }
        AppConfigStore cacheManager = AppConfigStore.Holder.INSTANCE;
        AppConfigStore.DataType type = AppConfigStore.DataType.HOME_PAGE;
        int size = cacheManager.getList(type, cacheKey).size();
        // Keeps get(position) in range: with 3 cached entries, only positions 0 to 2 bind, and
        // anything else leaves the view untouched.
        if (position < 0 || position > size - 1) {
            return;
        }
        // The cast requires every entry in this cache list to be a ListItem.
        ListItem listItem = (ListItem) cacheManager.getList(type, cacheKey).get(position);
        View itemView = holder.itemView;
        resetView(itemView);
        Object tag = itemView.getTag();
        if (tag == null || !(tag instanceof AppPairHolder)) {
            return;
        }

        ArrayList<LiveBulletin> children = listItem.children;
        // The card needs at least two children; it shows the first two and ignores any others.
        if (children == null || children.size() <= 1) {
            return;
        }
        AppPairHolder pairHolder = (AppPairHolder) tag;
        LiveBulletin first = listItem.children.get(0);
        LiveBulletin second = listItem.children.get(1);
        pairHolder.leftImage.setType(2);
        pairHolder.leftImage.setRetryAfterFailed(true);
        RoundRectImageView2.ImageInfo2 leftInfo = new RoundRectImageView2.ImageInfo2();
        // The child's name field supplies the image URL, and its url field supplies the caption
        // further down.
        leftInfo.url = first.name;
        leftInfo.kind = position;
        System.currentTimeMillis();
        pairHolder.leftImage.setIsVisibleToUser(isVisibleToUser());
        pairHolder.leftImage.setSource(2);
        pairHolder.leftImage.loadImage(leftInfo, null);
        // The listener keeps this card and the child, so a click reports the child that was bound
        // at this position.
        pairHolder.leftImage.setOnClickListener(new FirstCardClickListener(this, first));
        pairHolder.rightImage.setRetryAfterFailed(true);
        RoundRectImageView2.ImageInfo2 rightInfo = new RoundRectImageView2.ImageInfo2();
        rightInfo.url = second.name;
        rightInfo.kind = position;
        System.currentTimeMillis();
        pairHolder.rightImage.setIsVisibleToUser(isVisibleToUser());
        pairHolder.rightImage.loadImage(rightInfo, null);
        pairHolder.rightImage.setOnClickListener(new SecondCardClickListener(this, second));
        pairHolder.leftName.setAppText(first.url);
        pairHolder.rightName.setAppText(second.url);
        // The payload must be a SwapState; its position and savedPosition are the left and right
        // counts shown as text and on the bar.
        SwapState swapState = (SwapState) listItem.payload;
        ProgressView progressView = pairHolder.progressBar;
        int leftCount = swapState.position;
        int rightCount = swapState.savedPosition;
        progressView.titleText.setAppText("" + leftCount);
        progressView.valueText.setAppText("" + rightCount);
        // Equal counts, including both zero, show 50; this also keeps 0/0 out of the division
        // below.
        if (leftCount == rightCount) {
            progressView.progressBar.setProgress(50);
        } else {
            // left share in percent, kept between 4 and 90
            float percent = (float) leftCount / (rightCount + leftCount) * 100.0F;
            // Example: left 1 and right 49 gives 2.0, which is raised to 4; left 95 and right 5
            // gives 95.0, which is capped at 90; left 1 and right 2 gives 33.3, which the int cast
            // truncates to 33.
            if (percent < 4.0F) {
                percent = 4.0F;
            }
            float clamped = percent > 90.0F ? 90.0F : percent;
            progressView.progressBar.setProgress((int) clamped);
        }
        // A size of 0 selects the first status string and shows both tags; any other size selects
        // the second string and hides both tags.
        if (swapState.size == 0) {
            LMTextView statusText = pairHolder.statusText;
            String status = ResourceHelper.getInstance().getString(R.string.arj) + " ";
            statusText.setAppText(status);

            pairHolder.leftTag.setVisibility(View.VISIBLE);
            pairHolder.rightTag.setVisibility(View.VISIBLE);
            // With empty text, both sides get the same icon; otherwise the side whose anchorId
            // equals the text gets bho and the other side gets bhl.
            if (TextUtils.isEmpty(swapState.text)) {
                pairHolder.leftTag.setImageResource(R.drawable.bgw);
                pairHolder.rightTag.setImageResource(R.drawable.bgw);
                return;
            }
            // first.anchorId must be non-null here; when the text matches neither child, the else
            // branch still gives the right side the bho icon.
            if (first.anchorId.equals(swapState.text)) {
                pairHolder.leftTag.setImageResource(R.drawable.bho);
                pairHolder.rightTag.setImageResource(R.drawable.bhl);
                return;
            } else {
                pairHolder.leftTag.setImageResource(R.drawable.bhl);
                pairHolder.rightTag.setImageResource(R.drawable.bho);
                return;
            }
        }
        LMTextView statusText = pairHolder.statusText;
        String status = ResourceHelper.getInstance().getString(R.string.atr) + " ";
        statusText.setAppText(status);
        pairHolder.leftTag.setVisibility(View.GONE);
        pairHolder.rightTag.setVisibility(View.GONE);

    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup, int viewType, Context context, String cacheKey) {
        // The view is inflated with attachToRoot false so the RecyclerView attaches it. This card
        // is stored under the R.id.kc key, apart from the plain tag that the holder sets.
        View view = LayoutInflater.from(context).inflate(R.layout.lk, viewGroup, false);
        view.setTag(R.id.kc, this);
        return new AppPairHolder(view);

    }

    /**
     * Looks up the card's child views once per inflated view. The constructor ends by tagging the
     * item view with itself, which is the check resetView and bindViewHolder depend on.
     */
    public static class AppPairHolder extends RecyclerView.ViewHolder {
        public final RoundRectImageView2 leftImage, rightImage;
        public final ShapeImageView rightTag;
        public final BadgeImageView leftTag;
        public final LMTextView statusText, leftName, rightName;
        public final ProgressView progressBar;

        public AppPairHolder(View itemView) {
            super(itemView);
            this.leftImage = (RoundRectImageView2) itemView.findViewById(R.id.akm);
            this.rightImage = (RoundRectImageView2) itemView.findViewById(R.id.akp);
            this.leftTag = (BadgeImageView) itemView.findViewById(R.id.akg);
            this.rightTag = (ShapeImageView) itemView.findViewById(R.id.akh);
            ShapeImageView shapeView1 = (ShapeImageView) itemView.findViewById(R.id.aks);
            ShapeImageView shapeView2 = (ShapeImageView) itemView.findViewById(R.id.akt);
            ShapeImageView shapeView3 = (ShapeImageView) itemView.findViewById(R.id.aku);
            ShapeImageView shapeView4 = (ShapeImageView) itemView.findViewById(R.id.akv);
            ShapeImageView shapeView5 = (ShapeImageView) itemView.findViewById(R.id.akw);
            ShapeImageView shapeView6 = (ShapeImageView) itemView.findViewById(R.id.akx);
            this.statusText = (LMTextView) itemView.findViewById(R.id.dds);
            this.leftName = (LMTextView) itemView.findViewById(R.id.cok);
            this.rightName = (LMTextView) itemView.findViewById(R.id.col);
            this.progressBar = (ProgressView) itemView.findViewById(R.id.bvb);
            BaseCard.applyImageConfig(leftImage, BaseCard.imageConfig);
            BaseCard.applyImageConfig(rightImage, BaseCard.imageConfig);

            // Each caption is capped at half the screen minus 22dp so the two columns fit side by
            // side; for example, a 1080px screen with 22dp converting to 66px gives each caption
            // at most 474px.
            this.leftName.setMaxWidth(DensityUtil.getScreenWidth() / 2 - DensityUtil.dp2px(22.0F));
            this.rightName.setMaxWidth(DensityUtil.getScreenWidth() / 2 - DensityUtil.dp2px(22.0F));

            itemView.setTag(this);
        }
    }
}
