/*
 * Base for the relation list holders. It keeps the hosting activity, and openProfile copies a
 * CrushProfile into a RoomBean and asks the AppBridge held in AppGlobals.settings to open the chat
 * page with code 18 and the given position.
 */
package com.lorvavan.user.relation.holder;

import app.text.ConvertHelper;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import com.lorbenix.lmrecyclerviewcomponent.LMRecyclerViewHolder;

import app.context.AppGlobals;

import app.crush.CrushProfile;

import app.session4.RoomBean;

import app.bridge2.AppBridge;

public abstract class CrushURelationBaseViewHolder extends LMRecyclerViewHolder {

    public Activity activity;

    public CrushURelationBaseViewHolder(@NonNull View itemView, Activity activity) {
        super(itemView);
        this.activity = activity;
    }

    public void openProfile(CrushProfile crushProfile, int position) {
        // A null profile opens nothing.
        if (crushProfile == null) {
            return;
        }
        // The field mapping does not follow the names. Hobby goes to name2, occupation to
        // rankIcon, school to notice and birthday to title, while age is stored as text, so 25
        // becomes "25".
        RoomBean bean = new RoomBean();
        bean.nickname = crushProfile.nickname;
        bean.signature = crushProfile.signature;
        bean.avatarUrl = crushProfile.avatarUrl;
        bean.constellation = crushProfile.constellation;
        bean.name2 = crushProfile.hobby;
        bean.rankIcon = crushProfile.occupation;
        bean.notice = crushProfile.school;
        bean.rankName = ConvertHelper.appendIntString(new StringBuilder(), crushProfile.age, "");
        bean.title = crushProfile.birthday;
        ((AppBridge) AppGlobals.settings).openChatPage(activity, 18, bean, position);
    }

}
