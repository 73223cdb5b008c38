/*
 * Each subclass adds the reading of one data kind to the timestamp shared by all kinds, and
 * ContainerDataBody holds them in one list per kind. The timestamp is a string the caller has
 * already formatted, so Gson sends it as it is.
 */
package ralrovo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One data point as it is uploaded, in the JSON names of DataPoint. Kept Serializable because
 * unsent uploads are saved to disk.
 */
class DataPointBody implements Serializable {

    /**
     * Each class has its own fixed serialVersionUID, so saved uploads can only be read back while
     * these values stay the same.
     */
    private static final long serialVersionUID = 1;

    @SerializedName("timestamp")
    String dateString;

    static class EnvironmentalDataPointBody extends DataPointBody {
        private static final long serialVersionUID = 1;

        @SerializedName("temperatureC")
        double temperature;

        @SerializedName("humidityRH")
        double humidity;
    }

    static class BatteryDataPointBody extends DataPointBody {
        private static final long serialVersionUID = 1;

        /**
         * The battery level is an int, written to JSON as a whole number.
         */
        @SerializedName("level")
        int battery;
    }

    static class AccelerometerDataPointBody extends DataPointBody {
        private static final long serialVersionUID = 1;

        @SerializedName("magnitudeG")
        double magnitude;
    }

    static class MovingActivityDataPointBody extends DataPointBody {
        private static final long serialVersionUID = 1;

        @SerializedName("state")
        int state;
    }

    static class ErrorCodeDataPoint extends DataPointBody {
        private static final long serialVersionUID = 1;

        /**
         * A byte is written to JSON as a number from -128 to 127.
         */
        @SerializedName("errorState")
        byte errorCode;
    }
}
