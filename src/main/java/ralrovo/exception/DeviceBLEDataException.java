/*
 * Groups ten error types under DeviceBLEDataException, each passing only its cause up to
 * RalrovoException, so code can catch the base type for all of them or a subtype for one case.
 */
package ralrovo.exception;

public class DeviceBLEDataException extends RalrovoException {

    public DeviceBLEDataException(Throwable cause) {
        super(cause);
    }

    /**
     * The three DateNotUnique types have no shared parent below DeviceBLEDataException, so
     * catching all three takes the base type or three separate clauses.
     */
    public static class AccelerometerDateNotUnique extends DeviceBLEDataException {
        public AccelerometerDateNotUnique(Throwable cause) {
            super(cause);
        }
    }

    public static class AccelerometerModeInvalid extends DeviceBLEDataException {
        public AccelerometerModeInvalid(Throwable cause) {
            super(cause);
        }
    }

    /**
     * The two BufferSizeInvalid types are likewise siblings with no parent of their own.
     */
    public static class AlarmLimitsBufferSizeInvalid extends DeviceBLEDataException {
        public AlarmLimitsBufferSizeInvalid(Throwable cause) {
            super(cause);
        }
    }

    public static class EnvironmentalBufferSizeInvalid extends DeviceBLEDataException {
        public EnvironmentalBufferSizeInvalid(Throwable cause) {
            super(cause);
        }
    }

    public static class EnvironmentalDateNotUnique extends DeviceBLEDataException {
        public EnvironmentalDateNotUnique(Throwable cause) {
            super(cause);
        }
    }

    /**
     * The humidity and temperature range errors also extend the base directly, and unlike
     * CloudException's subtypes, no type in this file overrides getMessage.
     */
    public static class EnvironmentalHumidityOutOfRange extends DeviceBLEDataException {
        public EnvironmentalHumidityOutOfRange(Throwable cause) {
            super(cause);
        }
    }

    public static class EnvironmentalTemperatureOutOfRange extends DeviceBLEDataException {
        public EnvironmentalTemperatureOutOfRange(Throwable cause) {
            super(cause);
        }
    }

    public static class InvalidStringFormat extends DeviceBLEDataException {
        public InvalidStringFormat(Throwable cause) {
            super(cause);
        }
    }

    public static class MovingActivityDateNotUnique extends DeviceBLEDataException {
        public MovingActivityDateNotUnique(Throwable cause) {
            super(cause);
        }
    }

    public static class UnknownCharacteristic extends DeviceBLEDataException {
        public UnknownCharacteristic(Throwable cause) {
            super(cause);
        }
    }
}
