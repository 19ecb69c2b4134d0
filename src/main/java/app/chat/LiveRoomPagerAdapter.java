/*
 * Pages through live rooms held in the shared AppConfigStore, with one ChatRoomPresenter fragment
 * per page, tracked in fragmentCache by item id. The constructor seeds the cache with a presenter
 * for the starting position before the pager asks for any page. instantiateItem fills each page
 * with the room for its position and records it, and destroyItem drops the entry and removes the
 * fragment. The page count comes from the store for the stored key. onDataChanged, called by the
 * store, triggers notifyDataSetChanged.
 */
package app.chat;

import codec.StringDecoder;
import codec.DecoderHolder;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.feed2.LiveBulletin;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Objects;

public class LiveRoomPagerAdapter extends FragmentPagerAdapter implements AppConfigStore.CacheListener {

    public FragmentManager fragmentManager;
    /**
     * getItemId falls back to FragmentPagerAdapter's default, which returns the position, so these
     * keys are in effect page positions.
     */
    public HashMap<Long, ChatRoomPresenter> fragmentCache = new HashMap<>();
    public AppConfigStore dataSource;
    public int position;
    public String key;
    public int type;
    public boolean ready;

    /**
     * The early assignments of position 0, a default key, type 0 and a null manager are all
     * replaced by the constructor arguments further down; only those final values remain.
     */
    public LiveRoomPagerAdapter(FragmentManager fm, int position, int type, String key) {
        super(fm);
        dataSource = AppConfigStore.Holder.instance;
        this.position = 0;
        ready = false;
        // XOR-decode the default key
        byte[] data = {-22};
        byte[] mask = {-37, -40};
        int i = 0;
        int j = 0;
        while (i < 1) {
            if (j >= 2) {
                j = 0;
            }
            data[i] ^= mask[j];
            i++;
            j++;
        }
        this.key = new String(data, StandardCharsets.UTF_8);
        this.type = 0;
        this.fragmentManager = null;
        this.fragmentManager = fm;
        this.position = position;

        ChatRoomPresenter presenter = new ChatRoomPresenter();
        this.key = key;
        ready = false;
        this.type = type;

        // The starting room is looked up with the key argument and this.position. Its presenter is
        // cached under that position's id, so getItem can return it for the first page.
        LiveBulletin bulletin = dataSource.getRoom(AppConfigStore.DataType.LIVE_ROOM, key, this.position, type);
        presenter.setRoom(bulletin);
        // The seeded presenter starts inactive.
        presenter.active = false;
        fragmentCache.put(getItemId(this.position), presenter);
    }

    @Override
    public void onDataChanged() {
        byte[] data = {};
        byte[] mask = {80, 76};
        int i = 0;
        int j = 0;
        while (i < data.length) {
            if (j >= mask.length) {
                j = 0;
            }
            data[i] ^= mask[j];
            i++;
            j++;
        }
        new String(data, StandardCharsets.UTF_8);
        byte[] otherData = {};
        byte[] otherMask = {8, -14};
        int i2 = 0;
        int j2 = 0;
        while (i2 < otherData.length) {
            if (j2 >= otherMask.length) {
                j2 = 0;
            }
            otherData[i2] ^= otherMask[j2];
            i2++;
            j2++;
        }
        new String(otherData, StandardCharsets.UTF_8);
        LiveRoomPagerAdapter.this.notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The base class detaches the fragment first; then the cache entry is dropped and the
        // fragment is removed from the manager.
        super.destroyItem(container, position, object);
        StringDecoder codec = DecoderHolder.decoder;
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});

        fragmentCache.size();

        codec.decode(new byte[]{}, new byte[]{});
        Objects.toString(object);
        fragmentCache.remove(getItemId(position));
        if (fragmentManager != null) {
            // Removal runs only while the manager is alive and has not saved its state;
            // executePendingTransactions then applies it at once rather than later.
            if (!fragmentManager.isDestroyed() && !fragmentManager.isStateSaved()) {
                fragmentManager.beginTransaction().remove((Fragment) object).commitAllowingStateLoss();
                fragmentManager.executePendingTransactions();
            }
        }

    }

    @Override
    public int getCount() {
        // The page count always reflects the store for the current key, so it changes as soon as
        // the store's data does.
        return dataSource.getRoomCount(key);
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the presenter cached for this position, either seeded by the constructor or
        // stored by instantiateItem, or a fresh presenter when none is cached.
        ChatRoomPresenter presenter = fragmentCache.get(getItemId(position));
        StringDecoder codec = DecoderHolder.decoder;
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});

        Objects.toString(presenter);

        codec.decode(new byte[]{}, new byte[]{});

        return presenter == null ? new ChatRoomPresenter() : presenter;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // -1 is PagerAdapter.POSITION_UNCHANGED, so after a data change the pager keeps its
        // existing page fragments where they are.
        return -1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        StringDecoder codec = DecoderHolder.decoder;
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        // The cast relies on the base class returning either a fragment from getItem, which only
        // yields ChatRoomPresenter, or one it already holds.
        ChatRoomPresenter chatRoomPresenter = (ChatRoomPresenter) super.instantiateItem(container, position);
        // The room is fetched on every instantiation, so a reused fragment still gets the current
        // room for its position; a null room would throw when roomId is read below.
        LiveBulletin room = dataSource.getRoom(AppConfigStore.DataType.LIVE_ROOM, key, position, type);

        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        String roomId = room.roomId;
        codec.decode(new byte[]{}, new byte[]{});

        chatRoomPresenter.setRoom(room);
        // Caches under the position's id, replacing any earlier presenter stored for that
        // position.
        fragmentCache.put(getItemId(position), chatRoomPresenter);

        codec.decode(new byte[]{}, new byte[]{});

        codec.decode(new byte[]{}, new byte[]{});

        chatRoomPresenter.toString();

        codec.decode(new byte[]{}, new byte[]{});

        codec.decode(new byte[]{}, new byte[]{});

        fragmentCache.size();

        codec.decode(new byte[]{}, new byte[]{});

        return chatRoomPresenter;
    }
}
