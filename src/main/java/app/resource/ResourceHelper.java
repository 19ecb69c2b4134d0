package app.resource;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import app.context.AppGlobals;

/**
 * The application's resources, reached from anywhere through the one instance.
 */
public class ResourceHelper {

    private static final ResourceHelper instance = new ResourceHelper();

    public static ResourceHelper getInstance() {
        return instance;
    }

    private Context context() {
        return AppGlobals.getContext();
    }

    private Resources resources() {
        Context context = context();
        return context != null ? context.getResources() : Resources.getSystem();
    }

    public String getString(int resId) {
        return resources().getString(resId);
    }

    public String getString(int resId, Object... args) {
        return resources().getString(resId, args);
    }

    public String getFormattedString(int resId, Object... args) {
        return resources().getString(resId, args);
    }

    public String formatString(int resId, Object... args) {
        return resources().getString(resId, args);
    }

    public String format(int resId, Object... args) {
        return resources().getString(resId, args);
    }

    public String[] getStringArray(int resId) {
        return resources().getStringArray(resId);
    }

    public int getColor(int resId) {
        Context context = context();
        return context != null ? ContextCompat.getColor(context, resId) : resources().getColor(resId);
    }

    public Drawable getDrawable(int resId) {
        Context context = context();
        return context != null ? ContextCompat.getDrawable(context, resId) : resources().getDrawable(resId);
    }

    public AssetManager getAssetManager() {
        return resources().getAssets();
    }
}
