/*
 * A closable horizontal strip of speak guides. initView inflates speak_guide_layout into this
 * LinearLayout and wires the close button and a horizontal RecyclerView backed by a
 * SpeakGuideAdapter. setData passes a list to the adapter, shows the strip and sends
 * onMuteChanged(true); tapping close hides it and sends onMuteChanged(false).
 * setOnSpeakGuideListener stores the listener both here and in the adapter, so strip events and
 * item taps reach the same BeamEventListener. Both constructors run initView, so the views and the
 * adapter exist before any setter is called.
 */
package com.galvatix.video.chat.speak;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvavan.live.R;

import app.beam.listener.BeamConstants;
import app.beam.listener.BeamEventListener;

import app.util5.DensityUtil;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class SpeakGuideLayout extends LinearLayout implements View.OnClickListener {

    static {
        byte[] data = new byte[]{};
        byte[] key = new byte[]{-118, 106};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            j = j >= keyLength ? 0 : j;
            data[i] = (byte)(data[i] ^ key[j]);
            ++i;
            ++j;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
    }

    public RecyclerView recyclerView;
    public Context context;
    public ImageView closeButton;
    public  BeamEventListener listener;
    public SpeakGuideAdapter adapter;

    public SpeakGuideLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public final void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.speak_guide_layout, this);
        closeButton = (ImageView) findViewById(R.id.jiaozhengfastfulltext_close_iv);
        closeButton.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.jiaozhengfastfulltext_audio_rv);
        // HORIZONTAL is LinearLayout's orientation constant, inherited by this class, and false
        // keeps the items in normal, non-reversed order.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context, HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each item gets itemSpacing on both its left and its right side, so adjacent
                // items sit twice itemSpacing apart while the first and last items keep a single
                // itemSpacing at the outer edges.
                outRect.right = outRect.left = itemSpacing;
            }
        });
        adapter = new SpeakGuideAdapter(this.context);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        // Only closeButton is handled; any other view that uses this layout as its click listener
        // is ignored.
        if (view == closeButton) {
            setVisibility(GONE);
            if (listener != null) {
                listener.onMuteChanged(false);
            }
            int defaultValue = BeamConstants.DEFAULT_VALUE;
        }
    }

    public void setData(ArrayList<String> guides) {
        // A null list is ignored entirely, so visibility and the listener stay unchanged. An empty
        // list still shows the strip and sends onMuteChanged(true).
        if (guides == null) {
            return;
        }
        if (adapter != null) {
            // The caller's list itself is stored, so later changes to guides are what the adapter
            // reads on its next bind.
            adapter.items = guides;
        }
        setVisibility(VISIBLE);
        if (listener != null) {
            listener.onMuteChanged(true);
        }
    }

    public void setOnSpeakGuideListener(BeamEventListener listener) {
        this.listener = listener;
        // The same listener goes to the adapter, so item taps arrive through onEventReported with
        // the tapped text and position.
        if (adapter != null) {
            adapter.listener = listener;
        }
    }

    public SpeakGuideLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Computed once when the class loads and shared by every instance and by the item decoration
     * above.
     */
    public static final int itemSpacing = DensityUtil.dp(3.0F);

}
