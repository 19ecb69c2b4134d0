package util;

import android.app.Activity;

import com.lorbenix.lmdialogcomponent.watcher.ActivityRecord;
import com.lorbenix.lmdialogcomponent.watcher.ActivityStack;

/**
 * The dialog manager's key of an activity: the id of its activity record.
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    /** The record id of the activity, or -1000 when the activity has no record. */
    public static int getActivityKey(Activity activity) {
        ActivityRecord record = ActivityStack.findRecord(activity);
        return record == null ? -1000 : record.recordId;
    }
}
