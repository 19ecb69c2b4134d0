/*
 * Binds a CrushProfile relation row by showing the signature and avatar. It picks one of two
 * drawables for an icon by comparing the hobby value with two strings decoded in place, and
 * attaches separate click listeners to an inner image and to the whole row.
 */
package com.lorvavan.user.relation.holder;

import app.widget.ShapeImageView;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

import java.nio.charset.StandardCharsets;

import app.listeners2.ActionClickListener;

import app.crush.CrushProfile;

public class CrushURelationViewHolder extends CrushURelationBaseViewHolder {

    public static final int ITEM_TYPE = 0;
    public final ShapeImageView avatarView;
    public final LMTextView nameView;
    public final ShapeImageView genderIcon;
    public final ShapeImageView rootView;
    /**
     * Set once when the holder is built, and kept apart from the position argument that each
     * onBindItem call receives.
     */
    public final int position;
    public final View itemRoot;

    public CrushURelationViewHolder(@NonNull View itemView, Activity activity, int position) {
        super(itemView, activity);
        this.position = position;
        avatarView = itemView.findViewById(R.id.byj);
        nameView = itemView.findViewById(R.id.byk);
        genderIcon = itemView.findViewById(R.id.bym);
        rootView = itemView.findViewById(R.id.byh);
        itemRoot = itemView;
    }

    @Override
    public void onBindItem(int position, int viewType, Object dataItem, Object clickCtx) {
        if (dataItem instanceof CrushProfile) {
            CrushProfile crushProfile = (CrushProfile) dataItem;
            if (crushProfile != null) {
                nameView.setAppText(crushProfile.signature);
                // The avatar comes from avatarUrl, with R.drawable.uy passed as the fallback
                // resource.
                avatarView.loadImageWithCallback(crushProfile.avatarUrl, R.drawable.uy, null);
                String hobby = crushProfile.hobby;
                // decode the first value to compare against
                byte[] firstValue = {-63};
                byte[] firstKey = {-16, 6};
                int firstIndex = 0;
                int firstKeyIndex = 0;
                // XORs each byte with the key, wrapping the key index back to 0 after two uses.
                // The one-byte array is turned in place into the first comparison string before
                // UTF-8 decoding.
                while (firstIndex < 1) {
                    if (firstKeyIndex >= 2) {
                        firstKeyIndex = 0;
                    }
                    firstValue[firstIndex] ^= firstKey[firstKeyIndex];
                    firstIndex++;
                    firstKeyIndex++;
                }
                // TextUtils.equals returns false for a null hobby against a non-null string, so a
                // null hobby falls through both checks to the invisible state.
                if (TextUtils.equals(hobby, new String(firstValue, StandardCharsets.UTF_8))) {
                    genderIcon.setVisibility(View.VISIBLE);
                    genderIcon.setSrcResIdAndShow(R.drawable.alq);
                } else {
                    // decode the second value to compare against
                    byte[] secondValue = {22};
                    byte[] secondKey = {38, 43};
                    int secondIndex = 0;
                    int secondKeyIndex = 0;
                    // The same single-byte XOR step as above, with its own key, produces the
                    // second comparison string.
                    while (secondIndex < 1) {
                        if (secondKeyIndex >= 2) {
                            secondKeyIndex = 0;
                        }
                        secondValue[secondIndex] ^= secondKey[secondKeyIndex];
                        secondIndex++;
                        secondKeyIndex++;
                    }
                    if (TextUtils.equals(hobby, new String(secondValue, StandardCharsets.UTF_8))) {
                        genderIcon.setVisibility(View.VISIBLE);
                        genderIcon.setSrcResIdAndShow(R.drawable.alr);
                    } else {
                        // Every branch sets visibility explicitly, because a recycled holder may
                        // still show the icon from an earlier item. INVISIBLE keeps the icon's
                        // space in the layout.
                        genderIcon.setVisibility(View.INVISIBLE);
                    }
                }

                // The inner image and the row use two different ActionClickListener classes with
                // codes 4 and 5, and both receive this holder and the profile.
                rootView.setOnClickListener(new ActionClickListener(this, crushProfile, 4));

                itemRoot.setOnClickListener(new app.picker.dialog.ActionClickListener(this, crushProfile, 5));
            }
        }
    }
}
