/*
 * Contract for injecting a Config and handing out a SystemManager.
 */
package com.almero.humiditrak.injection.component;

import ralrovo.Config;
import ralrovo.SystemManager;

public interface FrameworkComponent {
    void inject(Config app);
    SystemManager provideSystemManager();
}
