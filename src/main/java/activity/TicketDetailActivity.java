package activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * The support ticket's detail screen: keeps the ticket that app.dialog2.TicketSubmitCallback reports back
 * once a reply is submitted.
 */
public class TicketDetailActivity extends Activity {
    public Context context;
    public String ticketId;
    public String ticketTitle;
    public int ticketStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }
}
