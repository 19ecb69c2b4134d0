/*
 * Click handler on the task-schedule popup. If the popup's host activity is still alive, it
 * records a count event through EventReporter. It then opens a language web page for that
 * activity, passing a string rebuilt from a byte array.
 */
package app.text;

import android.app.Activity;
import android.view.View;

import app.exposure.EventReporter;
import app.web.RoomWebLinks;

import java.nio.charset.StandardCharsets;

public class PopupClickListener implements View.OnClickListener {
    public final TaskSchedulePopup popup;

    public PopupClickListener(TaskSchedulePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        Activity activity = popup.hostActivity;
        // A finishing or destroyed host stops the click here, so no event is counted and no page
        // is opened.
        if (null == activity || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        EventReporter.saveCounts(1, 353);


        Activity hostActivity = popup.hostActivity;
        byte[] data = {15, -117, 17, -99, 3, -119, 7};
        byte[] key = {98, -18};
        // XOR the bytes with the repeating key
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            // Resetting k when it reaches the key length is what makes the two key bytes cycle
            // over all seven data bytes.
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        RoomWebLinks.openLanguagePage(hostActivity, new String(data, StandardCharsets.UTF_8));
    }
}
