/*
 * Shares a tapped item from the PK video list via PKVideoListFra.shareBeam, sometimes after a
 * confirmation dialog. When the primary setting is on, the session is not anonymous and the item's
 * room id is in the config store cache, it first shows a MatchWatchVideoDialog, and only that
 * dialog's success callback performs the share. Otherwise it shares at once. The held fragment
 * supplies both the share target and the child fragment manager that hosts the dialog.
 */
package com.lorvavan.user.social.fragment;

import android.graphics.Bitmap;

import app.chat.AppConfigStore;

import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorvavan.audio.room.video.dialog.MatchWatchVideoDialog;
import com.lorvavan.live.activity.adapter.AbsRecyclerViewAdapter;

import app.feed2.LiveBulletin;

import java.nio.charset.StandardCharsets;

import app.util3.SettingsKeys;

import app.session4.SessionManager;

public class PKVideoItemClickListener implements AbsRecyclerViewAdapter.BitmapLoadListener {
    public final PKVideoListFra fragment;

    public PKVideoItemClickListener(PKVideoListFra pkVideoListFragment) {
        this.fragment = pkVideoListFragment;
    }

    @Override
    public void onBitmapLoaded(final LiveBulletin bulletin, final Bitmap bitmap, final int position) {
        // All three conditions must hold for the dialog path; failing any one of them falls
        // through to the direct share.
        if (SettingsKeys.isPrimaryEnabled()
                && !SessionManager.instance.getSession().isAnonymous()
                && AppConfigStore.CacheHolder.store.contains(bulletin.roomId)) {
            MatchWatchVideoDialog.Callback2 callback2 = new MatchWatchVideoDialog.Callback2() {
                @Override
                public void onSuccess() {
                    PKVideoListFra.shareBeam(fragment, bulletin, bitmap, position);
                }

                // Cancelling leaves the item unshared, and there is no other side effect.
                @Override
                public void onCancel() {

                }
            };
            LMDialogFragmentProxy proxy = new MatchWatchVideoDialog(bulletin, callback2);
            // The dialog tag is built by XOR-ing each byte with the key bytes in turn, restarting
            // the key when it runs out.
            byte[] data = {};
            byte[] key = {120, 8};
            for (int i = 0, k = 0; i < data.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                data[i] ^= key[k];
            }
            proxy.showDialog(fragment.getChildFragmentManager(), new String(data, StandardCharsets.UTF_8));
        } else {
            PKVideoListFra.shareBeam(fragment, bulletin, bitmap, position);
        }
    }
}
