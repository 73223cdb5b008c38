/*
 * Keeps the Config passed at construction, and on each provideSystemManager call starts
 * SystemManager with it before returning the shared instance.
 */
package com.almero.humiditrak.injection.module;

import ralrovo.Config;
import ralrovo.SystemManager;

public class FrameworkModule {


    private Config mConfig;
    //--------------------------
    // Constructor
    //--------------------------

    public FrameworkModule(Config config) {
        mConfig = config;
    }

    //--------------------------
    // Framework Providers
    //--------------------------

    public SystemManager provideSystemManager(){
        // startWithConfig runs on every call, not only the first, and always before shared() is
        // read.
        SystemManager.startWithConfig(mConfig);
        return SystemManager.shared();
    }
}
