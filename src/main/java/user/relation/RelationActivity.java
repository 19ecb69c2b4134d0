/*
 * Shows two RelationListFragment pages in a ViewPager2 with matching tabs, both for the same user
 * id. start() stores a page type and a user id in the intent under keys built in the static block.
 * onCreate reads them back, gives each fragment its type and the user id as arguments, links the
 * tabs through TabLayoutMediator and selects the starting page. The page change callback
 * registered in onCreate is removed in onDestroy.
 */
package user.relation;

import app.dialog.actions.FinishClickListener;
import app.dialog.actions.PageSelectListener;
import app.dialog.actions.TabSelectListener;
import app.resource.ResourceHelper;
import app.session4.SessionManager;
import app.ui7.FloatingActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import androidx.core.view.a_2;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;
import com.lorvavan.user.fra.BaseFra;
import com.lorvavan.user.relation.adapter.CrushURelationPageAdapter;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class RelationActivity extends FloatingActivity {

    public static final String EXTRA_TYPE;
    public static final String EXTRA_USER_ID;

    static {
        // Each key is rebuilt by XORing its bytes with a two-byte mask that repeats, with k going
        // 0, 1, 0, 1, and then decoding the bytes as UTF-8.
        byte[] typeBytes = {-57, 114, -43, 72, -36, 118, -53, 114, -13, 99, -43, 103, -55, 72, -34, 114, -64, 118,
                -40, 126, -61, 121};
        byte[] typeMask = {-84, 23};
        for (int i = 0, k = 0; i < typeBytes.length; i++, k++) {
            if (k >= typeMask.length) {
                k = 0;
            }
            typeBytes[i] ^= typeMask[k];
        }
        EXTRA_TYPE = new String(typeBytes, StandardCharsets.UTF_8);
        // Same scheme with its own mask; start() and onCreate both use these constants, so writer
        // and reader agree on the keys.
        byte[] userIdBytes = {72, -115, 90, -73, 83, -119, 68, -115, 124, -99, 74, -116, 124, -102, 70, -124, 66,
                -100, 74, -121, 77};
        byte[] userIdMask = {35, -24};
        for (int i = 0, k = 0; i < userIdBytes.length; i++, k++) {
            if (k >= userIdMask.length) {
                k = 0;
            }
            userIdBytes[i] ^= userIdMask[k];
        }
        EXTRA_USER_ID = new String(userIdBytes, StandardCharsets.UTF_8);
    }

    public static void start(Context context, int type, String userId) {
        // A null context returns without starting anything.
        if (context == null) return;
        Intent intent = new Intent(context, RelationActivity.class);
        // Stored as an int so that getIntExtra in onCreate finds it under the same key.
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_USER_ID, userId);
        context.startActivity(intent);
    }

    public ViewPager2.OnPageChangeCallback pageChangeCallback;

    public final ArrayList<BaseFra> fragments = new ArrayList<>(3);

    /**
     * Page type used when the intent carries no EXTRA_TYPE; 1 selects the first page.
     */
    public int initialTab = 1;

    /**
     * Defaults to the current session id. When an intent exists, onCreate replaces it with the
     * extra, and getStringExtra gives null if that extra is missing.
     */
    public String userId = SessionManager.instance.getSessionId();

    public TabLayout tabLayout;
    public ViewPager2 viewPager;
    public String[] tabTitles;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.af);

        Intent intent = getIntent();
        if (intent != null) {
            initialTab = intent.getIntExtra(EXTRA_TYPE, 1);
            userId = intent.getStringExtra(EXTRA_USER_ID);
        }

        // title view
        findViewById(R.id.title);
        View backButton = findViewById(R.id.axm);
        View profileTab = findViewById(R.id.cpv);
        View titlePreview = findViewById(R.id.cpy);
        View moreButton = findViewById(R.id.cpw);

        // CLICK
        backButton.setOnClickListener(new FinishClickListener(this));
        profileTab.setVisibility(View.GONE);
        // title preview
        {
            LMTextView textView = (LMTextView) titlePreview;
            textView.setAppText(R.string.acw);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            textView.setVisibility(View.VISIBLE);
        }
        moreButton.setVisibility(View.GONE);

        tabLayout = findViewById(R.id.byo);
        viewPager = findViewById(R.id.byp);
        // Turns off ViewPager2's own state saving; every onCreate builds the pages again from
        // scratch.
        viewPager.setSaveEnabled(false);

        RelationListFragment firstFragment = new RelationListFragment();
        Bundle firstArgs = new Bundle();
        // Type 1 with the shared user id; the fragment reads both in its onCreate under these same
        // keys.
        firstArgs.putInt(RelationListFragment.ARG_TYPE_KEY, 1);
        firstArgs.putString(RelationListFragment.ARG_USER_ID_KEY, userId);
        firstFragment.setArguments(firstArgs);
        fragments.add(firstFragment);

        RelationListFragment secondFragment = new RelationListFragment();
        Bundle secondArgs = new Bundle();
        // Type 2 is added second, so page index 1 is type 2.
        secondArgs.putInt(RelationListFragment.ARG_TYPE_KEY, 2);
        secondArgs.putString(RelationListFragment.ARG_USER_ID_KEY, userId);
        secondFragment.setArguments(secondArgs);
        fragments.add(secondFragment);

        // init text
        tabTitles = new String[] {
            ResourceHelper.getInstance().getString(R.string.aoc),
            ResourceHelper.getInstance().getString(R.string.aob),
        };

        // The adapter takes the fragments in the order added above, and tabTitles follows the same
        // order: aoc, then aob.
        CrushURelationPageAdapter adapter = new CrushURelationPageAdapter(this, fragments);

        viewPager.setAdapter(adapter);

        // attach() comes after setAdapter because TabLayoutMediator needs the ViewPager2 to have
        // an adapter at that point.
        new TabLayoutMediator(tabLayout, viewPager , new a_2(this, 1)).attach();

        tabLayout.addOnTabSelectedListener(new TabSelectListener(this));

        pageChangeCallback = (ViewPager2.OnPageChangeCallback) new PageSelectListener(this);
        // Kept in a field so onDestroy can unregister the same instance.
        viewPager.registerOnPageChangeCallback(pageChangeCallback);

        // Type 2 opens the second page, and type 1 or the default opens the first.
        if (initialTab == 2) {
            viewPager.setCurrentItem(1);
        } else if (initialTab == 3){
            viewPager.setCurrentItem(2);
        } else {
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null checks cover a destroy that happens before onCreate has assigned these fields.
        if (viewPager != null && pageChangeCallback != null) {
            viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
        }
    }
}
