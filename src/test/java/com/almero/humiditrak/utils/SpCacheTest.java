package com.almero.humiditrak.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The app's settings outlive the SpCache that wrote them, and a container's linking status is
 * read back the way MyInstrumentActivity reads it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpCacheTest {

    @Test
    public void valuesAreKeptForTheNextInstance() {
        Application app = RuntimeEnvironment.getApplication();
        SpCache.init(app);
        SpCache.putString("SELECTED_IDENTIFIER", "container-1");
        SpCache.putBoolean("USE_BLE", false);
        SpCache.putLong("lastEnableBluetoothPromptTime", 1489000000000L);
        SpCache.putInt("container-1", SpCache.LinkingStatus.LinkingStatusCancelled.getValue());
        SpCache.putString("EMAIL", "someone@example.com");
        SpCache.remove("EMAIL");

        // As after a restart: a new instance over the same preferences.
        SpCache.init(app);
        assertEquals("container-1", SpCache.getString("SELECTED_IDENTIFIER", ""));
        assertFalse(SpCache.getBoolean("USE_BLE", true));
        assertEquals(1489000000000L, SpCache.getLong("lastEnableBluetoothPromptTime", 0L));
        assertEquals("", SpCache.getString("EMAIL", ""));
        assertEquals(SpCache.LinkingStatus.LinkingStatusCancelled,
                SpCache.LinkingStatus.valueOf(SpCache.getInt("container-1", 0)));
        // Nothing stored reads as unknown.
        assertEquals(SpCache.LinkingStatus.LinkingStatusUnknown,
                SpCache.LinkingStatus.valueOf(SpCache.getInt("container-2", 0)));
    }
}
