/*
 * Binds a bag gift cell on top of the shared gift layout. It uses the item's rank to choose among
 * the badge, the value and the expiry views. It shows a stock count taken from priority and a
 * countdown measured from the item's creation time. When the count reaches zero or the remaining
 * time runs out, it posts a removal of the item to the GiftTabAdapter through the handler.
 */
package com.lorvavan.audio.room.max.presenter.gift.viewholder;

import android.os.Handler;
import android.view.View;

import app.model6.ExtendedItemInfo;

import codec.StringDecoder;

import com.lorvavan.audio.room.max.presenter.gift.GiftTabFragment;

import codec.DecoderHolder;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import app.sync.DeviceInfo;

public class BagGiftViewHolder extends BaseGiftUIViewHolder {
    public BagGiftViewHolder(View itemView, Handler handler) {
        super(itemView, handler);
    }

    @Override // com.lorvavan.audio.room.max.presenter.gift.viewholder.BaseGiftUIViewHolder, com.lorvavan.audio.room.max.presenter.gift.viewholder.BaseGiftViewHolder
    public void bind(GiftTabFragment.GiftItem item, int count) {
        super.bind(item, count);
        ExtendedItemInfo itemsInfo = (ExtendedItemInfo) item.data;
        // The name line is always hidden for bag items.
        this.nameText.setVisibility(8);
        int rank = itemsInfo.rank;
        String index = itemsInfo.getIndexString();
        // Rank 101 shows the badge and the index string. Rank 102 shows only the expiry label. Any
        // other rank hides all three. Visibility 4 is View.INVISIBLE, so the hidden badge and
        // value still keep their layout space.
        if (rank == 101) {
            this.badgeIcon.setVisibility(0);
            this.valueText.setVisibility(0);
            this.expireText.setVisibility(8);
            this.valueText.setText(index);
        } else if (rank == 102) {
            this.badgeIcon.setVisibility(4);
            this.valueText.setVisibility(4);
            this.expireText.setVisibility(0);
        } else {
            this.badgeIcon.setVisibility(4);
            this.valueText.setVisibility(4);
            this.expireText.setVisibility(8);
        }
        // The stock count shown in the cell is the item's priority field.
        setCountText(itemsInfo.priority);
        updateCountdown(item);
    }

    @Override // com.lorvavan.audio.room.max.presenter.gift.viewholder.BaseGiftViewHolder
    public void refresh(GiftTabFragment.GiftItem item) {
        updateCountdown(item);
    }

    @Override // com.lorvavan.audio.room.max.presenter.gift.viewholder.BaseGiftViewHolder
    public void onCountChanged(final GiftTabFragment.GiftItem item) {
        // This reads the same priority field that bind shows, so the text stays consistent after a
        // change.
        int count = ((ExtendedItemInfo) item.data).priority;
        setCountText(count);
        if (count == 0) {
            // Posting defers the removal to a later pass of the handler's queue, instead of
            // changing the adapter's list during this call.
            this.handler.post(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    // Nothing is removed when no adapter callback is set; a callback that is set
                    // must be a GiftTabAdapter to pass the cast.
                    if (BagGiftViewHolder.this.adapterCallback != null) {
                        ((GiftTabFragment.GiftTabAdapter) BagGiftViewHolder.this.adapterCallback).removeItem(item);
                    }
                }
            });
        }
    }

    public final void setCountText(int count) {
        String cnt;
        // Counts above 999 show a fixed text built from the byte array below instead of the
        // number. Counts of 999 or less show the number itself; for example, 42 shows "42".
        if (count > 999) {
            // XOR-decode the obfuscated text
            byte[] bs = {};
            byte[] key = {-74, -59};
            int length = bs.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                bs[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            cnt = new String(bs, charset);
        } else {
            cnt = String.valueOf(count);
        }
        // The count view is made visible on every call, so the count appears even if the view was
        // hidden before.
        this.countText.setVisibility(0);
        this.countText.setText(cnt);
    }

    public void updateCountdown(final GiftTabFragment.GiftItem item) {
        // The countdown views are shown before any check. For a timestamp of -1, meaning no
        // expiry, they stay visible and their text is left unchanged.
        this.countdownIcon.setVisibility(0);
        this.countdownText.setVisibility(0);
        ExtendedItemInfo itemInfo = (ExtendedItemInfo) item.data;
        boolean isInfinity = itemInfo.timestamp == -1;
        if (!isInfinity) {
            // timestamp counts the seconds left as of createdAt, and elapsed milliseconds are cut
            // to whole seconds. For example, timestamp 90061 after 1000 ms gives 90060, which is 1
            // day, 1 hour, 1 minute and 0 seconds.
            long remainTime = itemInfo.timestamp - ((System.currentTimeMillis() - item.createdAt) / 1000);
            if (remainTime > 0) {
                long day = remainTime / 86400;
                long remain = remainTime - (86400 * day);
                long hour = remain / 3600;
                long mRemain = remain - (hour * 3600);
                long minute = mRemain / 60;
                long second = mRemain - (60 * minute);
                byte[] bs = {};
                StringDecoder decoder = DecoderHolder.decoder;
                String suffix = DeviceInfo.transform(decoder.decode(bs, new byte[]{}));
                StringBuffer buffer = new StringBuffer();
                String text;
                // When one or more days remain, only the day count and its suffix are shown.
                // Otherwise the hours are added only if above zero, followed by minutes and
                // seconds. Locale.US keeps the digits ASCII.
                if (day > 0) {
                    text = buffer.append(day).append(suffix).toString();
                } else {
                    if (hour > 0) {
                        buffer.append(String.format(Locale.US,
                                decoder.decode(new byte[]{}, new byte[]{}), Long.valueOf(hour)));
                    }
                    text = buffer.append(String.format(Locale.US,
                            decoder.decode(new byte[]{}, new byte[]{}),
                            Long.valueOf(minute), Long.valueOf(second))).toString();
                }
                this.countdownText.setText(text);
                return;
            }
            // Reached only when remainTime is zero or below, so an expired item is removed from
            // the list.
            this.handler.post(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    if (BagGiftViewHolder.this.adapterCallback != null) {
                        ((GiftTabFragment.GiftTabAdapter) BagGiftViewHolder.this.adapterCallback).removeItem(item);
                    }
                }
            });
        }
    }
}
