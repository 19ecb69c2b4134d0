/*
 * A horizontal scroll view that inflates three fixed slots and fills each one from a shared list
 * of TrackInfo items. bindItem either hides a slot or shows it with the item's avatar, a click
 * handler that reports the item to itemClickCallback, and a count badge. The badge's style depends
 * on position, and its text abbreviates the item's duration value. Each avatar's tag stores a copy
 * of the last bound item, which lets a rebind with unchanged data return early and gives the click
 * handler its item.
 */
package app.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.lorvavan.audio.room.video.view.audience.VideoHeadIconViewHolder;
import com.lorvavan.live.R;

import app.tabs2.ItemSlotManager;
import playerinfo.TrackInfo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Objects;

public class VideoHeadIconRow extends HorizontalScrollView {

    /**
     * Filled by callers. bindItem reads it by index and returns silently for any index outside it.
     */
    public final ArrayList<TrackInfo> items = new ArrayList<>(3);

    public VideoHeadIconViewHolder firstHolder;
    public VideoHeadIconViewHolder secondHolder;
    public VideoHeadIconViewHolder thirdHolder;
    public ItemSlotManager.ItemMarker iconCallback;
    public ItemSlotManager.ItemSelectionListener itemClickCallback;

    public VideoHeadIconRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoHeadIconRow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void bindItem(VideoHeadIconViewHolder itemHolder, int index, boolean visible) {
        // A holder whose root view is missing is ignored.
        if (itemHolder == null || itemHolder.rootView == null) {
            return;
        }

        // Hiding is checked before the index, so a slot can be hidden even when the list is
        // shorter than its index.
        if (!visible) {
            itemHolder.rootView.setVisibility(GONE);
            return;
        }

        if (index < 0 || index >= items.size()) {
            return;
        }

        final TrackInfo item = items.get(index);
        if (itemHolder.rootView.getVisibility() != VISIBLE) itemHolder.rootView.setVisibility(VISIBLE);
        // If the key, duration and path all match the item last drawn in this slot, nothing is
        // redrawn. A change to the name, label or width alone therefore does not cause a redraw.
        Object oldTag = itemHolder.avatarView.getTag();
        if (oldTag instanceof TrackInfo) {
            TrackInfo oldTrackInfo = (TrackInfo) oldTag;
            if (TextUtils.equals(item.key, oldTrackInfo.key) && item.duration == oldTrackInfo.duration && TextUtils.equals(item.path, oldTrackInfo.path)) {
                return;
            }
            // The tag is replaced with a fresh copy of the item, and the click listener reads the
            // tag at click time, so it always gets the latest item.
            oldTrackInfo.key = item.key;
            oldTrackInfo.duration = item.duration;
            oldTrackInfo.path = item.path;
            itemHolder.avatarView.setTag(new TrackInfo(item.key, item.name, item.path, item.label, item.width, item.duration));
        } else {
            itemHolder.avatarView.setTag(new TrackInfo(item.key, item.name, item.path, item.label, item.width, item.duration));
        }

        itemHolder.avatarView.setPortraitUrl(item.path, R.drawable.uy);
        // Each real rebind sets a new listener, replacing the old one.
        itemHolder.avatarView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view == null) {
                    return;
                }
                final Object tag = view.getTag();
                if (tag instanceof TrackInfo) {
                    TrackInfo clicked = (TrackInfo) tag;
                    if (itemClickCallback != null) {
                        itemClickCallback.onItemSelected(clicked);
                    }
                }
            }
        });

        // Only the first three positions with a positive duration get a ranked badge background
        // and text colour. Each colour string comes from xorDecode and goes to Color.parseColor,
        // which throws on an unparseable string.
        boolean hasRank = index < 3 && item.duration > 0;
        if (hasRank) {
            switch (index) {
                case 0:
                    itemHolder.nameText.setBackgroundResource(R.drawable.ahd);
                    itemHolder.nameText.setTextColor(Color.parseColor(xorDecode(new byte[]{-59, -31, -34, -20, -42, -23, -42}, new byte[]{-26, -39})));
                    break;
                case 1:
                    itemHolder.nameText.setBackgroundResource(R.drawable.ahe);
                    itemHolder.nameText.setTextColor(Color.parseColor(xorDecode(new byte[]{-88, 106, -49, 109, -69, 108, -51}, new byte[]{-117, 89})));
                    break;
                case 2:
                    itemHolder.nameText.setBackgroundResource(R.drawable.ahf);
                    itemHolder.nameText.setTextColor(Color.parseColor(xorDecode(new byte[]{-56, -56, -36, -60, -86, -64, -83}, new byte[]{-21, -16})));
                    break;
            }
        } else {
            itemHolder.nameText.setBackgroundResource(R.drawable.rd);
        }
        // A zero or negative duration hides the badge, so the plain background is only seen for
        // positive values at index 3 or higher.
        if (item.duration <= 0) {
            itemHolder.nameText.setVisibility(View.GONE);
        } else {
            itemHolder.nameText.setVisibility(View.VISIBLE);
            String countTxt;
            // From one million up, the value is rounded up to one decimal in millions. For
            // example, 1,234,567 / 100000 is 12.35, ceil gives 13, and dividing by 10 gives 1.3,
            // which fills the decoded format string.
            if (item.duration >= 1000_000) {
                double value = Math.ceil(item.duration / 100000d) / 10;
                countTxt = String.format(xorDecode(new byte[]{72, -41, 92, -97, 32}, new byte[]{109, -7}), value);
            } else if (item.duration >= 1000) {
                // The same rounding up is done in thousands. For example, 1,520 / 100 is 15.2,
                // ceil gives 16, and dividing by 10 gives 1.6.
                double value = Math.ceil(item.duration / 100d) / 10;
                countTxt = String.format(xorDecode(new byte[]{40, 13, 60, 69, 70}, new byte[]{13, 35}), value);
            } else {
                // Values below 1000 are shown as the raw number.
                countTxt = item.duration + "";
            }
            itemHolder.nameText.setAppText(countTxt);
        }

        if (iconCallback != null && index < 10) {
            Objects.requireNonNull(iconCallback);
        }
    }

    /**
     * Called from both constructors. attachToRoot is true and a HorizontalScrollView accepts only
     * one direct child, so the layout must have a single root.
     */
    public final void init(Context context) {
        final View root = LayoutInflater.from(context).inflate(R.layout.aef, this, true);
        firstHolder = new VideoHeadIconViewHolder(root.findViewById(R.id.view1));
        secondHolder = new VideoHeadIconViewHolder(root.findViewById(R.id.dgs));
        thirdHolder = new VideoHeadIconViewHolder(root.findViewById(R.id.dgt));

        // setFadingEdgeLength takes pixels, so the vertical fading edges are 2 px long.
        setVerticalFadingEdgeEnabled(true);
        setFadingEdgeLength(2);
    }


    /**
     * The listener is read at click time, so it can be set before or after bindItem.
     */
    public void setCallBack(ItemSlotManager.ItemSelectionListener itemSelectionListener) {
        this.itemClickCallback = itemSelectionListener;

    }

    public void setIconCallback(ItemSlotManager.ItemMarker callback) {
        iconCallback = callback;
    }

    // XOR-decodes data in place with a repeating key
    private static String xorDecode(byte[] data, byte[] key) {
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

}
