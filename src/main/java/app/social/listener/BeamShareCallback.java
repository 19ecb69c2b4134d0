/*
 * Shares a bulletin once its bitmap has loaded. It registers the fragment with ObserverRegistry,
 * then passes the activity, the bulletin, the fragment's beam cache, the bitmap, the channel id
 * and the registration id to ChatRoomPresenter.shareBulletin.
 */
package app.social.listener;

import android.graphics.Bitmap;

import app.bridge.CallbackAdapter;
import app.chat.ChatRoomPresenter;
import app.feed2.LiveBulletin;
import app.lifecycle.ObserverRegistry;

import com.lorvavan.live.activity.adapter.AbsRecyclerViewAdapter;
import com.lorvavan.user.social.fragment.MultiBeamListFra;

public class BeamShareCallback implements AbsRecyclerViewAdapter.BitmapLoadListener {

    public final MultiBeamListFra fragment;

    public BeamShareCallback(MultiBeamListFra fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBitmapLoaded(LiveBulletin bulletin, Bitmap bitmap, int position) {
        // Registration has to come first, because the id it returns is the last argument to
        // shareBulletin.
        int requestId = ObserverRegistry.SingletonHolder.INSTANCE.register(fragment, new CallbackAdapter(this));
        ChatRoomPresenter.shareBulletin(
                fragment.getActivity(), bulletin, fragment.beamCache,
                bitmap, fragment.channelId,
                -1, "", 0, 0,
                "", 102, 102, -1,
                null,
                requestId);
    }

}
