/*
 * Fills an AudioEmotionDialog when emotion data arrives through a BiHandler callback that passes a
 * success flag and a list. On success, and only while the dialog is not dismissed, it hides the
 * progress bar. An empty list then shows the title view. Otherwise it builds a paged, snapping
 * emotion grid and a horizontal row of page-index markers sized to the page count. A failure
 * leaves the dialog untouched.
 */
package app.dialog3;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lorvavan.live.activity.adapter.AudioEmotionAdapter;
import com.lorvavan.live.activity.adapter.EmotionPageIndexAdapter;
import com.lorvavan.live.activity.dialog.AudioEmotionDialog;
import com.lorvavan.live.utils.CommonsSDK;

import java.util.List;

import app.feed2.FlagHolder;
import app.listener.registry.BiHandler;
import app.ui7.GridPageSnapHelper;
import app.ui7.SpanLayoutManager;

public class EmotionLoadCallback implements BiHandler {

    public final AudioEmotionDialog dialog;

    public EmotionLoadCallback(AudioEmotionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handle(Object status, Object data) {
        // Both casts assume a Boolean and a List; a null status throws on unboxing.
        final boolean success = (boolean) status;
        final List emotions = (List) data;
        if (success) {
            final AudioEmotionDialog d = dialog;
            // A callback that arrives after dismissal is ignored, so no views of a closed dialog
            // are touched.
            if (!d.isDismissed) {
                // 8 is View.GONE and 0 is View.VISIBLE.
                d.progressBar.setVisibility(8);
                if (CommonsSDK.isEmpty(emotions)) {
                    d.titleView.setVisibility(0);
                }
                else {
                    d.titleView.setVisibility(8);
                    d.emotionAdapter = new AudioEmotionAdapter(d.callback);
                    d.pageIndexAdapter = new EmotionPageIndexAdapter();
                    d.emotionRecyclerView.setAdapter(d.emotionAdapter);
                    final SpanLayoutManager manager = new SpanLayoutManager(2, 5, 1);
                    d.emotionRecyclerView.setLayoutManager(manager);
                    manager.pageListener = new EmotionPageListener(d);
                    final AudioEmotionAdapter emotionAdapter = d.emotionAdapter;
                    emotionAdapter.emotions = emotions;
                    emotionAdapter.notifyDataSetChanged();
                    final GridPageSnapHelper snap = new GridPageSnapHelper();
                    // Any existing fling listener is cleared first, so the snap helper is attached
                    // to a view with none.
                    d.emotionRecyclerView.setOnFlingListener(null);
                    snap.attachToRecyclerView(d.emotionRecyclerView);
                    // This second adapter replaces the one created above; only this one gets the
                    // markers and is set on the index list.
                    final EmotionPageIndexAdapter adapter = new EmotionPageIndexAdapter();
                    d.pageIndexAdapter = adapter;
                    final int limit = emotions.size();
                    // Ceiling division by 10. For example, 23 emotions give 2 + 1 = 3 pages, 20
                    // give exactly 2, and 5 give 1.
                    final int page = limit / 10 + (limit % 10 == 0 ? 0 : 1);
                    // A single page gets no markers, so the index row stays empty.
                    if (page > 1) {
                        for (int i = 0; i < page; i++) {
                            final FlagHolder holder = new FlagHolder();
                            holder.flag = false;
                            adapter.pageIndexes.add(holder);
                        }
                        final List<FlagHolder> index = adapter.pageIndexes;
                        // The first marker starts selected. Here the list always has at least two
                        // holders, because page > 1.
                        if (!CommonsSDK.isEmpty(index)) {
                            index.get(0).flag = true;
                        }
                    }
                    // 0 is horizontal orientation, not reversed, so the markers lie in one row.
                    final LinearLayoutManager layoutManager = new LinearLayoutManager(d.context, 0, false);
                    d.pageIndexRecyclerView.setLayoutManager(layoutManager);
                    d.pageIndexRecyclerView.setAdapter(d.pageIndexAdapter);
                    d.pageIndexAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
