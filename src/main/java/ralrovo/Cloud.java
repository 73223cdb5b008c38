/*
 * Manages the signed-in account against the cloud API. At construction it restores a serialized
 * User from disk, and it logs in over OAuth2 with Retrofit, registers accounts, requests password
 * resets and tears down state on logout. The user and userStatus fields are the shared state, and
 * both login paths start the SyncManager and, when BLE is supported, scanning and keep-alive.
 * Logout runs in two stages: unsafeLogout deletes the hub and clears credentials asynchronously,
 * then executeLogout resets status, the saved file, devices, containers, the PUT queue and BLE.
 * Reads and writes of the user file synchronize on saveLock.
 */
package ralrovo;

import android.os.AsyncTask;

import ralrovo.exception.CloudException;
import ralrovo.purchasing.PurchasingManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Date;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * <h3>RalroVo Cloud API</h3>
 * 
 * <p>
 * This class contains functions that allow for interaction with the RalroVo Cloud Platform.
 * </p>
 *
 */
public final class Cloud {

	/** Object used to synchronize on the filesystem */
    final static Object saveLock = new Object();

	/**
	 * Set to LOGGING_IN before a login request and to LOGGED_IN or LOGGED_OUT when it ends, so
	 * callers can tell a pending login from a finished one.
	 */
	private UserState userStatus;
	private User user;
	private SyncManager syncManager;
    /**
     * Created and started once in the constructor; logout only deletes its legacy PUTs and never
     * stops it.
     */
    private PUTQueue PUTQueue;


	public enum UserState {
		USER_STATE_LOGGED_OUT,
		USER_STATE_LOGGING_IN,
		USER_STATE_LOGGED_IN
	}

	public UserState getUserStatus() {
		return userStatus;
	}

	private void setUserStatus(UserState userStatus) {
		this.userStatus = userStatus;
	}

	public User getUser() {
		return user;
	}

    void setUser(User user) {
		this.user = user;
	}

    SyncManager getSyncManager() {
		return syncManager;
	}

    PUTQueue getPUTQueue() {
		return PUTQueue;
	}

	/**
	 * Restores state before starting services: status defaults to logged out, loadUser fills user
	 * from disk, and only a restored user that has a credential counts as logged in. The
	 * SyncManager is created but not started here, while the PUTQueue is started.
	 */
	Cloud() {
		// By default user is in logged out state
		userStatus = UserState.USER_STATE_LOGGED_OUT;
		// Try to restore user from filesystem
		loadUser();
		if (user != null && user.getCredential() != null) {
			Log.BSLog("User credential is restored");
			userStatus = UserState.USER_STATE_LOGGED_IN;
		} else {
			Log.BSLog("User credential is missing!");
			// This removes a saved user without a credential from disk and deletes its image, but
			// the user field still refers to it.
			deleteSavedUser();
		}

		syncManager = new SyncManager();
		PUTQueue = new PUTQueue();
		PUTQueue.start();
		
	}

    /**
	 *
	 * <p>
	 * This method is used to log a user into the RalroVo cloud platform.
	 * </p>
	 *
	 * @param username - The username (typically an email address) for the RalroVo account that
     *                     will be used to log in.
     * @param password - The password for the RalroVo account that will be used to log in.
	 *
	 */
	public void login(final String username, final String password, final Callback callback) {
		login(username, password, null, callback);
	}

	/**
	 * unsafeLogout runs first, and its hub deletion completes asynchronously. finishLogout resets
	 * state only if user is still the old object, so a late completion cannot wipe the user this
	 * login creates.
	 */
	public void login(final String username, final String password, final String partner, final Callback callback) {
		// Just in case it is still logged somehow
		unsafeLogout(null);

		Log.BSLog("Logging user in");
		userStatus = UserState.USER_STATE_LOGGING_IN;

		LoginService loginService = ServiceGenerator.createService(LoginService.class, username+SystemManager.shared().getConfig().getAccountTag(), password);
		OAuth2Body oAuth2Body = new OAuth2Body("password");

		Call<OAuth2Credential> call;
		// A null partner posts to users/oauth, and a partner such as Boveda posts to
		// users/oauth/Boveda.
		if (partner == null)
			call = loginService.basicLogin(oAuth2Body);
		else
			call = loginService.partnerLogin(partner, oAuth2Body);
		call.enqueue(new retrofit2.Callback<OAuth2Credential>() {
			@Override
			public void onResponse(Call<OAuth2Credential> call, Response<OAuth2Credential> response) {
				// Retrofit calls onResponse for any HTTP reply, so a non-2xx status takes the else
				// branch rather than onFailure.
				if (response.isSuccessful()) {
					Log.BSLog("Successfully authenticated user");

					OAuth2Credential oAuth2Credential = response.body();

					user = new User();
					user.setUsernameWithTag(username+SystemManager.shared().getConfig().getAccountTag());
					user.setCredential(oAuth2Credential);
					// saveUser writes on a background thread, so status, sync and BLE start before
					// the file is on disk.
					saveUser();

					userStatus = UserState.USER_STATE_LOGGED_IN;

					// Start Sync
					syncManager.start();
					if (SystemManager.shared().getConfig().getBLESupported()) {
						SystemManager.shared().getBLEManager().startAggressiveScanning();
						SystemManager.shared().getBLEManager().startKeepAlive();
					}

					if (callback != null) {
						callback.onSuccess();
					}
				} else {
					// Every rejected login, whatever its status code, is reported as
					// CloudException.Unknown with no cause.
					Log.BSLog("Failed to authenticate user: " + response.message());

					userStatus = UserState.USER_STATE_LOGGED_OUT;

					if (callback != null) {
						callback.onFailure(new CloudException.Unknown(null));
					}
				}
			}

			@Override
			public void onFailure(Call<OAuth2Credential> call, Throwable t) {
				Log.BSLog("Failed to authenticate user", t);

				userStatus = UserState.USER_STATE_LOGGED_OUT;

				if (callback != null) {
					callback.onFailure(new CloudException.Unknown(t));
				}
			}
		});

	}

    /**
     * Makes no network call. It wraps the given token as a bearer credential, saves the user and
     * runs the same sync and BLE start-up as login, then calls the callback synchronously on the
     * caller's thread.
     */
    public void loginWithToken(final String username, final String token, final String refreshToken, final Callback callback) {
        // Just in case it is still logged somehow
        unsafeLogout(null);

        Log.BSLog("Logging user in");
        userStatus = UserState.USER_STATE_LOGGING_IN;

        Log.BSLog("Successfully authenticated user");

        OAuth2Credential oAuth2Credential = new OAuth2Credential();
        oAuth2Credential.initCredentialWithOAuthToken(token, "bearer");

        user = new User();
        user.setUsernameWithTag(username+SystemManager.shared().getConfig().getAccountTag());
        user.setCredential(oAuth2Credential);
        saveUser();

        userStatus = UserState.USER_STATE_LOGGED_IN;

        // Start Sync
        syncManager.start();
        if (SystemManager.shared().getConfig().getBLESupported()) {
            SystemManager.shared().getBLEManager().startAggressiveScanning();
            SystemManager.shared().getBLEManager().startKeepAlive();
        }

        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void logout() {
		unsafeLogout(null);
	}

    public void logout(final Callback callback) {
        unsafeLogout(callback);
    }


	public void registerNewUser(Map<String, String> userInfo, Callback callback) {
		registerNewUser(userInfo, null, callback);
	}

	/**
	 * When UserInfoCheck rejects the input, its throwable goes to the callback and no request is
	 * sent.
	 */
	public void registerNewUser(Map<String, String> userInfo, String partner, Callback callback) {
		Log.BSLog("Registering new user");

		// Checking params first
		Throwable throwable = UserInfoCheck.check(userInfo);
		if (throwable != null) {
			if (callback != null) {
				callback.onFailure(throwable);
			}
			return;
		}

		ISODateAdapter iso8601Serializer = new ISODateAdapter();
		String creationDateString = iso8601Serializer.serializeToString(new Date());
		String emailAddress = userInfo.get("email").toLowerCase();

		String usernameWithTag = emailAddress + SystemManager.shared().getConfig().getAccountTag();
		UserBody userBody = new UserBody();
		userBody.firstName = userInfo.get("firstname");
		userBody.lastName = userInfo.get("lastname");
		userBody.emailAddress = emailAddress;
		userBody.username = usernameWithTag;
		userBody.creationDateString = creationDateString;
		// opt_in must be a decimal integer string, otherwise Integer.parseInt throws here, outside
		// any callback.
		userBody.optIn = Integer.parseInt(userInfo.get("opt_in"));

		// The request authenticates with the new account's own tagged username and password, and a
		// null partner selects the plain put path.
		UserService userService = ServiceGenerator.createService(UserService.class, userBody.username, userInfo.get("password"));
		Call<UserBody> call;
		if (partner == null)
			call = userService.put(userBody.username, userBody);
		else
			call = userService.partnerPut(userBody.username, partner, userBody);

		call.enqueue(new retrofit2.Callback<UserBody>() {
			@Override
			public void onResponse(Call<UserBody> call, Response<UserBody> response) {
				if (response.isSuccessful()) {
					Log.BSLog("Successfully registered new user");

					if (callback != null) {
						callback.onSuccess();
					}
				} else {
					Log.BSLog("Failed to register new user");

					CloudException throwable = null;
					int responseCode = response.raw().code();
					// HTTP 422 is reported as AccountAlreadyExists and every other failed status
					// as Unknown.
					if (responseCode == 422) {
						throwable = new CloudException.AccountAlreadyExists(null);
					} else {
						throwable = new CloudException.Unknown(null);
					}

					if (callback != null) {
						callback.onFailure(throwable);
					}
				}
			}

			@Override
			public void onFailure(Call<UserBody> call, Throwable t) {
				Log.BSLog("Failed to register new user" + ": " + t.getMessage());

				if (callback != null) {
					callback.onFailure(new CloudException.Unknown(t));
				}
			}
		});
	}

    /**
	 * <p>
	 * This method is used to send a password reset email for a RalroVo account.
	 * </p>
	 * 
	 * @param email - The email address for the RalroVo account to reset.
	 * 
	 */
	public void sendPasswordResetEmail(String email, Callback callback) {
		String accountTag = SystemManager.shared().getConfig().getAccountTag();
		String usernameWithTag = email + accountTag;

		UserService userService = ServiceGenerator.createServiceWithoutToken(UserService.class);

		String partner = null;
		// The partner name is derived from the account tag, and an unlisted tag leaves it null.
		if (accountTag.equals("+taylor")) {
			partner = "Taylor";
		} else if (accountTag.equals("+ralrovo")) {
			partner = "Ralrovo";
		} else if (accountTag.equals("+boveda")) {
			partner = "Boveda";
		} else if (accountTag.equals("+safeandsound")) {
			partner = "SafeAndSound";
		}

		Call<PasswordResetBody> call = userService.post(usernameWithTag, new PasswordResetBody(email), partner);
		call.enqueue(new retrofit2.Callback<PasswordResetBody>() {
			@Override
			public void onResponse(Call<PasswordResetBody> call, Response<PasswordResetBody> response) {
				if (response.isSuccessful()) {
					Log.BSLog("Successfully sent password reset email");

					if (callback != null) {
						callback.onSuccess();
					}
				} else {
					Log.BSLog("Failed to send password reset email");

					if (callback != null) {
						callback.onFailure(new CloudException.Unknown(null));
					}
				}
			}

			@Override
			public void onFailure(Call<PasswordResetBody> call, Throwable t) {
				Log.BSLog("Failed to send password reset email" + ": " + t.getMessage());

				if (callback != null) {
					callback.onFailure(new CloudException.Unknown(t));
				}
			}
		});
	}

    /**
     * With no user, the callback succeeds at once and no state is reset. Otherwise both outcomes
     * of deleteHub clear credentials and finish the logout, so a failed hub deletion still logs
     * out locally.
     */
    void unsafeLogout(final Callback callback) {
		Log.BSLog("Logging user out");

		if (user != null) {
			user.setLastCheckForUpdatesTimestamp(null);

			final User oldUser = user;
			user.deleteHub(new Callback() {
				@Override
				public void onSuccess() {
					oldUser.clearCredentials();
					finishLogout(oldUser, callback);
				}

				@Override
				public void onFailure(Throwable throwable) {
					oldUser.clearCredentials();
					finishLogout(oldUser, callback);
				}
			});
		} else if (callback != null) {
			callback.onSuccess();
		}
	}

	private void finishLogout(User oldUser, Callback callback) {
		// This identity check skips the reset when a newer login replaced user while deleteHub was
		// pending.
		if (user == oldUser) {
			executeLogout(callback);
		} else if (callback != null) {
			callback.onSuccess();
		}
	}

    /**
     * Auto-connect is switched off on every device before the device list is reset, and legacy
     * PUTs are deleted and sync stopped before devices and containers are reset. The user field
     * stays set, which lets deleteSavedUser reach its image.
     */
    void executeLogout(final Callback callback) {
		userStatus = UserState.USER_STATE_LOGGED_OUT;
		deleteSavedUser();

		for (Device device : SystemManager.shared().getDeviceManager().getDevices()) {
			device.setAutoConnect(false);
		}

		PUTQueue.deleteLegacyPUTs();
		getSyncManager().stop();
		SystemManager.shared().getDeviceManager().resetDevices();
		SystemManager.shared().getContainerManager().resetContainers();

		if (SystemManager.shared().getConfig().getBLESupported()) {
			SystemManager.shared().getBLEQueue().clearCommandQueue();
			SystemManager.shared().getBLEManager().stopAggressiveScanning();
		}

		if (callback != null) {
			callback.onSuccess();
		}
	}

    /**
     * Reads under saveLock, so it cannot see a file that saveUser is partway through writing. A
     * missing or unreadable file is logged and leaves user unchanged.
     */
    void loadUser() {
		// Load data into memory
		User loadedUser = null;
		try {
			synchronized (saveLock) {
				try (FileInputStream fis = new FileInputStream(getDataPath());
				     ObjectInputStream ois = new ObjectInputStream(fis)) {
					loadedUser = (User) ois.readObject();
				}
			}
		} catch (IOException e) {
			Log.BSLog("Error loading user", e);
		} catch (ClassNotFoundException e) {
			Log.BSLog("Error loading user", e);
		}

		if (loadedUser != null) {
			loadedUser.loadImage();
			setUser(loadedUser);
		} else {
			Log.BSLog("Failed to load user!");
		}
	}

    void saveUser() {
		// The write runs on AsyncTask's shared executor and serializes whatever getUser returns
		// when the task runs, not when saveUser was called.
		AsyncTask.execute(new Runnable() {
			@Override
			public void run() {
				try {
					synchronized (saveLock) {
						try (FileOutputStream fos = new FileOutputStream(getDataPath());
						     ObjectOutputStream oos = new ObjectOutputStream(fos)) {
							oos.writeObject(getUser());
						}

						// The image is saved inside the same lock, so one saveUser task writes
						// both file and image before another can start.
						getUser().saveImage();
					}
				} catch (IOException e) {
					Log.BSLog("Failed to save user!");
				}
			}
		});
	}

    void deleteSavedUser() {
		// File.delete returns false when no file exists, and the result is ignored, so a repeated
		// delete is harmless.
		getDataPath().delete();

		if (getUser() != null) {
			getUser().deleteImage();
		}
	}

    File getDataPath() {
        File dir = SystemManager.applicationHiddenDocumentsDirectory();
		return new File(dir, "user");
	}

	public PurchasingManager.Builder getPurchasingManagerBuilder() {
		return PurchasingManager.builder();
	}

	/**
	 * Retrofit interface whose relative paths are resolved against the created service's base URL.
	 */
	interface LoginService {
        @POST("users/oauth")
        Call<OAuth2Credential> basicLogin(@Body OAuth2Body oAuth2Body);

        @POST("users/oauth/{authServer}")
        Call<OAuth2Credential> partnerLogin(@Path("authServer") String partner, @Body OAuth2Body oAuth2Body);
    }

    class OAuth2Body {
        private String grant_type;

        public OAuth2Body() {

        }

        public OAuth2Body(String grant_type) {
            this.grant_type = grant_type;
        }
    }
}
