package textutil;

import android.widget.TextView;

/** Shows a label followed by a count. */
public class TextBinder {

    public static void bindText(StringBuilder label, int count, TextView view) {
        label.append(count);
        view.setText(label.toString());
    }
}
