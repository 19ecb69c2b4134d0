/*
 * Binds one CrushProfile record row by filling the name, avatar, status badge and thumbnail. It
 * also wires two click targets, and each listener receives this holder, the profile and its own
 * integer code. The hosting activity is kept by the shared base holder this class extends.
 */
package com.lorvavan.user.relation.holder;

import app.widget.ShapeImageView;

import app.text.ConvertHelper;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

import app.chat.dispatch.CountryCodeUtil;

import app.view2.StatusBadgeView;

import app.bridge.DispatchClickListener;

import app.crush.CrushProfile;

import listener.EntranceItemClickListener;

public class CrushURecordViewHolder extends CrushURelationBaseViewHolder {

    public static final int ITEM_TYPE = 0;
    public final ShapeImageView avatarView;
    public final LMTextView nameView;
    public final StatusBadgeView badgeView;
    public final ShapeImageView thumbView;
    public final ShapeImageView actionView;
    public final View itemRoot;

    public CrushURecordViewHolder(@NonNull View itemView, Activity activity) {
        super(itemView, activity);
        avatarView = itemView.findViewById(R.id.bxf);
        nameView = itemView.findViewById(R.id.bxh);
        badgeView = itemView.findViewById(R.id.bxe);
        thumbView = itemView.findViewById(R.id.bxb);
        actionView = itemView.findViewById(R.id.bxa);
        itemRoot = itemView;
    }

    @Override
    public void onBindItem(int position, int viewType, Object dataItem, Object clickCtx) {
        if (dataItem instanceof CrushProfile) {
            CrushProfile crushProfile = (CrushProfile) dataItem;
            if (crushProfile != null) {
                // The name view shows the signature field, and the avatar is loaded from the city
                // field with R.drawable.uw passed as the fallback resource.
                nameView.setAppText(crushProfile.signature);
                avatarView.loadImageWithCallback(crushProfile.city, R.drawable.uw, null);
                // Age becomes text by appending it to an empty builder with an empty suffix. For
                // example, 25 gives "25", which is shown together with the hobby value.
                badgeView.bindStatus(ConvertHelper.appendIntString(new StringBuilder(), crushProfile.age, ""), crushProfile.hobby);
                String iconPath = crushProfile.constellation;
                // The thumbnail source is the constellation value passed through
                // CountryCodeUtil.buildCacheKey, and 0 is passed instead of a fallback resource.
                thumbView.loadImageWithCallback(CountryCodeUtil.buildCacheKey(iconPath), 0, null);
                // The action view and the whole row get different listener classes and different
                // codes, 6 here and 3 on the row, both with the same profile.
                actionView.setOnClickListener(new EntranceItemClickListener(this, crushProfile, 6));

                itemRoot.setOnClickListener(new DispatchClickListener(this, crushProfile, 3));
            }
        }
    }
}
