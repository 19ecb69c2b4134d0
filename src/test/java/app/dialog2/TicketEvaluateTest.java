package app.dialog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.sobot.chat.api.model.SobotUserTicketEvaluate;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import activity.TicketEvaluateActivity;

/** The support ticket's rating screen: the explanation shown for a rating, and the submit. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TicketEvaluateTest {

    private static List<SobotUserTicketEvaluate.TicketScoreInfooListBean> options(int count) {
        List<SobotUserTicketEvaluate.TicketScoreInfooListBean> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            SobotUserTicketEvaluate.TicketScoreInfooListBean bean = new SobotUserTicketEvaluate.TicketScoreInfooListBean();
            bean.setScoreExplain("e" + i);
            list.add(bean);
        }
        return list;
    }

    @Test
    public void ratingShowsTheOptionCountedFromTheTop() {
        TicketEvaluateActivity activity = Robolectric.buildActivity(TicketEvaluateActivity.class).setup().get();
        activity.ticketEvaluate.setTicketScoreInfooList(options(5));
        activity.ratingBar.setRating(4f);
        new RatingChangeListener(activity).onRatingChanged(activity.ratingBar, 4f, true);
        // Options run from five stars down: four stars is the second option.
        assertEquals("e1", activity.explainText.getText().toString());

        // Too few options to reach the rating's: the explanation is left as it was.
        activity.ticketEvaluate.setTicketScoreInfooList(options(3));
        activity.ratingBar.setRating(1f);
        new RatingChangeListener(activity).onRatingChanged(activity.ratingBar, 1f, true);
        assertEquals("e1", activity.explainText.getText().toString());
    }

    @Test
    public void submitReturnsOkAndCloses() {
        TicketEvaluateActivity activity = Robolectric.buildActivity(TicketEvaluateActivity.class).setup().get();
        activity.ratingBar.setRating(3f);
        activity.commentInput.setText("slow reply");
        new SubmitClickListener(activity).onClick(null);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
