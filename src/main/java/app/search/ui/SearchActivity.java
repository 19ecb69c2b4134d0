/*
 * Search screen: an input bar, a suggestion fragment shown in a container, and three result pages
 * (all, room, user) in a ViewPager2 with tabs. Submitting a keyword sends it to each listener on
 * the shared dataSource dispatcher and switches to the first tab. It then removes the suggestion
 * fragment and records the keyword in a per-session search history stored as a JSON array in
 * PrefsStore. Each history entry holds the keyword and a timestamp in milliseconds; searching a
 * keyword again refreshes its timestamp instead of adding a second entry. Cancel hides the
 * keyboard and closes the activity.
 */
package app.search.ui;

import app.resource.ResourceHelper;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.core.state.a_2;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import app.feed3.TextCallback;
import app.feed3.TabStyleListener;
import app.feed3.TextInputListener;
import app.ui7.FloatingActivity;
import app.session4.SessionManager;
import app.crash.PrefsStore;
import app.base3.ListenerAdapter;
import app.listener.registry.ListenerRegistry;
import app.image.ImageLoadInfo;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.lorvavan.live.R;
import com.lorvavan.user.fra.BaseFra;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends FloatingActivity {

    /**
     * Search bar; its submit and cancel events go to searchListener.
     */
    public SearchInputView searchInputView;
    /**
     * Suggestion fragment placed in the container in onCreate and removed by the first
     * performSearch.
     */
    public SearchFra suggestFragment;
    /**
     * Assigned to the suggestion fragment's pageHost in onCreate.
     */
    public a_2 suggestListener = new a_2(this, 21);
    /**
     * Submit runs performSearch; cancel hides the keyboard and finishes the activity.
     */
    public TextInputListener searchListener = new TextInputListener() {
        @Override
        public void onSubmit(String keyWord) {
            performSearch(keyWord);
        }

        @Override
        public void onCancel() {
            hideKeyboard();
            finish();
        }
    };

    /**
     * Result pages in tab order all, room, user; all three are built in onCreate around the same
     * dataSource.
     */
    public BaseSearchFra allFragment;
    public BaseSearchFra roomFragment;
    public BaseSearchFra userFragment;
    /**
     * Tab selected after every search.
     */
    public static final int defaultTabIndex = 0;

    static {
        byte[] encoded = {-66, 4};
        byte[] mask = {-17, 67};
        int lenA = encoded.length;
        int lenB = mask.length;
        for (int i = 0, j = 0; i < lenA; i++, j++) {
            if (j >= lenB) {
                j = 0;
            }
            encoded[i] = (byte) (encoded[i] ^ mask[j]);
        }
        new String(encoded, StandardCharsets.UTF_8);
    }

    public TabLayout tabLayout;
    public ViewPager2 viewPager;

    /**
     * Switches the pager to the tab a result page asks for ("more" on the all-results page).
     */
    public BaseSearchFra.PageSwitchListener tabListener = new BaseSearchFra.PageSwitchListener() {
        @Override
        public void selectPage(int page) {
            // Negative page indexes are ignored, and so are calls made before onCreate has bound
            // the pager.
            if (viewPager != null && page >= 0) {
                viewPager.setCurrentItem(page, true);
            }
        }
    };

    /**
     * Returns at once for a null or empty keyword; otherwise it updates the result pages, the tabs
     * and the input bar before it writes the history.
     */
    public final void performSearch(String keyWord) {
        if (TextUtils.isEmpty(keyWord)) {
            return;
        }

        // Hand the keyword to every result page
        ListenerRegistry registry = (ListenerAdapter) dataSource.dispatcher;
        // Every listener on dataSource's dispatcher must be a TextCallback, because each one is
        // cast and handed the keyword.
        int size = registry.listeners.size();
        for (int i = 0; i < size; i++) {
            ((TextCallback) registry.listeners.get(i)).onText(keyWord);
        }

        // 切换到搜索结果列表
        viewPager.setCurrentItem(defaultTabIndex, false);
        // The remove is committed only while the suggestion fragment is still attached, so a
        // second search does not try to remove it again.
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        if (fragmentList.contains(suggestFragment)) {
            getSupportFragmentManager().beginTransaction().remove(suggestFragment).commit();
        }
        // Set when the keyword is already in the history, so that no duplicate entry is appended.
        boolean contains = false;
        searchInputView.setKeyWord(keyWord);
        hideKeyboard();
        historyLayout.setVisibility(View.VISIBLE);
        // History is kept per session id and is written back below under the session id followed
        // by "history_record".
        String key = SessionManager.instance.getSessionId();
        String historyJson = PrefsStore.getInstance(this).getHistoryRecord(key);
        JSONArray array = null;
        // No stored history: start a one-entry array holding the keyword and the current time in
        // milliseconds.
        if (TextUtils.isEmpty(historyJson)) {
            array = new JSONArray();
            JSONObject object = new JSONObject();
            try {
                // Each byte array is XORed with its mask, with the mask index wrapping to 0, to
                // build the field name under which the keyword is stored.
                byte[] encoded = {111, 67, 125};
                byte[] mask = {4, 38};
                int lenA = encoded.length;
                int lenB = mask.length;
                for (int i2 = 0, j2 = 0; i2 < lenA; i2++, j2++) {
                    if (j2 >= lenB) {
                        j2 = 0;
                    }
                    encoded[i2] = (byte) (encoded[i2] ^ mask[j2]);
                }
                object.put(new String(encoded, StandardCharsets.UTF_8), keyWord);
                // Built the same way; this field holds the timestamp.
                byte[] encoded2 = {-41, -31, -50, -19};
                byte[] mask2 = {-93, -120};
                int lenA2 = encoded2.length;
                int lenB2 = mask2.length;
                for (int i4 = 0, j4 = 0; i4 < lenA2; i4++, j4++) {
                    if (j4 >= lenB2) {
                        j4 = 0;
                    }
                    encoded2[i4] = (byte) (encoded2[i4] ^ mask2[j4]);
                }
                object.put(new String(encoded2, StandardCharsets.UTF_8), System.currentTimeMillis());
                array.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                // Existing history: the loop visits every entry, so each entry whose text equals
                // the keyword gets its timestamp refreshed, not only the first match.
                array = new JSONArray(historyJson);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = (JSONObject) array.get(i);
                    byte[] encoded3 = {-109, 65, -127};
                    byte[] mask3 = {-8, 36};
                    int lenA3 = encoded3.length;
                    int lenB3 = mask3.length;
                    for (int i6 = 0, j6 = 0; i6 < lenA3; i6++, j6++) {
                        if (j6 >= lenB3) {
                            j6 = 0;
                        }
                        encoded3[i6] = (byte) (encoded3[i6] ^ mask3[j6]);
                    }
                    // optString returns an empty string for a missing field, so an entry without
                    // text never matches the non-empty keyword.
                    String text = obj.optString(new String(encoded3, StandardCharsets.UTF_8));
                    if (TextUtils.equals(text, keyWord)) {
                        byte[] encoded4 = {9, -2, 16, -14};
                        byte[] mask4 = {125, -105};
                        int lenA4 = encoded4.length;
                        int lenB4 = mask4.length;
                        for (int i8 = 0, j8 = 0; i8 < lenA4; i8++, j8++) {
                            if (j8 >= lenB4) {
                                j8 = 0;
                            }
                            encoded4[i8] = (byte) (encoded4[i8] ^ mask4[j8]);
                        }
                        obj.put(new String(encoded4, StandardCharsets.UTF_8), System.currentTimeMillis());
                        contains = true;
                    }
                }
                // A new keyword is appended at the end of the array with the current time.
                if (!contains) {
                    JSONObject object = new JSONObject();
                    byte[] encoded5 = {-94, -68, -80};
                    byte[] mask5 = {-55, -39};
                    int lenA5 = encoded5.length;
                    int lenB5 = mask5.length;
                    for (int i10 = 0, j10 = 0; i10 < lenA5; i10++, j10++) {
                        if (j10 >= lenB5) {
                            j10 = 0;
                        }
                        encoded5[i10] = (byte) (encoded5[i10] ^ mask5[j10]);
                    }
                    object.put(new String(encoded5, StandardCharsets.UTF_8), keyWord);
                    byte[] encoded6 = {122, 36, 99, 40};
                    byte[] mask6 = {14, 77};
                    int lenA6 = encoded6.length;
                    int lenB6 = mask6.length;
                    for (int i12 = 0, j12 = 0; i12 < lenA6; i12++, j12++) {
                        if (j12 >= lenB6) {
                            j12 = 0;
                        }
                        encoded6[i12] = (byte) (encoded6[i12] ^ mask6[j12]);
                    }
                    object.put(new String(encoded6, StandardCharsets.UTF_8), System.currentTimeMillis());
                    array.put(object);
                }
            } catch (JSONException e) {
                // If the stored text fails to parse, array stays null and nothing is written. A
                // failure after parsing still saves the array with the changes made up to that
                // point.
                e.printStackTrace();
            }
        }
        if (array != null) {
            // Replaces the whole stored history. No size cap is applied here; SearchHistoryView
            // shows at most eight entries.
            PrefsStore.getInstance(this).putString(key + "history_record", array.toString());
        }
    }

    public LinearLayout historyLayout;
    /**
     * Shared by the three result pages; its dispatcher holds the listeners that performSearch
     * notifies.
     */
    public ImageLoadInfo dataSource = new ImageLoadInfo(7);
    public String[] tabTitles;
    /**
     * Passed to the adapter but left empty in onCreate; tab labels come from tabTitles through
     * custom views.
     */
    public ArrayList<String> pageTitles = new ArrayList<>();
    public ArrayList<BaseFra> fragments = new ArrayList<>();

    @Override
    public void onCreate(Bundle arg1) {
        super.onCreate(arg1);
        setContentView(R.layout.iw);
        historyLayout = findViewById(R.id.aac);
        tabLayout = findViewById(R.id.cmc);
        viewPager = findViewById(R.id.dhs);
        // Stops the pager from saving and restoring its own state along with the activity's view
        // hierarchy.
        viewPager.setSaveFromParentEnabled(false);

        searchInputView = findViewById(R.id.cec);
        searchInputView.setOnSearchListener(searchListener);
        FrameLayout container = findViewById(R.id.cem);
        int sug = SearchFra.DEFAULT_FLAG;
        SearchFra fragment = new SearchFra();
        fragment.pageHost = suggestListener;
        suggestFragment = fragment;
        // The suggestion fragment fills the container until a search removes it.
        getSupportFragmentManager().beginTransaction().replace(R.id.cem, suggestFragment).commit();
        // Scope values decide what each page searches; their order 0, 1, 2 must match tabTitles
        // and the pager positions.
        allFragment = new SearchAllFra(dataSource, SearchScope.ALL.getValue());
        // Only the all-results page gets tabListener, so only it can switch the pager to another
        // tab.
        allFragment.pageListener = tabListener;
        roomFragment = new RecommendFra(dataSource, SearchScope.ROOM.getValue());
        userFragment = new FollowSearchFra(dataSource, SearchScope.USER.getValue());
        fragments.clear();
        tabTitles = new String[]{ResourceHelper.getInstance().getString(R.string.ben), ResourceHelper.getInstance().getString(R.string.beu), ResourceHelper.getInstance().getString(R.string.bev)};
        fragments.add(allFragment);
        fragments.add(roomFragment);
        fragments.add(userFragment);
        SearchPagerAdapter adapter = new SearchPagerAdapter(this, pageTitles, fragments);
        viewPager.setAdapter(adapter);
        // attach creates one tab per adapter page, so the getTabAt calls below find tabs only
        // after this call.
        new TabLayoutMediator(tabLayout, viewPager, new androidx.core.view.a_2(this, 15)).attach();
        viewPager.setCurrentItem(0);
        // Tab selection changes are handled by TabStyleListener; the loop below sets only the
        // initial look.
        tabLayout.addOnTabSelectedListener(new TabStyleListener(this));


        // Initial styling: tab 0, the default selection, is bold black, and the other tabs are
        // normal weight in color ba. applyDimension with COMPLEX_UNIT_PX returns its input
        // unchanged, so the sizes are 18sp and 14sp.
        for (int i = 0; i < tabTitles.length; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                TextView textView = new TextView(this);
                textView.setText(tabTitles[i]);
                textView.setGravity(Gravity.CENTER);
                tab.setCustomView(textView);
            }
            if (i == 0) {
                TabLayout.Tab tab2 = tabLayout.getTabAt(i);
                if (tab2 == null) {
                    continue;
                }

                TextView view = (TextView) tab2.getCustomView();
                if (view != null) {
                    view.setTextSize(TypedValue.COMPLEX_UNIT_SP, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 18f, getResources().getDisplayMetrics()));
                    view.setTextColor(Color.BLACK);
                    Typeface boldTypeface = Typeface.defaultFromStyle(Typeface.BOLD);
                    view.setTypeface(boldTypeface);
                    tabLayout.setTabIndicatorFullWidth(false);
                }
            } else {
                TabLayout.Tab tab2 = tabLayout.getTabAt(i);
                if (tab2 == null) {
                    continue;
                }
                TextView view = (TextView) tab2.getCustomView();
                if (view != null) {
                    view.setTextSize(TypedValue.COMPLEX_UNIT_SP, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 14f, getResources().getDisplayMetrics()));
                    Typeface normalTypeface = Typeface.defaultFromStyle(Typeface.NORMAL);
                    view.setTypeface(normalTypeface);
                    view.setTextColor(this.getResources().getColor(R.color.ba));
                    tabLayout.setTabIndicatorFullWidth(false);
                }
            }
        }
    }
}
