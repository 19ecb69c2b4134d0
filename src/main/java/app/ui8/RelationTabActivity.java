/*
 * Shows two swipeable pages, each a PersonalRelationFrg whose arguments carry one user and a
 * relation-type number. onCreate reads the start page and the user from the launching intent,
 * using the session user when none is given. It then builds the tab list and hands it to an
 * adapter shared by the ViewPager and the TabStrip. The list order is the page order, so the type
 * numbers, titles and start index all match by position.
 */
package app.ui8;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.bridge2.InputValidator;
import app.chat.report.ViewHelper;
import app.debug.CloseClickListener;
import app.debug.NullCheckClickListener;
import app.debug.PageChangeListener;
import codec.DecoderHolder;
import codec.StringDecoder;
import app.live.tabs.TabStrip;
import app.resource.ResourceHelper;
import app.session4.SessionManager;
import app.session4.RoomBean;
import app.ui7.FloatingActivity;
import app.widget.MirrorImageView;

import com.lorvavan.audio.person.relation.PersonalRelationFrg;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class RelationTabActivity extends FloatingActivity {
    /**
     * Intent and argument keys, set at class load from the shared decoder; code that launches this
     * screen must use these same constants for the page and user extras.
     */
    public static final String KEY_PAGE;
    public static final String KEY_RELATION_TYPE;
    public static final String KEY_USER;

    static {
        StringDecoder decoder = DecoderHolder.decoder;
        KEY_PAGE = decoder.decode(new byte[]{}, new byte[]{});
        // result not used
        decoder.decode(new byte[]{}, new byte[]{});
        KEY_RELATION_TYPE = decoder.decode(new byte[]{}, new byte[]{});
        // result not used
        decoder.decode(new byte[]{}, new byte[]{});
        KEY_USER = decoder.decode(new byte[]{}, new byte[]{});
    }

    public MirrorImageView backView;

    public TabStrip tabLayout;
    public ViewPager viewPager;

    public PersonalRelationFrg followingFragment;
    public PersonalRelationFrg fansFragment;

    /**
     * Null until onCreate, then holds either the intent's user or the session user; both pages
     * receive this same object.
     */
    public RoomBean relationUser = null;

    public List<TabItem> tabs;

    public class TabItem {
        public Fragment fragment;
        public String title;

        public TabItem(String title, Fragment fragment, int type) {
            this.title = title;
            this.fragment = fragment;
        }
    }

    /**
     * Serves pages straight from items by position, so items must be filled before the pager asks
     * for pages; a position outside the list throws IndexOutOfBoundsException.
     */
    public class TabAdapter extends FragmentPagerAdapter {
        public List<TabItem> items = new ArrayList<>();

        public TabAdapter(FragmentManager fm, ViewHelper helper) {
            super(fm);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Fragment getItem(int position) {
            return items.get(position).fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return items.get(position).title;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.lorvavan.live.R.layout.bs);

        Intent intent = getIntent();
        // When the extra is absent this falls back to the ordinal of FOLLOWING, and the value is
        // used later as a raw pager position.
        int pageIndex = intent.getIntExtra(KEY_PAGE, InputValidator.PageKind.FOLLOWING.ordinal());
        // results not used
        decode(new byte[]{}, new byte[]{6, 103}, 5);
        decode(new byte[]{}, new byte[]{79, -83}, 18);

        relationUser = intent.getParcelableExtra(KEY_USER);
        if (relationUser == null) {
            relationUser = SessionManager.instance.getSession();
        }
        tabs = new ArrayList<>();

        followingFragment = new PersonalRelationFrg();
        Bundle followingBundle = new Bundle();
        followingBundle.putParcelable(decode(new byte[]{}, new byte[]{40, 80}, 16), relationUser);
        // Relation type 0 marks this first page and 1 marks the second; each fragment reads its
        // type from its own arguments.
        followingBundle.putInt(KEY_RELATION_TYPE, 0);

        // Arguments have to be attached before the pager adds the fragment, because setArguments
        // throws IllegalStateException once the fragment's state is saved.
        followingFragment.setArguments(followingBundle);
        tabs.add(new TabItem(ResourceHelper.getInstance().getString(com.lorvavan.live.R.string.aoc), followingFragment, 1));

        fansFragment = new PersonalRelationFrg();
        Bundle fansBundle = new Bundle();
        fansBundle.putInt(KEY_RELATION_TYPE, 1);
        fansBundle.putParcelable(decode(new byte[]{}, new byte[]{-107, 1}, 16), relationUser);

        fansFragment.setArguments(fansBundle);
        tabs.add(new TabItem(ResourceHelper.getInstance().getString(com.lorvavan.live.R.string.aob), fansFragment, 2));

        backView = (MirrorImageView) findViewById(com.lorvavan.live.R.id.by);
        tabLayout = (TabStrip) findViewById(com.lorvavan.live.R.id.yk);
        viewPager = (ViewPager) findViewById(com.lorvavan.live.R.id.dij);

        backView.setOnClickListener(new CloseClickListener(this));
        tabLayout.setOnClickListener(new NullCheckClickListener(this));

        // With only two pages, a limit of 2 keeps both fragments alive while the user swipes.
        viewPager.setOffscreenPageLimit(2);
        FragmentManager fragmentManager = getSupportFragmentManager();
        TabAdapter pageAdapter = new TabAdapter(fragmentManager, null);
        // The adapter shares the tabs list by reference, so later edits to tabs change what it
        // serves.
        pageAdapter.items = tabs;

        viewPager.setAdapter(pageAdapter);
        tabLayout.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new PageChangeListener(this));

        if (viewPager != null) {
            // ViewPager clamps the index to the page range, e.g. a page extra of 5 with two tabs
            // selects position 1.
            viewPager.setCurrentItem(pageIndex);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    // XOR-decodes the first count bytes of data with the repeating key
    private static String decode(byte[] data, byte[] key, int count) {
        // Works in place: each of the first count bytes, or fewer if data is shorter, is XORed
        // with the key byte at its index modulo key length. With a two-byte key, byte 2 wraps back
        // to key[0].
        int keyIndex = 0;
        for (int i = 0; i < count && i < data.length; i++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
