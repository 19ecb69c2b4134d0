package app.res;

import android.content.Context;

/**
 * Resources looked up by type and name, for the pages whose resources are named rather than referenced
 * (the support chat's pages). An unknown name gives 0, or "" for a string.
 */
public class ResourceUtils {

    public static int getIdentifier(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getResId(Context context, String type, String name) {
        return getIdentifier(context, type, name);
    }

    public static int getResourceId(Context context, String type, String name) {
        return getIdentifier(context, type, name);
    }

    public static String getString(Context context, String name) {
        int id = getIdentifier(context, "string", name);
        return id != 0 ? context.getString(id) : "";
    }
}
