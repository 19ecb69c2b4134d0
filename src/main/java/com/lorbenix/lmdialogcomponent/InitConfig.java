/*
 * Holds an Application and a debug flag as final fields, each set once by the constructor.
 */
package com.lorbenix.lmdialogcomponent;

import android.app.Application;

public class InitConfig {

    public final Application application;
    public final boolean debug;

    public InitConfig(Application application, boolean debug,
                      InitConfigBuilder builder) {
        this.application = application;
        this.debug = debug;
    }
}
