/*
 * Fragment that shows a list of room cards from a CollectionSearcher presenter above a search
 * history view. Submitting an entry in the history view forwards the text to
 * SearchActivity.performSearch. onCreateView rebuilds the adapter and starts a presenter search
 * with a query decoded from the bytes held in the method. Results come back through showResults,
 * which appends cards to the adapter built in onCreateView.
 */
package app.search.ui;

import androidx.recyclerview.widget.DividerItemDecoration;

import app.resource.ResourceHelper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.app.list.card.NewBaseCard;
import com.lorvavan.audio.common.mvp.BasePresenterFra;
import com.lorvavan.audio.recommend.DefaultAdapter;
import com.lorvavan.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Objects;

import collection.BaseCollectionPresenter;
import collection.CollectionSearcher;
import collection.CollectionView;

import app.feed3.TextInputListener;

import app.model7.RoomState;
import app.model7.RelationUtils;

public class SearchFra extends BasePresenterFra<BaseCollectionPresenter> implements CollectionView {

    public static final int DEFAULT_FLAG = 0;
    public RecyclerView recyclerView;
    public DefaultAdapter adapter;
    public TextInputListener searchListener = new TextInputListener() {
        @Override
        public void onSubmit(String text) {
            ((SearchActivity) pageHost.n).performSearch(text);
        }

        @Override
        public void onCancel() {

        }
    };

    public SearchFra() {
        presenter = new CollectionSearcher();
    }

    @Override
    public void showResults(List<RoomState> items) {
        // Cards are appended to whatever the adapter already holds. Only a new adapter from
        // onCreateView starts empty.
        RelationUtils.addItems(adapter.cards, items, NewBaseCard.CardType.CARD_COMMON);
        adapter.notifyDataSetChanged();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.ix, container, false);
        }

        SearchHistoryView historyView = rootView.findViewById(R.id.ced);
        historyView.setOnSearchListener(searchListener);
        recyclerView = rootView.findViewById(R.id.bxw);
        adapter = new DefaultAdapter(getContext());

        // Orientation 1 is vertical, so the divider is drawn between stacked rows.
        DividerItemDecoration dividerDecoration = new DividerItemDecoration(activity, 1);
        dividerDecoration.setDrawable(ResourceHelper.getInstance().getDrawable(R.drawable.ge));
        recyclerView.addItemDecoration(dividerDecoration);
        Objects.requireNonNull(adapter);
        recyclerView.setAdapter(adapter);
        // XOR-decode the initial query
        byte[] data = {-8, -26, -22, -15, -24, -21};
        byte[] key = {-117, -125};
        int i = 0;
        int k = 0;
        while (i < data.length) {
            // k wraps after two steps, so data[i] is XORed with key[i % 2]: even bytes use key[0]
            // and odd bytes use key[1].
            if (k >= 2) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        presenter.search(new String(data, charset));
        return rootView;
    }

    public androidx.constraintlayout.core.state.a_2 pageHost;
}
