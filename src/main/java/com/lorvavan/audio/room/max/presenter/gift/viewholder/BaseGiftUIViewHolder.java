/*
 * Shared binding for a gift grid cell. The constructor looks up the cell's child views once. bind
 * loads the gift image, picks the background and the pulse animation from the selection state, and
 * sets the subtitle and the optional tag icon. It also attaches a debounced click handler that
 * forwards the gift, together with the holder's count and selectedPosition, to the
 * GiftPanelFragment behind panelCallback. Subclasses must call super.bind first and then adjust
 * the count, value and expiry views.
 */
package com.lorvavan.audio.room.max.presenter.gift.viewholder;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.CallSuper;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.bridge.ForwardingCallback;
import app.click2.ClickDebounce;
import app.imageload2.ImageLoadControllerAdapter;
import app.model6.ItemInfo;
import app.whisper.model2.IndexedRef;
import app.widget.SafeImageView;
import app.widget.ShapeImageView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.audio.room.max.presenter.gift.GiftPanelFragment;
import com.lorvavan.audio.room.max.presenter.gift.GiftTabFragment;
import com.lorvavan.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

import tasks2.AnimationStartTask;

import util.Constants;

public class BaseGiftUIViewHolder extends BaseGiftViewHolder {
    public SafeImageView giftImage;
    public ShapeImageView badgeIcon;
    public ShapeImageView countdownIcon;
    public ShapeImageView tagIcon;
    public LMTextView countText;
    public LMTextView countdownText;
    public LMTextView expireText;
    public LMTextView nameText;
    public LMTextView valueText;
    public View rootView;

    public BaseGiftUIViewHolder(View itemView, Handler handler) {
        super(itemView, handler);
        this.rootView = itemView;
        ConstraintLayout constraintLayout = (ConstraintLayout) itemView.findViewById(R.id.oh);
        this.giftImage = (SafeImageView) itemView.findViewById(R.id.adg);
        this.nameText = (LMTextView) itemView.findViewById(R.id.adp);
        this.badgeIcon = (ShapeImageView) itemView.findViewById(R.id.adj);
        this.valueText = (LMTextView) itemView.findViewById(R.id.adk);
        this.tagIcon = (ShapeImageView) itemView.findViewById(R.id.adn);
        this.countText = (LMTextView) itemView.findViewById(R.id.adh);
        this.countdownIcon = (ShapeImageView) itemView.findViewById(R.id.adl);
        this.countdownText = (LMTextView) itemView.findViewById(R.id.adm);
        this.expireText = (LMTextView) itemView.findViewById(R.id.adi);
    }

    @Override // com.lorvavan.audio.room.max.presenter.gift.viewholder.BaseGiftViewHolder
    @CallSuper
    public void bind(GiftTabFragment.GiftItem item, int panelType) {
        // item.data must be an ItemInfo; subclasses cast the same object to their own richer
        // types.
        ItemInfo giftItem = (ItemInfo) item.data;
        // A new debounced listener is set on each bind and captures this item, so a recycled cell
        // clicks the item it currently shows.
        this.rootView.setOnClickListener(new ClickDebounce() {
            @Override // app.click2.ClickDebounce
            public void onDebouncedClick(View v) {
                // The clicked view's bounds are stored on the item before it is handed to
                // clickGift.
                giftItem.bounds = Constants.getBounds(v);
                BaseGiftViewHolder holder = BaseGiftUIViewHolder.this;
                BaseGiftViewHolder.PanelCallback callback = holder.panelCallback;
                if (callback != null) {
                    ItemInfo clickedItem = giftItem;
                    // selectedPosition and count are read from the holder when the click happens,
                    // not when the cell was bound.
                    int position = holder.selectedPosition;
                    int count = holder.count;
                    // panelCallback must be a ForwardingCallback whose target is a
                    // GiftPanelFragment, or this cast fails.
                    GiftPanelFragment fragment = (GiftPanelFragment) ((ForwardingCallback) callback).target;
                    int panelMode = GiftPanelFragment.DEFAULT_INDEX;
                    Objects.requireNonNull(fragment);
                    if (clickedItem != null) {
                        // The remembered position for the room is replaced only when the room
                        // already has an entry; no new entry is created here.
                        if (fragment.giftMap.containsKey(fragment.roomId)) {
                            fragment.giftMap.put(fragment.roomId, new IndexedRef(position, null));
                        }
                        fragment.sendGiftManager.clickGift(clickedItem, count, true);
                    }
                }
            }
        });
        // The tag holds the second bind argument, which subclasses pass on under the name count.
        this.rootView.setTag(Integer.valueOf(panelType));
        this.rootView.setVisibility(0);
        // The image takes no clicks, so taps on it fall through to rootView's listener.
        this.giftImage.setClickable(false);
        // Stops any view animation left from an earlier bind of this recycled cell.
        this.giftImage.clearAnimation();
        this.giftImage.setVisibility(0);
        SafeImageView giftImage2 = this.giftImage;
        String str = giftItem.imageUrl;
        giftImage2.loadImage(str, 0, new ImageLoadControllerAdapter(str, 3), true);
        // For a selected item, pageCount picks the effect: 0 plays an inline scale pulse, 1 posts
        // AnimationStartTask, and any other value plays nothing.
        int type = giftItem.pageCount;
        if (giftItem.selected) {
            this.rootView.setBackgroundResource(R.drawable.qx);
            // checked takes precedence over pageCount and is cleared at once, so the start task
            // runs only on the first bind after the flag is set.
            if (giftItem.checked) {
                giftItem.checked = false;
                if (this.handler != null) {
                    this.handler.post(new AnimationStartTask(this.giftImage));
                }
            } else if (type != 0) {
                if (type == 1 && this.handler != null) {
                    this.handler.post(new AnimationStartTask(this.giftImage));
                }
            } else {
                SafeImageView safeImageView = this.giftImage;
                // XOR-decode the animated property names
                byte[] bs = {};
                byte[] key = {76, 119};
                int index = 0;
                int keyIndex = 0;
                while (index < bs.length) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    bs[index] ^= key[keyIndex];
                    index++;
                    keyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(safeImageView, new String(bs, charset), 1.0f, 1.3f, 1.0f);
                byte[] bs2 = {};
                byte[] key2 = {-90, 75};
                int index2 = 0;
                int keyIndex2 = 0;
                while (index2 < bs2.length) {
                    if (keyIndex2 >= 2) {
                        keyIndex2 = 0;
                    }
                    bs2[index2] ^= key2[keyIndex2];
                    index2++;
                    keyIndex2++;
                }
                Charset charset2 = StandardCharsets.UTF_8;
                ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(safeImageView, new String(bs2, charset2), 1.0f, 1.3f, 1.0f);
                // Both animators run together from 1.0 up to 1.3 and back to 1.0 over 300 ms with
                // ease-in-out.
                AnimatorSet set = new AnimatorSet();
                set.setInterpolator(new AccelerateDecelerateInterpolator());
                set.playTogether(objectAnimator, objectAnimator2);
                set.setDuration(300L);
                set.start();
            }
        } else {
            // An unselected item drops any bounds recorded by an earlier click.
            giftItem.bounds = null;
            this.rootView.setBackgroundResource(R.drawable.rb);
        }
        this.nameText.setAppText(giftItem.subtitle);
        // label is used as an image source for the tag icon; TextUtils.isEmpty also treats null as
        // empty, so a missing label hides the icon.
        if (!TextUtils.isEmpty(giftItem.label)) {
            this.tagIcon.setVisibility(0);
            this.tagIcon.loadImageWithCallback(giftItem.label, -1, null);
            return;
        }
        this.tagIcon.setVisibility(8);
    }
}
