/*
 * Base for home page cards that share a badge label area. The holder looks up the label views by
 * id, and bindLabel picks what to show from the bulletin's badge level. Level 1 shows a rounded
 * label colored from the badge text, and level 2 shows only the alternative image. Level 5 shows a
 * rounded label only when label2 is present. Any other level, an invalid level or a missing badge
 * hides the label views. Subclasses call bindLabel from their own bind code, passing a holder that
 * extends HomeCommonCardHolder.
 */
package com.lorvavan.card;

import app.widget.AsyncImageView;
import app.widget.SafeImageView;
import app.feed2.LiveBulletin;
import app.util3.DrawableFactory;
import app.util5.DensityUtil;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.homepage.view.card.BaseCard;
import com.lorvavan.live.R;

import java.nio.charset.StandardCharsets;

public abstract class HomeCommonCard extends BaseCard {

    public static class HomeCommonCardHolder extends RecyclerView.ViewHolder {
        public View labelFrame;
        public View labelBackground;
        public SafeImageView labelImage;
        public LMTextView labelText;
        public SafeImageView altLabel;
        public AsyncImageView tagView;

        /**
         * findViewById returns null for ids missing from the inflated layout, which is why
         * bindLabel checks these fields before using them.
         */
        public HomeCommonCardHolder(View itemView) {
            super(itemView);
            labelFrame = itemView.findViewById(R.id.asq);
            labelBackground = itemView.findViewById(R.id.label_layout_bg);
            labelImage = itemView.findViewById(R.id.aso);
            labelText = itemView.findViewById(R.id.label_txt);
            altLabel = itemView.findViewById(R.id.asp);
            tagView = itemView.findViewById(R.id.cjn);
        }
    }

    /**
     * Each branch sets visibilities explicitly, because a recycled holder keeps the visibility
     * left by the previous item.
     */
    public void bindLabel(LiveBulletin bulletin, HomeCommonCardHolder holder) {
        if (null == bulletin || null == holder || null == holder.labelFrame || null == holder.labelImage
                || null == holder.labelText || null == holder.altLabel) return;

        LiveBulletin.BulletinBadge bulletinBadge = bulletin.getBadge();
        // A null badge or an invalid level goes to the final else, which hides the frame, the
        // image and the alternative label.
        if (null != bulletinBadge && bulletinBadge.isValidLevel()) {
            if (1 == bulletinBadge.level) {
                holder.labelFrame.setVisibility(View.VISIBLE);
                holder.labelImage.setVisibility(View.VISIBLE);
                holder.altLabel.setVisibility(View.GONE);

                int bgColor;
                try {
                    // Any exception during parsing, including one caused by null text, falls
                    // through to the decoded fallback color.
                    bgColor = Color.parseColor(bulletinBadge.text);
                } catch (Exception e) {
                    e.printStackTrace();
                    // XOR-decode the fallback color
                    byte[] fallbackColor = {73, -67, 83, -76, 90, -76, 90, -76, 90};
                    byte[] fallbackKey = {106, -124};
                    // XORs each byte with the two-byte key in turn, with k going back to 0 after
                    // 1, and then parses the result as a color.
                    for (int i = 0, k = 0; i < fallbackColor.length; i++, k++) {
                        if (k >= 2) {
                            k = 0;
                        }
                        fallbackColor[i] ^= fallbackKey[k];
                    }
                    bgColor = Color.parseColor(new String(fallbackColor, StandardCharsets.UTF_8));
                }

                float radian = DensityUtil.dp2px(8.0F);
                GradientDrawable backgroundDrawable = new GradientDrawable();
                // GradientDrawable.setCornerRadii takes one x/y pair per corner, so eight equal
                // values give 8dp rounding on all four corners.
                backgroundDrawable.setCornerRadii(new float[]{radian, radian, radian, radian, radian, radian, radian, radian});
                backgroundDrawable.setColor(bgColor);
                holder.labelBackground.setBackground(backgroundDrawable);

                if (TextUtils.isEmpty(bulletinBadge.icon)) {
                    holder.labelImage.setVisibility(View.GONE);
                } else {
                    holder.labelImage.setVisibility(View.VISIBLE);
                    holder.labelImage.loadUrlWithPlaceholder(bulletinBadge.icon, 0);
                }

                if (TextUtils.isEmpty(bulletinBadge.label2)) {
                    holder.labelText.setVisibility(View.GONE);
                } else {
                    holder.labelText.setVisibility(View.VISIBLE);
                    holder.labelText.setAppText(bulletinBadge.label2 + " ");
                }
            } else if (2 == bulletinBadge.level) {
                // Level 2 hides the framed label and shows the alternative image only when an icon
                // URL exists. labelText visibility is left as it was.
                holder.labelFrame.setVisibility(View.GONE);
                holder.labelImage.setVisibility(View.GONE);
                if (TextUtils.isEmpty(bulletinBadge.icon)) {
                    holder.altLabel.setVisibility(View.GONE);
                } else {
                    holder.altLabel.setVisibility(View.VISIBLE);
                    holder.altLabel.loadUrlWithPlaceholder(bulletinBadge.icon, 0);
                }
            } else if (5 == bulletinBadge.level) {
                // Level 5 depends on label2: without it every label view is hidden, even when an
                // icon is set.
                if (TextUtils.isEmpty(bulletinBadge.label2)) {
                    holder.labelFrame.setVisibility(View.GONE);
                    holder.labelImage.setVisibility(View.GONE);
                    holder.altLabel.setVisibility(View.GONE);
                } else {
                    holder.labelFrame.setVisibility(View.VISIBLE);
                    holder.labelImage.setVisibility(View.VISIBLE);
                    holder.altLabel.setVisibility(View.GONE);

                    String bgColor = null;
                    // The badge text is used as the color only when it contains the decoded
                    // one-character marker. Otherwise, or when the text is empty, bgColor stays
                    // null and the decoded default is used.
                    if (!TextUtils.isEmpty(bulletinBadge.text)) {
                        // XOR-decode the marker the color text must contain
                        byte[] colorMarker = {-31};
                        byte[] colorMarkerKey = {-51, 33};
                        for (int i = 0, k = 0; i < colorMarker.length; i++, k++) {
                            if (k >= 2) {
                                k = 0;
                            }
                            colorMarker[i] ^= colorMarkerKey[k];
                        }
                        if (bulletinBadge.text.contains(new String(colorMarker, StandardCharsets.UTF_8))) {
                            bgColor = bulletinBadge.text;
                        }
                    }
                    if (bgColor == null) {
                        // XOR-decode the default colors
                        byte[] defaultColor = {-111, -73, -117, -66, -126, -66, -126, -66, -126, -94, -111, -73, -117, -66,
                                -126, -66, -126, -66, -126};
                        // Same two-byte XOR loop as above. The decoded string is passed unchanged
                        // to DrawableFactory, which takes a color string rather than an int.
                        byte[] defaultColorKey = {-78, -114};
                        for (int i = 0, k = 0; i < defaultColor.length; i++, k++) {
                            if (k >= 2) {
                                k = 0;
                            }
                            defaultColor[i] ^= defaultColorKey[k];
                        }
                        bgColor = new String(defaultColor, StandardCharsets.UTF_8);
                    }

                    float radian = DensityUtil.dp2px(8.0F);
                    // Unlike level 1, this path hands four radii and a color string to
                    // DrawableFactory instead of building the GradientDrawable here.
                    Drawable backgroundDrawable = DrawableFactory.createGradientDrawable(radian, radian, radian, radian, bgColor);
                    holder.labelBackground.setBackground(backgroundDrawable);

                    if (TextUtils.isEmpty(bulletinBadge.icon)) {
                        holder.labelImage.setVisibility(View.GONE);
                    } else {
                        holder.labelImage.setVisibility(View.VISIBLE);
                        holder.labelImage.loadUrlWithPlaceholder(bulletinBadge.icon, 0);
                    }

                    if (TextUtils.isEmpty(bulletinBadge.label2)) {
                        holder.labelText.setVisibility(View.GONE);
                    } else {
                        holder.labelText.setVisibility(View.VISIBLE);
                        holder.labelText.setAppText(bulletinBadge.label2 + " ");
                    }
                }
            } else {
                // Valid levels other than 1, 2 and 5 hide all three label views.
                holder.labelFrame.setVisibility(View.GONE);
                holder.labelImage.setVisibility(View.GONE);
                holder.altLabel.setVisibility(View.GONE);
            }
        } else {
            holder.labelFrame.setVisibility(View.GONE);
            holder.labelImage.setVisibility(View.GONE);
            holder.altLabel.setVisibility(View.GONE);
        }
    }

}
