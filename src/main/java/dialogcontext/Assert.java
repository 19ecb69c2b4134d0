package dialogcontext;

import android.app.Activity;
import android.content.Context;

import com.lorbenix.lmdialogcomponent.watcher.ActivityRecord;
import com.lorbenix.lmdialogcomponent.watcher.ActivityStack;

import util.ActivityUtils;

/**
 * The context a dialog is shown in, as the dialog manager keys it: context is the owner activity's record id,
 * or -1000 when the dialog has no activity.
 */
public class Assert {

    public final Context base;
    public final int context;

    public Assert(Context base) {
        this.base = base;
        this.context = base instanceof Activity ? ActivityUtils.getActivityKey((Activity) base) : -1000;
    }

    /** True once the owner activity is destroyed or has no record; a dialog without an activity is never invalid. */
    public boolean isInvalid() {
        if (!(base instanceof Activity)) {
            return false;
        }
        ActivityRecord record = ActivityStack.findRecord((Activity) base);
        return record == null || record.isDestroyed();
    }
}
