/*
 * Holds the AppContext passed at construction in a package-visible field.
 */
package com.almero.humiditrak.repository;

import com.almero.humiditrak.app.AppContext;

public class RalrovoResourceManager {

   AppContext mAppContext;


    public RalrovoResourceManager(AppContext appContext) {
        mAppContext = appContext;
    }
}
