/*
 * Loads the "a5" native library at most once; every caller after the first gets true straight
 * away.
 */
package com.app.appmultilibrary.graphics;

import java.util.concurrent.atomic.AtomicBoolean;

public class APPGraphicsLoader {

    private static AtomicBoolean mIsLibraryFirstLoad =
            new AtomicBoolean(true);

    public static boolean loadLibrary() {

        boolean loadLib = false;
        synchronized (APPGraphicsLoader.class) {
            // Only the first caller tries the load. A failure is printed and returns false, and
            // later calls still return true without retrying.
            if (mIsLibraryFirstLoad.compareAndSet(true, false)) {
                mIsLibraryFirstLoad.set(false);
                loadLib = true;
            }
        }
        if (!loadLib) {
            return true;
        }

        try {
            System.loadLibrary("a5");

            return true;
        } catch (java.lang.UnsatisfiedLinkError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }
}
