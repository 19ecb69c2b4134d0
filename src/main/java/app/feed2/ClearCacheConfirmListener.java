/*
 * Handles the positive button of the clear-cache confirmation. It records counter event 319, marks
 * the shared flag, empties the cache directory and the image cache, and then shows a prompt on the
 * settings screen.
 */
package app.feed2;

import app.util3.CacheManager;
import android.content.DialogInterface;

import cache.CacheFiles;

import app.context.AppGlobals;

import app.exposure.EventReporter;

import image.ImageCache;

import prompt.PromptHelper;

import app.session4.SessionManager;

import app.ui7.SettingsActivity;

public class ClearCacheConfirmListener implements DialogInterface.OnClickListener {
    public final boolean[] flags;
    public final SettingsActivity activity;

    public ClearCacheConfirmListener(SettingsActivity activity, boolean[] flags) {
        this.activity = activity;
        this.flags = flags;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        EventReporter.saveCounts(0, 319);

        // DialogDismissListener holds this same array, so setting index 0 tells the dismiss
        // handler that clearing was confirmed.
        flags[0] = true;
        String tag = SettingsActivity.TAG;
        CacheFiles.clear(new CacheManager().cacheDir);
        ImageCache.get(AppGlobals.getContext()).clear();
        CacheFiles.clear(new CacheManager().cacheDir);
        ImageCache.get(AppGlobals.getContext()).clear();
        PromptHelper.show(activity, 1);
    }
}
