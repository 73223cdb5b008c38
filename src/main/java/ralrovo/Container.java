/*
 * Holds one cloud-synced container owned by the logged-in user: a name, a type, per-app JSON
 * metadata, an avatar image kept as a PNG file, one linked Device and in-memory lists of sensor
 * data points. The setters for name, metadata and image ask the current user object to sync
 * containers and stamp a local date. syncFromServerContainer and syncImageViewFromServerContainer
 * compare this instance with one parsed from the server. Depending on what differs and whose date
 * is later, they copy the server's fields, push local state over HTTP, or only copy a date. After
 * Java deserialization, readObject rebuilds the transient helpers, reparses the metadata and
 * relinks a Device.
 */
package ralrovo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import ralrovo.DataPoint.AIODataPoint;
import ralrovo.DataPoint.AccelerometerDataPoint;
import ralrovo.DataPoint.BatteryDataPoint;
import ralrovo.DataPoint.ConnectionDataPoint;
import ralrovo.DataPoint.EnvironmentalDataPoint;
import ralrovo.DataPoint.ErrorCodeDataPoint;
import ralrovo.DataPoint.MovingActivityDataPoint;
import ralrovo.DataPoint.PIODataPoint;
import ralrovo.exception.CloudException;
import ralrovo.exception.ContainerException;
import ralrovo.exception.DeviceNotReadyForUpgradeException;

import com.google.gson.annotations.SerializedName;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public final class Container implements Serializable {
    /**
     * 1 << 28 is 268435456. Changing this value makes instances serialized earlier fail to load
     * with InvalidClassException.
     */
    private final static long serialVersionUID = 1 << 28;
    private final static int INTERNAL_VERSION_ID = 0;

    /**
     * Java deserialization does not run field initializers for a Serializable class, so these
     * three controllers are null after loading until readObject recreates them.
     */
    private transient PagingController pagingController = new PagingController(this);
    private transient AveragingController averagingController = new AveragingController(this);
    private transient LinkingController linkingController = new LinkingController(this);

    /**
     * The bitmap is not part of either serialized form; it reaches disk only through saveImage and
     * comes back through loadImage or getImageFromServer.
     */
    private transient Bitmap image;

    /**
     * These keys name entries inside this app's own metadata object, not top-level keys of the
     * full metadata.
     */
    private static String isProximityEnabledKey = "isProximityEnabled";
    private static String isMotionEnabledKey = "isMotionEnabled";
    private static String lastUsageResetKey = "lastUsageReset";

    @SerializedName("name")
    private String name = null;

    /**
     * The raw JSON string holding every app's metadata; the setters in the Metadata region keep it
     * and fullMetadata describing the same data.
     */
    @SerializedName("contents")
    private String metadataString = null;
    private transient JSONObject fullMetadata = null; //JSONObject representation of metadataString; contains metadata for all apps, keyed by package name

    @SerializedName("containerId")
    private String identifier = null;

    @SerializedName("containerType")
    private String containerType = null;

    /**
     * Holds the username with the account tag appended; getOwnerUsername strips the tag off again.
     */
    @SerializedName("ownerUsername")
    private String ownerUsernameWithTag = null;

    /**
     * syncFromServerContainer compares this date with the server copy's date to decide which side
     * wins.
     */
    @SerializedName("lastModified")
    private Date lastSynced = null;



    @SerializedName("avatarLink")
    private String imageURL = null;

    @SerializedName("avatarLastModified")
    private Date imageLastSynced = null;

    private transient Device device = null;

    /**
     * Filled only on instances parsed from the server. equals and updateFromServerContainer read
     * it from the server copy, while the local side uses the single linkedDeviceSerialNumber.
     */
    @SerializedName("linkedDevices")
    private List<String> linkedDeviceSerialNumbers = null;

    //we need this so we can link with devices
    private String linkedDeviceSerialNumber = null;

    /**
     * These sensor histories exist only in memory and in Java serialization. The synchronized add
     * methods append to them, and the setters replace the whole list reference.
     */
    private List<BatteryDataPoint> batteryData = new ArrayList<BatteryDataPoint>();

    private List<EnvironmentalDataPoint> environmentalData = new ArrayList<EnvironmentalDataPoint>();

    private List<ConnectionDataPoint> connectionData = new ArrayList<ConnectionDataPoint>();

    private List<AccelerometerDataPoint> accelerometerData = new ArrayList<AccelerometerDataPoint>();

    private List<MovingActivityDataPoint> movingActivityData = new ArrayList<MovingActivityDataPoint>();

    private List<ErrorCodeDataPoint> errorCodeData = new ArrayList<ErrorCodeDataPoint>();

    private List<PIODataPoint> PIOData = new ArrayList<PIODataPoint>();

    private List<AIODataPoint> AIOData = new ArrayList<AIODataPoint>();

    /**
     * Java serialization of the container throws NotSerializableException if the object stored
     * here is not Serializable.
     */
    @SerializedName("tag")
    private Object tag = null;

    /**
     * Holds the package name of the app that created the container; isCompatible checks it.
     */
    @SerializedName("appName")
    private String creator = null;

    /**
     * Stops loadBatteryDataPoints from starting a second page request while one is still in
     * flight; both callbacks reset it.
     */
    boolean loadingBatteryData = false;

    // region Construction and Initialization
    public Container() throws ContainerException.UserLoggedOut {
        // initialize instance variables

        setOwnerUsernameWithTag(SystemManager.shared().getCloud().getUser().getUsernameWithTag());

        // A null username with tag is treated as a logged-out user, and the constructor throws
        // before any identifier is assigned.
        if (getOwnerUsernameWithTag() == null) {
            throw new ContainerException.UserLoggedOut(null);
        }

        // The random UUID identifies the container on the server and also names its image file in
        // getImagePath.
        setIdentifier(UUID.randomUUID().toString());
        setCreator(SystemManager.shared().getConfig().getContext().getPackageName());
    }

    /**
     * Copies the identity fields, then lets updateFromServerContainer pull in the date, name,
     * type, metadata and device link. Because this new instance has no device and no serial, a
     * source listing one serial ends in restoreDeviceLink, while a source listing none leaves the
     * instance unlinked.
     */
    Container(Container container) {
        setIdentifier(container.getIdentifier());
        setOwnerUsernameWithTag(container.getOwnerUsernameWithTag());
        setCreator(container.creator);
        updateFromServerContainer(container);
    }

    // endregion

    // region NSCoding
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // After defaultReadObject the transient fields are null, so the steps below must run
        // before the container is used.
        in.defaultReadObject();

        pagingController = new PagingController(this);
        averagingController = new AveragingController(this);
        linkingController = new LinkingController(this);
        try {
            // fullMetadata is transient, so it is reparsed from the restored metadataString.
            updateMetadataFromMetadataString();
        }
        catch (JSONException e) {
            // A parse failure leaves fullMetadata null while metadataString keeps the unparsable
            // text.
            Log.BSLog("Could not update metadata string from disk! "+e.getMessage());
        }

        // Needs the device manager to be available during deserialization. Afterwards a Device is
        // always linked, either an existing one found by serial or a newly created one.
        restoreDeviceLink();
    }

    //endregion


    // region Cold Storage
    // Methods for loading and saving the image to disk
    boolean loadImage() {
        // Returns true only when the file opened and decoded to a bitmap. A missing file throws
        // before the image is touched, but a file that fails to decode sets the image to null.
        boolean success = false;
        try {
            FileInputStream fis = new FileInputStream(getImagePath());
            Bitmap bm = BitmapFactory.decodeStream(fis);
            unsafeSetImage(bm);
            success = (bm != null);
            fis.close();
        } catch (Exception e) {

        }

        return success;
    }

    /**
     * Returns true when there is no image to write. Only an exception while writing reports
     * failure.
     */
    boolean saveImage()  {
        boolean success = true;

        if (getImage() != null) {


            try {
                FileOutputStream out = new FileOutputStream(getImagePath());

                // PNG is lossless, so the quality argument of 100 has no effect here.
                getImage().compress(Bitmap.CompressFormat.PNG, 100, out);

                out.close();

            } catch (Exception e) {
                success = false;
            }

        }

        return success;
    }

    /**
     * Returns the result of File.delete, which is false when no image file exists.
     */
    boolean deleteImage() {

        File image = this.getImagePath();

        boolean deleted = image.delete();

        return deleted;
    }

    /**
     * The name is the identifier plus ".png", so an identifier "abc" maps to "abc.png" in the
     * hidden documents directory.
     */
    File getImagePath() {
        final File documentsDir = SystemManager.applicationHiddenDocumentsDirectory();
        final String filename = getIdentifier() + ".png";
        final File imagePath = new File(documentsDir, filename);
        return imagePath;
    }

    // endregion

    public PagingController getPagingController() { return pagingController; }

    public AveragingController getAveragingController() { return averagingController; }

    public LinkingController getLinkingController() { return linkingController; }

    // region Name
    public String getName() {
        return name;
    }

    /**
     * A sync is requested only when the name changes or the current name is null. Setting
     * "Kitchen" twice syncs only the first time.
     */
    public void setName(String name) {

        boolean shouldSync = false;

        if (this.name == null || !this.name.equals(name)) {
            shouldSync = true;
        }

        setName(name, shouldSync);
    }

    /**
     * updateFromServerContainer passes false, so applying a name received from the server does not
     * start another sync.
     */
    private void setName(String name, boolean shouldSync) {
        this.name = name;

        if (shouldSync) {
            SystemManager.shared().getCloud().getUser().syncContainers(null);
            // This stamps the local time, which syncFromServerContainer later compares with the
            // server's lastModified.
            setLastSynced(new Date());
        }

    }

    // endRegion

    // region Metadata
    private void setMetadataString(String data) throws JSONException {

        // A null or empty string clears fullMetadata. Otherwise the string is parsed, and a
        // JSONException escapes before either field changes.
        if (data != null && data.length() > 0) {
            setFullMetadata(new JSONObject(data));
        }
        else {
            setFullMetadata(null);
        }


        // The string is stored only after a successful parse, so the two forms never disagree
        // because of a bad string.
        this.metadataString = data;
    }

    JSONObject getFullMetadata() {
        return fullMetadata;
    }


    void setFullMetadata(JSONObject data) {
        this.fullMetadata = data;
    }

    /**
     * Returns null when there is no metadata, when the current package has no entry (the
     * JSONException is logged), or when the entry is not an object, such as the JSONObject.NULL
     * that setMetadata(null) stores.
     */
    public JSONObject getMetadata() {
        JSONObject data = null;
        String appName = SystemManager.shared().getConfig().getContext().getPackageName();

        try {
            if (getFullMetadata() != null) {
                data = getFullMetadata().getJSONObject(appName);
            }
        }
        catch (JSONException e) {
            Log.BSLog("getMetadata", e);
        }
        return data;
    }

    public void setMetadata(JSONObject data) {
        // The sync decision is made here; the private overload does the actual store.
        boolean shouldSync = metadataString == null || !metadataString.equals(data.toString());
        setMetadata(data, shouldSync);
    }


    //TODO: Remember to sync the annotation
    private void setMetadata(JSONObject data, boolean shouldSync) {
        // Only this app's entry is replaced; the entries of other packages in fullMetadata are
        // left as they are.
        String appName = SystemManager.shared().getConfig().getContext().getPackageName();

        if (getFullMetadata() == null) {
            setFullMetadata(new JSONObject());
        }


        try {
            JSONObject fullMetadata = getFullMetadata();
            // A null argument is stored as JSONObject.NULL, so the key stays present with an
            // explicit null.
            fullMetadata.put(appName, data == null ? JSONObject.NULL : data);
            setFullMetadata(fullMetadata);
            // The string is rebuilt from the object, so a later Java serialization and readObject
            // restore the same metadata.
            metadataString = getFullMetadata().toString();

            if (shouldSync) {
                SystemManager.shared().getCloud().getUser().syncContainers(null);
                setLastSynced(new Date());
            }


        }
        catch (JSONException e) {
            Log.BSLog("Could not set metadata", e);
        }
    }

    /**
     * Returns the default when there is no app metadata or the key is absent. Android's getInt
     * also accepts numeric strings, so {"count":"5"} yields 5, while {"count":"x"} throws and
     * keeps the default.
     */
    public int getMetadataInt(String key, int defaultValue) {

        int value = defaultValue;

        JSONObject metadata = getMetadata();

        if (metadata != null) {
            if (metadata.has(key)) {
                try {
                    value = metadata.getInt(key);
                } catch (JSONException e) { //this should never happen
                }
            }

        }

        return value;

    }

    /**
     * Works like getMetadataInt: the default is used when the metadata or the key is missing, or
     * when the value cannot be read as a double.
     */
    public double getMetadataDouble(String key, double defaultValue) {
        double value = defaultValue;

        JSONObject metadata = getMetadata();

        if (metadata != null) {

            if (metadata.has(key)) {
                try {
                    value = metadata.getDouble(key);
                } catch (JSONException e) { //this should never happen
                }
            }

        }

        return value;
    }

    /**
     * Returns the default when there is no app metadata or the key is absent.
     */
    public String getMetadataString(String key, String defaultValue) {
        String value = defaultValue;

        JSONObject metadata = getMetadata();

        if (metadata != null) {

            if (metadata.has(key)) {
                try {
                    value = metadata.getString(key);
                } catch (JSONException e) { //this should never happen
                }
            }

        }

        return value;
    }


    /**
     * Reparses the current string into fullMetadata; readObject relies on this because the parsed
     * form is not serialized.
     */
    void updateMetadataFromMetadataString() throws JSONException {
        setMetadataString(this.metadataString);
    }

    // endRegion

    public String getIdentifier() {
        return identifier;
    }

    public String getContainerType() {
        return containerType;
    }

    public void setContainerType(String containerType) {
        this.containerType = containerType;
    }

    void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    String getOwnerUsernameWithTag() {
        return this.ownerUsernameWithTag;
    }

    void setOwnerUsernameWithTag(String ownerUsernameWithTag) {
        this.ownerUsernameWithTag = ownerUsernameWithTag;
    }

    /**
     * Cuts the value at the last occurrence of the configured account tag. For example, "alice"
     * followed by the tag yields "alice", and any text after the tag is dropped as well. The whole
     * value is returned when the tag does not appear.
     */
    public String getOwnerUsername() {
        String accountTag = SystemManager.shared().getConfig().getAccountTag();
        int location = getOwnerUsernameWithTag().lastIndexOf(accountTag);

        if (location != -1) {
            String username = getOwnerUsernameWithTag().substring(0, location);
            return username;
        }
        else {
            return getOwnerUsernameWithTag();
        }

    }

    String getImageURL() {
        return this.imageURL;
    }

    void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    Date getImageLastSynced() {
        return this.imageLastSynced;
    }

    void setImageLastSynced(Date imageLastSynced) {
        this.imageLastSynced = imageLastSynced;
    }

    public Bitmap getImage() {
        return image;
    }

    /**
     * A null image is logged and ignored, so an image can never be cleared through this method.
     */
    public void setImage(Bitmap image) {
        if (image == null) {
            Log.BSLog("********* Container.setImage(image) ABORTING! Image parameter was null!! ****************");
        } else {
            // The comparison uses the current bitmap object, so setting the same object again
            // skips the sync.
            boolean shouldSync = this.image == null || !this.image.equals(image);

            unsafeSetImage(image);
            // The image is written to disk before the sync call, so the file and the field agree.
            saveImage();

            if (shouldSync) {
                SystemManager.shared().getCloud().getUser().syncContainers(null);
            }

            // The date is stamped even when no sync was requested.
            // syncImageViewFromServerContainer uses it to decide whether the local image is newer
            // than the server's.
            setImageLastSynced(new Date());
        }
    }

    /**
     * Sets the field with no disk write, sync or date change; loadImage and getImageFromServer use
     * it.
     */
    void unsafeSetImage(Bitmap image) {
        this.image = image;
    }

    public Date getLastSynced() {
        return this.lastSynced;
    }

    void setLastSynced(Date lastSynced) {
        this.lastSynced = lastSynced;
    }

    /**
     * Not serialized; restoreDeviceLink and unsafeSetLink set it again.
     */
    public Device getDevice() { return device; }

    private void setDevice(Device device) {
        this.device = device;
    }



    public String getLinkedDeviceSerialNumber() {
        return linkedDeviceSerialNumber;
    }

    void setLinkedDeviceSerialNumber(String linkedDeviceSerialNumber) {
        this.linkedDeviceSerialNumber = linkedDeviceSerialNumber;
    }


    public List<BatteryDataPoint> getBatteryData() {
        return batteryData;
    }

    void setBatteryData(List<BatteryDataPoint> batteryData) {
        this.batteryData = batteryData;
    }

    public List<EnvironmentalDataPoint> getEnvironmentalData() {
        return environmentalData;
    }

    void setEnvironmentalData(List<EnvironmentalDataPoint> environmentalData) {
        this.environmentalData = environmentalData;
    }

    public List<ConnectionDataPoint> getConnectionData() {
        return connectionData;
    }

    void setConnectionData(List<ConnectionDataPoint> connectionData) {
        this.connectionData = connectionData;
    }

    public List<AccelerometerDataPoint> getAccelerometerData() {
        return accelerometerData;
    }

    void setAccelerometerData(List<AccelerometerDataPoint> accelerometerData) {
        this.accelerometerData = accelerometerData;
    }

    public List<MovingActivityDataPoint> getMovingActivityData() {
        return movingActivityData;
    }

    void setMovingActivityData(List<MovingActivityDataPoint> movingActivityData) {
        this.movingActivityData = movingActivityData;
    }

    /**
     * Recreates the list when it is null, for example after setErrorCodeData(null), so callers and
     * addErrorCodeDataPoint always get a list.
     */
    public List<ErrorCodeDataPoint> getErrorCodeData() {
        if (errorCodeData == null) {
            errorCodeData = new ArrayList<ErrorCodeDataPoint>();
        }

        return errorCodeData;
    }

    void setErrorCodeData(List<ErrorCodeDataPoint> errorCodeData) {
        this.errorCodeData = errorCodeData;
    }

    public List<PIODataPoint> getPIOData() {
        return PIOData;
    }

    void setPIOData(List<PIODataPoint> PIOData) {
        this.PIOData = PIOData;
    }

    public List<AIODataPoint> getAIOData() {
        return AIOData;
    }

    void setAIOData(List<AIODataPoint> AIOData) {
        this.AIOData = AIOData;
    }

    //TODO: this either needs javadoc or it needs removed.
    public Object getTag () {
        return tag;
    }

    /**
     * Sets a value to the container tag, and can be read on all devices that can see the container.
     *
     * @param tag value to be associated with the container.
     */
    public void setTag (Object tag) {
        this.tag = tag;
    }

    /**
     * If the Device associated with this container is in an Over-the-Air upgrade state (or is ready for the upgrade), this method will attempt to start the sensor upgrade process.
     *
     * @param callback    Success or failure response of the upgrade process attempt
     * @throws DeviceNotReadyForUpgradeException
     */
    public void beginSensorUpgrade(ClientCallback callback) throws DeviceNotReadyForUpgradeException {
        // Nothing happens when no device is linked. Any DeviceNotReadyForUpgradeException comes
        // from Device.beginSensorUpgrade.
        if (getDevice() != null) {
            getDevice().beginSensorUpgrade(callback);
        }
    }

    /**
     *
     * @return true if container's device is in an Over-the-Air upgrade state.
     */
    public boolean inOverTheAirUpgradeMode() {
        return getDevice() != null ? getDevice().isInOverTheAirUpdateMode() : false;
    }

    String getCreator() { return creator; }

    void setCreator(String creator) { this.creator = creator; }

    /**
     * Two hard-coded package names are always compatible. For any other app, a container is
     * compatible when it has no creator, an empty creator, or a creator equal to this app's
     * package name.
     */
    boolean isCompatible() {
        String thisApp = SystemManager.shared().getConfig().getContext().getPackageName();

        //we should be able to run other apps TODO: maybe fix this in the future
        if (thisApp.equals("com.acoustic_stream.as_android_framework") || thisApp.equals("com.ralrovo.humiditrak")) {
            return true;
        }
        //also, checking for null is stupid, but it goes back to previous TODO: Fix this
        if (getCreator() == null || getCreator().length() == 0 || getCreator().equals(thisApp)) {
            return true;
        }

        return false;
    }

    // endregion

    // region Equality
    // This is the big one: Syncing an existing container


    //Why not just set dates to be equal?
    boolean syncFromServerContainer(Container container) {
        // Returns true only when the local fields were replaced by the server's. It returns false
        // when the identifiers differ, when the two already match (only the date is copied), or
        // when a push is started. The equals call runs first and can also record a new serial. If
        // either date is missing or the local date is not later, the server wins: local 10:00
        // against server 10:05 pulls, while local 10:05 against 10:00 pushes.
        if (getIdentifier().equals(container.getIdentifier())) {
            // Need to think this through.
            // Deleted containers could still follow this path; how to tell difference between up to date and deleted?
            if (this.equals(container)) {
                // It's up to date; simply update the last synced value
                setLastSynced(container.getLastSynced());
                return false;
            }
            // It's out of sync somehow
            if (getLastSynced() == null || container.getLastSynced() == null ||
                    getLastSynced().compareTo(container.getLastSynced()) <= 0) {
                // Update container metadata since the server version is the most recent
                updateFromServerContainer(container);
                // The caller learns that local state changed and may need to refresh its view.
                return true;
            } else {
                // The container is somehow more up to date than the server; push it there
                ContainerService containerService = ServiceGenerator.createService(ContainerService.class);
                ContainerBody containerBody = new ContainerBody(this);
                Call<Container> call = containerService.post(getIdentifier(), containerBody);
                call.enqueue(new retrofit2.Callback<Container>() {
                         @Override
                         public void onResponse(Call<Container> call, Response<Container> response) {

                            if (response.isSuccessful()) {
                                Log.BSLog("Post success");
                                // Adopting the server's lastModified lines the local date up with
                                // the server's, so the next comparison does not push again because
                                // of dates alone.
                                setLastSynced(response.body().getLastSynced());
                            }
                            else {
                                Log.BSLog("Failed to post container to server: "+response.message());
                            }

                         }

                         @Override
                         public void onFailure(Call<Container> call, Throwable t) {
                            Log.BSLog("Failed to post container to server: "+t.getMessage());
                         }

                });
            }
        }
        return false;
    }

    // An up to date container is one that looks the same as it does on the server.
    // You know it's on the server if getLastSynced returns a value.

    boolean equals(Container container) {
        if (Utils.detectChangeBetweenStrings(container.getName(), this.getName())) {
            return false;
        }
        if (Utils.detectChangeBetweenStrings(container.getContainerType(), this.getContainerType())) {
            return false;
        }

        if (Utils.detectChangeBetweenJSONObjects(container.getFullMetadata(), this.getFullMetadata())) {
            return false;
        }
        
        // When the server lists no device, the two are equal only if the local side has neither a
        // Device nor a serial.
        if (container.linkedDeviceSerialNumbers == null || container.linkedDeviceSerialNumbers.size() == 0) {
            if (getDevice() == null && getLinkedDeviceSerialNumber() == null) {
                // these containers are equal
            } else {
                // one has a deviceID and the other doesn't
                return false;
            }
        } else if (container.linkedDeviceSerialNumbers.size() == 1) {
            // A differing serial from the server is stored locally before false is returned, so
            // this check also updates the serial.
            String deviceID;
            deviceID = container.linkedDeviceSerialNumbers.get(0);
            if (Utils.detectChangeBetweenStrings(getLinkedDeviceSerialNumber(), deviceID)) {
                setLinkedDeviceSerialNumber(deviceID);
                return false;
            }
        } else {
            // With two or more serials the link is only logged and ignored, and the earlier field
            // checks decide the result.
            Log.BSLog("CRITICAL ERROR: Container " + getIdentifier() + " has multiple devices linked");
        }
        return true;
    }

    /**
     * Copies fields from the server copy without requesting a sync; it is used by the copy
     * constructor and by syncFromServerContainer.
     */
    private void updateFromServerContainer(Container container) {
        setLastSynced(container.getLastSynced());

        // Passing false keeps this from starting a sync and from overwriting the date copied just
        // above.
        setName(container.getName(), false);
        setContainerType(container.getContainerType());
        try {
            // A metadata string that cannot be parsed is dropped silently, and the previous
            // metadata stays in place.
            setMetadataString(container.metadataString);
        }
        catch (JSONException e) {

        }

        // When the server lists no device but the local side has one, restoreDeviceLink is called.
        // It relinks by the stored serial or creates a Device, so the local link is kept rather
        // than cleared.
        if (container.linkedDeviceSerialNumbers == null || container.linkedDeviceSerialNumbers.size() == 0) {
            if (getDevice() == null && getLinkedDeviceSerialNumber() == null) {
                // these containers are equal
            } else {
                // one has a deviceID and the other doesn't
                // can this happen?
                restoreDeviceLink();
            }
        } else if (container.linkedDeviceSerialNumbers.size() == 1) {
            String deviceID;
            deviceID = container.linkedDeviceSerialNumbers.get(0);
            // A new serial is recorded first, so restoreDeviceLink searches the device manager for
            // the serial the server reported.
            if (Utils.detectChangeBetweenStrings(getLinkedDeviceSerialNumber(), deviceID)) {
                setLinkedDeviceSerialNumber(deviceID);
                restoreDeviceLink();
            }
        } else {
            Log.BSLog("CRITICAL ERROR: Container " + getIdentifier() + " has multiple devices linked");
        }
    }
    // endregion

    // region Image Equality

    //this method may have to be updated for appAlytics
    boolean syncImageViewFromServerContainer(final Container container, final Callback callback) {
        // Four outcomes for the avatar. When the server has no URL, the local image is posted
        // (true). When the dates and URLs already match, the date is copied (false). When the
        // local date is strictly later, the image is posted (false). Otherwise the server image is
        // downloaded (true). The caller's callback runs only in the download case.
        if (getIdentifier().equals(container.getIdentifier())) {

                // If there is no local image, postImage uploads a zero-length body.
                if (container.getImageURL() == null) {
                    Log.BSLog("Container image missing on server - posting now");
                    postImage(new Callback() {
                        @Override
                        public void onSuccess() { Log.BSLog("Posted container image"); }

                        @Override
                        public void onFailure(Throwable t) { Log.BSLog("Failed to post container image", t); }
                    });
                    return true;
                }
                else if (equalsImage(container)) {


                    // Only the date is copied, because equalsImage has already found the URLs
                    // equal.
                    setImageLastSynced(container.getImageLastSynced());
                    return false;
                }
                else if (getImageLastSynced() != null && container.getImageLastSynced() != null && getImageLastSynced().compareTo(container.getImageLastSynced()) > 0) {
                    postImage(new Callback() {
                        @Override
                        public void onSuccess() { }

                        @Override
                        public void onFailure(Throwable t) { Log.BSLog("Failed to container image", t); }
                    });
                    return false;
                }
                else {
                    // The server's URL and date are adopted before downloading, so
                    // getImageFromServer fetches the server's URL.
                    updateImageFromServerContainer(container);

                    getImageFromServer(new Callback() {
                        @Override
                        public void onSuccess() {
                            if (callback != null) {
                                callback.onSuccess();
                            }

                        }

                        @Override
                        public void onFailure(Throwable t) {
                            Log.BSLog("Problem getting container image data", t);
                            // A null local date can never pass the local-is-newer test, so a later
                            // sync will not post the old local image over the server's.
                            setImageLastSynced(null); // Hack, how can we recover?

                            if (callback != null) {
                                callback.onFailure(t);
                            }
                        }
                    });


                    return true;
                }

        }
        return false;
    }

    private void updateImageFromServerContainer(Container container) {
        setImageLastSynced(container.getImageLastSynced());
        setImageURL(container.getImageURL());

    }

    /**
     * Returns false for anything that is not a Container. Otherwise the image dates and image URLs
     * must both be equal.
     */
    private boolean equalsImage(Object o) {
        boolean b = false;
        if (o instanceof Container) {
            Container container = (Container) o;

            b = !Utils.detectChangeBetweenDates(container.getImageLastSynced(), getImageLastSynced()) &&
                    !Utils.detectChangeBetweenStrings(container.getImageURL(), getImageURL());
        }
        return b;
    }

    /**
     * With no URL, the callback fails at once with ImageURLMissing and no request is sent.
     */
    void getImageFromServer(final Callback callback) {
        if (getImageURL() == null) {
            if (callback != null) {
                callback.onFailure(new CloudException.ImageURLMissing(null));
            }
        } else {
            // A new client is built for each call, and the GET request carries no Authorization
            // header.
            OkHttpClient client = new OkHttpClient();

            Request request = new Request.Builder()
                    .url(getImageURL())
                    .build();

            // OkHttp runs these callbacks on its own background thread, so the image field, the
            // file and the caller's callback are all handled off the calling thread.
            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                    if (response.isSuccessful()) {
                        InputStream is = response.body().byteStream();
                        // If the bytes do not decode, the image becomes null. saveImage then
                        // writes nothing and onSuccess still runs.
                        unsafeSetImage(BitmapFactory.decodeStream(is));
                        saveImage();
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailure(new CloudException.Unknown(null));
                        }
                    }
                }

                @Override
                public void onFailure(okhttp3.Call call, IOException e) {
                    //TODO: maybe a CloudException version of this?
                    System.out.println("request failed: " + e.getMessage());
                    // A network failure clears the image date, while a non-success HTTP status
                    // leaves it unchanged.
                    setImageLastSynced(null);
                    if (callback != null) {
                        callback.onFailure(new CloudException.Unknown(e));
                    }
                }
            });
        }
    }

    /**
     * Uploads the current image as PNG and, on success, adopts the server's avatarLastModified as
     * imageLastSynced and saves all containers. A non-success status, a body that is not JSON, a
     * missing key or a date that cannot be parsed all end in onFailure with
     * CloudException.Unknown.
     */
    void postImage(final Callback callback) {
        MediaType MEDIA_TYPE_PNG = MediaType.parse("image/png");

        OkHttpClient client = new OkHttpClient();

        byte[] byteArray = null;

        // Without an image the byte array stays null and is replaced below by an empty one, so the
        // request is still sent.
        if (getImage() != null) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();

            getImage().compress(Bitmap.CompressFormat.PNG, 100, stream);
            byteArray = stream.toByteArray();
        }

        if (byteArray == null) {
            byteArray = new byte[0];
        }

        RequestBody fileBody = RequestBody.create(MEDIA_TYPE_PNG, byteArray);

        // For a 1234-byte image this yields form-data; name="avatar"; filename="<random
        // uuid>.png"; size="1234".
        String contentDisposition = "form-data; name=\"avatar\"; filename=\"" + UUID.randomUUID().toString()+".png" + "\"; size=\"" + byteArray.length + "\"";

        Headers headers = new Headers.Builder()
                .set("Content-Disposition", contentDisposition)
                .build();

        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addPart(headers, fileBody)
                .build();

        // The header value is the token type, a space and the access token, for example "Bearer"
        // followed by the token.
        OAuth2Credential credential = SystemManager.shared().getCloud().getUser().getCredential();

        Request request = new Request.Builder()
                .header("Authorization", credential.getTokenType() + " " + credential.getAccessToken())
                .header("Accept", "*/*")
                .url(ServiceGenerator.getBaseURL() + "containers/" + getIdentifier() + "/avatar")
                .post(requestBody)
                .build();

        // The upload is asynchronous; the outcome is reported only through the callback, on
        // OkHttp's background thread.
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                if (callback != null) {
                    callback.onFailure(new CloudException.Unknown(e));
                }
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                if (!response.isSuccessful()) {
                    if (callback != null) {
                        callback.onFailure(new CloudException.Unknown(new Throwable(response.message())));
                    }
                    return;
                }

                // The whole response body is read as a string here, before any parsing.
                String body = response.body().string();
                JSONObject json = null;

                JSONException exception = null;

                try {
                    json = new JSONObject(body);
                } catch(JSONException e) {
                    exception = e;
                    //TODO: Does this happen in the wild?
                }

                // Catches nulls as well
                if (json == null) {
                    if (callback != null) {
                        callback.onFailure(new CloudException.Unknown(exception));
                    }
                } else {
                    Date avatarLastModified = null;

                    try {
                        Object date = json.get("avatarLastModified");
                        // The value is cast to String and parsed as an ISO date; a null result
                        // leads to the failure branch below.
                        avatarLastModified = new ISODateAdapter().deserializeToDate((String) date);
                    } catch (JSONException e) {
                        exception = e; //Don't like doing this too often... meh.
                    }

                    if (avatarLastModified == null) {
                        if (callback != null) {
                            callback.onFailure(new CloudException.Unknown(exception));
                        }
                    } else {
                        // Storing the server's own date makes equalsImage match on the next image
                        // sync, so the image is not uploaded again.
                        setImageLastSynced(avatarLastModified);

                        // Container state is persisted here, after the image date has changed.
                        SystemManager.shared().getContainerManager().saveContainers();

                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                }


            }


        });
    }



    // endregion

    // region Devices
    //TODO: this needs to be sane
      void restoreDeviceLink() {
        // Each device whose serial matches is linked in turn, so with duplicate serials the last
        // match stays linked.
        if (getLinkedDeviceSerialNumber() != null) {
            for (Device d : SystemManager.shared().getDeviceManager().getDevices()) {
                if (d.getSerialNumber().equals(getLinkedDeviceSerialNumber())) {
                    unsafeSetLink(d);
                }
            }
        }

        //If there is no device, make one
        if (getDevice() == null) {
            // Reached when no device is linked yet. A Device is created with the stored serial, or
            // with a random UUID when there is none, registered with the device manager and
            // linked. After this method a device is always linked.
            Device d = new Device(null);

            if (getLinkedDeviceSerialNumber() != null) {
                d.setSerialNumber(getLinkedDeviceSerialNumber());
            } else {
                d.setSerialNumber(UUID.randomUUID().toString());
            }

            SystemManager.shared().getDeviceManager().addDevice(d);

            unsafeSetLink(d);
        }

    }

    /**
     * A non-null device records its serial, becomes the linked device, gets this container as its
     * back-reference and starts location monitoring. Null stops monitoring of the current device,
     * clears its back-reference and clears both link fields.
     */
    void unsafeSetLink(Device d) {

        if (d != null) {
            setLinkedDeviceSerialNumber(d.getSerialNumber());
            setDevice(d);

            // The back-reference ties the Device to this container; the null branch below removes
            // it again.
            d.setContainer(this);

            SystemManager.shared().getLocationManager().startMonitoringDevice(d);
        } else {

            if (getDevice() != null) {
                SystemManager.shared().getLocationManager().stopMonitoringDevice(getDevice());

                getDevice().setContainer(null);
            }
            setDevice(null);
            setLinkedDeviceSerialNumber(null);
        }

    }

    /**
     * The add methods hold this container's monitor while appending to a list.
     */
    synchronized void addEnvironmentalDataPoint(EnvironmentalDataPoint point) {
        //only add environmental data when you know you have some temperature/humidity
        getEnvironmentalData().add(point);
    }

    synchronized void addConnectionDataPoint(ConnectionDataPoint point) {
        getConnectionData().add(point);
    }

    synchronized void addAccelerometerDataPoint(AccelerometerDataPoint point) {
        getAccelerometerData().add(point);
    }

    synchronized void addMovingActivityDataPoint(MovingActivityDataPoint point) {
        getMovingActivityData().add(point);
    }

    /**
     * The parent container is set before the point is appended, so every stored battery point
     * refers back to this container.
     */
    synchronized void addBatteryPoint(BatteryDataPoint point) {

        point.setParentContainer(this);
        this.getBatteryData().add(point);
    }

    /**
     * A fetch starts only when at most one battery point is held; no average is computed here.
     */
    public void updateBatteryAverage() {
        if (this.getBatteryData().size() <= 1) {
            this.loadBatteryDataPoints();
        }
    }

    /**
     * Requests the last 40 battery points through the paging controller with no date bounds. On
     * success, a single local point is replaced when the page is non-empty. For example, 1 local +
     * 40 fetched gives 40, 0 + 40 gives 40, and 1 + 0 keeps the 1.
     */
    private void loadBatteryDataPoints() {

        // If a request is already running, the call returns without doing anything.
        if (!this.loadingBatteryData) {
            this.loadingBatteryData = true;

            final Container finalContainer = this;
            this.getPagingController().getBatteryData(null, null, 40, PagingController.PagingType.PAGING_TYPE_LAST, new PagingController.PagingCallback() {
                @Override
                public void onSuccess(PagingController.PagingResponse response) {
                    PagingController.BatteryPagingResponse batteryResponse = (PagingController.BatteryPagingResponse) response;

                    // The clear happens only when exactly one point is held; with none there is
                    // nothing to replace.
                    if (Container.this.getBatteryData().size() == 1 && batteryResponse.getBatteryDataPoints().size() > 0) {
                        Container.this.getBatteryData().clear();
                    }

                    for (BatteryDataPoint point : batteryResponse.getBatteryDataPoints()) {
                        point.setParentContainer(finalContainer);
                        Container.this.getBatteryData().add(point);
                    }

                    // The flag is reset on both success and failure, so a later call can fetch
                    // again.
                    Container.this.loadingBatteryData = false;

                    Log.BSLog("Loaded " + batteryResponse.getBatteryDataPoints().size() + " recent battery values from container " + finalContainer.name);
                }

                @Override
                public void onFailure(Throwable t) {
                    Log.BSLog("Failed to load battery data from cloud for container "+Container.this.getName(), t);
                    Container.this.loadingBatteryData = false;
                }
            });
        }
    }

    /**
     * Goes through the lazy getter, so a null list is recreated before the add.
     */
    void addErrorCodeDataPoint(ErrorCodeDataPoint point) {
        this.getErrorCodeData().add(point);
    }

    // region OTAU stuff

    public void handleOTAUDeepLinkRecovery(String appVersion, String sensorVersion) {
        // Requires a linked device; a null device throws NullPointerException.
        device.recoverSensorUpgrade(appVersion, sensorVersion);
    }

    // endregion
    // endregion

    // region Metadata

    /**
     * returns whether proximity is enabled for this container
     * @return is proximity enabled
     */
    public boolean isProximityEnabled() {
        // Returns false when there is no app metadata. A missing key makes getBoolean throw, which
        // is caught and also yields false.
        boolean isProximityEnabled = false;
        try {
            if (this.getMetadata() != null && this.getMetadata().getBoolean(isProximityEnabledKey)) {
                isProximityEnabled = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isProximityEnabled;
    }

    /**
     * set whether proximity is enabled for this container
     * @param isProximityEnabled is proximity enabled
     */
    public void setProximityEnabled(boolean isProximityEnabled) {
        // Stores the flag in this app's metadata entry through writeMetadata, which may request a
        // sync.
        this.writeMetadata(isProximityEnabledKey, isProximityEnabled);
    }

    /**
     * returns whether motion is enabled for this container
     * @return is motion enabled
     */
    public boolean isMotionEnabled() {
        boolean isMotionEnabled = false;
        try {
            if (this.getMetadata() != null && this.getMetadata().getBoolean(isMotionEnabledKey)) {
                isMotionEnabled = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isMotionEnabled;
    }

    /**
     * set whether motion is enabled for this container
     * @param isMotionEnabled is motion enabled
     */
    public void setMotionEnabled(boolean isMotionEnabled) {
        this.writeMetadata(isMotionEnabledKey, isMotionEnabled);
    }

    /**
     *
     * @return Date last usage was reset
     */
    public Date getLastUsageReset() {
        // Returns null when there is no app metadata, when the key is missing (getString throws,
        // which is caught), or when the stored text does not parse with the last-usage-reset
        // format.
        Date date = null;

        try
        {
            JSONObject metadata = this.getMetadata();

            if (metadata != null) {
                date = Utils.getDateByFormat(metadata.getString(lastUsageResetKey), Utils.DATE_FORMAT_LAST_USAGE_RESET);

                if(date==null) {
                    Log.BSLog("Failed to parse lastUsageReset metadata to Date Object!!");
                }
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        return date;
    }

    /**
     * sets last usage was reset
     * @param date date last usage reset
     */
    public void setLastUsageReset(Date date) {
        // A null date removes the key rather than storing a null.
        if (date == null) {
            Log.BSLog("Null passed to Container.setLastUsageReset. Removing value from metadata....");
            removeMetadataKey(lastUsageResetKey);
            return;
        }

        String strDate = Utils.getDateStringByFormat(date, Utils.DATE_FORMAT_LAST_USAGE_RESET);

        // An empty or null formatted string is only logged, and the metadata is left unchanged.
        if (strDate != null && !strDate.isEmpty()) {
            writeMetadata(lastUsageResetKey, strDate);
        }
        else {
            Log.BSLog("Container.setLastUsageReset Failed! formatted string from date was null or empty!!");
        }
    }

    //PRIVATE
    private void writeMetadata(String key, Object val) {
        // getJSONObject returns the object held inside fullMetadata, so put changes it in place,
        // and setMetadata then stores it again and rebuilds metadataString.
        JSONObject metadata = getMetadata();
        if (metadata == null) {
            metadata = new JSONObject();
        }

        try {
            // org.json rejects some values, such as a NaN double, with JSONException; that is only
            // printed and setMetadata still runs.
            metadata.put(key, val);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // The public setMetadata decides whether to sync, so each write may trigger a sync.
        setMetadata(metadata);
    }

    /**
     * Does nothing when this app has no metadata entry. Removing an absent key changes nothing,
     * but setMetadata still runs.
     */
    private void removeMetadataKey(String key) {
        JSONObject metadata = getMetadata();
        if (metadata != null) {

            try {
                metadata.remove(key);
            }
            catch (Exception e){
                e.printStackTrace();
            }

            setMetadata(metadata);
        }
    }

    // endregion
}
