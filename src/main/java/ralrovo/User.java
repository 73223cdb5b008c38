/*
 * Holds the signed-in account and keeps it in step with the cloud over Retrofit: checkForUpdates
 * fetches the profile and applies it, then runs syncContainers and starts a device sync for each
 * container, while auditContainers separately drops containers the cloud no longer lists. Metadata
 * is one JSON object keyed by package name, kept as text, which is serialized, and as a parsed
 * transient copy that readObject rebuilds. The profile picture is also transient and is stored as
 * a PNG file beside the saved user. Hub calls register, remove and notify this phone under a hubId
 * fixed once per user, and sync and hub calls report to an optional Callback.
 */
package ralrovo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import ralrovo.exception.CloudException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The logged-in account: its credential, profile and metadata, and the syncing of its containers
 * and of this phone as one of its hubs. Saved by Cloud with Java serialization.
 */
public class User implements Serializable {

    /**
     * Saved users load only while this stays 1; changing it makes Java deserialization reject them
     * with InvalidClassException.
     */
    private static final long serialVersionUID = 1;

    private String usernameWithTag = null;
    private String firstName = null;
    private String lastName = null;
    /**
     * The persisted form of the metadata, since fullMetadata is transient and is rebuilt from this
     * text after loading.
     */
    private String metadataString = null;
    /**
     * Null when the text is null or empty, and after a load whose text failed to parse.
     */
    private transient JSONObject fullMetadata = null;
    private Date logUntil = null;
    private boolean optIn = false;
    private OAuth2Credential credential = null;
    private Date lastCheckForUpdatesTimestamp = null;
    /**
     * Replaced outright on each profile fetch, so a profile without tokens leaves this null.
     */
    private ExternalTokens externalTokens = null;
    /**
     * Names this phone among the user's hubs; made once and kept with the user.
     */
    private String hubId = UUID.randomUUID().toString();
    /**
     * Bitmap is not Serializable, so the picture stays out of the saved user and goes through
     * saveImage and loadImage; after deserialization it is null until loadImage runs.
     */
    private transient Bitmap image = null;

    /**
     * Package-private, so only code in this package creates users; deserialization skips this
     * constructor and the field initializers, which is why a restored user keeps its saved hubId.
     */
    User() {

    }

    /**
     * Java serialization calls this hook; once the default fields are read, fullMetadata is
     * rebuilt from metadataString. A parse failure is only logged, so fullMetadata stays null and
     * getMetadata returns null while the bad text is kept.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        try {
            updateMetadataFromMetadataString();
        } catch (JSONException e) {
            Log.BSLog("Could not update metadata string from disk! " + e.getMessage());
        }
    }

    // region Account

    public String getUsernameWithTag() {
        return usernameWithTag;
    }

    void setUsernameWithTag(String usernameWithTag) {
        this.usernameWithTag = usernameWithTag;
    }

    /**
     * @return the username without the account tag, for example "a@b.c" for "a@b.c+boveda".
     */
    public String getUsername() {
        String accountTag = SystemManager.shared().getConfig().getAccountTag();
        int location = usernameWithTag == null ? -1 : usernameWithTag.lastIndexOf(accountTag);
        if (location != -1) {
            return usernameWithTag.substring(0, location);
        }
        return usernameWithTag;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public Date getLogUntil() {
        return logUntil;
    }

    public boolean getOptIn() {
        return optIn;
    }

    OAuth2Credential getCredential() {
        return credential;
    }

    void setCredential(OAuth2Credential credential) {
        this.credential = credential;
    }

    /**
     * Only the credential goes; profile, metadata, picture and hubId stay, and a later deleteHub
     * then calls back without sending a request.
     */
    void clearCredentials() {
        credential = null;
    }

    public ExternalTokens getExternalTokens() {
        return externalTokens;
    }

    public Date getLastCheckForUpdatesTimestamp() {
        return lastCheckForUpdatesTimestamp;
    }

    public void setLastCheckForUpdatesTimestamp(Date lastCheckForUpdatesTimestamp) {
        this.lastCheckForUpdatesTimestamp = lastCheckForUpdatesTimestamp;
    }

    // endregion

    // region Metadata

    JSONObject getFullMetadata() {
        return fullMetadata;
    }

    /**
     * Parses before assigning anything, so if new JSONObject throws, neither fullMetadata nor
     * metadataString changes. Null or empty text clears the parsed copy but is still stored as
     * text.
     */
    private void setMetadataString(String data) throws JSONException {
        if (data != null && data.length() > 0) {
            fullMetadata = new JSONObject(data);
        } else {
            fullMetadata = null;
        }
        metadataString = data;
    }

    /**
     * Re-parses the stored text; readObject uses this because only the text survives
     * serialization.
     */
    private void updateMetadataFromMetadataString() throws JSONException {
        setMetadataString(metadataString);
    }

    /**
     * @return this app's entry of the metadata, or null when there is none.
     */
    public JSONObject getMetadata() {
        JSONObject data = null;
        // The package name is the key, so apps that share an account each read and write their own
        // entry.
        String appName = SystemManager.shared().getConfig().getContext().getPackageName();
        try {
            // has is also true for an entry that setMetadata(null) set to JSONObject.NULL;
            // getJSONObject then throws, which is logged, and null is returned.
            if (fullMetadata != null && fullMetadata.has(appName)) {
                data = fullMetadata.getJSONObject(appName);
            }
        } catch (JSONException e) {
            Log.BSLog("getMetadata", e);
        }
        return data;
    }

    /**
     * Replaces this app's entry, keeps the other apps' entries, and sends the profile to the
     * cloud.
     */
    public void setMetadata(JSONObject data) {
        String appName = SystemManager.shared().getConfig().getContext().getPackageName();
        // With no metadata yet, a new object is started; otherwise the other apps' keys are kept
        // and only this one is replaced.
        if (fullMetadata == null) {
            fullMetadata = new JSONObject();
        }
        try {
            // A null argument stores JSONObject.NULL, so the key stays present and is written out
            // as null.
            fullMetadata.put(appName, data == null ? JSONObject.NULL : data);
            // The text copy must be refreshed here because it is what gets serialized; a change
            // held only in fullMetadata would be lost on save.
            metadataString = fullMetadata.toString();
        } catch (JSONException e) {
            // If the put fails, the text is left unchanged and nothing is saved or posted.
            Log.BSLog("Could not set metadata", e);
            return;
        }

        // Saved locally before posting, so the change is kept even if the post fails.
        SystemManager.shared().getCloud().saveUser();
        postProfile();
    }

    private void postProfile() {
        // Sends the whole user as a UserBody; callers are never told the result, which only
        // reaches the log.
        UserService userService = ServiceGenerator.createService(UserService.class);
        userService.post(getUsernameWithTag(), new UserBody(this)).enqueue(new retrofit2.Callback<UserProfile>() {
            @Override
            public void onResponse(Call<UserProfile> call, Response<UserProfile> response) {
                if (response.isSuccessful()) {
                    Log.BSLog("Posted user profile");
                } else {
                    Log.BSLog("Failed to post user profile: " + response.message());
                }
            }

            @Override
            public void onFailure(Call<UserProfile> call, Throwable t) {
                Log.BSLog("Failed to post user profile", t);
            }
        });
    }

    // endregion

    // region Image

    public Bitmap getImage() {
        return image;
    }

    /**
     * Keeps the picture and writes it next to the saved user.
     */
    public void setImage(Bitmap image) {
        this.image = image;
        saveImage();
    }

    void saveImage() {
        // With no picture nothing is written, and any existing file is left in place.
        if (image == null) {
            return;
        }
        try {
            FileOutputStream out = new FileOutputStream(getImagePath());
            // PNG is lossless, so the quality argument of 100 does not change the output.
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            Log.BSLog("Failed to save user image", e);
        }
    }

    void loadImage() {
        // Without a file the current picture is kept.
        File path = getImagePath();
        if (!path.exists()) {
            return;
        }
        try {
            FileInputStream fis = new FileInputStream(path);
            // decodeStream returns null for data it cannot decode, and that clears the picture.
            image = BitmapFactory.decodeStream(fis);
            fis.close();
        } catch (IOException e) {
            Log.BSLog("Failed to load user image", e);
        }
    }

    void deleteImage() {
        image = null;
        // The result of delete is ignored, so a missing file is not treated as an error.
        getImagePath().delete();
    }

    private File getImagePath() {
        // One fixed file name, so there is one picture per install; save, load and delete all use
        // this path.
        return new File(SystemManager.applicationHiddenDocumentsDirectory(), "user.png");
    }

    // endregion

    // region Sync

    /**
     * Refreshes the profile, then the containers and their devices. The time of the last
     * successful check is kept; the app waits for it before it takes the SDK as ready.
     */
    void checkForUpdates(final Callback callback) {
        UserService userService = ServiceGenerator.createService(UserService.class);
        userService.get(getUsernameWithTag()).enqueue(new retrofit2.Callback<UserProfile>() {
            @Override
            public void onResponse(Call<UserProfile> call, Response<UserProfile> response) {
                // An HTTP error reports failure with the server's message and returns before any
                // field changes.
                if (!response.isSuccessful()) {
                    Log.BSLog("Failed to get user profile: " + response.message());
                    if (callback != null) {
                        callback.onFailure(new CloudException.Unknown(new Throwable(response.message())));
                    }
                    return;
                }

                // The profile is applied and USER_SYNCED broadcast before the containers sync, so
                // listeners see the new profile even if the container step then fails.
                updateFromProfile(response.body());
                BroadcastManager.sendBroadcast(BroadcastActions.USER_SYNCED_ACTION, null);

                syncContainers(new Callback() {
                    @Override
                    public void onSuccess() {
                        // Device syncs are started with no callback and are not awaited; the
                        // timestamp and success follow as soon as they have been started.
                        for (Container container : SystemManager.shared().getContainerManager().getContainers()) {
                            if (container.getDevice() != null) {
                                container.getDevice().syncDevice(null);
                            }
                        }
                        // Set only on full success; a failure at any earlier step keeps the
                        // previous timestamp.
                        setLastCheckForUpdatesTimestamp(new Date());
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        if (callback != null) {
                            callback.onFailure(throwable);
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<UserProfile> call, Throwable t) {
                Log.BSLog("Failed to get user profile", t);
                if (callback != null) {
                    callback.onFailure(new CloudException.Unknown(t));
                }
            }
        });
    }

    private void updateFromProfile(UserProfile profile) {
        firstName = profile.firstName;
        lastName = profile.lastName;
        // The cloud sends opt-in as a number, and any nonzero value counts as opted in.
        optIn = profile.optIn != 0;
        logUntil = new ISODateAdapter().deserializeToDate(profile.logUntil);
        externalTokens = profile.externalTokens;
        try {
            // Invalid JSON keeps the previous metadata in both forms, even though the fields above
            // have already been updated.
            setMetadataString(profile.metadataString);
        } catch (JSONException e) {
            Log.BSLog("Server metadata is not valid JSON", e);
        }
    }

    /**
     * Brings the containers in line with the cloud: a known container takes the newer side (see
     * Container.syncFromServerContainer) and its picture is synced, a container this app can show
     * that is only on the cloud is added.
     */
    void syncContainers(final Callback callback) {
        fetchContainers(new ContainersCallback() {
            @Override
            void onContainers(List<Container> serverContainers, Date requested) {
                ContainerManager containerManager = SystemManager.shared().getContainerManager();

                for (final Container serverContainer : serverContainers) {
                    // Matched by identifier; a known container is updated in place, so existing
                    // references see the new values.
                    Container local = containerManager.getContainerById(serverContainer.getIdentifier());

                    if (local == null) {
                        // isCompatible is checked only for containers new to this phone; a known
                        // container is synced whatever it returns.
                        if (!serverContainer.isCompatible()) {
                            continue;
                        }
                        // A new local Container is built from the server one and added to the
                        // manager's list.
                        local = new Container(serverContainer);
                        containerManager.getContainers().add(local);
                    } else {
                        local.syncFromServerContainer(serverContainer);
                    }

                    final Container synced = local;
                    // The image sync runs on its own: CONTAINER_SYNCED below goes out without
                    // waiting for it, and CONTAINER_IMAGE_SYNCED follows only if the image sync
                    // succeeds.
                    synced.syncImageViewFromServerContainer(serverContainer, new Callback() {
                        @Override
                        public void onSuccess() {
                            BroadcastManager.sendBroadcast(BroadcastActions.CONTAINER_IMAGE_SYNCED_ACTION, synced, null);
                        }
                    });
                    BroadcastManager.sendBroadcast(BroadcastActions.CONTAINER_SYNCED_ACTION, synced, null);
                }

                // Saved once after the whole list, even when the cloud returned no containers.
                containerManager.saveContainers();

                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            void onFailure(Throwable throwable) {
                if (callback != null) {
                    callback.onFailure(throwable);
                }
            }
        });
    }

    /**
     * Drops the local containers the cloud no longer has, for example ones deleted from another
     * phone. A container synced after the list was asked for is kept. Always calls back.
     */
    void auditContainers(final Callback callback) {
        fetchContainers(new ContainersCallback() {
            @Override
            void onContainers(List<Container> serverContainers, Date requested) {
                ContainerManager containerManager = SystemManager.shared().getContainerManager();
                // Identifiers are gathered into a list, and contains scans it once for each local
                // container.
                List<String> serverIdentifiers = new ArrayList<String>();
                for (Container serverContainer : serverContainers) {
                    serverIdentifiers.add(serverContainer.getIdentifier());
                }

                boolean removed = false;
                for (Container local : containerManager.getContainers()) {
                    // Removed only if the cloud lacks it and it was last synced before the list
                    // was requested; a container with no lastSynced is never removed here.
                    // Example: the list is requested at t, and a container synced at t plus 2 s
                    // that is missing from the list is kept.
                    if (!serverIdentifiers.contains(local.getIdentifier())
                            && local.getLastSynced() != null && local.getLastSynced().before(requested)) {
                        Log.BSLog("Container " + local.getIdentifier() + " is gone from the cloud");
                        containerManager.forgetContainer(local);
                        removed = true;
                    }
                }

                // Saves only when something was removed.
                if (removed) {
                    containerManager.saveContainers();
                }

                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            void onFailure(Throwable throwable) {
                if (callback != null) {
                    callback.onFailure(throwable);
                }
            }
        });
    }

    /**
     * Lets fetchContainers pass the request time along with the list, which auditContainers
     * compares against lastSynced.
     */
    private abstract static class ContainersCallback {
        abstract void onContainers(List<Container> serverContainers, Date requested);

        abstract void onFailure(Throwable throwable);
    }

    private void fetchContainers(final ContainersCallback callback) {
        // Taken before the request is sent, so anything synced while the request is in flight
        // counts as newer than the list.
        final Date requested = new Date();
        ContainerService containerService = ServiceGenerator.createService(ContainerService.class);
        containerService.list().enqueue(new retrofit2.Callback<List<Container>>() {
            @Override
            public void onResponse(Call<List<Container>> call, Response<List<Container>> response) {
                // A successful status with no body is treated as a failure, so onContainers never
                // receives a null list.
                if (response.isSuccessful() && response.body() != null) {
                    callback.onContainers(response.body(), requested);
                } else {
                    Log.BSLog("Failed to get containers: " + response.message());
                    callback.onFailure(new CloudException.Unknown(new Throwable(response.message())));
                }
            }

            @Override
            public void onFailure(Call<List<Container>> call, Throwable t) {
                Log.BSLog("Failed to get containers", t);
                callback.onFailure(new CloudException.Unknown(t));
            }
        });
    }

    // endregion

    // region Hubs

    /**
     * Registers this phone as one of the user's hubs, under the app's notifications name.
     */
    void syncHubs(final Callback callback) {
        // The same hubId is sent on every call, so repeated calls address the same hub path.
        Map<String, String> hub = new HashMap<String, String>();
        hub.put("appName", SystemManager.shared().getConfig().getNotificationsAppName());
        hub.put("platform", "android");

        UserService userService = ServiceGenerator.createService(UserService.class);
        userService.putHub(getUsernameWithTag(), hubId, hub).enqueue(new VoidCallback("register hub", callback));
    }

    /**
     * Removes this phone from the user's hubs. Calls back on success and failure alike; without a
     * credential (already logged out) there is nothing the cloud would accept, so it calls back at
     * once.
     */
    void deleteHub(final Callback callback) {
        if (credential == null) {
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }
        UserService userService = ServiceGenerator.createService(UserService.class);
        // Uses the hubId that syncHubs registered.
        userService.deleteHub(getUsernameWithTag(), hubId).enqueue(new VoidCallback("delete hub", callback));
    }

    /**
     * Asks the cloud to send the notification to every hub of the user.
     */
    public void notifyAllHubs(String title, String message, final Callback callback) {
        Map<String, String> notification = new HashMap<String, String>();
        notification.put("title", title);
        notification.put("message", message);

        UserService userService = ServiceGenerator.createService(UserService.class);
        userService.notifyHubs(getUsernameWithTag(), notification).enqueue(new VoidCallback("notify hubs", callback));
    }

    /**
     * Shared handler for calls that return no body: mWhat only feeds the log lines, and both HTTP
     * errors and network failures become CloudException.Unknown, the HTTP case built from the
     * response message.
     */
    private static class VoidCallback implements retrofit2.Callback<Void> {
        private final String mWhat;
        private final Callback mCallback;

        VoidCallback(String what, Callback callback) {
            mWhat = what;
            mCallback = callback;
        }

        @Override
        public void onResponse(Call<Void> call, Response<Void> response) {
            if (response.isSuccessful()) {
                Log.BSLog("Succeeded to " + mWhat);
                if (mCallback != null) {
                    mCallback.onSuccess();
                }
            } else {
                Log.BSLog("Failed to " + mWhat + ": " + response.message());
                if (mCallback != null) {
                    mCallback.onFailure(new CloudException.Unknown(new Throwable(response.message())));
                }
            }
        }

        @Override
        public void onFailure(Call<Void> call, Throwable t) {
            Log.BSLog("Failed to " + mWhat, t);
            if (mCallback != null) {
                mCallback.onFailure(new CloudException.Unknown(t));
            }
        }
    }

    // endregion

    /**
     * Keys the cloud holds for the user at partner services, used to open the partner's shop.
     */
    public static class ExternalTokens implements Serializable {
        /**
         * Serializable because User saves it as a field; changing this UID makes saved users fail
         * to load.
         */
        private static final long serialVersionUID = 1;

        /**
         * Ties the field to its JSON key, so renaming the field does not change parsing.
         */
        @SerializedName("bovedaKey")
        private String bovedaKey = null;

        public String getBovedaKey() {
            return bovedaKey;
        }
    }

    /**
     * The profile as the cloud answers it: the registration fields plus the external tokens.
     */
    static class UserProfile extends UserBody {
        /**
         * Adds the tokens to UserBody's fields; used as the response type of the GET and POST
         * calls on users/{username}/.
         */
        @SerializedName("externalTokens")
        ExternalTokens externalTokens;
    }
}
