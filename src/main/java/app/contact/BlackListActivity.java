/*
 * Shows the block list screen as a pager with a single BlackListFrg page, its tab strip, and a
 * back image whose clicks go to a PresenterClickListener built on this activity.
 */
package app.contact;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import app.listeners.PresenterClickListener;
import app.live.tabs.TabStrip;
import app.ui7.FloatingActivity;

import com.lorvavan.audio.person.relation.BlackListFrg;
import com.lorvavan.letter.view.adapter.BlackListPagerAdapter;
import com.lorvavan.live.R;

import java.util.ArrayList;
import java.util.List;

public class BlackListActivity extends FloatingActivity {

    final public static int DEFAULT_TAB;

    public ViewPager viewPager;

    public List<BlackListFrg> blackListFragments;

    public TabStrip tabStrip;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bm);
        viewPager = findViewById(R.id.dij);

        tabStrip = findViewById(R.id.cma);

        ImageView imgBack=findViewById(R.id.bve);
        imgBack.setOnClickListener(new PresenterClickListener(this));
        // The fragment list is handed to BlackListPagerAdapter, and this activity keeps the same
        // list in blackListFragments.
        blackListFragments = new ArrayList<>();

        blackListFragments.add(new BlackListFrg());

        BlackListPagerAdapter adapter = new BlackListPagerAdapter(getSupportFragmentManager(), blackListFragments);
        viewPager.setAdapter(adapter);
        tabStrip.setViewPager(viewPager);
    }

    static {
        // DEFAULT_TAB is a blank final, so it gets its value 0 here when the class is initialised.
        DEFAULT_TAB = 0;
    }
}
