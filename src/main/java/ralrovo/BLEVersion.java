package ralrovo;

/**
 * Switches between the sensor generations' formats: byte order of written values, and whether the
 * advertisement carries its readings in manufacturer data (new) or in service data (old).
 */
class BLEVersion {

    static boolean useLittleEndian = false;

    static boolean useNewCharacteristics = false;
}
