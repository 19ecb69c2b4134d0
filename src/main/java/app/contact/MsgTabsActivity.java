/*
 * Shows a tabbed contacts screen whose tabs depend on an int tab type passed in the launching
 * Intent, along with a target user id. Tab types 0 and 2 add one title and one MsgContactFragment,
 * and type 2 also sets enableClick; any other type leaves both lists empty, giving a pager with no
 * pages. The two Intent extra keys are built once in the static block, and TabPagerAdapter serves
 * titles and fragments by position from the two lists.
 */
package app.contact;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.bridge.ViewUtils;
import app.bridge2.InputValidator;
import app.listeners.PageVisibilityListener;
import app.live.tabs.TabStrip;
import app.resource.ResourceHelper;
import app.session4.SessionManager;
import app.tag2.TagHolder;
import app.ui7.FloatingActivity;
import app.widget.MirrorImageView;

import com.lorvavan.letter.view.fragment.MsgContactFragment;
import com.lorvavan.live.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class MsgTabsActivity extends FloatingActivity implements View.OnClickListener {

    public static final String EXTRA_TAB_TYPE;

    public static final String EXTRA_TARGET_USER;

    public ViewPager viewPager;

    public MirrorImageView backButton;

    public TabStrip tabStrip;

    public ImageView headerImage;

    public List<TagHolder> tabItems;

    public List<Fragment> fragments;

    public int tabType = 0;

    public String targetUser = "";

    @Override
    public void onClick(View view) {
        // Both the back button and the header image use this listener, but only the back button's
        // id finishes the activity.
        if (view.getId() == R.id.ajo) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cb);

        tabType = getIntent().getIntExtra(EXTRA_TAB_TYPE, 0);
        // With no such extra, getStringExtra yields null, which replaces the empty default.
        targetUser = getIntent().getStringExtra(EXTRA_TARGET_USER);

        backButton = findViewById(R.id.ajo);
        headerImage = findViewById(R.id.qa);
        headerImage.setOnClickListener(this);

        backButton.setOnClickListener(this);
        tabStrip = findViewById(R.id.cmg);
        viewPager = findViewById(R.id.dij);
        viewPager.addOnPageChangeListener(new PageVisibilityListener(this));
        FragmentManager fm = getSupportFragmentManager();

        if (tabItems == null) {
            tabItems = new ArrayList<>();
        }
        if (this.tabType == 0 || this.tabType == 2) {
            tabItems.add(new TagHolder(ResourceHelper.getInstance()
                    .getString(R.string.iq), 0));
        }

        fragments = new ArrayList<>();

        // Titles and fragments are added under the same condition, keeping the two lists the same
        // length, which TabPagerAdapter depends on.
        if (this.tabType == 0 || this.tabType == 2) {
            MsgContactFragment msgContactFragment = new MsgContactFragment();
            msgContactFragment.enableClick = this.tabType == 2;
            fragments.add(msgContactFragment);
        }

        // When targetUser is null, equals returns false, so the OTHER ordinal is chosen.
        if (InputValidator.PageType.ME.ordinal() ==
                (SessionManager.instance.getSessionId().equals(targetUser) ? InputValidator.PageType.ME.ordinal() :
                        InputValidator.PageType.OTHER.ordinal())) {
            // the page type is evaluated but not used here
        }

        TabPagerAdapter adapter = new TabPagerAdapter(fm, tabItems, fragments, null);
        viewPager.setAdapter(adapter);
        tabStrip.setViewPager(viewPager);
    }

    public class TabPagerAdapter extends FragmentPagerAdapter {

        public List<TagHolder> titles;

        public List<Fragment> pageFragments;

        public TabPagerAdapter(final FragmentManager fm, final List<TagHolder> tags,
                        final List<Fragment> fragments, final ViewUtils viewUtils) {
            super(fm);
            this.titles = tags;
            this.pageFragments = fragments;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position).text;
        }

        @Override
        public Fragment getItem(int position) {
            return pageFragments.get(position);
        }

        @Override
        public int getCount() {
            // The page count comes from titles alone; getItem indexes pageFragments with the same
            // positions, so a shorter fragment list would throw IndexOutOfBoundsException.
            return titles.size();
        }
    }

    static {
        // Each key string is made by XOR of its data bytes with a repeating key, then decoding the
        // result as UTF-8.
        byte[] data = {0x17, -86, 3, -88};
        byte[] key = {113, -59};

        int count = data.length;

        int n = key.length;
        int p = 0;
        int q = 0;
        while (p < count) {
            // q wraps to 0 when it reaches the key length, so the key repeats: four data bytes
            // with a two-byte key use key indexes 0, 1, 0, 1.
            if (q >= n) {
                q = 0;
            }

            data[p] ^= key[q];
            ++p;
            ++q;
        }

        EXTRA_TAB_TYPE = new String(data, StandardCharsets.UTF_8);

        byte[] data1 = {-107, -60, -124};
        byte[] key1 = {-32, -83};

        int count1 = data1.length;

        int n1 = key1.length;
        int p1 = 0;
        int q1 = 0;
        while (p1 < count1) {
            // The second key is built the same way; its three data bytes use key indexes 0, 1, 0.
            if (q1 >= n1) {
                q1 = 0;
            }

            data1[p1] ^= key1[q1];
            ++p1;
            ++q1;
        }

        EXTRA_TARGET_USER = new String(data1, StandardCharsets.UTF_8);
    }
}
