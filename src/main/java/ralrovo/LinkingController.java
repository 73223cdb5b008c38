/*
 * Links a device to, or unlinks it from, the Container given at construction, either through the
 * server or only locally. Network linking is a chain: GET the device; on success link it to the
 * container, otherwise PUT the device first, copy its lastModified from the reply, and then link.
 * Network paths change the container's link through unsafeSetLink only after the server answers
 * successfully, while the local variants change it at once and save the containers. Network
 * failures reach the callback as ContainerException.NetworkFailed, wrapping either the HTTP
 * response message or the transport error.
 */
package ralrovo;

import ralrovo.exception.ContainerException;

import retrofit2.Call;
import retrofit2.Response;

public final class LinkingController {
    Container container = null;

    LinkingController(Container container) {
        this.container = container;
    }

    public void linkDevice(Device device, final Callback callback) {
        if (callback != null) {
            callback.onFailure(new Throwable("Not yet implemented"));
        }
    }

    /**
     * The serial number stays null when no device is linked and is still sent to the unlink call.
     * The local link is cleared only after a successful response, and no save of the containers
     * happens here.
     */
    public void unlinkDevice(final Callback callback) {
        String serialNumber = null;
        if (container.getDevice() != null) {
            serialNumber = container.getDevice().getSerialNumber();
        }
        ContainerService containerService = ServiceGenerator.createService(ContainerService.class);

        Call<Container> call = containerService.unlink(container.getIdentifier(), serialNumber);
        call.enqueue(new retrofit2.Callback<Container>() {
            @Override
            public void onResponse(Call<Container> call, Response<Container> response) {
                if (response.isSuccessful()) {
                    container.unsafeSetLink(null);
                    if (callback != null) callback.onSuccess();
                } else {
                    if (callback != null) callback.onFailure(new ContainerException.NetworkFailed(new Throwable(response.message())));
                }
            }
            @Override
            public void onFailure(Call<Container> call, Throwable t) {
                if (callback != null) callback.onFailure(new ContainerException.NetworkFailed(t));
            }
        });
    }

    public void linkDeviceNetworkOnly(final Device device, final Callback callback) {
        // A device that already has a container fails with DeviceAlreadyLinked before any request
        // is made.
        if (device.getContainer() != null) {
            if (callback != null) callback.onFailure(new ContainerException.DeviceAlreadyLinked(null));
        }else{
            DeviceService deviceService = ServiceGenerator.createService(DeviceService.class);

            Call<Device> call = deviceService.get(device.getSerialNumber());
            call.enqueue(new retrofit2.Callback<Device>() {
                @Override
                public void onResponse(Call<Device> call, Response<Device> response) {
                    // Any unsuccessful GET status, and any transport failure, is handled as a
                    // device the server does not have.
                    if (response.isSuccessful()) {
                        unsafeDeviceLinkPut(device, callback);
                    } else {
                        if (callback != null) handleMissingDevice(device, callback);
                    }
                }

                @Override
                public void onFailure(Call<Device> call, Throwable t) {
                    if (callback != null) handleMissingDevice(device, callback);
                }
            });
        }
    }

    /**
     * Sends the device's data with PUT, then copies the server's lastModified onto the local
     * device before linking, so both hold the same value.
     */
    private void handleMissingDevice(final Device device, final Callback callback) {
        DeviceService deviceService = ServiceGenerator.createService(DeviceService.class);

        DeviceBody body = new DeviceBody(device);
        Call<Device> call = deviceService.put(device.getSerialNumber(), body);
        call.enqueue(new retrofit2.Callback<Device>() {
            @Override
            public void onResponse(Call<Device> call, Response<Device> response) {
                if (response.isSuccessful()) {
                    Device fetchedDevice = response.body();
                    device.setLastModified(fetchedDevice.getLastModified());
                    unsafeDeviceLinkPut(device, callback);
                } else {
                    if (callback != null) callback.onFailure(new ContainerException.NetworkFailed(new Throwable(response.message())));
                }
            }

            @Override
            public void onFailure(Call<Device> call, Throwable t) {
                if (callback != null) callback.onFailure(new ContainerException.NetworkFailed(t));
            }
        });
    }

    /**
     * The link request sends the container identifier and serial number with null as the third
     * argument; the local link is set only after the server accepts it.
     */
    private void unsafeDeviceLinkPut(final Device device, final Callback callback) {
        ContainerService containerService = ServiceGenerator.createService(ContainerService.class);

        Call<Container> containerCall = containerService.link(container.getIdentifier(), device.getSerialNumber(), null);
        containerCall.enqueue(new retrofit2.Callback<Container>() {
            @Override
            public void onResponse(Call<Container> call, Response<Container> response) {
                if (response.isSuccessful()) {
                    container.unsafeSetLink(device);
                    if (callback != null) callback.onSuccess();
                } else {
                    if (callback != null) callback.onFailure(new ContainerException.NetworkFailed(new Throwable(response.message())));
                }
            }

            @Override
            public void onFailure(Call<Container> call, Throwable t) {
                if (callback != null) callback.onFailure(new ContainerException.NetworkFailed(t));
            }
        });
    }

    /**
     * No request is made; saving the containers keeps the link, and the callback runs before this
     * method returns.
     */
    public void linkDeviceLocalOnly(final Device device, final Callback callback) {
        container.unsafeSetLink(device);
        SystemManager.shared().getContainerManager().saveContainers();

        if (callback != null) callback.onSuccess();
    }

    public void unlinkDeviceLocalOnly(final Callback callback) {
        container.unsafeSetLink(null);
        SystemManager.shared().getContainerManager().saveContainers();

        if (callback != null) callback.onSuccess();
    }
}
