package click;

import android.view.View;

import app.seat.SeatAdapter;

import com.lorvavan.audio.bean.GroupAudioUser;

/**
 * A click on a seat or its head image: tells the holder's listener which seat and user it was.
 */
public class ImageClickListener implements View.OnClickListener {
    public final SeatAdapter.BaseSeatViewHolder holder;
    public final int position;
    public final GroupAudioUser user;
    public final int flag;

    public ImageClickListener(SeatAdapter.BaseSeatViewHolder holder, int position, GroupAudioUser user, int flag) {
        this.holder = holder;
        this.position = position;
        this.user = user;
        this.flag = flag;
    }

    @Override
    public void onClick(View v) {
        SeatAdapter.SeatActionListener listener = holder.listener;
        if (listener != null) {
            listener.onSeatClick(position, user, flag != 0);
        }
    }
}
