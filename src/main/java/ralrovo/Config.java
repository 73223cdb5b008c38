package ralrovo;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

/**
 * Settings read throughout the SDK via SystemManager.shared().getConfig().
 */
public final class Config {
    private Context context;
	private String clientID;
	private String clientSecret;
	private boolean realtimeMode;
	private Server server;
	private String accountTag;
	private Device.DeviceType[] supportedDeviceTypes;
	private boolean bleSupported;
	private float cloudRefreshRate;
    private boolean enableOverTheAirUpdate;
	private String notificationsAppName;

	public enum Server {
		SERVER_DEVELOPMENT,
		SERVER_PRODUCTION,
		SERVER_STAGING
	}

	
	/**
	 * This application's Android Context, used for communicating with the Android OS.
	 */
	public Context getContext() {
		return context;
	}
	
	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * The client ID assigned to your application by the OAuth server.
	 */
	String getClientID() {
		return clientID;
	}

	/**
	 * The client secret key assigned to your application by the OAuth server.
	 */
	String getClientSecret() {
		return clientSecret;
	}

	/**
	 * Realtime mode causes the SDK to interact with the cloud in realtime. Disabling realtime mode may cause containers to sync slower.
	 */
	public boolean getRealtimeMode() {
		return realtimeMode;
	}

	public void setRealtimeMode(boolean realtimeMode) {
		this.realtimeMode = realtimeMode;
	}

	/**
	 * Environment setting for cloud access.
	 */
	public Server getServer() {
		return server;
	}

	public void setServer(Server server) {
		this.server = server;
	}

	/**
	 * The account tag used across all Cloud requests.
	 */
	public String getAccountTag() {
		return accountTag;
	}

	public void setAccountTag(String accountTag) {
		this.accountTag = accountTag;
	}

	public Device.DeviceType[] getSupportedDeviceTypes() {
		return supportedDeviceTypes;
	}

	public void setSupportedDeviceTypes(Device.DeviceType[] supportedDeviceTypes) {
		this.supportedDeviceTypes = supportedDeviceTypes;
	}
	
	public boolean getBLESupported() {
		return bleSupported;
	}

	public void setBLESupported(boolean bleSupported) {
		this.bleSupported = bleSupported;
	}

	/**
	 * The rate that refreshing the container data from cloud.
	 */
	public float getCloudRefreshRate() {
		return cloudRefreshRate;
	}

	public void setCloudRefreshRate(float cloudRefreshRate) {
		this.cloudRefreshRate = cloudRefreshRate;
	}

    public boolean isEnableOverTheAirUpdate() {
        return enableOverTheAirUpdate;
    }

    public void setEnableOverTheAirUpdate(boolean enableOverTheAirUpdate) {
        this.enableOverTheAirUpdate = enableOverTheAirUpdate;
    }

    public String getNotificationsAppName() {
        return notificationsAppName;
    }

    public void setNotificationsAppName(String notificationsAppName) {
        this.notificationsAppName = notificationsAppName;
    }

	public Config() {
		context = null;
		clientID = null;
		clientSecret = null;

		// Defaults: realtime mode and over-the-air updates are off, BLE is on, and the refresh
		// rate is 0.5. Server, account tag and supported device types stay null until set. Cloud
		// appends the account tag to usernames and calls equals on it, so set it before any Cloud
		// call.
		realtimeMode = false;
		cloudRefreshRate = 0.5F;

		enableOverTheAirUpdate = false;

		notificationsAppName = "com.ralrovo.app-android-prod";
		bleSupported = true;
	}

	Config(Config config) {
		context = config.getContext();

		realtimeMode = config.getRealtimeMode();
		server = config.getServer();
		accountTag = config.getAccountTag();
		// The array is shared with the source, not cloned, so later edits to it show in both.
		supportedDeviceTypes = config.getSupportedDeviceTypes();
		// The source's BLE flag is not copied. The copy supports BLE only when a default Bluetooth
		// adapter exists and is enabled at the time of copying.
		bleSupported = !(BluetoothAdapter.getDefaultAdapter() == null || !BluetoothAdapter.getDefaultAdapter().isEnabled());
		cloudRefreshRate = config.getCloudRefreshRate();
		enableOverTheAirUpdate = config.enableOverTheAirUpdate;
		notificationsAppName = config.notificationsAppName;
	}
}
