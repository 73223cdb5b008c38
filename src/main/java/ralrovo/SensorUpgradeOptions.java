package ralrovo;

import java.io.Serializable;

/**
 * The state of a sensor's firmware upgrade, saved with its Device so an upgrade cut short (the app
 * closed, the link lost, the sensor left in boot mode) is resumed on the next connection.
 */
public class SensorUpgradeOptions implements Serializable {

    private static final long serialVersionUID = 1;

    /**
     * The steps of an upgrade, in order. UNKNOWN means no upgrade is under way.
     */
    public enum SensorUpgradeStateEnum {
        SENSOR_UPGRADE_STATE_UNKNOWN,
        SENSOR_UPGRADE_STATE_PREPARING_BOOT_MODE,
        SENSOR_UPGRADE_STATE_BOOTING_INTO_OTAU_MODE,
        SENSOR_UPGRADE_STATE_PREPARING_IMAGE_WRITE,
        SENSOR_UPGRADE_STATE_WRITING_IMAGE,
        SENSOR_UPGRADE_STATE_BOOTING_INTO_APPLICATION_MODE
    }

    private SensorUpgradeStateEnum mCurrentSensorUpgradeState = SensorUpgradeStateEnum.SENSOR_UPGRADE_STATE_UNKNOWN;

    /**
     * The address the sensor has in boot mode.
     */
    private String mMacAddress = null;

    /**
     * The sensor's own keys (hex), which a new image must carry; they come back through the
     * recovery deep link when an upgrade was cut short.
     */
    private String mUserKeys = null;

    /**
     * The app's listener lives only as long as the screen that started the upgrade.
     */
    private transient ClientCallback mClientCallback = null;

    public SensorUpgradeOptions() {
    }

    public SensorUpgradeStateEnum getCurrentSensorUpgradeState() {
        return mCurrentSensorUpgradeState;
    }

    public void setCurrentSensorUpgradeState(SensorUpgradeStateEnum currentSensorUpgradeState) {
        mCurrentSensorUpgradeState = currentSensorUpgradeState;
    }

    public String getMacAddress() {
        return mMacAddress;
    }

    public void setMacAddress(String macAddress) {
        mMacAddress = macAddress;
    }

    String getUserKeys() {
        return mUserKeys;
    }

    void setUserKeys(String userKeys) {
        mUserKeys = userKeys;
    }

    ClientCallback getClientCallback() {
        return mClientCallback;
    }

    public void setClientCallback(ClientCallback clientCallback) {
        mClientCallback = clientCallback;
    }
}
