package ralrovo;

import android.content.Context;

import java.io.File;
import java.io.Serializable;

public final class SystemManager implements Serializable {

    private static String otauDeepLink;

    public static String getVersion() {
        return "0.6.8";
    }

    /**
     * Returns null until startWithConfig has passed its checks. Callers such as
     * applicationHiddenDocumentsDirectory dereference the result directly.
     */
    public static SystemManager shared() {

        if (SystemManagerTracker.started) {
            return SystemManagerHolder.INSTANCE;
        } else {
            return null;
        }
    }

    public static void setOTAUDeepLink(String deepLink) {
        otauDeepLink = deepLink;
    }

    public static String getOTAUDeepLink() {
        return otauDeepLink;
    }

    /**
     Provides the user with the configuration object values from Ralrovo SDK.
     @return Configuration object.
     */
    public Config getConfig() {
        return config;
    }

    public Boolean isReady() {
        return ready;
    }

    /**
     Provides the user with the cloud object from the SDK.will send back the current Cloud object being used by
     Ralrovo SDK internally.  This routine can also be used to access the currently logged in user and their
     containers registred to this user.
     @return Cloud object.
     */
    public Cloud getCloud() {
        return cloud;
    }

    /**
     @return Manager of all services required for BLE.
     */
    BLEManager getBLEManager() {
        return BLEManager;
    }

    public RealtimeMode getRealtimeMode() {
        return getBLEManager() != null ? getBLEManager().getRealtimeMode() : null;
    }

    /**
     @return Manager which holds all paired devices.
     */
    public DeviceManager getDeviceManager() {
        return deviceManager;
    }

    /**
     @return Manager which holds all currently registered containers.
     */
    public ContainerManager getContainerManager() {
        return containerManager;
    }

    /**
     @return custom queue class which coordinates all async BLE events and operations.
     */
    BLEQueue getBLEQueue() {
        return BLEQueue;
    }

    /**
     @return Manager which provides location services to the SDK.
     */
    LocationManager getLocationManager() {
        return locationManager;
    }

    private static final long serialVersionUID = 1;
    private Config config = null;
    private Boolean ready = false;
    private Cloud cloud = null;
    private BLEManager BLEManager = null;
    private DeviceManager deviceManager = null;
    private ContainerManager containerManager = null;
    private BLEQueue BLEQueue = null;
    private LocationManager locationManager = null;

    private SystemManager() {

    }

    /**
     Description
     Starts the Ralrovo SDK.  This will startup various of managers needed for cloud and BLE usage.  It is also
     required to start the Ralrovo SDK before most of the other routines in this SDK can be used without crashing.

     @param config Configuration object requires the context of the parent application this SDK is running in currently.
     */
    public static void startWithConfig(Config config) {

        Log.BSLog("Started");
        // Any later call is ignored, even with a different config; nothing here sets started back
        // to false.
        if (SystemManagerTracker.started) return;

        if (config != null) {

            if (config instanceof Config) {

                if (config.getContext() != null) {

                    if (config.getAccountTag() != null) {

                        Config configCopy = new Config(config);
                        SystemManager systemManager = SystemManagerHolder.INSTANCE;

                        // started and config are set before the managers are built, so code those
                        // constructors run that calls shared().getConfig() gets a value; the
                        // fields assigned after this point are still null at that time.
                        SystemManagerTracker.started = true;
                        systemManager.config = configCopy;

                        // Create a cloud object.
                        systemManager.cloud = new Cloud();

                        // Start the device manager
                        systemManager.deviceManager = new DeviceManager();

                        // Start the container manager
                        systemManager.containerManager = new ContainerManager();

                        // Start the location manager
                        systemManager.locationManager = new LocationManager(config.getContext());

                        // Stored devices and containers load only when a user already exists at
                        // startup.
                        if (systemManager.getCloud().getUser() != null) {
                            // Load all paired devices.
                            systemManager.deviceManager.loadDevices();

                            // Load all on boarded containers.
                            systemManager.containerManager.loadContainers();

                            if (SystemManager.getOTAUDeepLink() != null) {
                                systemManager.containerManager.handleOTAUDeepLinkRecovery(SystemManager.getOTAUDeepLink());
                            }
                        }

                        // Create the BLE queue and manager when BLE is supported.
                        if (systemManager.config.getBLESupported() == true) {
                            // Without BLE support these stay null, and getRealtimeMode returns
                            // null.
                            systemManager.BLEQueue = new BLEQueue();
                            systemManager.BLEManager = new BLEManager();
                        }

                        // Set before syncing starts, so isReady() is true even while the first
                        // sync is still pending.
                        systemManager.ready = true;

                        if (systemManager.getCloud().getUser() != null) {
                            // This will cause instant 'checkForUpdates' to occur.  This will guarantee a quick data sync
                            systemManager.getCloud().getUser().setLastCheckForUpdatesTimestamp(null);

                            // The config value is in minutes; SyncManager converts it to
                            // milliseconds.
                            systemManager.getCloud().getSyncManager().setCloudRefreshRate(config.getCloudRefreshRate());
                            systemManager.getCloud().getSyncManager().start();

                            if (systemManager.config.getBLESupported() == true) {

                                // Start scanning and keep-alive.
                                systemManager.getBLEManager().startAggressiveScanning();
                                systemManager.getBLEManager().startKeepAlive();
                            }
                        }

                    } else {
                        Log.BSLog("Missing account tag.  Terminating early.");
                    }

                } else {
                    Log.BSLog("Missing context.  Terminating early.");
                }

            } else {
                Log.BSLog("Config cannot be inherited. Terminating early.");
            }

        } else {
            Log.BSLog("Config object missing. Terminating early.");
        }
    }

    static File applicationHiddenDocumentsDirectory() {
        // getDir creates the directory if it is missing; MODE_PRIVATE limits it to this app.
        return SystemManager.shared().getConfig().getContext().getDir("ralrovo", Context.MODE_PRIVATE);
    }

    /**
     * Deserialization returns the shared instance instead of a second copy; this is null if the
     * SDK has not been started.
     */
    protected Object readResolve() {
        return shared();
    }

    /**
     * The instance is created the first time the holder class is used; class initialization makes
     * this happen only once.
     */
    private static class SystemManagerHolder {
        public static final SystemManager INSTANCE = new SystemManager();
    }

    private static class SystemManagerTracker {
        public static Boolean started = false;
    }
}
