package app.format;

import android.widget.TextView;

/** Shows a built text: the builder's prefix followed by a value. */
public class ConnectionFactory {

    public static void appendAndSetText(StringBuilder builder, Object value, TextView view) {
        view.setText(builder.append(value).toString());
    }

    public static void setTextWithPrefix(StringBuilder builder, Object value, TextView view) {
        appendAndSetText(builder, value, view);
    }

    public static void bind(StringBuilder builder, Object value, TextView view) {
        appendAndSetText(builder, value, view);
    }
}
