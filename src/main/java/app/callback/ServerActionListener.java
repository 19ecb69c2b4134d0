/*
 * Handles login-entry choices on PhoneVerifyActivity. The start click only logs page event 7.
 * Options one, two and three call startRequest with 101, 103 and 102, each with false, and then
 * log a count and a page event for 17, 18 and 16 respectively.
 */
package app.callback;

import app.analytics3.ParcelWriter;
import app.login.PhoneVerifyActivity;
import app.widget3.LoginEntryView;

public class ServerActionListener implements LoginEntryView.LoginEntryListener {

    public final PhoneVerifyActivity host;

    public ServerActionListener(PhoneVerifyActivity host) {
        this.host = host;
    }

    @Override
    public void onStartClick() {
        ParcelWriter.logPageEvent(1, 7, "");
    }

    @Override
    public void onOptionTwo() {
        host.startRequest(103, false);

        ParcelWriter.logCount(18, 1);
        ParcelWriter.logPageEvent(1, 18, "");
    }

    @Override
    public void onOptionOne() {
        host.startRequest(101, false);

        ParcelWriter.logCount(17, 1);
        ParcelWriter.logPageEvent(1, 17, "");
    }

    @Override
    public void onOptionThree() {
        host.startRequest(102, false);

        ParcelWriter.logCount(16, 1);
        ParcelWriter.logPageEvent(1, 16, "");
    }
}
