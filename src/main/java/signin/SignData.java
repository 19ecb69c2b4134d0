package signin;

import java.util.List;

import app.checkin.ListItem;

/** The user's daily check-in: the rewards of each day, today's entry, and when the check-in period ends. */
public class SignData {
    public List<ListItem> rewards;
    public ListItem signInfo;
    public long endTime;
}
