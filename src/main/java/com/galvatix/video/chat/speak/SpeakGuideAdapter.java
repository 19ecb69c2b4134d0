/*
 * Binds each string in items to an inflated speak_guide_item row and reports taps, with that text
 * and its position, to listener. SpeakGuideLayout assigns items and listener directly through
 * these public fields, so the adapter uses the caller's list rather than holding a copy of its
 * own.
 */
package com.galvatix.video.chat.speak;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.lorvavan.live.R;

import app.beam.listener.BeamEventListener;

import java.util.ArrayList;

public class SpeakGuideAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public ArrayList<String> items = new ArrayList<>();
    public BeamEventListener listener;

    public SpeakGuideAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        // Skips binding when there is no context or the position falls outside items, leaving the
        // holder's previous text and click handler in place.
        if (context == null || position < 0 || position >= items.size()) {
            return;
        }
        if (viewHolder instanceof SpeakViewHolder) {
            SpeakViewHolder itemHolder = (SpeakViewHolder) viewHolder;
            // text and position are captured as final values for the click listener, so a tap
            // reports the values from this bind. Each bind installs a fresh listener that replaces
            // the old one.
            final String text = items.get(position);
            itemHolder.textView.setAppText(text);
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // listener is read at click time rather than at bind time, so setting it after
                    // binding still takes effect.
                    if (listener != null) {
                        listener.onEventReported(text, position);
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row to parent itself.
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.speak_guide_item, parent, false);
        return new SpeakViewHolder(itemView);
    }

    public static class SpeakViewHolder extends RecyclerView.ViewHolder {

        public final LMTextView textView;

        public SpeakViewHolder(@NonNull View itemView) {
            super(itemView);
            // The text view is looked up once per holder and reused on every rebind.
            textView = (LMTextView) itemView.findViewById(R.id.jiaozhengfastfulltext_audio_item_tv);
        }
    }
}
