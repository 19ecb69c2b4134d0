/*
 * Toggles one user's selection when its row is clicked. A user in Default status becomes Selected,
 * and any other status returns to Default. After the row's look is updated, the adapter's
 * selection callback, if set, gets the adapter's current selected users. This lets either fragment
 * update its confirm view.
 */
package com.lorvavan.audio.share.fans;

import android.view.View;

public class ShareUserClickListener implements View.OnClickListener {

    public final ShareFansAdapter.FansViewHolder holder;
    public final ShareUserInfo user;

    public ShareUserClickListener(ShareFansAdapter.FansViewHolder holder, ShareUserInfo user) {
        this.holder = holder;
        this.user = user;
    }

    @Override
    public void onClick(View v) {
        if (user.getStatus() == ShareUserInfo.Status.Default) {
            user.setStatus(ShareUserInfo.Status.Selected);
            holder.updateSelected(true);

            final ShareFansAdapter.FansSelectionCallback eventCallback = holder.adapter.selectionCallback;
            if (null != eventCallback) {
                eventCallback.onSelectionChanged(holder.adapter.getSelectedUsers());
            }
        } else {
            user.setStatus(ShareUserInfo.Status.Default);
            holder.updateSelected(false);

            final ShareFansAdapter.FansSelectionCallback eventCallback = holder.adapter.selectionCallback;
            if (null != eventCallback) {
                eventCallback.onSelectionChanged(holder.adapter.getSelectedUsers());
            }
        }
    }
}
