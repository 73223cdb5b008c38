/*
 * Groups one container's data points by kind into the body of ContainerService.putData, which
 * answers with the same type. Each list is filled by its caller; toString sums them up for
 * logging.
 */
package ralrovo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The data points of one container uploaded in one request; a list left null is not sent.
 */
class ContainerDataBody implements Serializable {

    /**
     * Java serialization checks this fixed value, so a serialized copy can only be read back while
     * the value stays the same.
     */
    private static final long serialVersionUID = 1;

    @SerializedName("containerId")
    String identifier;

    @SerializedName("environmental")
    ArrayList<DataPointBody.EnvironmentalDataPointBody> environmentalDataPointBodies;

    @SerializedName("battery")
    ArrayList<DataPointBody.BatteryDataPointBody> batteryDataPointBodies;

    @SerializedName("accelerometer")
    ArrayList<DataPointBody.AccelerometerDataPointBody> accelerometerDataPointBodies;

    @SerializedName("movingActivity")
    ArrayList<DataPointBody.MovingActivityDataPointBody> movingActivityDataPointBodies;

    @SerializedName("errorState")
    ArrayList<DataPointBody.ErrorCodeDataPoint> errorStateDataPointBodies;

    ContainerDataBody() {

    }

    /**
     * Gives only the identifier and each list's size, so a log line shows what was sent without
     * its readings, e.g. "container X environmental 3 battery 0 accelerometer 0 activity 0 error
     * 0".
     */
    @Override
    public String toString() {
        return "container " + identifier
                + " environmental " + count(environmentalDataPointBodies)
                + " battery " + count(batteryDataPointBodies)
                + " accelerometer " + count(accelerometerDataPointBodies)
                + " activity " + count(movingActivityDataPointBodies)
                + " error " + count(errorStateDataPointBodies);
    }

    /**
     * A null list counts as 0, so toString works before every list is set.
     */
    private static int count(ArrayList<?> list) {
        return list == null ? 0 : list.size();
    }
}
