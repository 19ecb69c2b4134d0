package activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.sobot.chat.api.model.SobotUserTicketEvaluate;

import app.dialog2.RatingChangeListener;
import app.dialog2.SubmitClickListener;

/**
 * The support ticket's rating screen: a five-star rating whose explanation follows the ticket's score
 * options, a comment, and a submit button that hands rating and comment back to the caller.
 */
public class TicketEvaluateActivity extends Activity {
    public RatingBar ratingBar;
    public TextView explainText;
    public EditText commentInput;
    public SobotUserTicketEvaluate ticketEvaluate = new SobotUserTicketEvaluate();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        ratingBar = new RatingBar(this);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1f);
        ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this));
        explainText = new TextView(this);
        commentInput = new EditText(this);
        Button submit = new Button(this);
        submit.setText(android.R.string.ok);
        submit.setOnClickListener(new SubmitClickListener(this));
        layout.addView(ratingBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.addView(explainText);
        layout.addView(commentInput);
        layout.addView(submit);
        setContentView(layout);
    }
}
