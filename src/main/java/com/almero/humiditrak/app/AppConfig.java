package com.almero.humiditrak.app;

import ralrovo.Config;

public class AppConfig extends BaseConfig {
    /* ----------------------- Flavor --------------------------
        0: 'other'
        1: 'ralrovo'
        2: 'humiditrak'
        3: 'boveda'
        4: 'safeandsound'
     */
    public final static int appFlavor = FLAVOR_BOVEDA;

    public static boolean RELEASE = true;

    public static boolean TEST = false;

    /*
    *************************Choose Production or Beta environment****************************
     */

    public static Config.Server server = Config.Server.SERVER_PRODUCTION;

    /**
     * Global switch for purchasing
     **/
    public static boolean PURCHASING_ENABLED = true;


    /**
     * Beta apps should not be published to production
     **/
    public static boolean APP_IS_BETA = false;
    public static boolean DISABLE_PURCHASING_BUY_BUTTON = false;
}
