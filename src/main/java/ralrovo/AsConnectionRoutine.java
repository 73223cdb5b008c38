package ralrovo;

/**
 * What a connected device runs once its software revision is known: reading its settings and
 * preparing it for use. Each sensor generation has its own routine.
 */
public abstract class AsConnectionRoutine {

    /**
     * Reads the device's services and settings after a connection.
     *
     * @param device the connected device.
     * @param rssi   the signal strength, or 0 when not known.
     */
    public abstract void readServices(Device device, int rssi);
}
