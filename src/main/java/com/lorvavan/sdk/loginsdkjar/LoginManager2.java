/*
 * Holds one lazily created LoginManager2 for the whole process, together with a listener field.
 */
package com.lorvavan.sdk.loginsdkjar;

public class LoginManager2 {
    public static LoginManager2 instance;
    public LoginListener listener;

    public interface LoginListener {
    }

    public static LoginManager2 getInstance() {
        // The first check skips the lock once the instance exists. The second check, under the
        // class lock, stops two threads that arrive together from each creating an instance.
        if (instance == null) {
            synchronized (LoginManager2.class) {
                if (instance == null) {
                    instance = new LoginManager2();
                }
            }
        }
        return instance;
    }
}
