package ralrovo;

/**
 * Tells the app how a sensor firmware upgrade goes.
 */
public abstract class ClientCallback {

    /**
     * The sensor runs the new firmware.
     */
    public abstract void onComplete();

    /**
     * The upgrade stopped.
     *
     * @param throwable   the cause; may be null.
     * @param userMessage a text for the user and for support.
     */
    public abstract void onFailure(Throwable throwable, String userMessage);

    /**
     * @param state    the step the upgrade is in.
     * @param progress the part of the whole upgrade done, from 0 to 1.
     */
    public abstract void updateUserInterface(SensorUpgradeOptions.SensorUpgradeStateEnum state, double progress);
}
