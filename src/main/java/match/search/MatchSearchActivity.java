/*
 * Runs a search screen with a text field, a result list backed by MatchSearchAdapter, a progress
 * view and a no-result view. Typing, scrolling and submitting are passed to EditCallbackAdapter,
 * InputTextWatcher and SubmitEditorListener, each given this activity. Results come back on the
 * activity's handler, where MatchSearchCallback posts them. The static helpers toggle views and
 * clear the list, and each does nothing while its view or the adapter is still null before
 * onCreate.
 */
package match.search;

import app.ad.Offer;
import app.listeners2.EditCallbackAdapter;
import app.listeners2.InputTextWatcher;
import app.listeners2.SubmitEditorListener;
import app.resource.ResourceHelper;
import app.text.UiHelper;
import app.ui7.FloatingActivity;
import app.widget.ImageView2;
import app.widget.ScrollSearchView;
import immersive.ImmersiveUtil;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbenix.lmviewcomponent.edittext.LMEditText;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

import java.util.List;

public class MatchSearchActivity extends FloatingActivity implements View.OnClickListener {

    public LMTextView closeButton;
    public RecyclerView resultList;
    public LMEditText searchInput;
    public ImageView2 clearButton;
    public View progressView;
    public LMTextView noResultView;
    public MatchSearchAdapter adapter;
    public static final int STATE_IDLE = 0;

    /**
     * Does nothing while noResultView is null, so it is harmless before onCreate has found the
     * view.
     */
    public static void setEmptyVisible(MatchSearchActivity activity, boolean isVisible) {
        if (activity.noResultView != null) {
            activity.noResultView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Empties the adapter's list in place and redraws only when something was removed; a null
     * adapter or a null or empty list leaves the view untouched. MatchSearchCallback assigns its
     * result list directly to adapter.items, so this clears that same list object.
     */
    public static void clearResults(MatchSearchActivity activity) {
        if (activity.adapter != null) {
            List<Offer> list = activity.adapter.items;
            if (list != null && list.size() > 0) {
                list.clear();
                activity.adapter.notifyDataSetChanged();
            }
        }
    }

    public static void setProgressVisible(MatchSearchActivity activity, boolean isVisible) {
        if (activity.progressView != null) {
            activity.progressView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        // Hides the keyboard before finish() so it is not left open once this screen closes.
        if (v.getId() == R.id.czg) {
            hideKeyboard();
            finish();
        } else if (v.getId() == R.id.cdx) {
            // Only the query text is cleared here; the result list and its views are left as they
            // are.
            searchInput.setAppText("");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ci);
        ImmersiveUtil.applyStatusBarColor(getWindow(), Color.WHITE);
        // UI
        closeButton = findViewById(R.id.czg);
        resultList = findViewById(R.id.bdz);
        searchInput = findViewById(R.id.cdy);
        // The hint is a single leading space followed by the localized string, joined through
        // UiHelper's builder.
        searchInput.setAppHint(UiHelper.newBuilderFrom(" ")
            .append(ResourceHelper.getInstance().getString(R.string.aes)).toString());
        clearButton = findViewById(R.id.cdx);
        progressView = findViewById(R.id.ceg);
        noResultView = findViewById(R.id.cej);

        closeButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        resultList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter keeps this activity; MatchItemClickListener reads it back as
        // adapter.activity to open profiles.
        adapter = new MatchSearchAdapter(this);
        resultList.setAdapter(adapter);
        ScrollSearchView searchView = findViewById(R.id.cen);
        searchView.setmOnScrollSearch(new EditCallbackAdapter(this));
        searchInput.addTextChangedListener(new InputTextWatcher(this));
        searchInput.setOnEditorActionListener(new SubmitEditorListener(this));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops every pending callback and message, so runnables that MatchSearchCallback posted
        // do not touch the views after destroy.
        handler.removeCallbacksAndMessages(null);
    }
}
