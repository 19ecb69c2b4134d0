/*
 * Sends a user id to Firebase Crashlytics, both as its user id and as a custom "uid" key, but only
 * after the shared enabled flag has been set.
 */
package app.analytics2;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.concurrent.atomic.AtomicBoolean;

public class CrashReporter {
   /**
    * Starts false, so setUserId2 returns without reporting until some code sets it to true.
    */
   public static AtomicBoolean enabled=new AtomicBoolean();
    public static void setUserId2(String uid) {
        if(!enabled.get())
            return;
        System.currentTimeMillis();
        FirebaseCrashlytics.getInstance().setUserId(uid);
        FirebaseCrashlytics.getInstance().setCustomKey("uid", uid);
        System.currentTimeMillis();
    }


}
