package utils;

import android.content.Context;

/**
 * Looks resources up by name in the context's package; 0 (or "" for strings) when there is none.
 */
public class ResourceUtils {

    public static int getIdentifier(Context context, String type, String name) {
        if (context == null || name == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getResourceId(Context context, String name, String type) {
        return getIdentifier(context, type, name);
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, "drawable", name);
    }

    public static String getString(Context context, String name) {
        int id = getIdentifier(context, "string", name);
        return id == 0 ? "" : context.getString(id);
    }
}
