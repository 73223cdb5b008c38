/*
 * Defines app-wide static state: mutable flags that any class can read and set, plus fixed flavor
 * numbers that AppConfig.appFlavor chooses from. It also provides the notification icon resource
 * ID and a calibration switch.
 */
package com.almero.humiditrak.app;

import com.almero.humiditrak.R;

public class BaseConfig {
    public final static int NOTIFICATION_MATERIAL_ID = R.mipmap.bs_notification_material;
    /**
     * These public static fields are plain mutable globals. Any class may change them, and nothing
     * synchronizes access across threads.
     */
    public static boolean in_celsius = false;
    public static boolean reconnect = false;
    public static boolean foreground = false;
    public static String selectedIdentifier;
    public static boolean justSignedUp = false;
    public static boolean justLoggedIn = false;

    public static boolean mtaEnabled = false;

    /*********************************************************************************************************************************************************************************
     *                                                                                   Flavor Constants
     *********************************************************************************************************************************************************************************/
    public final static int FLAVOR_OTHER = 0;     // anything that is not ralrovo/humiditrak/boveda/safeandsound
    public final static int FLAVOR_RALROVO = 1; // Ralrovo
    public final static int FLAVOR_HUMIDITRAK = 2; // Humiditrak
    public final static int FLAVOR_BOVEDA = 3;  // Boveda
    public final static int FLAVOR_SAFEANDSOUND = 4;  // TKL

    public final static boolean USE_CALIBRATION_RULES = true;
}
