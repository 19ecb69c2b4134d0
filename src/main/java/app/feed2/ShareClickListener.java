/*
 * Click handler that records a stat through EventReporter.saveCounts(1, 514) and then opens the
 * RoomWebLinks language page for MainActivity with a decoded argument.
 */
package app.feed2;

import android.view.View;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

import app.exposure.EventReporter;
import app.session4.SessionManager;
import app.ui7.MainActivity;
import app.web.RoomWebLinks;

public class ShareClickListener implements View.OnClickListener {
    public final MainActivity fragment;

    public ShareClickListener(MainActivity mainActivity) {
        this.fragment = mainActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        EventReporter.saveCounts(1, 514);
        MainActivity activity = this.fragment;
        byte[] b = {};
        byte[] a = {8, 116};
        for (int i = 0, k = 0; i < b.length; i++, k++) {
            if (k >= a.length) {
                k = 0;
            }
            b[i] ^= a[k];
        }
        String str = new String(b, StandardCharsets.UTF_8);
        // Throws NullPointerException when there is no current session. The stat above has already
        // been saved by then, but the page is not opened.
        Objects.requireNonNull(SessionManager.instance.getSession());
        RoomWebLinks.openLanguagePage(activity, str);
    }
}
