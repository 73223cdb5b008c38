package ralrovo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;

/**
 * Test helper: a sensor linked to an instrument, with readings as MonitorService receives them,
 * built without Bluetooth or a signed-in account.
 */
public class CalibrationSensors {

    public static Device linkedDevice(String serialNumber) throws Exception {
        Device device = new Device(null);
        device.setSerialNumber(serialNumber);
        // The public constructor needs a signed-in user, so the container is allocated bare.
        Field unsafeField = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
        unsafeField.setAccessible(true);
        Container container = (Container) ((sun.misc.Unsafe) unsafeField.get(null)).allocateInstance(Container.class);
        container.setEnvironmentalData(new ArrayList<DataPoint.EnvironmentalDataPoint>());
        device.setContainer(container);
        return device;
    }

    public static void addReading(Device device, double humidity, Date date) {
        DataPoint.EnvironmentalDataPoint point = new DataPoint.EnvironmentalDataPoint();
        point.setHumidity(humidity);
        point.setDate(date);
        device.getContainer().getEnvironmentalData().add(point);
    }
}
