package ralrovo;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ralrovo.exception.CloudException;
import ralrovo.exception.ContainerManagerException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Holds the user's containers. Adding and removing go through the cloud first; the list is
 * written to "containers" in the hidden SDK documents directory.
 */
public class ContainerManager {

    /**
     * Copy-on-write, so the app can iterate while a sync adds a container.
     */
    private final List<Container> mContainers = new CopyOnWriteArrayList<Container>();

    /**
     * Counts resets, so a save queued before a reset does not write the old list back.
     */
    private volatile int mResetCount;

    ContainerManager() {

    }

    /**
     * @return the live list of containers.
     */
    public List<Container> getContainers() {
        return mContainers;
    }

    public Container getContainerById(String identifier) {
        for (Container container : mContainers) {
            if (container.getIdentifier() != null && container.getIdentifier().equals(identifier)) {
                return container;
            }
        }
        return null;
    }

    /**
     * @return the container linked to the device with this serial number, or null.
     */
    public Container getContainerBySerialNumber(String serialNumber) {
        for (Container container : mContainers) {
            if (container.getLinkedDeviceSerialNumber() != null && container.getLinkedDeviceSerialNumber().equals(serialNumber)) {
                return container;
            }
        }
        return null;
    }

    /**
     * Creates the container on the cloud, then keeps it. Fails with ContainerAlreadyAdded when it
     * is already held here or already on the cloud.
     */
    public void addContainer(final Container container, final Callback callback) {
        if (getContainerById(container.getIdentifier()) != null) {
            if (callback != null) {
                callback.onFailure(new ContainerManagerException.ContainerAlreadyAdded(null));
            }
            return;
        }

        ContainerService containerService = ServiceGenerator.createService(ContainerService.class);
        containerService.put(container.getIdentifier(), new ContainerBody(container)).enqueue(new retrofit2.Callback<Container>() {
            @Override
            public void onResponse(Call<Container> call, Response<Container> response) {
                if (response.isSuccessful()) {
                    Log.BSLog("Added container " + container.getIdentifier());
                    container.setLastSynced(response.body().getLastSynced());
                    // A sync answered meanwhile may have added the cloud's copy; the caller's
                    // container, which its device is then linked to, takes its place.
                    mContainers.remove(getContainerById(container.getIdentifier()));
                    mContainers.add(container);
                    saveContainers();
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else if (response.code() == 409) {
                    Log.BSLog("Container already on the cloud " + container.getIdentifier());
                    if (callback != null) {
                        callback.onFailure(new ContainerManagerException.ContainerAlreadyAdded(null));
                    }
                } else {
                    Log.BSLog("Failed to add container: " + response.message());
                    if (callback != null) {
                        callback.onFailure(new CloudException.Unknown(new Throwable(response.message())));
                    }
                }
            }

            @Override
            public void onFailure(Call<Container> call, Throwable t) {
                Log.BSLog("Failed to add container", t);
                if (callback != null) {
                    callback.onFailure(new CloudException.Unknown(t));
                }
            }
        });
    }

    /**
     * Deletes the container on the cloud, then here: its device is unlinked and its picture
     * deleted.
     */
    public void removeContainer(final Container container, final Callback callback) {
        ContainerService containerService = ServiceGenerator.createService(ContainerService.class);
        containerService.delete(container.getIdentifier()).enqueue(new retrofit2.Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    Log.BSLog("Removed container " + container.getIdentifier());
                    forgetContainer(container);
                    saveContainers();
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    Log.BSLog("Failed to remove container: " + response.message());
                    if (callback != null) {
                        callback.onFailure(new CloudException.Unknown(new Throwable(response.message())));
                    }
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.BSLog("Failed to remove container", t);
                if (callback != null) {
                    callback.onFailure(new CloudException.Unknown(t));
                }
            }
        });
    }

    /**
     * Drops the container here only: unlinks its device and deletes its picture.
     */
    void forgetContainer(Container container) {
        mContainers.remove(container);
        container.unsafeSetLink(null);
        container.deleteImage();
    }

    /**
     * Reads the saved containers and their pictures. Runs at start-up, after the devices are
     * loaded, since each container links its device again as it is read.
     */
    void loadContainers() {
        List<Container> loadedContainers = null;
        try {
            synchronized (Cloud.saveLock) {
                try (FileInputStream fis = new FileInputStream(getDataPath());
                     ObjectInputStream ois = new ObjectInputStream(fis)) {
                    loadedContainers = (List<Container>) ois.readObject();
                }
            }
        } catch (IOException e) {
            Log.BSLog("Error loading containers", e);
        } catch (ClassNotFoundException e) {
            Log.BSLog("Error loading containers", e);
        }

        if (loadedContainers != null) {
            for (Container container : loadedContainers) {
                container.loadImage();
                mContainers.add(container);
            }
            Log.BSLog("Loaded " + loadedContainers.size() + " containers");
        }
    }

    /**
     * Writes a snapshot of the list in the background; called after every new data point.
     */
    void saveContainers() {
        final int resetCount = mResetCount;
        final List<Container> snapshot = new ArrayList<Container>(mContainers);

        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    synchronized (Cloud.saveLock) {
                        if (resetCount != mResetCount) {
                            return;
                        }
                        try (FileOutputStream fos = new FileOutputStream(getDataPath());
                             ObjectOutputStream oos = new ObjectOutputStream(fos)) {
                            oos.writeObject(snapshot);
                        }
                    }
                } catch (Exception e) {
                    // A data list growing while it is written fails this save; the next one
                    // writes it.
                    Log.BSLog("Failed to save containers!", e);
                }
            }
        });
    }

    /**
     * Forgets every container and deletes the saved list (logout).
     */
    void resetContainers() {
        mContainers.clear();

        synchronized (Cloud.saveLock) {
            mResetCount++;
            getDataPath().delete();
        }
    }

    /**
     * An upgrade that stopped half way is taken up again from a deep link: the link goes to each
     * container whose device is still in an upgrade state, together with the address the device
     * had in boot mode. Device.recoverSensorUpgrade passes it to the upgrade controller, which
     * reads the user keys from it.
     */
    void handleOTAUDeepLinkRecovery(String deepLink) {
        for (Container container : mContainers) {
            Device device = container.getDevice();
            if (device != null && device.getSensorUpgradeOptions().getCurrentSensorUpgradeState()
                    != SensorUpgradeOptions.SensorUpgradeStateEnum.SENSOR_UPGRADE_STATE_UNKNOWN) {
                Log.BSLog("Recovering the upgrade of " + device.getSerialNumber() + " from a deep link");
                container.handleOTAUDeepLinkRecovery(device.getSensorUpgradeOptions().getMacAddress(), deepLink);
            }
        }
    }

    File getDataPath() {
        File dir = SystemManager.applicationHiddenDocumentsDirectory();
        return new File(dir, "containers");
    }
}
