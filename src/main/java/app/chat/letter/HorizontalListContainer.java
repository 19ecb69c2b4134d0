/*
 * A FrameLayout holding one horizontal RecyclerView, built in code by both constructors. The list
 * spans the full width and is 30dp tall, and its FastInputAdapter is kept in the adapter field so
 * callers can fill it.
 */
package app.chat.letter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util5.DensityUtil;

public class HorizontalListContainer extends FrameLayout {
    public FastInputAdapter adapter;

    public HorizontalListContainer(@NonNull Context context, @Nullable AttributeSet attrs,
                                   int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initRecycler(context);
    }

    public HorizontalListContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.initRecycler(context);
    }

    public final void initRecycler(Context context) {
        RecyclerView recycler = new RecyclerView(context);
        super.addView(
                recycler,
                new FrameLayout.LayoutParams(-1, DensityUtil.dp2px(30)));
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, and false keeps items in normal order
        // rather than reversed.
        recycler.setLayoutManager(new LinearLayoutManager(context, 0, false));
        recycler.setAdapter(
                (this.adapter = new FastInputAdapter()));
    }


}
