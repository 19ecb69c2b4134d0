/*
 * Creates picture rows from layout R.layout.my and tags the root view with this renderer under
 * R.id.kc; all binding is inherited from WhisperPicBinder.
 */
package app.whisper.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvavan.audio.room.whisper.WhisperPicViewHolder;
import com.lorvavan.live.R;

public class WhisperPicItemOne extends WhisperPicBinder {

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.my, parent, false);
        view.setTag(R.id.kc, this);
        return new WhisperPicViewHolder(view);
    }
}
