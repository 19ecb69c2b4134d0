/*
 * Handles login-entry choices on PhoneLoginActivity2. The start click only logs event 7. Options
 * one, two and three call startRequest with 101, 103 and 102, each with false, and then log a
 * count and an event for 14, 15 and 13 respectively.
 */
package app.callback;

import app.analytics3.ParcelWriter;
import app.login.PhoneLoginActivity2;
import app.widget3.LoginEntryView;

public class ShareDialogCallbackOne implements LoginEntryView.LoginEntryListener {

    public final PhoneLoginActivity2 host;

    public ShareDialogCallbackOne(PhoneLoginActivity2 host) {
        this.host = host;
    }

    @Override
    public void onStartClick() {
        ParcelWriter.logEvent(1, 7, 0, "");
    }

    @Override
    public void onOptionTwo() {
        host.startRequest(103, false);

        ParcelWriter.logCount(15, 1);
        ParcelWriter.logEvent(1, 15, 0, "");
    }

    @Override
    public void onOptionOne() {
        host.startRequest(101, false);

        ParcelWriter.logCount(14, 1);
        ParcelWriter.logEvent(1, 14, 0, "");
    }

    @Override
    public void onOptionThree() {
        host.startRequest(102, false);

        ParcelWriter.logCount(13, 1);
        ParcelWriter.logEvent(1, 13, 0, "");
    }
}
