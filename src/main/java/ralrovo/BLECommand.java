package ralrovo;

/**
 * One GATT operation waiting in the {@link BLEQueue}. The queue calls execute() when the
 * operation's turn comes, and reports its end through the Callback hooks: onSuccess() when the
 * GATT call completed, onFailure(error) when it failed, timed out or the device disconnected.
 */
abstract class BLECommand extends Callback {

    private final Device mDevice;

    BLECommand(Device device) {
        mDevice = device;
    }

    /**
     * @return the device this command talks to, so the queue can drop the commands of a device
     * that disconnected.
     */
    Device getDevice() {
        return mDevice;
    }

    /**
     * Starts the GATT operation. Its completion arrives later through the GATT callback, which
     * dequeues the command.
     */
    abstract void execute();
}
