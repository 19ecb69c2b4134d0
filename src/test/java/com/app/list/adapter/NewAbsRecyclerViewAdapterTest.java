package com.app.list.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.list.card.NewBaseCard;
import com.lorvavan.live.boost.uplive.EmptyHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import card.CardItem;

/** The result lists of search and recommend end in one footer card whose status shows "more" or "end". */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewAbsRecyclerViewAdapterTest {

    private static NewAbsRecyclerViewAdapter adapter() {
        return new NewAbsRecyclerViewAdapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                throw new UnsupportedOperationException();
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return cards.size();
            }
        };
    }

    private static CardItem<Object> room() {
        CardItem.Builder<Object> builder = new CardItem.Builder<>();
        builder.data = "room";
        return new CardItem<>(builder);
    }

    @Test
    public void aPageOfResultsGetsOneFooterThatTakesTheLoadState() {
        NewAbsRecyclerViewAdapter adapter = adapter();
        adapter.cards.add(room());
        adapter.cards.add(room());

        adapter.addLastCard();
        adapter.addLastCard();

        assertEquals("one footer only", 3, adapter.cards.size());
        CardItem<?> footer = adapter.cards.get(2);
        assertSame(NewBaseCard.CardType.CARD_LAST, footer.type);
        assertSame(EmptyHolder.Status.NORMAL, footer.status);

        adapter.setLastStatus(EmptyHolder.Status.END);
        assertSame(EmptyHolder.Status.END, footer.status);

        adapter.clearCards();
        assertEquals(0, adapter.cards.size());
    }

    @Test
    public void noFooterOnAnEmptyListAndNoStatusOnARoomCard() {
        NewAbsRecyclerViewAdapter adapter = adapter();
        adapter.addLastCard();
        assertEquals(0, adapter.cards.size());

        CardItem<Object> last = room();
        adapter.cards.add(last);
        adapter.setLastStatus(EmptyHolder.Status.END);
        assertEquals(null, last.status);
        assertSame(NewBaseCard.CardType.CARD_COMMON, last.type);
    }
}
