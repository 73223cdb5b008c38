/*
 * Copies a Device's identity, firmware revisions, metadata and modification date into a body that
 * Gson turns into JSON, taking the values once, in the constructor.
 */
package ralrovo;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * A device as it is sent to the cloud, in the JSON names of Device.
 */
class DeviceBody {

    @SerializedName("serialNumber")
    String serialNumber;

    /**
     * The revision fields go out under the JSON names "hardwareVersion" and "softwareVersion".
     */
    @SerializedName("hardwareVersion")
    String hardwareRevision;

    @SerializedName("softwareVersion")
    String softwareRevision;

    @SerializedName("metadata")
    String metadataString;

    @SerializedName("lastModified")
    Date lastModified;

    DeviceBody(Device device) {
        serialNumber = device.getSerialNumber();
        hardwareRevision = device.getHardwareRevision();
        softwareRevision = device.getSoftwareRevision();
        // The metadata goes out as its toString text, and stays null when the device has none.
        if (device.getFullMetadata() != null) {
            metadataString = device.getFullMetadata().toString();
        }
        lastModified = device.getLastModified();
    }
}
