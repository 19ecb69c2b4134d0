package helper;

import com.lorbenix.lmviewcomponent.textview.LMTextView;

/**
 * Shows built text: the builder's text followed by a value, set on a text view.
 */
public class ConnectionFactory {

    public static void appendAndSetText(StringBuilder builder, Object value, LMTextView view) {
        view.setAppText(builder.append(value).toString());
    }

    public static void appendAndSet(StringBuilder builder, Object value, LMTextView view) {
        appendAndSetText(builder, value, view);
    }
}
