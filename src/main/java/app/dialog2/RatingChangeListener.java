/*
 * Shows the explanation text for the current star count: the rating is rounded up to a whole star
 * from 1 to 5 and used to index the score list in reverse. For example, a rating of 4.5 becomes 5
 * and reads index 0, and 1 star reads index 4.
 */
package app.dialog2;

import android.widget.RatingBar;

import com.sobot.chat.api.model.SobotUserTicketEvaluate;

import activity.TicketEvaluateActivity;

import java.util.List;

public class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
    public final TicketEvaluateActivity holder;

    public RatingChangeListener(TicketEvaluateActivity activity) {
        this.holder = activity;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
        // Reads the bar on the holder instead of the callback arguments; ceil maps 0 to 0, which
        // the range check then skips.
        int position = (int) Math.ceil(holder.ratingBar.getRating());
        if (position > 0 && position <= 5) {
            List<SobotUserTicketEvaluate.TicketScoreInfooListBean> options = holder.ticketEvaluate.getTicketScoreInfooList();
            // Leaves the old text in place when the list is missing or too short; for example, 2
            // entries cannot serve 3 stars (index 2).
            if (options == null || options.size() <= 5 - position) {
                return;
            }
            SobotUserTicketEvaluate.TicketScoreInfooListBean option = options.get(5 - position);
            String explain = option.getScoreExplain();
            holder.explainText.setText(explain);
        }
    }
}
