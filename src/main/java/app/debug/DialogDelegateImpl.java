package app.debug;

import android.content.Context;
import android.view.View;

import app.ui7.FloatingActivity;

import app.ui8.DebugSettingsActivity;
import app.ui8.SupportActivity;

public class DialogDelegateImpl implements View.OnClickListener {
    public final SupportActivity context;

    public DialogDelegateImpl(SupportActivity supportActivity) {
        this.context = supportActivity;
    }

    /**
     * Opens DebugSettingsActivity from the stored SupportActivity, building the intent with
     * FloatingActivity.createIntent.
     */
    public void onClick(View view) {
        Context context = this.context;
        String[] titles = DebugSettingsActivity.titles;
        // With a null host, no activity is started and the click does nothing.
        if (context != null) {
            context.startActivity(FloatingActivity.createIntent(context, DebugSettingsActivity.class));
        }
    }
}
