/*
 * Binds one gift cell in a grid. The constructor looks up the image, name, value, icon, tag and
 * extra-text views once. bind then fills them from the ItemInfo in the tab item and installs a
 * debounced click that passes the item to the panel fragment's tab helper. Selection decides the
 * background and whether the gift image plays an effect: a pending checked flag or animation type
 * 1 posts an AnimationStarter to the shared handler, and type 0 runs an inline scale pulse.
 * Subclasses call super.bind first and then fill the value and extra views themselves.
 */
package com.lorvavan.letter.gift.viewholder;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import androidx.annotation.CallSuper;

import app.click2.ClickDebounce;
import app.imageload2.ImageLoadControllerAdapter;
import app.model6.ItemInfo;
import app.widget.ImageView2;
import app.widget.SafeImageView;
import chat.gift.ui.AnimationStarter;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.letter.gift.ChatGiftPanelFragment;
import com.lorvavan.letter.gift.ChatGiftTabFragment;
import com.lorvavan.live.R;

import java.nio.charset.StandardCharsets;

public class BaseChatGiftUIViewHolder extends BaseChatGiftViewHolder {
    public ImageView2 tagView;
    public LMTextView nameText;
    public LMTextView valueText;
    public ImageView iconView;
    public SafeImageView giftImage;
    public LMTextView extraText;

    public View itemView;

    public BaseChatGiftUIViewHolder(View itemView, Handler handler) {
        super(itemView, handler);
        this.itemView = itemView;
        this.giftImage = itemView.findViewById(R.id.letter_chat_gift_item_image);
        this.nameText = itemView.findViewById(R.id.letter_chat_gift_item_name);
        this.iconView = itemView.findViewById(R.id.letter_chat_gift_item_icon);
        this.valueText = itemView.findViewById(R.id.letter_chat_gift_item_value);
        this.tagView = itemView.findViewById(R.id.letter_chat_gift_item_tag);
        this.extraText = itemView.findViewById(R.id.letter_chat_gift_extra_text);
    }

    @Override
    @CallSuper
    public void bind(ChatGiftTabFragment.GiftTabItem giftTabItem, int position) {
        // The tab item's data is cast straight to ItemInfo, and the lines after the click setup
        // read its fields without a further check.
        final ItemInfo itemInfo = (ItemInfo) giftTabItem.data;

        // Each bind installs a new listener, so a recycled cell only reports the item it currently
        // shows. At click time it reads the holder's position field, not the position argument
        // given to bind.
        itemView.setOnClickListener(new ClickDebounce() {
            @Override
            public void onDebouncedClick(View v) {
                BaseChatGiftViewHolder holder = BaseChatGiftUIViewHolder.this;
                GiftListener giftListener = holder.listener;
                if (giftListener != null) {
                    // the listener wraps the panel fragment that handles the selection
                    ChatGiftPanelFragment fragment =
                            (ChatGiftPanelFragment) ((androidx.core.view.a_2) giftListener).n;
                    if (itemInfo != null) {
                        // The selection itself happens in the fragment's tab helper; this holder
                        // only passes along the item and the stored position.
                        fragment.tabHelper.selectItem(itemInfo, holder.position, true);
                    }
                }
            }
        });
        // The adapter position is also recorded on the view itself as its tag.
        itemView.setTag(position);
        itemView.setVisibility(View.VISIBLE);
        giftImage.setClickable(false);
        // A recycled view may still run an animation left from the item it showed before, so it is
        // cleared before the new image loads.
        giftImage.clearAnimation();
        giftImage.setVisibility(View.VISIBLE);
        giftImage.loadImage(itemInfo.imageUrl, 0, new ImageLoadControllerAdapter(itemInfo.imageUrl, 3), true);
        // pageCount selects the selection effect: 0 gives the inline pulse, 1 posts an
        // AnimationStarter, and any other value plays nothing.
        int animType = itemInfo.pageCount;
        if (itemInfo.selected) {
            itemView.setBackgroundResource(R.drawable.letter_gift_item_bg_sl);

            // checked is a one-shot flag that takes priority over animType. It is cleared here so
            // a later rebind of the same item, for example after scrolling, does not replay the
            // starter.
            if (itemInfo.checked) {
                itemInfo.checked = false;
                // With no handler the animation is skipped, and the cell still binds normally.
                if (null != handler) {
                    handler.post(new AnimationStarter(giftImage));
                }
            } else {
                if (animType == 0) {
                    // the animated property names are stored XOR-encoded
                    byte[] firstData = {};
                    byte[] firstKey = {59, 96};
                    int firstIndex = 0;
                    int firstKeyIndex = 0;
                    // Each data byte is XORed with the key byte at a cycling index (0, 1, 0, 1,
                    // ...), because the key holds two bytes.
                    while (firstIndex < firstData.length) {
                        if (firstKeyIndex >= 2) {
                            firstKeyIndex = 0;
                        }
                        firstData[firstIndex] ^= firstKey[firstKeyIndex];
                        firstIndex++;
                        firstKeyIndex++;
                    }
                    // The keyframes 1f, 1.3f, 1f grow the image to 130% and return it to normal
                    // size within one run.
                    ObjectAnimator enlarge1 = ObjectAnimator.ofFloat(giftImage, new String(firstData, StandardCharsets.UTF_8), 1f, 1.3f, 1f);
                    byte[] secondData = {};
                    byte[] secondKey = {33, -49};
                    int secondIndex = 0;
                    int secondKeyIndex = 0;
                    while (secondIndex < secondData.length) {
                        if (secondKeyIndex >= 2) {
                            secondKeyIndex = 0;
                        }
                        secondData[secondIndex] ^= secondKey[secondKeyIndex];
                        secondIndex++;
                        secondKeyIndex++;
                    }
                    ObjectAnimator enlarge2 = ObjectAnimator.ofFloat(giftImage, new String(secondData, StandardCharsets.UTF_8), 1f, 1.3f, 1f);
                    // Both animators share one set, so the two properties move in step over 300 ms
                    // with accelerate-decelerate easing.
                    AnimatorSet enlargeSet = new AnimatorSet();
                    enlargeSet.setInterpolator(new AccelerateDecelerateInterpolator());
                    enlargeSet.playTogether(enlarge1, enlarge2);
                    enlargeSet.setDuration(300);
                    enlargeSet.start();
                } else if (animType == 1) {
                    if (null != handler) {
                        handler.post(new AnimationStarter(giftImage));
                    }
                }
            }
        } else {
            // A deselected item drops its stored bounds and gets the unselected background.
            itemInfo.bounds = null;
            itemView.setBackgroundResource(R.drawable.letter_gift_item_bg_ss);
        }

        nameText.setAppText(itemInfo.subtitle);
        // Both branches set visibility, because a recycled tag view keeps whatever state the
        // previous item left. A null or empty label hides it with GONE, which also frees its
        // space.
        if (!TextUtils.isEmpty(itemInfo.label)) {
            tagView.setVisibility(View.VISIBLE);
            tagView.displayImage(itemInfo.label, -1, null);
        } else {
            tagView.setVisibility(View.GONE);
        }
    }
}
