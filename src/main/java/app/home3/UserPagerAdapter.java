package app.home3;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

import app.ad.Notice;

/** One profile card page per recommended user; the card at currentIndex is the one playing. */
public class UserPagerAdapter extends FragmentStatePagerAdapter {
    public List<Notice> items;
    public int currentIndex;
    public final SparseArray<ProfileCardFragment> fragments = new SparseArray<>();

    public UserPagerAdapter(FragmentManager fragmentManager, int currentIndex, List<Notice> items) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.currentIndex = currentIndex;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        ProfileCardFragment fragment = fragments.get(position);
        if (fragment == null) {
            fragment = new ProfileCardFragment();
            fragment.cardInfo = items.get(position);
            fragments.put(position, fragment);
        }
        return fragment;
    }

    public ProfileCardFragment currentFragment() {
        if (currentIndex < 0 || currentIndex >= getCount()) {
            return null;
        }
        return (ProfileCardFragment) getItem(currentIndex);
    }
}
