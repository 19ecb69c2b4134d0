package app.connection;

import android.widget.TextView;

/**
 * Text helpers of the pages that show a built text, and the (optional) provider handed to the room and gift
 * managers; no caller hands one in yet.
 */
public class ConnectionFactory {

    /** Shows the builder's text followed by the suffix. */
    public static void setText(StringBuilder builder, String suffix, TextView view) {
        view.setText(builder.append(suffix).toString());
    }
}
