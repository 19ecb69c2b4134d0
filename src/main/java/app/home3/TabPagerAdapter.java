/*
 * Pager adapter that shows one ProfileCardFragment for each Notice in items and keeps a map from
 * item id to the fragment attached at that page. The constructor seeds the map with a card for the
 * starting page. instantiateItem binds each page's notice to its fragment and records it, and
 * destroyItem drops the entry and removes the fragment from the manager. getItem returns the
 * mapped fragment, or a fresh unbound one. Every page reports POSITION_UNCHANGED, so
 * notifyDataSetChanged keeps the existing pages.
 */
package app.home3;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import codec.StringDecoder;
import codec.DecoderHolder;

import app.ad.Notice;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class TabPagerAdapter extends FragmentPagerAdapter {
    public List<Notice> items = new ArrayList<>();
    /**
     * Keyed by getItemId, and the base implementation returns the position itself, so the keys are
     * page indexes.
     */
    public HashMap<Long, ProfileCardFragment> fragmentsById = new HashMap<>();
    /**
     * Page of the current card, first set from the constructor's refrIndex.
     */
    public int position = 0;
    public boolean skipFirstInit = false;
    public FragmentManager fragmentManager = null;

    public ProfileCardFragment currentFragment() {
        // Returns null when skipFirstInit is true; otherwise returns the card mapped for the
        // current position, which is null if that page is not attached.
        if (!skipFirstInit) {
            return fragmentsById.get(getItemId(position));
        }
        skipFirstInit = true;
        return null;
    }

    public ProfileCardFragment getFragmentAt(int position) {
        String tag = ProfileCardFragment.decodedText;
        byte[] bs = {};
        StringDecoder decoder = DecoderHolder.decoder;
        decoder.decode(bs, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        fragmentsById.size();
        String tag1 = ProfileCardFragment.decodedText;
        decoder.decode(new byte[]{}, new byte[]{});
        Objects.toString(fragmentsById.get(getItemId(position)));
        // Null when no fragment is currently attached for that page.
        return fragmentsById.get(getItemId(position));
    }

    public TabPagerAdapter(FragmentManager fm, int refrIndex, List<Notice> items) {
        super(fm);
        fragmentManager = fm;
        position = refrIndex;
        this.items = items;
        // Card for the starting page, bound to its notice only when refrIndex is within items; an
        // out-of-range index still stores an unbound card.
        ProfileCardFragment cardFragment = new ProfileCardFragment();
        skipFirstInit = false;
        if (position < items.size()) {
            cardFragment.cardInfo = items.get(position);
            cardFragment.refreshViews();
        }
        // The seeded card is created with autoPlay off.
        cardFragment.autoPlay = false;
        // Stored before the pager asks for pages, so getItem at the starting position returns this
        // card.
        fragmentsById.put(getItemId(position), cardFragment);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }


    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_UNCHANGED;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        ProfileCardFragment item = fragmentsById.get(getItemId(position));
        String tag = ProfileCardFragment.decodedText;
        // XOR-decoded with a repeating key
        byte[] bs = {};
        byte[] key = {-49, 82};
        int length = bs.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            bs[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(bs, charset);
        Objects.toString(item);
        byte[] bs2 = {};
        byte[] key2 = {65, -126};
        int length2 = bs2.length;
        int keyLength2 = key2.length;
        int i2 = 0;
        int j2 = 0;
        while (i2 < length2) {
            if (j2 >= keyLength2) {
                j2 = 0;
            }
            bs2[i2] ^= key2[j2];
            i2++;
            j2++;
        }
        Charset charset1 = StandardCharsets.UTF_8;
        new String(bs2, charset1);
        // Falls back to a new unbound card when the map has none; instantiateItem binds the
        // returned card afterwards.
        return item == null ? new ProfileCardFragment() : item;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
        String tag = ProfileCardFragment.decodedText;
        byte[] bs = {};
        StringDecoder decoder = DecoderHolder.decoder;
        decoder.decode(bs, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        fragmentsById.size();
        decoder.decode(new byte[]{}, new byte[]{});
        Objects.toString(object);
        // The map entry goes first, so lookups stop returning the card being destroyed.
        fragmentsById.remove(getItemId(position));

        // The extra removal runs only while the manager is alive and has not saved its state, and
        // executePendingTransactions applies it at once.
        if (fragmentManager != null && !fragmentManager.isDestroyed() && !fragmentManager.isStateSaved()) {
            fragmentManager
                    .beginTransaction()
                    .remove((Fragment)object)
                    .commitAllowingStateLoss();

            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public int getCount() {
        // The page count follows items.
        return items.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        String tag = ProfileCardFragment.decodedText;
        byte[] bs = {};
        StringDecoder decoder = DecoderHolder.decoder;
        decoder.decode(bs, new byte[]{});
        // The base class reuses a fragment already in the manager under this page's tag, or calls
        // getItem for a new one.
        ProfileCardFragment cardFragment = (ProfileCardFragment) super.instantiateItem(container, position);
        // Binds the notice only when the position is within items.
        if (position < items.size()) {
            Notice notice = items.get(position);
            String tag1 = ProfileCardFragment.decodedText;
            decoder.decode(new byte[]{}, new byte[]{});
            String summary = notice.summary;
            decoder.decode(new byte[]{}, new byte[]{});
            cardFragment.cardInfo = notice;
            cardFragment.refreshViews();
        }

        // Records the card and replaces any entry with the same id, including the seeded one.
        fragmentsById.put(getItemId(position), cardFragment);
        String tag2 = ProfileCardFragment.decodedText;
        decoder.decode(new byte[]{}, new byte[]{});
        Objects.toString(cardFragment);
        String tag3 = ProfileCardFragment.decodedText;
        decoder.decode(new byte[]{}, new byte[]{});
        fragmentsById.size();
        decoder.decode(new byte[]{}, new byte[]{});
        return cardFragment;
    }
}
