package activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The support ticket's detail screen: keeps the ticket that app.dialog2.TicketSubmitCallback reports back
 * once a reply is submitted, and lists the ticket's records with the rating bar that app.ui5.EvaluateCallback
 * hides once the rating is sent.
 */
public class TicketDetailActivity extends Activity {
    public Context context;
    public String ticketId;
    public String ticketTitle;
    public int ticketStatus;
    public List<Object> ticketInfoList = new ArrayList<>();
    public ArrayAdapter<Object> ticketAdapter;
    public View evaluateLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        ListView list = new ListView(this);
        ticketAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, ticketInfoList);
        list.setAdapter(ticketAdapter);
        evaluateLayout = new LinearLayout(this);
        layout.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        layout.addView(evaluateLayout);
        setContentView(layout);
    }

    /** After a rating is sent: tells the caller that the ticket changed. */
    public void afterEvaluate() {
        setResult(RESULT_OK);
    }
}
