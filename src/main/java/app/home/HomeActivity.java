/*
 * Builds a two-page home screen: a ViewPager2 shows two ListFragment instances that differ only by
 * the int argument they receive (2 for the first page, 1 for the second), with a RadioGroup of two
 * tabs and an avatar image above it. Both pages are created up front in onCreate and handed to
 * MyPageAdapter, which serves them by position. Tab checks and page swipes are wired to listeners
 * that receive this activity, so they can reach its public tab and pager fields.
 */
package app.home;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.lorvavan.live.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.dialog.actions.SwitchClickListener;
import ry.TabPageChangeListener;
import ry.TabRadioListener;
import app.ui7.FloatingActivity;
import immersive.ImmersiveUtil;

public class HomeActivity extends FloatingActivity {

    public ImageView avatarView;
    public RadioGroup tabGroup;
    public RadioButton firstTab;
    public RadioButton secondTab;
    public ViewPager2 viewPager;

    public static final int DEFAULT_TAB = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vx);
        ImmersiveUtil.applyStatusBarColor(getWindow(), Color.WHITE);
        ImmersiveUtil.applyNavBarInsets(findViewById(R.id.bde));

        // 控件
        avatarView = findViewById(R.id.bcj);
        tabGroup = findViewById(R.id.bdf);
        firstTab = findViewById(R.id.bcy);
        secondTab = findViewById(R.id.bcz);
        viewPager = findViewById(R.id.bdd);

        // Turns off ViewPager2's own saved state, so after recreation the pager shows the
        // fragments built further down in this method rather than restored ones.
        viewPager.setSaveEnabled(false);
        List<Fragment> pages = new ArrayList<>();
        ListFragment friendFragment = new ListFragment();
        {
            Bundle arguments = new Bundle();
            // 参数键以异或方式编码
            byte[] keyBytes = {-50, -19, -54, -15, -27, -1, -33, -19};
            byte[] mask = {-70, -108};
            // Each key byte is XORed with the mask byte at the same position modulo the mask
            // length; with a two-byte mask, bytes 0, 2, 4 and 6 use mask[0] and bytes 1, 3, 5 and
            // 7 use mask[1].
            for (int i = 0, j = 0; i < keyBytes.length; i++, j++) {
                if (j >= mask.length) {
                    j = 0;
                }
                keyBytes[i] ^= mask[j];
            }
            // The first page's fragment gets the value 2 under the decoded key.
            arguments.putInt(new String(keyBytes, StandardCharsets.UTF_8), 2);
            friendFragment.setArguments(arguments);
        }
        pages.add(friendFragment);

        ListFragment drawFragment = new ListFragment();
        {
            Bundle arguments = new Bundle();
            byte[] keyBytes = {121, -44, 125, -56, 82, -58, 104, -44};
            byte[] mask = {13, -83};
            for (int i = 0, j = 0; i < keyBytes.length; i++, j++) {
                if (j >= mask.length) {
                    j = 0;
                }
                keyBytes[i] ^= mask[j];
            }
            // The second page gets 1 under its own decoded key, which is the only difference
            // between the two pages.
            arguments.putInt(new String(keyBytes, StandardCharsets.UTF_8), 1);
            drawFragment.setArguments(arguments);
        }
        pages.add(drawFragment);

        MyPageAdapter pagerAdapter = new MyPageAdapter(this, pages);
        viewPager.setAdapter(pagerAdapter);

        // 事件
        avatarView.setOnClickListener(new SwitchClickListener(this, 9));
        tabGroup.setOnCheckedChangeListener(new TabRadioListener(this));
        viewPager.registerOnPageChangeCallback(new TabPageChangeListener(this));
    }



    /**
     * Adapter over a fixed list of already-built fragments; the constructor copies the list, so
     * later changes to the caller's list do not change the pages.
     */
    public static class MyPageAdapter extends FragmentStateAdapter {

        public List<Fragment> pages;

        public MyPageAdapter(@NonNull FragmentActivity fragmentActivity, List<Fragment> list) {
            super(fragmentActivity);
            pages = new ArrayList<>();
            pages.addAll(list);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Returns the prebuilt instance instead of creating a new one; a position outside the
            // list throws IndexOutOfBoundsException.
            return pages.get(position);
        }

        @Override
        public int getItemCount() {
            return pages.size();
        }

    }


}
