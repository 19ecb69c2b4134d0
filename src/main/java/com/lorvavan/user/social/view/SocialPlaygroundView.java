/*
 * Builds a horizontally scrolling list backed by a SocialPlaygroundAdapter. Both constructors
 * route through initView, which inflates the layout into this LinearLayout and then wires the
 * RecyclerView to a horizontal LinearLayoutManager, a 6f item offset decoration and a new adapter
 * made with the same context. The public recyclerView and adapter fields are non-null once
 * construction completes.
 */
package com.lorvavan.user.social.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import video.VideoClickListener;

import com.lorvavan.live.R;
import com.lorvavan.search.decoration.HorizontalItemOffsetDecoration;
import com.lorvavan.user.social.adapter.SocialPlaygroundAdapter;

import java.util.Objects;

public class SocialPlaygroundView extends LinearLayout {

    public RecyclerView recyclerView;
    public SocialPlaygroundAdapter adapter;
    public Context context;

    public SocialPlaygroundView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public SocialPlaygroundView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }


    public final void initView(Context context){
        this.context=context;

        LayoutInflater.from(context).inflate(R.layout.aek,this);

        LinearLayout llEmpty = findViewById(R.id.cbv);
        // A null listener still goes through View.setOnClickListener, which marks the view
        // clickable, so taps on the empty-state container are consumed instead of reaching views
        // beneath it.
        llEmpty.setOnClickListener(null);

        recyclerView = findViewById(R.id.byb);
        // Nested scrolling is off so the horizontal list keeps its scroll deltas instead of
        // passing them to a scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new HorizontalItemOffsetDecoration(6f));

        adapter = new SocialPlaygroundAdapter(this.context);
        recyclerView.setAdapter(adapter);

    }

    public void setOnVideoClickListener(VideoClickListener videoClickListener){
        SocialPlaygroundAdapter adapter = this.adapter;
        if(adapter != null) {
            Objects.requireNonNull(adapter);
        }
    }

}
