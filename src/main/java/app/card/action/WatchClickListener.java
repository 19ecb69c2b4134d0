/*
 * Handles a tap on a live-room card. It takes the tapped bulletin and the card's listener, which
 * is cast to BcdRef. It then removes two groups from the shared AppConfigStore, refreshes the
 * fragment's adapter, and adds each bulletin from the fragment's room list to a live-room group
 * unless it is already there. Last, it either shows a watch-video dialog or starts the room
 * directly. The dialog is shown when the setting is on, the user is not VIP and the store allows
 * watching for this room.
 */
package app.card.action;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.card.model.ListGroup;
import app.card.model.ListItem;
import app.chat.AppConfigStore;
import app.chat.ChatRoomPresenter;
import app.chat.LiveRoomFragment;
import app.chat.ui2.BcdRef;
import app.chat.ui2.WatchVideoSuccessCallback;
import app.feed2.LiveBulletin;
import app.session4.SessionManager;
import app.util3.SettingsKeys;

import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorvavan.audio.room.video.dialog.MatchWatchVideoDialog;

import java.nio.charset.StandardCharsets;
import java.util.List;

public class WatchClickListener implements View.OnClickListener {
    /**
     * The card itself is kept rather than its listener, so a listener set after binding is still
     * seen.
     */
    public final LiveRoomCard holder;
    public final LiveBulletin item;

    public WatchClickListener(LiveRoomCard holder, LiveBulletin item, int position) {
        this.holder = holder;
        this.item = item;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        RoomListener listener = this.holder.listener;
        if (listener == null) {
            return;
        }
        LiveBulletin item = this.item;
        // Precondition: the card's listener must be a BcdRef.
        BcdRef roomListener = (BcdRef) listener;
        // The field is typed LiveBulletin, so this check rejects only a null bulletin.
        if (!(item instanceof LiveBulletin)) {
            return;
        }
        List<ListItem> listStore = roomListener.view.roomItems;
        // Nothing happens when the fragment's room list is null or empty.
        if (listStore == null || listStore.size() <= 0) {
            return;
        }
        int version = AppConfigStore.version;
        AppConfigStore store = AppConfigStore.CacheHolder.instance;
        // XOR-decode the group keys with a repeating key
        byte[] firstKey = {42, -3};
        byte[] firstMask = {29, -59};
        for (int i = 0; i < firstKey.length; i++) {
            firstKey[i] ^= firstMask[i % 2];
        }
        String firstGroup = new String(firstKey, StandardCharsets.UTF_8);
        // The group is removed from both itemLists and groups before notifyRemoved is called for
        // it.
        store.itemLists.remove(firstGroup);
        store.groups.remove(firstGroup);
        store.notifyRemoved(firstGroup);
        byte[] secondKey = {};
        byte[] secondMask = {-66, -17};
        for (int i = 0; i < secondKey.length; i++) {
            secondKey[i] ^= secondMask[i % 2];
        }
        String secondGroup = new String(secondKey, StandardCharsets.UTF_8);
        store.itemLists.remove(secondGroup);
        store.groups.remove(secondGroup);
        store.notifyRemoved(secondGroup);
        // The adapter is refreshed after both removals and before the loop below adds rooms back.
        roomListener.view.roomAdapter.notifyDataSetChanged();
        for (int i = 0; i < roomListener.view.roomItems.size(); i++) {
            // Each room item must have at least one child; a null first child is skipped.
            LiveBulletin bulletin = roomListener.view.roomItems.get(i).children.get(0);
            AppConfigStore liveStore = AppConfigStore.CacheHolder.instance;
            byte[] liveKey = {};
            byte[] liveMask = {80, 42};
            for (int k = 0; k < liveKey.length; k++) {
                liveKey[k] ^= liveMask[k % 2];
            }
            String liveGroup = new String(liveKey, StandardCharsets.UTF_8);
            // Skip the current user's own room
            if (bulletin != null && (!bulletin.isHostRoom() || !TextUtils.equals(bulletin.anchorId, SessionManager.instance.getSessionId()))) {
                // A room is added only once. A missing group means nothing is stored yet, and
                // indexOf(roomId) < 0 means the group does not hold this room. A non-host room is
                // kept even when its anchor is the current user.
                ListGroup group = liveStore.groups.get(liveGroup);
                if (group == null || group.indexOf(bulletin.roomId) < 0) {
                    liveStore.addItem(AppConfigStore.DataType.LIVE_ROOM, liveGroup, bulletin);
                }
            }
        }
        if (SettingsKeys.isWatchDialogEnabled() && !SessionManager.instance.getSession().isVip() && AppConfigStore.CacheHolder.instance.canWatchVideo(item.roomId)) {
            // The callback gets both the listener and the bulletin, so on success it can act for
            // this same room.
            WatchVideoSuccessCallback callback = new WatchVideoSuccessCallback(roomListener, item);
            LMDialogFragmentProxy proxy = new MatchWatchVideoDialog(item, callback);
            FragmentManager childFragmentManager = roomListener.view.getChildFragmentManager();
            byte[] tagKey = {};
            byte[] tagMask = {50, -97};
            for (int i = 0; i < tagKey.length; i++) {
                tagKey[i] ^= tagMask[i % 2];
            }
            proxy.showDialog(childFragmentManager, new String(tagKey, StandardCharsets.UTF_8));
        } else {
            // Without the dialog, the room opens at once through the fragment's host activity and
            // data store.
            LiveRoomFragment fragment = roomListener.view;
            ChatRoomPresenter.startRoom(fragment.hostActivity, item, fragment.dataStore, null, 113, -1, "", 113, 113, -1, -1);
            LiveRoomFragment current = roomListener.view;
            // A startTime of -1 means no start is pending. It is reset only when it is set, so
            // later taps leave it alone.
            if (current.startTime != -1L) {
                System.currentTimeMillis();
                current.startTime = -1L;
            }
        }
    }
}
