/*
 * Copies a Container's fields into a body that Gson turns into JSON; ContainerManager.addContainer
 * builds one and sends it with ContainerService.put. The values are read once, in the constructor,
 * so later changes to the container are not in the body.
 */
package ralrovo;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A container as it is sent to the cloud, in the JSON names the cloud answers with.
 */
class ContainerBody {

    @SerializedName("containerId")
    String identifier;

    @SerializedName("name")
    String name;

    @SerializedName("contents")
    String metadataString;

    @SerializedName("containerType")
    String containerType;

    @SerializedName("ownerUsername")
    String ownerUsernameWithTag;

    @SerializedName("appName")
    String creator;

    @SerializedName("lastModified")
    Date lastModified;

    /**
     * The cloud takes a list, but the constructor adds at most the one linked serial number, so an
     * unlinked container sends an empty list rather than null.
     */
    @SerializedName("linkedDevices")
    List<String> linkedDeviceSerialNumbers = new ArrayList<String>();

    ContainerBody(Container container) {
        identifier = container.getIdentifier();
        name = container.getName();
        // The metadata goes out as its toString text; with no metadata the field stays null.
        if (container.getFullMetadata() != null) {
            metadataString = container.getFullMetadata().toString();
        }
        containerType = container.getContainerType();
        ownerUsernameWithTag = container.getOwnerUsernameWithTag();
        creator = container.getCreator();
        // lastModified is filled from the container's last sync time.
        lastModified = container.getLastSynced();
        if (container.getLinkedDeviceSerialNumber() != null) {
            linkedDeviceSerialNumbers.add(container.getLinkedDeviceSerialNumber());
        }
    }
}
