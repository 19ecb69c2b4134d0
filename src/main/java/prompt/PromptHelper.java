package prompt;

import android.content.Context;
import android.widget.Toast;

/** Tells the user that an action went through: type 1 briefly, any other type longer. */
public class PromptHelper {

    public static void show(Context context, int type) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, android.R.string.ok, type == 1 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
    }
}
