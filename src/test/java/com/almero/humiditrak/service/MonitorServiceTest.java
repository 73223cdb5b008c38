/*
 * Checks that readings buffered on a StandInSensor before it is added reach three places once the
 * instrument is added: the Container's environmental list, the impact table read through
 * DatabaseUtil, and the cloud server's data points. The test starts the cloud, prepares the device
 * and signs in before it builds the sensor. It then polls with AppHost.awaitTrue until each place
 * holds its count. A reading added while the sensor is connected must show up as the container's
 * third entry.
 */
package com.almero.humiditrak.service;

import static org.junit.Assert.assertEquals;

import com.almero.humiditrak.utils.DatabaseUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Date;

import ralrovo.Container;
import stub.cloud.CloudServer;
import stub.host.AppHost;
import stub.sensor.StandInSensor;

/** Readings collected in the background: the instruments screen's MonitorService and the SDK. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "stub.sensor")
public class MonitorServiceTest {

    @Test
    public void bufferedReadingsAreDrainedIntoTheContainerTheDatabaseAndTheCloud() throws Exception {
        CloudServer cloud = AppHost.startCloud();
        AppHost.prepareDevice();
        AppHost.signIn("monitor@example.com", "secret1");
        StandInSensor sensor = new StandInSensor("C0:FF:EE:00:04:01", "04000142", "4.0.2");
        // Readings are dated back from now: environmental ones at 120 s and 60 s and an impact at
        // 90 s. The assertion below expects them oldest first, so index 1 holds the 56.0 reading.
        long now = System.currentTimeMillis();
        sensor.addEnvironmentalReading(new Date(now - 120000L), 55.0, 22.0);
        sensor.addEnvironmentalReading(new Date(now - 60000L), 56.0, 22.5);
        sensor.addImpact(new Date(now - 90000L), 0.5, -1.0, 4.0);

        Container container = AppHost.addInstrument(sensor, "04000142");

        // Both stored counts reaching zero shows the buffers were read out; the container
        // assertions after it depend on that.
        AppHost.awaitTrue(() -> sensor.getStoredEnvironmentalReadings() == 0 && sensor.getStoredImpacts() == 0);
        assertEquals(2, container.getEnvironmentalData().size());
        assertEquals(56.0, container.getEnvironmentalData().get(1).getHumidity(), 0.01);
        AppHost.awaitTrue(() -> DatabaseUtil.getInstance(RuntimeEnvironment.getApplication()).getImpact(container.getIdentifier()).size() == 1);
        // Only the two environmental readings count under "environmental"; the impact is checked
        // in the database instead.
        AppHost.awaitTrue(() -> cloud.getDataPointCount(container.getIdentifier(), "environmental") == 2);
        // a reading stored while connected is announced by the error state and drained the same way
        sensor.addEnvironmentalReading(new Date(), 57.0, 23.0);
        AppHost.awaitTrue(() -> container.getEnvironmentalData().size() == 3);
        // Reached only when every wait and assertion above has passed.
        cloud.stop();
    }
}
