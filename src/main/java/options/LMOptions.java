package options;

import com.lorvavan.live.R;

import app.resource.ResourceHelper;

/** The profile's option lists: an education value is the one-based index into its names. */
public class LMOptions {

    public static String getEducationText(int education) {
        String[] options = ResourceHelper.getInstance().getStringArray(R.array.e);
        if (education < 1 || education > options.length) {
            return "";
        }
        return options[education - 1];
    }
}
