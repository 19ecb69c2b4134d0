/*
 * Stores the list delivered with result code 1 on the main activity and shows the first-charge
 * dialog; any other result clears the stored list.
 */
package app.ui7;

import java.util.List;

import app.util5.EventCallback;

public class ListResultCallback implements EventCallback {
    public final MainActivity holder;

    public ListResultCallback(MainActivity activity) {
        this.holder = activity;
    }

    @Override
    public void onEvent(int code, Object object) {
        holder.handler.post(new Runnable() {
            @Override
            public void run() {
                // Checked only once the post runs, when the activity may already be inactive.
                if (!holder.isActive()) {
                    return;
                }
                if (code == 1 && object instanceof List) {
                    holder.chargeItems = (List) object;
                    holder.showFirstChargeDialog();
                } else {
                    holder.chargeItems = null;
                }
            }
        });
    }
}
